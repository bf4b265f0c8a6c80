/*
 * Robolectric tests of native and rewarded ad loading. Loads finish only when the main looper runs
 * its queued work, so each test calls idle at the point a load should complete. Before that point
 * the tests assert the in-between state. The tests cover NativeModel's cache filling, handing out
 * and refilling, async loading into a parent, the advanced native agent with its displayer and
 * loader, and the rewarded video's loaded and disallowed states.
 */
package com.prisario.adv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.adv.admob.AdmobAdvancedNativeAdAgent;
import com.prisario.adv.admob.DefaultAdvanceNativeDisplayer;
import com.prisario.adv.base.loader.DefaultAdvancedNativeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** NativeModel, the AdMob advanced native agent with its displayer, and RewardedVideoModel. */
@RunWith(RobolectricTestRunner.class)
public class NativeAndRewardedTest {
    /**
     * Two layout ids, one for app-install ads and one for content ads. Every load here is given
     * both.
     */
    private static final int APP = R.layout.admob_native_app_install;
    private static final int CONTENT = R.layout.admob_native_content;
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs all tasks queued on the main looper, which is where pending ad loads complete.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String headline(View v) {
        return ((TextView) v.findViewById(R.id.admob_native_item_headline)).getText().toString();
    }

    @Test
    public void preloadFillsCacheToMaxAndTakenViewsAreBoundAndRefilled() {
        NativeModel model = new NativeModel(ctx, "nm");
        model.setAppAdAllowed(true);
        model.setMaxCacheCount(2);
        // Preloads up to the cache maximum of 2, with app-install ads allowed.
        model.checkAndLoadNativeAd();
        idle();
        NativeAdView first = model.getNativeAdView(APP, CONTENT);
        NativeAdView second = model.getNativeAdView(APP, CONTENT);
        // Two views taken empty the cache, and no refill has run yet, so a third take returns
        // null.
        assertNull(model.getNativeAdView(APP, CONTENT));
        // The two views differ in class, so the cache held one ad of each kind.
        assertNotEquals(first.getClass(), second.getClass());
        // The headlines start with the unit id given to the model.
        assertTrue(headline(first).startsWith("nm #") && headline(second).startsWith("nm #"));
        idle();
        // Running the looper lets the refill finish, so a view is available again.
        assertNotNull(model.getNativeAdView(APP, CONTENT));
    }

    @Test
    public void asyncLoadReplacesTheParentsViewsWithAnAd() {
        NativeModel model = new NativeModel(ctx, "na");
        // With a cache of 0, the ad must come from a fresh load.
        model.setMaxCacheCount(0);
        FrameLayout parent = new FrameLayout(ctx);
        parent.addView(new View(ctx));
        model.loadNativeAdViewAsync(parent, APP, CONTENT);
        // The parent's old children are removed at once, before the ad arrives.
        assertEquals(0, parent.getChildCount());
        idle();
        // After the load completes, the ad view is the parent's first child.
        assertTrue(headline(parent.getChildAt(0)).startsWith("na #"));
    }

    @Test
    public void advancedNativeAgentLoadsAndDisplayerBindsBothKinds() {
        AdmobAdvancedNativeAdAgent agent = new AdmobAdvancedNativeAdAgent(ctx, "adv");
        DefaultAdvanceNativeDisplayer displayer = new DefaultAdvanceNativeDisplayer(new int[]{APP, CONTENT});
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            agent.loadAd();
            // Between loadAd and idle the agent reports loading but not loaded.
            assertTrue(agent.isLoading());
            assertFalse(agent.isLoaded());
            idle();
            View view = displayer.transformView(ctx, agent);
            // The displayer binds the agent's own headline into the view.
            assertEquals(agent.getNativeAd().getHeadline().toString(), headline(view));
            kinds.add(view.getClass());
        }
        // Two loads gave views of two classes, one for each layout kind.
        assertEquals(2, kinds.size());
    }

    @Test
    public void advancedNativeLoaderLoadsTheAgentsItCaches() {
        List<AdmobAdvancedNativeAdAgent> made = new ArrayList<>();
        // The factory records every agent it makes, naming them c0, c1 and so on.
        DefaultAdvancedNativeLoader loader = new DefaultAdvancedNativeLoader(type -> {
            made.add(new AdmobAdvancedNativeAdAgent(ctx, "c" + made.size()));
            return made.get(made.size() - 1);
        });
        loader.setMaxCacheCount(2);
        loader.preloadAd();
        idle();
        // A cache maximum of 2 makes exactly two agents, both loaded after one idle.
        assertEquals(2, made.size());
        assertTrue(made.get(0).isLoaded() && made.get(1).isLoaded());
    }

    @Test
    public void rewardedVideoLoadsAndIsWithheldWhileDisallowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RewardedVideoModel model = new RewardedVideoModel(activity, "rv");
        model.loadRewardedVideo(activity);
        // Before idle the video object exists but is not loaded yet.
        assertFalse(model.getRewardedVideo(activity).isLoaded());
        idle();
        assertTrue(model.getRewardedVideo(activity).isLoaded());
        model.setAllowed(false);
        // Once disallowed, the video is withheld and null is returned even though it is loaded.
        assertNull(model.getRewardedVideo(activity));
    }
}
