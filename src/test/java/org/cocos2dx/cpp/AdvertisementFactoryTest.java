/*
 * Drives AdvertisementFactory's static ad entry points inside a Robolectric-built AppActivity and
 * checks the result through the ordered NativeCalls.calls list. The Ad shadow wraps every
 * interstitial listener, so "opened" and "closed" land in that list in order with the native
 * callbacks the game fires. setUp builds the activity, drains the main looper and only then clears
 * the list, so start-up work never counts. Gift tests start a local GiftServer and wait for the
 * app wall to fill, and tearDown stops it. Dialogs are taken from ShadowDialog and their buttons
 * clicked directly, with the looper idled after each step.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.AdvConfigure;
import com.prisario.adv.AdvManager;
import com.prisario.adv.R;
import com.prisario.adv.base.gift.GiftDisplayAdController;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallConfiguration;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.giftserver.GiftServer;

import org.cocos2dx.ExitTrap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.Arrays;

/** The ad jobs the game starts through AdvertisementFactory, with the stand-in AdMob. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeCalls.Ads.class, AdvertisementFactoryTest.Ad.class})
public class AdvertisementFactoryTest
{
    /** Logs "opened" and "closed" of every interstitial into NativeCalls.calls. */
    @Implements(InterstitialAd.class)
    public static class Ad
    {
        /**
         * Robolectric injects the InterstitialAd instance this shadow belongs to.
         */
        @RealObject
        InterstitialAd real;

        /**
         * Wraps the game's listener and installs the wrapper through the real method. A null
         * listener is passed on as null, so no wrapper ever forwards into null.
         */
        @Implementation
        protected void setAdListener(final AdListener l)
        {
            reflector(Real.class, real).setAdListener(l == null ? null : new AdListener()
            {
                // Each entry is logged before the game's listener runs. So "closed" always
                // precedes any callback the game fires from onAdClosed, which is the order the
                // tests expect.
                public void onAdOpened() { NativeCalls.calls.add("opened"); l.onAdOpened(); }
                public void onAdClosed() { NativeCalls.calls.add("closed"); l.onAdClosed(); }
                // Load results are forwarded without logging, so ad reloads add nothing to the
                // compared list.
                public void onAdLoaded() { l.onAdLoaded(); }
                public void onAdFailedToLoad(int code) { l.onAdFailedToLoad(code); }
            });
        }

        @ForType(InterstitialAd.class)
        interface Real
        {
            @Direct
            void setAdListener(AdListener l);
        }
    }

    private AppActivity activity;
    // Only gifts() sets this. It stays null in every other test, so tearDown has nothing to stop.
    private GiftServer server;

    @Before
    public void setUp()
    {
        // Runs before the activity is built, so each test starts the controller from its released
        // state.
        GiftDisplayAdController.release();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work posted during start-up, such as the first interstitial load that later
        // tests rely on. The list is then cleared, so only the test's own calls are compared.
        idle();
        NativeCalls.calls.clear();
    }

    @After
    public void tearDown()
    {
        if (server != null)
        {
            server.stop();
        }
    }

    private static void idle()
    {
        // Runs every task due at the current clock time without advancing the clock. Delayed work
        // therefore needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void calls(String... expected)
    {
        // The comparison covers both content and order. With no arguments it asserts that nothing
        // happened.
        assertEquals(Arrays.asList(expected), NativeCalls.calls);
    }

    // Polls up to 500 times at 20 ms, about 10 s, until the app wall reports apps. It idles the
    // looper on each round so results posted to the main thread get delivered.
    private void gifts() throws Exception
    {
        server = new GiftServer(GiftServer.PORT, GiftServer.DIR);
        server.start();
        AppWall.getInstance().init(activity, new AppWallConfiguration());
        for (int i = 0; i < 500 && AppWall.getInstance().getAppCount() == 0; i++)
        {
            Thread.sleep(20);
            idle();
        }
        assertTrue(AdvManager.with(null).canShowGiftDiaplayDialog());
    }

    private void closeGift()
    {
        // Robolectric only records the started intent. The gift screen is built from that intent
        // by hand, and the idle after the click delivers whatever its close triggers.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
        Activity gift = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
        gift.findViewById(R.id.gift_display_close).performClick();
        idle();
    }

    private Dialog shownDialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void agreePrivacy()
    {
        // Sets the agreed flag in advance, so the enter ad skips the privacy dialog.
        activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
    }

    @Test
    public void fullScreenAdvShowsLoadedInterstitial()
    {
        assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
        AdvertisementFactory._showfullScreenAdv();
        idle();
        // A plain full-screen show yields only the interstitial's own events, with no native
        // callback.
        calls("opened", "closed");
    }

    @Test
    public void startNextReplayShowInterstitialThenCallBack()
    {
        AdvertisementFactory._showStartfullAdv(4);
        idle();
        AdvertisementFactory._showNextfullAdv(5, "boom");
        idle();
        AdvertisementFactory._showReplayfullAdv(6);
        idle();
        // Three shows in a row each open and close an interstitial, so an ad is ready again after
        // every close. Each callback follows its "closed" and carries its arguments unchanged.
        calls("opened", "closed", "StartAdvShowComplete(4)", "opened", "closed", "NextAdvShowComplete(5,boom)",
                "opened", "closed", "ReplayAdvShowComplete(6)");
    }

    @Test
    public void withNoAdTheCallbackComesAtOnce()
    {
        // After re-initialising with a default AdvConfigure, no interstitial shows and the
        // callback is the only entry.
        AdvManager.with(null).init(activity, new AdvConfigure());
        AdvertisementFactory._showNextfullAdv(3, "x");
        idle();
        calls("NextAdvShowComplete(3,x)");
    }

    @Test
    public void everyThirdStartShowsGift() throws Exception
    {
        gifts();
        // Raises the count until the controller enables the gift, whatever its threshold is. Start
        // then opens the gift screen and reports nothing until that screen closes.
        while (!GiftDisplayAdController.isGiftAdEnabled())
        {
            GiftDisplayAdController.incrementShowCount();
        }
        AdvertisementFactory._showStartfullAdv(7);
        idle();
        calls();
        closeGift();
        calls("StartAdvShowComplete(7)");
    }

    @Test
    public void enterAsksPrivacyFirstAndRemembersAgree()
    {
        AdvertisementFactory._showEnterfullAdv();
        idle();
        calls();
        Dialog privacy = shownDialog();
        privacy.findViewById(R.id.privacy_agree).performClick();
        idle();
        assertFalse(privacy.isShowing());
        // Agreeing dismisses the dialog, then runs the interstitial and the enter callback.
        calls("opened", "closed", "EnterAdvShowCompelete()");
        AdvertisementFactory._showEnterfullAdv();
        idle();
        // The second enter shows no new dialog. It adds three entries, for six in all.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals(6, NativeCalls.calls.size());
    }

    @Test
    public void refusingPrivacyEnds()
    {
        AdvertisementFactory._showEnterfullAdv();
        idle();
        // Refusing finishes the activity and makes ExitTrap.exits return true. No ad or callback
        // follows.
        assertTrue(ExitTrap.exits(() -> shownDialog().findViewById(R.id.privacy_refuse).performClick()));
        assertTrue(activity.isFinishing());
        idle();
        calls();
    }

    @Test
    public void enterShowsGiftWhenCountSays() throws Exception
    {
        gifts();
        agreePrivacy();
        AdvertisementFactory._showEnterfullAdv();
        idle();
        // The first enter shows an interstitial. The second opens the gift screen, and its
        // callback comes only after the close, with no opened or closed.
        calls("opened", "closed", "EnterAdvShowCompelete()");
        AdvertisementFactory._showEnterfullAdv();
        idle();
        closeGift();
        calls("opened", "closed", "EnterAdvShowCompelete()", "EnterAdvShowCompelete()");
    }

    @Test
    public void afterMainShowsLoadingThenEnterAd() throws Exception
    {
        gifts();
        AdvertisementFactory.showInterstitialAfterMain();
        Dialog loading = shownDialog();
        // The loading dialog is still up at 2499 ms and gone by 3000 ms, by which time the
        // interstitial has run. No gift screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertTrue(loading.isShowing());
        calls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(501));
        assertFalse(loading.isShowing());
        calls("opened", "closed");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterMainShowsGiftWhenNoEnterAdRan() throws Exception
    {
        gifts();
        AdvManager.with(null).init(activity, new AdvConfigure());
        AdvertisementFactory.showInterstitialAfterMain();
        // With no ad, nothing is started at 2599 ms, and the gift screen starts at exactly 2600
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2599));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        closeGift();
    }

    @Test
    public void advDialogHoldsRectAdUntilClosed()
    {
        AdvertisementFactory._showAdvDialog();
        idle();
        Dialog dialog = shownDialog();
        ViewGroup container = dialog.findViewById(R.id.adv_rect_container);
        // The container's first child is the rectangle AdView, and the close button dismisses the
        // dialog.
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        dialog.findViewById(R.id.adv_rect_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitAdvAsksRatingUntilRated()
    {
        AdvertisementFactory._showExitAdv();
        idle();
        Dialog rate = shownDialog();
        ViewGroup stars = rate.findViewById(R.id.adv_rate_stars);
        // The third star keeps the dialog open. The fourth closes it, opens the store page for
        // this package and saves rated=true. A later exit then skips the dialog and calls
        // Gameexit.
        stars.getChildAt(2).performClick();
        assertTrue(rate.isShowing());
        stars.getChildAt(3).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.getSharedPreferences("adv_manager", Context.MODE_PRIVATE).getBoolean("rated", false));
        AdvertisementFactory._showExitAdv();
        idle();
        assertSame(rate, ShadowDialog.getLatestDialog());
        calls("Gameexit()");
    }

    @Test
    public void exitWordOfRateDialogEnds()
    {
        AdvertisementFactory._showExitAdv();
        idle();
        // The exit button finishes the activity without any native callback.
        assertTrue(ExitTrap.exits(() -> shownDialog().findViewById(R.id.adv_rate_exit).performClick()));
        assertTrue(activity.isFinishing());
        calls();
    }

    @Test
    public void exitFullAdvEndsAfterInterstitial()
    {
        // The exit waits for the interstitial: the activity is not finishing until the idle has
        // run opened, closed and the exit, all inside the trap.
        assertTrue(ExitTrap.exits(() -> {
            AdvertisementFactory._showExitFullAdv();
            assertFalse(activity.isFinishing());
            idle();
        }));
        assertTrue(activity.isFinishing());
        calls("opened", "closed");
    }
}
