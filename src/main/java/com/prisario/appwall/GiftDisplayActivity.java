/*
 * Full-screen screen that shows one featured gift with its title, description and icon, plus a row
 * of smaller gift tiles, and reports its lifecycle to an optional listener. Callers go through
 * start, which packs the gifts into the intent and parks the listener in a static map under a key,
 * because a listener object cannot travel in an intent; readIntent looks the listener up again by
 * that key. The listener hears onOpened once the screen is bound, onFailed when there is no
 * featured gift, and onClosed on exit. Clicking the featured gift or a tile marks it viewed and
 * forwards it to AppWall, and every click, close included, finishes the screen.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.data.GiftList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {
    private GiftEntity gift;
    private ArrayList<GiftEntity> gifts;
    private OnAdLoadListener listener;
    private String listenerKey;

    /**
     * Listeners waiting for their screen, keyed by the millisecond timestamp string made in start;
     * entries are removed only by releaseListener.
     */
    private static final Map<String, OnAdLoadListener> listeners = new HashMap<>();

    public static void start(Context context, GiftEntity first, ArrayList<GiftEntity> rest, OnAdLoadListener l) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (first != null) {
            intent.putExtra("KEY_GIFT", first);
        }
        if (l != null) {
            // The current time in milliseconds, as a string, becomes the lookup key handed to the
            // new activity through KEY_LISTENER.
            String key = String.valueOf(System.currentTimeMillis());
            listeners.put(key, l);
            intent.putExtra("KEY_LISTENER", key);
        }
        if (rest != null) {
            intent.putParcelableArrayListExtra("KEY_GIFT_LIST", rest);
        }
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView and even super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without a featured gift there is nothing to show; the listener is released before finish
        // so the finish override does not also report onClosed after onFailed.
        if (!readIntent(getIntent())) {
            if (listener != null) {
                listener.onFailed("No Gift to display");
                releaseListener();
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_gift_display);
        bindViews();
        bindGifts();
        findViewById(R.id.gift_display_close).setOnClickListener(this);
        findViewById(R.id.gift_display_download).setOnClickListener(this);
        if (listener != null) {
            listener.onOpened();
        }
    }

    /**
     * Drops both the static map entry and the field; because every callback site checks listener
     * for null, finish and onDestroy report onClosed at most once between them.
     */
    private void releaseListener() {
        if (listenerKey != null) {
            listeners.remove(listenerKey);
        }
        listener = null;
    }

    @Override
    protected void onDestroy() {
        // If finish already reported and released the listener, this sees null and stays quiet; it
        // covers teardown that did not pass through finish.
        if (listener != null) {
            listener.onClosed();
            releaseListener();
        }
        super.onDestroy();
    }

    private boolean readIntent(Intent intent) {
        if (intent != null) {
            gift = intent.getParcelableExtra("KEY_GIFT");
            gifts = intent.getParcelableArrayListExtra("KEY_GIFT_LIST");
            listenerKey = intent.getStringExtra("KEY_LISTENER");
            if (listenerKey != null) {
                listener = listeners.get(listenerKey);
            }
        }
        // Success depends only on the featured gift; a missing tile list or listener key is
        // allowed.
        return gift != null;
    }

    private void bindViews() {
        ImageView icon = (ImageView) findViewById(R.id.gift_display_icon);
        TextView title = (TextView) findViewById(R.id.gift_display_title);
        TextView des = (TextView) findViewById(R.id.gift_display_des);
        title.setText(gift.getTitle());
        des.setText(gift.getDescription());
        ImageLoader.display(icon, gift.getIconUrl());
        icon.setOnClickListener(this);
    }

    private void bindGifts() {
        ViewGroup group = (ViewGroup) findViewById(R.id.gift_display_gift);
        // Tiles are fixed children of the layout: with 2 gifts and 4 tiles, tiles 0 and 1 are
        // bound and tiles 2 and 3 become INVISIBLE, which keeps their space unlike GONE. Gifts
        // beyond the tile count are not shown.
        int count = gifts == null ? 0 : gifts.size();
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i >= count) {
                group.getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                bindItem(gifts.get(i), group.getChildAt(i));
            }
        }
    }

    private void bindItem(GiftEntity gift, View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.adv_gift_icon);
        ImageView badge = (ImageView) view.findViewById(R.id.adv_gift_new);
        TextView title = (TextView) view.findViewById(R.id.adv_gift_title);
        // A badge appears only for a gift that is neither viewed nor downloaded and has rank below
        // 5: rank 0 or 1 shows the new image, rank 3 shows the hot image, rank 5 shows none.
        if (gift.isViewed() || gift.isDownloaded() || gift.getRank() >= 5) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setImageResource(gift.getRank() < 2 ? R.drawable.new_image : R.drawable.appwall_hot);
        }
        title.setText(gift.getTitle());
        ImageLoader.display(icon, gift.getIconUrl());
        // The tag carries the gift to onClick, whose last branch reads it back.
        view.setTag(gift);
        view.setOnClickListener(this);
    }

    private void markViewed(GiftEntity gift) {
        // Flags the equal entry in AppWall's gift list rather than the object passed in; before
        // that list exists nothing is marked.
        GiftList list = AppWall.instance().getGiftList();
        if (gift == null || list == null) {
            return;
        }
        for (GiftEntity e : list.getGifts()) {
            if (e.equals(gift)) {
                e.setViewed(true);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Reports onClosed as soon as finish is called, so onDestroy later finds the listener
        // already gone.
        super.finish();
        if (listener != null) {
            listener.onClosed();
            releaseListener();
        }
    }

    @Override
    public void onClick(View v) {
        // Close only falls through to the finish call below.
        if (v.getId() == R.id.gift_display_close) {
            // do nothing
        } else if (v.getId() == R.id.gift_display_download || v.getId() == R.id.gift_display_icon) {
            markViewed(gift);
            AppWall.instance().onGiftClicked(gift);
        } else {
            // Any other clicked view is a gift tile whose gift bindItem stored as its tag.
            GiftEntity click = (GiftEntity) v.getTag();
            markViewed(click);
            AppWall.instance().onGiftClicked(click);
        }
        finish();
    }
}
