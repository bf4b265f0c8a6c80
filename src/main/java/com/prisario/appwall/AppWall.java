package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.prisario.appwall.data.GiftDao;
import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.util.Config;
import com.prisario.appwall.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app wall: the gift list, saved in GiftDao and refreshed from the configured address on init.
 */
public class AppWall {
    private static final AppWall sInstance = new AppWall();

    private Context context;
    private GiftDao giftDao;
    private GiftList giftList;

    /**
     * Returns the same instance as instance().
     */
    public static AppWall getInstance() {
        return sInstance;
    }

    public static AppWall instance() {
        return sInstance;
    }

    /**
     * Loads the saved gifts at once; the fresh list replaces them on the main thread once fetched.
     */
    public void init(Context context, AppWallConfiguration configuration) {
        // The application context is kept rather than the caller's, since this singleton outlives
        // activities.
        this.context = context.getApplicationContext();
        Config.init(this.context);
        giftDao = new GiftDao(this.context);
        giftList = new GiftList(giftDao.query());
        final String url = configuration.getGiftUrl(this.context);
        // Taken before the thread starts, so the fetch keeps the flags from the list that was
        // saved at init.
        final List<GiftEntity> saved = giftList.getGifts();
        // The fetch runs off the main thread; if it fails, the saved list stays in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, saved);
            }
        }).start();
    }

    private void fetch(String url, List<GiftEntity> saved) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect.
            connection.setConnectTimeout(10 * 1000);
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            // The body is read as UTF-8 and must be an object holding a gifts array; any missing
            // field aborts the whole update and nothing is saved.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("gifts");
            final List<GiftEntity> gifts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GiftEntity gift = new GiftEntity(o.getString("package"), o.getString("title"), o.getString("description"),
                        o.getString("icon"), o.getInt("index"), o.getInt("rank"), o.getLong("endTime"));
                // a gift already known keeps its flags
                int known = saved.indexOf(gift);
                if (known >= 0) {
                    gift.setViewed(saved.get(known).isViewed());
                    gift.setDownloaded(saved.get(known).isDownloaded());
                }
                gifts.add(gift);
            }
            // Saved on the fetch thread before the in-memory list changes.
            giftDao.save(gifts);
            // giftList is swapped on the main thread, where the wall reads it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    giftList = new GiftList(gifts);
                    for (GiftEntity gift : gifts) {
                        ImageLoader.preload(gift.getIconUrl());
                    }
                }
            });
        } catch (Exception e) {
            // Any failure, network or parse, is dropped and the saved list stays; the trace is
            // printed only in debug.
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Closed whether the fetch succeeded or not.
            FileUtils.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Null until init.
     */
    public GiftList getGiftList() {
        return giftList;
    }

    public GiftDao getGiftDao() {
        return giftDao;
    }

    public int getAppCount() {
        return giftList == null ? 0 : giftList.getGifts().size();
    }

    /**
     * Saves the flags of the gift's entry in the list, which the gift screen has marked viewed, and
     * opens the gift's page in the store.
     */
    public void onGiftClicked(GiftEntity gift) {
        // The lookup goes by package name, so the list's own entry, with its viewed flag, is saved
        // rather than the argument.
        int known = giftList.getGifts().indexOf(gift);
        if (known >= 0) {
            giftDao.update(giftList.getGifts().get(known));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gift.getPackageName()));
        // Needed because context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the first gift not yet viewed, with the other gifts in its row; expired gifts are left
     * out. With every gift viewed the screen finds nothing to show and closes.
     */
    public void showAppWall(Activity activity) {
        List<GiftEntity> unviewed = giftList.filter(new GiftList.Filter() {
            @Override
            public boolean isFilted(GiftEntity gift) {
                return gift.isExpired() || gift.isViewed();
            }
        });
        final GiftEntity first = unviewed.isEmpty() ? null : unviewed.get(0);
        ArrayList<GiftEntity> rest = new ArrayList<>(giftList.filter(new GiftList.Filter() {
            @Override
            public boolean isFilted(GiftEntity gift) {
                // The rest keep viewed gifts; only expired ones and first are left out. When first
                // is null, equals(null) is false, so only expired gifts are dropped.
                return gift.isExpired() || gift.equals(first);
            }
        }));
        GiftDisplayActivity.start(activity, first, rest, null);
    }
}
