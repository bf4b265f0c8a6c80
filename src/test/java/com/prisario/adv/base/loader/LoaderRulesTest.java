/*
 * Tests the interstitial and rect loaders, both as ControllerHolder builds them from an
 * AdvConfigure and as built by hand around small agent factories. Load results only land once the
 * main looper is idled, so every check of prepared or loaded state comes after a call to idle().
 * boot builds a holder and flushes the looper. reloadsAfterUse shows the interstitial of site "I"
 * and reports whether the loader has a new ad ready afterwards, which is how the cold-boot and
 * first-show flags are checked. The other tests cover falling back from factory type 0 to type 2,
 * reusing an agent that is still loading, main-first picking across weighted loaders, and when a
 * cached rect is handed out.
 */
package com.prisario.adv.base.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prisario.adv.AdvConfigure;
import com.prisario.adv.admob.AdmobInterstitialAdAgent;
import com.prisario.adv.admob.AdmobInterstitialFactory;
import com.prisario.adv.admob.AdmobRectFactory;
import com.prisario.adv.admob.AdmobUnitIdProvider;
import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the loaders behind the interstitial and rect ads, with the stand-in AdMob. */
@RunWith(RobolectricTestRunner.class)
public class LoaderRulesTest
{
    /**
     * The Robolectric application context, shared by every agent and factory the tests build.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle()
    {
        // Runs every task queued on the main looper, including the load callbacks the agents post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * cold goes straight to configControllers. The idle afterwards lets any preload the holder
     * starts finish before the caller checks it.
     */
    private ControllerHolder boot(AdvConfigure config, boolean cold)
    {
        ControllerHolder holder = new ControllerHolder();
        holder.configControllers(ctx, config, cold);
        idle();
        return holder;
    }

    /**
     * Uses up the current ad, then lets the loader react. True means it loaded a replacement.
     */
    private static boolean reloadsAfterUse(ControllerHolder holder)
    {
        IInterstitialLoader loader = holder.findInterstitialController("I");
        loader.getInterstitialAd().show();
        idle();
        return loader.isPrepared();
    }

    @Test
    public void controllerHolderFlagsOnColdBoot()
    {
        // Ads are on and repeat loading is allowed, with one interstitial site "I" and one rect
        // site "R".
        AdvConfigure config = new AdvConfigure().setAdvEnabled(true).setInterstitialRepeatLoadAllowed(true)
                .addUnitProvider(new AdmobUnitIdProvider().addInterstitialId("I", "i").addRectId("R", "r"));
        ControllerHolder holder = boot(config, true);
        // On a cold boot nothing is preloaded: the interstitial is not prepared, and the rect
        // loader gives null when the cache is not asked for.
        assertFalse(holder.findInterstitialController("I").isPrepared());
        assertNull(holder.findRectController("R").getRectAdAgentAsync(false));
        // A warm boot with repeat loading allowed reloads after the ad is shown.
        assertTrue(reloadsAfterUse(boot(config, false)));
        config.setInterstitialFirstShow(true);
        // With first-show set, a cold boot no longer reloads after that first show.
        assertFalse(reloadsAfterUse(boot(config, true)));
        config.setInterstitialFirstRepeatLoadAllowed(true);
        // Allowing repeat loads for the first show as well brings the reload back on a cold boot.
        assertTrue(reloadsAfterUse(boot(config, true)));
    }

    @Test
    public void defaultInterstitialFallsBackToType2AndKeepsOneAgent()
    {
        // Records, in order, each factory type the loader asks for.
        final List<Integer> made = new ArrayList<>();
        // This agent clears its load listener before each load, so the loader hears nothing back
        // from it. The test still expects the loader to keep it and ask for no further type.
        final AdmobInterstitialAdAgent sub = new AdmobInterstitialAdAgent(ctx, "sub")
        {
            @Override
            public void loadAd()
            {
                setOnAdLoadListener(null);
                super.loadAd();
            }
        };
        // Type 0 gets an agent with an empty id, which the test expects to fail. Type 2 gets sub,
        // and any other type gets null.
        DefaultInterstitialLoader loader = new DefaultInterstitialLoader(type -> {
            made.add(type);
            return type == 0 ? new AdmobInterstitialAdAgent(ctx, "") : type == 2 ? sub : null;
        });
        loader.setAllowed(true);
        loader.preloadAd();
        idle();
        assertSame(sub, loader.getInterstitialAd());
        // [0, 2]: type 0 was tried once, failed, and type 2 was asked for once, with no retry
        // after sub.
        assertEquals(Arrays.asList(0, 2), made);
        // Turning the loader off drops its agent, so it is no longer prepared and hands out null.
        loader.setAllowed(false);
        assertFalse(loader.isPrepared());
        assertNull(loader.getInterstitialAd());
    }

    @Test
    public void asyncInterstitialKeepsTheAgentStillLoading()
    {
        final List<Integer> made = new ArrayList<>();
        // Each call makes a new agent, so the size of made counts how many agents the loader asked
        // for.
        DefaultInterstitialLoader loader = new DefaultInterstitialLoader(type -> {
            made.add(type);
            return new AdmobInterstitialAdAgent(ctx, "a");
        });
        loader.setAllowed(true);
        loader.setRepeatLoadAllowed(true);
        // The second async call comes before any idle, while the first agent is still loading. It
        // must return that same agent, and made stays at a single type 0.
        BaseInterstitialAdAgent loading = loader.getInterstitialAdAsync();
        assertSame(loading, loader.getInterstitialAdAsync());
        assertEquals(Arrays.asList(0), made);
    }

    @Test
    public void multipleInterstitialAsksMainFirstButKeepsPick()
    {
        // Two independent loaders; extra joins the multiple loader as a weighted item with ratio
        // 1.
        DefaultInterstitialLoader main = new DefaultInterstitialLoader(new AdmobInterstitialFactory(ctx, "m"));
        DefaultInterstitialLoader extra = new DefaultInterstitialLoader(new AdmobInterstitialFactory(ctx, "e"));
        List<RoundTableAlgorithm.Item<IInterstitialLoader>> items = new ArrayList<>();
        items.add(new RoundTableAlgorithm.Item<>(extra, 1));
        MultipleInterstitialLoader multi = new MultipleInterstitialLoader(main, items, true);
        multi.setAllowed(true);
        // Only extra is loaded here, and that is enough for multi to report prepared.
        extra.preloadAd();
        idle();
        assertTrue(multi.isPrepared());
        // A second multiple loader around the same main, with no extras, is used only to get main
        // loaded without going through multi.
        new MultipleInterstitialLoader(main, new ArrayList<>(), true).preloadAd();
        idle();
        assertTrue(main.isPrepared());
        // With both ready, the first call on multi must return extra's agent, and the next call
        // must return main's.
        assertSame(extra.getInterstitialAd(), multi.getInterstitialAd());
        assertSame(main.getInterstitialAd(), multi.getInterstitialAd());
    }

    @Test
    public void defaultRectServesCacheOnlyWhenAsked()
    {
        // preloadAd gives no agent synchronously. The rect only exists after the looper is idled.
        DefaultRectLoader loader = new DefaultRectLoader(new AdmobRectFactory(ctx, "r"));
        loader.setAllowed(true);
        loader.preloadAd();
        assertNull(loader.getRectAdAgent());
        idle();
        // Without the cache flag the loader hands out an agent that has not loaded yet.
        assertFalse(loader.getRectAdAgentAsync(false).isLoaded());
        // With the flag it returns the preloaded, loaded rect. A second flagged call gets an
        // unloaded one, so the cached rect is handed out only once.
        BaseBannerAdAgent cached = loader.getRectAdAgentAsync(true);
        assertTrue(cached.isLoaded());
        assertFalse(loader.getRectAdAgentAsync(true).isLoaded());
    }
}
