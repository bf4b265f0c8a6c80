/*
 * Tests banner loading, the Facebook and InMobi unit-id providers wired through ControllerHolder,
 * and the order and random traffic strategies that pick among several banner sites. Callbacks go
 * to one AdLog whose string s builds up across the calls of a test, so each test compares the
 * whole letter sequence at the end. The banner container box is shared, and its visibility shows
 * whether a load landed. holder() builds a fixed set of banner sites for the strategy tests,
 * including one hand-made loader of a different type.
 */
package com.prisario.adv.base.loader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.inmobi.sdk.InMobiSdk;
import com.prisario.adv.AdvConfigure;
import com.prisario.adv.base.AdLog;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.prisario.adv.base.provider.BaseUnitIdProvider;
import com.prisario.adv.base.traffic.OrderTrafficStrategy;
import com.prisario.adv.base.traffic.RandomTrafficStrategy;
import com.prisario.adv.facebook.FacebookBannerAdAgent;
import com.prisario.adv.facebook.FacebookUnitIdProvider;
import com.prisario.adv.inmobi.InmobiInterstitialAdAgent;
import com.prisario.adv.inmobi.InmobiUnitIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

/** Banner loaders, the Facebook and InMobi providers, and the traffic strategies over their loaders. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One container shared by every banner load in a test; its visibility is checked after each
     * load.
     */
    private final FrameLayout box = new FrameLayout(ctx);
    /**
     * Accumulates across calls, so a later assertion includes the letters from earlier loads.
     */
    private final AdLog log = new AdLog();

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The factory gives an agent with id for type 0, an agent with fallbackId for type 2 when one
     * is given, and null in every other case.
     */
    private DefaultBannerLoader banner(String id, String fallbackId) {
        return new DefaultBannerLoader(t -> t == 0 ? new FacebookBannerAdAgent(ctx, id, 0)
                : t == 2 && fallbackId != null ? new FacebookBannerAdAgent(ctx, fallbackId, 0) : null);
    }

    /**
     * Sites "m" and "b" have empty ids and "a" has the id "pa". The hand-registered "w" reports
     * loader type 1 and fails every load.
     */
    private ControllerHolder holder() {
        ControllerHolder h = new ControllerHolder();
        h.configControllers(ctx, new AdvConfigure().setAdvEnabled(true).addUnitProvider(new FacebookUnitIdProvider()
                .addBannerId("m", "").addBannerId("a", "pa").addBannerId("b", "")), false);
        h.registerBannerController("w", new IBannerLoader() {
            public int getLoaderType() {
                return 1;
            }

            public void setAllowed(boolean allowed) {
            }

            public void loadBannerAD(ViewGroup container, OnAdLoadListener listener) {
                listener.onFailed("wrong type");
            }
        });
        return h;
    }

    @Test
    public void defaultBannerHidesUntilLoadedAndFallsBackToType2() {
        // The empty type-0 id fails and the "b2" fallback loads. The container stays GONE until
        // the load lands, then turns VISIBLE, with one letter logged.
        banner("", "b2").loadBannerAD(box, log);
        assertEquals(View.GONE, box.getVisibility());
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("L", log.s);

        // With no fallback the container ends GONE, and the log adds a second letter after the
        // earlier "L".
        banner("", null).loadBannerAD(box, log);
        idle();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals("LF", log.s);
    }

    @Test
    public void providersRegisterLoadersWhoseAgentsLoadAndShow() {
        // Runs the same sequence for each provider. InMobi gets the numeric id "7" and Facebook
        // gets "fb".
        for (BaseUnitIdProvider p : new BaseUnitIdProvider[]{new FacebookUnitIdProvider(), new InmobiUnitIdProvider()}) {
            String id = p instanceof InmobiUnitIdProvider ? "7" : "fb";
            // The test device and account id are later expected in the SDKs' own static fields.
            p.addRectId("r", id).addBannerId("b", id).addInterstitialId("i", id).addTestDevice("dev").setAccountId("acc");
            ControllerHolder h = new ControllerHolder();
            h.configControllers(ctx, new AdvConfigure().setAdvEnabled(true).addUnitProvider(p), false);
            IRectLoader rect = h.findRectController("r");
            rect.preloadAd();
            h.findBannerController("b").loadBannerAD(box, log);
            idle();
            assertTrue(rect.getRectAdAgent().isLoaded());
            assertEquals(View.VISIBLE, box.getVisibility());
            // Showing each provider's interstitial logs three letters, so two providers give
            // "LOCLOC".
            BaseInterstitialAdAgent ad = h.findInterstitialController("i").getInterstitialAd();
            ad.setOnAdLoadListener(log);
            ad.show();
            idle();
        }
        assertEquals("LOCLOC", log.s);
        // Reads the SDKs' private static fields by reflection to check the provider passed its
        // settings on.
        assertTrue(((Set<?>) getStaticField(AdSettings.class, "sTestDevices")).contains("dev"));
        assertEquals("acc", getStaticField(InMobiSdk.class, "sAccountId"));
    }

    @Test
    public void inmobiInterstitialThatFailsToDisplayReportsFailed() {
        // Showing this agent without loading it first must end in the single letter "F".
        InmobiInterstitialAdAgent ad = new InmobiInterstitialAdAgent(ctx, "7");
        ad.setOnAdLoadListener(log);
        ad.show();
        idle();
        assertEquals("F", log.s);
    }

    /**
     * Order m, w, a, b gives just "FL": m's empty id fails, "w" adds no letter, "a" loads, and "b"
     * is never reached.
     */
    @Test
    public void orderStrategyTriesMainThenExtrasInAddedOrderUntilOneLoads() {
        ((IBannerLoader) new OrderTrafficStrategy().setMainAdSite("m").addExtraAdSite("w", 1)
                .addExtraAdSite("a", 1).addExtraAdSite("b", 1).getLoader(2, holder())).loadBannerAD(box, log);
        idle();
        assertEquals("FL", log.s);
    }

    /**
     * "a" has ratio 0 and "w" has the other loader type, so only m and b remain. Both have empty
     * ids, and each fails once: "FF".
     */
    @Test
    public void randomStrategyLeavesOutZeroRatioAndWrongTypeSites() {
        ((IBannerLoader) new RandomTrafficStrategy().setMainAdSite("m").addExtraAdSite("a", 0)
                .addExtraAdSite("w", 1).addExtraAdSite("b", 2).getLoader(2, holder())).loadBannerAD(box, log);
        idle();
        assertEquals("FF", log.s);
    }
}
