/*
 * Connects game code to an ad manager library through a single shared instance and a static
 * activity. The static underscore-prefixed methods post work to the UI thread and delegate to the
 * instance, so init (which sets the activity) and getInstance (which creates the instance) must
 * both run before any of them. Results flow back to game code through the native methods, each
 * posted to the GL thread once the matching ad flow finishes. A launch counter kept in the
 * activity's private preferences is shared by showInterstitialAfterMain and showEnterfullAdv, so
 * both advance the same three-step gift cycle.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.adv.AdvConfigure;
import com.prisario.adv.AdvManager;
import com.prisario.adv.admob.AdmobUnitIdProvider;
import com.prisario.adv.base.traffic.RandomTrafficStrategy;
import com.prisario.privacy.PrivacyHelper;
import com.prisario.privacy.PrivacyListener;
import com.lb.library.DelayHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("NewApi")
public class AdvertisementFactory
{


    /**
     * Set only by init; every static and instance method dereferences it, so calling any of them
     * before init fails.
     */
    private static Activity activity;
    private int screenWidth;
    private int screen_dp;
    /**
     * Written only by isInterstitialAdvLoaded, holding its most recent answer.
     */
    private static boolean advloaded;
    /**
     * Implemented on the native side; the Java code below calls each of these only inside
     * runOnGLThread callbacks, so native code is entered on the GL thread.
     */
    public native static void StartAdvShowComplete(int levelName);
    public native static void ReplayAdvShowComplete(int levelName);
    public native static void EnterAdvShowCompelete();
    public native static void NextAdvShowComplete(int levelName,String effect);
    public native static void Gameexit();

    /**
     * Site keys: init maps each one to a unit id, and each RandomTrafficStrategy below picks one
     * as its main site.
     */
    public static final String ADMOB_BANNER_MAIN = "ADMOB_BANNER_MAIN";
    public static final String ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
    public static final String ADMOB_REWARDED_MAIN = "ADMOB_REWARDED_MAIN";
    public static final String ADMOB_RECT_MAIN = "ADMOB_RECT_MAIN";
    public static final String ADMOB_NATIVE_MAIN = "ADMOB_NATIVE_MAIN";

    /**
     * Stores the activity, then configures the manager with the application context rather than
     * the activity.
     */
    public void init(AppActivity appActivity)
    {
        activity = appActivity;
        AdvManager.with(null).init(activity.getApplicationContext(), new AdvConfigure()
                .setAdvEnabled(true)
                .setLogEnabled(false)
                .setAdvEnabled(true)
                .setRewardedVideoAdEnabled(true)
                .setShowRateAdv(false)
                .setShowRemindButton(false)
                .setInterstitialRepeatLoadAllowed(true)
                .setRectFirstShow(true)
                .setInterstitialFirstShow(true)
                .setInterstitialRepeatLoadAllowed(true)
                .setInterstitialFirstRepeatLoadAllowed(true)
                .addUnitProvider(new AdmobUnitIdProvider()
                        .addInterstitialId(ADMOB_INTERSTITIAL_MAIN, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
                        .addRectId(ADMOB_RECT_MAIN, "YOUR_ADMOB_RECT_UNIT_ID")
                        .addBannerId(ADMOB_BANNER_MAIN, "YOUR_ADMOB_BANNER_UNIT_ID")
                        .addRewardedVideoId(ADMOB_REWARDED_MAIN, "YOUR_ADMOB_REWARDED_UNIT_ID")
                        .addAdvancedNativeId(ADMOB_NATIVE_MAIN, "YOUR_ADMOB_NATIVE_UNIT_ID")
                        .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                        .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                )
        );
    }

    /**
     * Builds a fresh strategy with the interstitial site as main; true when either an interstitial
     * or a gift ad is ready.
     */
    public static boolean isInterstitialAdvLoaded()
    {
        advloaded = AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).isInterstitialOrGiftLoaded();
        return advloaded;
    }

    /**
     * Unlike the underscore methods, this one does not post to the UI thread, so it runs on the
     * caller's thread.
     */
    public static void showInterstitialAfterMain()
    {
        SharedPreferences preference = activity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to 0 on first launch; getPreferences scopes the value to this activity.
        int show_count = preference.getInt("preference_show_count", 0);
        // every third call shows the gift dialog instead of an interstitial, if it can
        boolean canshow = (show_count - 1) % 3 == 0;
        // Worked values: counts 1, 4 and 7 give (n-1)%3 == 0 and try the gift dialog; count 0
        // gives -1 % 3 == -1 in Java, so the first call always takes the interstitial path.
        if (canshow && AdvManager.with(null).canShowGiftDiaplayDialog())
        {
            AdvManager.with(null).showGiftDiaplayDialog(activity, true);
        }
        else
        {
            // Opens a loading screen of 2500 ms; the check posted below runs 100 ms after that
            // window ends.
            AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).onCreateLoading(activity, 2500);
            DelayHandler.getInstance().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Falls back to the gift dialog only when the enter ad was not executed during
                    // the loading window and the manager can show one.
                    if (!AdvManager.with(null).isEnterAdvExcuted())
                    {
                        if (AdvManager.with(null).canShowGiftDiaplayDialog())
                        {
                            AdvManager.with(null).showGiftDiaplayDialog(activity, false);
                        }
                    }
                }
            }, 2600);
        }
        // Incremented on both branches; apply writes asynchronously, and the pre-increment stores
        // the new value, so 0 becomes 1.
        preference.edit().putInt("preference_show_count", ++show_count).apply();
    }

    /**
     * Each underscore method uses the static instance directly, so getInstance must have created
     * it beforehand or the posted runnable throws.
     */
    public static void _showfullScreenAdv()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showfullScreenAdv();
            }
        });
    }

    /**
     * Parameters are final so the anonymous Runnable can capture them for the later call on the UI
     * thread.
     */
    public static void _showNextfullAdv(final int levelName,final String effect)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showNextfullAdv(levelName,effect);
            }
        });
    }

    public static void _showReplayfullAdv(final int levelName)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showReplayfullAdv(levelName);
            }
        });
    }

    /**
     * Gates the enter ad behind the privacy dialog when it is needed; agreeing continues to
     * showEnterfullAdv.
     */
    public static void _showEnterfullAdv()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (PrivacyHelper.needShowPrivacyDialog(activity)) {
                    PrivacyHelper.showPrivacyDialog(activity, new PrivacyListener() {

                        @Override
                        public void onRefuse() {
                            // Refusing finishes the activity and ends the process, so
                            // EnterAdvShowCompelete is never sent in that case.
                            activity.finish();
                            System.exit(0);
                        }

                        @Override
                        public void onAgree() {
                            AdvertisementFactory.instance.showEnterfullAdv();
                        }
                    });
                } else {
                    AdvertisementFactory.instance.showEnterfullAdv();
                }
            }
        });
    }

    public static void _showStartfullAdv(final int levelName)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showStartfullAdv(levelName);
            }
        });
    }

    /**
     * Shows the rect ad dialog using the rect site as the main site; no result goes back to native
     * code.
     */
    public static void _showAdvDialog()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_RECT_MAIN)).showRectAdvDialogSync(activity,false);
            }
        });
    }


    /**
     * Shared by the rate dialog and the exit interstitial: the manager receives it as the action
     * that finishes the activity and ends the process.
     */
    Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            activity.finish();
            System.exit(0);
        }
    };

    public static void _showExitAdv()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showExitAdv();
            }
        });
    }

    public static void _showExitFullAdv()
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AdvertisementFactory.instance.showExitFullAdv();
            }
        });
    }

    /**
     * When the manager can show a rate dialog, it gets exitRunnable; otherwise exiting is left to
     * native code through Gameexit on the GL thread.
     */
    public void showExitAdv()
    {
        if (AdvManager.with(null).canShowRateDialog())
        {
            AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showRateDialog(activity,exitRunnable);
        } else {
            ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Gameexit();
                }
            });
        }
    }

    /**
     * Hands exitRunnable to the manager together with the interstitial site.
     */
    public void showExitFullAdv()
    {
        if (AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showExitInterstitialAdv(activity, exitRunnable, true))
        {
        }
    }

    /**
     * Lazily created by getInstance; the constructor is public, but the static entry points use
     * only the object held here.
     */
    private static AdvertisementFactory instance = null;

    public AdvertisementFactory()
    {
    }

    public static AdvertisementFactory getInstance()
    {
        if (AdvertisementFactory.instance == null)
        {
            AdvertisementFactory.instance = new AdvertisementFactory();
        }
        return AdvertisementFactory.instance;
    }

    public void showfullScreenAdv()
    {
        AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showInterstitialAdv(activity, false);
    }

    /**
     * When the ad flow completes, reports the captured level and effect to native code on the GL
     * thread.
     */
    public void showNextfullAdv(final int levelName,final String effect)
    {
        AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showInterstitialWithGiftDelay(activity, false, new Runnable() {
            @Override
            public void run() {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        NextAdvShowComplete(levelName,effect);
                    }
                });
            }
        });
    }

    /**
     * Same flow as showNextfullAdv, but reports only the level through ReplayAdvShowComplete.
     */
    public void showReplayfullAdv(final int levelName)
    {
        AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showInterstitialWithGiftDelay(activity, false, new Runnable() {
            @Override
            public void run() {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ReplayAdvShowComplete(levelName);
                    }
                });
            }
        });
    }

    /**
     * Uses the same counter and three-step test as showInterstitialAfterMain; both branches end by
     * sending EnterAdvShowCompelete on the GL thread.
     */
    public void showEnterfullAdv()
    {
        SharedPreferences preference = activity.getPreferences(Context.MODE_PRIVATE);

        int show_count = preference.getInt("preference_show_count", 0);
        // every third call shows the gift dialog instead of an interstitial, if it can
        boolean canshow = (show_count - 1) % 3 == 0;
        if (canshow && AdvManager.with(null).canShowGiftDiaplayDialog())
        {
            AdvManager.with(null).showGiftDiaplayDialog(activity, false, new Runnable() {
                @Override
                public void run() {
                    ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            EnterAdvShowCompelete();
                        }
                    });
                }
            });
        }
        else
        {
            AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showEnterInterstitialAdv(activity,false,new Runnable() {
                @Override
                public void run() {
                    ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            EnterAdvShowCompelete();
                        }
                    });
                }
            });
        }
        // Runs right after the dialog or ad is requested, not after its callback, so the count
        // advances even if the flow never completes.
        preference.edit().putInt("preference_show_count", ++show_count).apply();
    }

    /**
     * Same flow as showNextfullAdv, reporting the level through StartAdvShowComplete.
     */
    public void showStartfullAdv(final int levelName)
    {
        AdvManager.with(new RandomTrafficStrategy().setMainAdSite(ADMOB_INTERSTITIAL_MAIN)).showInterstitialWithGiftDelay(activity, false, new Runnable() {
            @Override
            public void run() {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        StartAdvShowComplete(levelName);
                    }
                });
            }
        });
    }
}
