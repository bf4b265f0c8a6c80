/*
 * Tests the app wall against a local gift server that each test starts in setUp and stops in
 * tearDown. open() launches AppActivity and polls until the SDK counts four fetched gifts; most
 * tests begin there. Tests check the fetched order, viewed and downloaded flags merged from
 * GiftDao, what GiftDisplayActivity shows, how its clicks, close and a missing gift reach the
 * listener, GiftList.filter, and ImageLoader's cache and placeholder. Icons are checked by the
 * colour of their top-left pixel, read by px, and await polls while downloads finish on other
 * threads.
 */
package com.prisario.appwall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.appwall.data.GiftDao;
import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.util.Config;
import com.prisario.giftserver.GiftServer;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppWall_SDK;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app wall against the stand-in gift server: fetch, saved flags, the gift screen and its icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWallTest {
    private final GiftServer server = new GiftServer(GiftServer.PORT, GiftServer.DIR);
    private final List<String> events = new ArrayList<>();
    /**
     * Turns each callback into a word in events, which the tests compare as a list string.
     */
    private final OnAdLoadListener listener = new OnAdLoadListener() {
        @Override
        public void onOpened() {
            events.add("opened");
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }

        @Override
        public void onFailed(String reason) {
            events.add("failed");
        }
    };
    /**
     * Set by open() and used as the activity whose started intents are inspected.
     */
    private AppActivity app;

    @Before
    public void setUp() throws Exception {
        // the native decoder is set up on this thread first: set up by two icon downloads at
        // once, it can deadlock the JVM
        BitmapFactory.decodeFile(GiftServer.DIR + "/icon0.png");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wallOpensWithFetchedGifts() throws Exception {
        // Four gifts are fetched. IntentActivity starts GiftDisplayActivity with colorpuzzle as
        // the single gift and the other three, in order, as the list.
        open();
        assertEquals(4, AppWall_SDK.getNum());
        AppWall_SDK.IntentActivity();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("[colorpuzzle]", names(Arrays.asList((GiftEntity) intent.getParcelableExtra("KEY_GIFT"))));
        assertEquals("[jumprunner, fruitlink, tankbattle]", names(intent.getParcelableArrayListExtra("KEY_GIFT_LIST")));
    }

    @Test
    public void knownFlagsSurviveFetchAndAreSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The records are saved in reverse index order, with colorpuzzle marked viewed and
        // fruitlink marked downloaded.
        GiftEntity puzzle = gift("colorpuzzle", 0, 0), fruit = gift("fruitlink", 2, 0);
        puzzle.setViewed(true);
        fruit.setDownloaded(true);
        new GiftDao(context).save(Arrays.asList(fruit, puzzle));
        Config.init(context);
        // An empty file is made at the cache path Config gives for fruitlink's icon, so that entry
        // exists before the fetch.
        File icon = new File(Config.getCachePath(fruit.getIconUrl()));
        icon.getParentFile().mkdirs();
        icon.createNewFile();
        open();
        AppWall wall = AppWall.getInstance();
        // The in-memory list and the stored rows are checked the same way.
        for (List<GiftEntity> gifts : Arrays.asList(wall.getGiftList().getGifts(), wall.getGiftDao().query())) {
            // Order follows the gift index, not the saved order. The saved flags carry over to the
            // fetched gifts, and a gift with no saved record starts unviewed.
            assertEquals("[colorpuzzle, jumprunner, fruitlink, tankbattle]", names(gifts));
            assertTrue(gifts.get(0).isViewed());
            assertFalse(gifts.get(1).isViewed());
            assertTrue(gifts.get(2).isDownloaded());
        }
        // With colorpuzzle already viewed, the gift sent first is jumprunner.
        AppWall_SDK.IntentActivity();
        GiftEntity first = shadowOf(app).getNextStartedActivity().getParcelableExtra("KEY_GIFT");
        assertEquals("[jumprunner]", names(Arrays.asList(first)));
    }

    @Test
    public void screenShowsGiftIconsAndBadges() throws Exception {
        open();
        GiftEntity seen = gift("tankbattle", 3, 0);
        seen.setViewed(true);
        // The main gift is the fetched colorpuzzle. The row holds ranks 2, 1 and 0 and a viewed
        // tankbattle at rank 0.
        GiftDisplayActivity screen = screen(AppWall.getInstance().getGiftList().getGifts().get(0),
                gift("jumprunner", 1, 2), gift("fruitlink", 2, 1), seen).get();
        assertEquals("Color Puzzle", ((TextView) screen.findViewById(R.id.gift_display_title)).getText().toString());
        assertEquals("Match the colours and clear the board.", ((TextView) screen.findViewById(R.id.gift_display_des)).getText().toString());
        ViewGroup row = screen.findViewById(R.id.gift_display_gift);
        // Rank 2 and rank 1 get differently coloured badges, rank 0 gets none, and the viewed
        // gift's whole item is INVISIBLE.
        assertEquals(0xE53935, px(row.getChildAt(0).findViewById(R.id.adv_gift_new)));
        assertEquals(0x43A047, px(row.getChildAt(1).findViewById(R.id.adv_gift_new)));
        assertEquals(View.GONE, row.getChildAt(2).findViewById(R.id.adv_gift_new).getVisibility());
        assertEquals(View.INVISIBLE, row.getChildAt(3).getVisibility());
        ImageView icon = screen.findViewById(R.id.gift_display_icon), item = row.getChildAt(0).findViewById(R.id.adv_gift_icon);
        // Icons arrive asynchronously, so this waits until both pixels match. The assertions after
        // it fail if the wait timed out.
        await(() -> px(icon) == 0x1E88E5 && px(item) == 0x8E24AA);
        assertEquals(0x1E88E5, px(icon));
        assertEquals(0x8E24AA, px(item));
    }

    @Test
    public void clicksMarkViewedOpenStoreAndClose() throws Exception {
        open();
        List<GiftEntity> wall = AppWall.getInstance().getGiftList().getGifts();
        // The download button, the main icon, and 0 for the first item in the gift row.
        int[] ids = {R.id.gift_display_download, R.id.gift_display_icon, 0};
        for (int k = 0; k < ids.length; k++) {
            events.clear();
            // Gift k is the main one, and gift 3 is the only row item.
            GiftDisplayActivity screen = screen(wall.get(k), wall.get(3)).get();
            View v = ids[k] == 0 ? ((ViewGroup) screen.findViewById(R.id.gift_display_gift)).getChildAt(0) : screen.findViewById(ids[k]);
            v.performClick();
            // A row click acts on the row's gift (index 3); the other clicks act on the main gift
            // k.
            GiftEntity clicked = wall.get(ids[k] == 0 ? 3 : k);
            assertTrue(clicked.isViewed());
            // The viewed flag is also written to the stored rows, not only to the gift in memory.
            assertTrue(AppWall.getInstance().getGiftDao().query().get(ids[k] == 0 ? 3 : k).isViewed());
            // Every click opens the gift's store page, finishes the screen, and reports opened
            // then closed.
            assertEquals("market://details?id=" + clicked.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
            assertTrue(screen.isFinishing());
            assertEquals("[opened, closed]", events.toString());
        }
    }

    @Test
    public void closeOnlyClosesAndNoGiftFails() throws Exception {
        open();
        GiftEntity gift = AppWall.getInstance().getGiftList().getGifts().get(0);
        ActivityController<GiftDisplayActivity> screen = screen(gift);
        // Close finishes the screen without marking the gift viewed or starting anything, yet
        // still reports opened then closed.
        screen.get().findViewById(R.id.gift_display_close).performClick();
        screen.pause().stop().destroy();
        assertTrue(screen.get().isFinishing());
        assertFalse(gift.isViewed());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[opened, closed]", events.toString());
        events.clear();
        // Starting with no gift finishes at once and reports only failed.
        assertTrue(screen(null).get().isFinishing());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void filterKeepsUnmarkedGiftsInIndexOrder() {
        // Drops the gift titled "x" and sorts the rest by index: a(0), b(2), c(3).
        GiftList list = new GiftList(Arrays.asList(gift("c", 3, 0), gift("a", 0, 0), gift("x", 1, 0), gift("b", 2, 0)));
        assertEquals("[a, b, c]", names(list.filter(gift -> gift.getTitle().equals("x"))));
    }

    @Test
    public void imageLoaderAnswersFromCacheAndRestoresPlaceholder() throws Exception {
        open();
        // The query suffix keeps this URL apart from the icons other tests load.
        String url = "http://127.0.0.1:18736/icon1.png?cache";
        ImageView first = new ImageView(app), second = new ImageView(app);
        ImageLoader.display(first, url);
        await(() -> px(first) == 0x8E24AA);
        // Once the first download is cached, the same URL shows at once, with no wait.
        ImageLoader.display(second, url);
        assertEquals(0x8E24AA, px(second));
        // A URL the server lacks leaves the view with a placeholder. The drawable is cleared
        // first, so the wait sees the loader set it.
        ImageLoader.display(first, "http://127.0.0.1:18736/missing.png");
        first.setImageDrawable(null);
        await(() -> first.getDrawable() != null);
        assertEquals(0x9E9E9E, px(first));
        // an icon downloaded before the app wall holds a gift list
        ReflectionHelpers.setField(AppWall.getInstance(), "giftList", null);
        // A new URL, so the download runs while the wall has no gift list.
        ImageLoader.display(second, "http://127.0.0.1:18736/icon1.png?early");
        await(() -> px(second) == 0x8E24AA);
        assertEquals(0x8E24AA, px(second));
    }

    private void open() throws Exception {
        // setup() creates, starts and resumes the activity, which begins the gift fetch. Earlier
        // started intents are cleared so tests see only their own.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        await(() -> AppWall_SDK.getNum() == 4);
    }

    private ActivityController<GiftDisplayActivity> screen(GiftEntity first, GiftEntity... rest) {
        GiftDisplayActivity.start(app, first, new ArrayList<>(Arrays.asList(rest)), listener);
        // start() records the intent on app, and the screen is built from that same intent.
        return Robolectric.buildActivity(GiftDisplayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so posted
        // results land. A timeout returns silently.
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static int px(ImageView view) {
        // Colour of the top-left pixel without alpha, or 0 when no bitmap is shown yet.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF : 0;
    }

    private static GiftEntity gift(String name, int index, int rank) {
        // index picks the icon file and the gift's position. The name is used as both the title
        // and the package suffix.
        return new GiftEntity("com.example.gift." + name, name, "", "http://127.0.0.1:18736/icon" + index + ".png", index, rank, Long.MAX_VALUE);
    }

    private static String names(List<GiftEntity> gifts) {
        List<String> names = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            // "com.example.gift." is 17 characters, so this leaves the bare name that gift() was
            // given.
            names.add(gift.getPackageName().substring(17));
        }
        return names.toString();
    }
}
