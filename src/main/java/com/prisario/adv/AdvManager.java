package com.prisario.adv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lb.library.DelayHandler;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;
import com.prisario.adv.base.gift.GiftDisplayAdController;
import com.prisario.adv.base.loader.ControllerHolder;
import com.prisario.adv.base.loader.IInterstitialLoader;
import com.prisario.adv.base.loader.IRectLoader;
import com.prisario.adv.base.traffic.ITrafficStrategy;

/**
 * The one manager of the ad library. with(strategy) sets the traffic strategy that the call made
 * on the result uses; interstitials come from its type 3 loader, rects from its type 1 loader.
 */
public class AdvManager {

    /**
     * Whether the user has rated is kept in this preferences file under KEY_RATED; once it is
     * true, canShowRateDialog gives false.
     */
    private static final String PREFS = "adv_manager";
    private static final String KEY_RATED = "rated";
    /**
     * Created eagerly and shared, so a strategy set by one with() call stays in effect for every
     * caller until the next with().
     */
    private static final AdvManager sInstance = new AdvManager();

    private Context mContext;
    private AdvConfigure mConfigure;
    private ControllerHolder mControllerHolder;
    private ITrafficStrategy mStrategy;
    private boolean mEnterAdvExcuted;

    private AdvManager() {
    }

    /**
     * Loaders are looked up in the holder built by init(), which is null until init runs.
     */
    public static AdvManager with(ITrafficStrategy strategy) {
        sInstance.mStrategy = strategy;
        return sInstance;
    }

    /**
     * Must run before any show call: it builds the controller holder and gives getPreferences()
     * its context.
     */
    public void init(Context context, AdvConfigure configure) {
        mContext = context;
        mConfigure = configure;
        Logger.setLogLevel(configure.isLogEnabled() ? Logger.LEVEL_DEBUG : Logger.LEVEL_NONE);
        mControllerHolder = new ControllerHolder();
        mControllerHolder.configControllers(context, configure, true);
    }

    private IInterstitialLoader getInterstitialLoader() {
        // 3 is the interstitial type in ILoader's numbering; the cast fails if the strategy
        // returns another kind of loader.
        return (IInterstitialLoader) mStrategy.getLoader(3, mControllerHolder);
    }

    /**
     * async also gives an agent that is still loading.
     */
    private BaseInterstitialAdAgent getInterstitialAd(boolean async) {
        IInterstitialLoader loader = getInterstitialLoader();
        return async ? loader.getInterstitialAdAsync() : loader.getInterstitialAd();
    }

    private BaseBannerAdAgent getRectAdAgent(boolean fromCache) {
        // 1 is the rect type in ILoader's numbering.
        return ((IRectLoader) mStrategy.getLoader(1, mControllerHolder)).getRectAdAgentAsync(fromCache);
    }

    /**
     * A null runnable is skipped, so callers may pass null for done.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Runs done once the ad or gift closes or fails.
     */
    private static OnAdLoadListener whenOver(final Runnable done) {
        return new OnAdLoadListener() {
            @Override
            public void onFailed(String reason) {
                run(done);
            }

            @Override
            public void onClosed() {
                run(done);
            }
        };
    }

    /**
     * Shows the agent now if it is loaded, else once it loads. done runs when the ad closes or
     * fails to load, or at once when there is no agent.
     */
    private boolean showInterstitial(final BaseInterstitialAdAgent agent, final boolean enter, final Runnable done) {
        if (agent == null) {
            run(done);
            return false;
        }
        // onLoaded covers an agent that is still loading; the isLoaded check below covers one that
        // is already loaded.
        agent.setOnAdLoadListener(new OnAdLoadListener(whenOver(done)) {
            @Override
            public void onLoaded() {
                show(agent, enter);
            }
        });
        if (agent.isLoaded()) {
            show(agent, enter);
        }
        // True only means an agent exists, not that it has shown yet.
        return true;
    }

    private void show(BaseInterstitialAdAgent agent, boolean enter) {
        // Only the enter path marks the enter ad as done, and only once show is actually reached.
        if (enter) {
            mEnterAdvExcuted = true;
        }
        agent.show();
    }

    /**
     * Starts a preload when neither an interstitial nor a gift is ready.
     */
    public boolean isInterstitialOrGiftLoaded() {
        IInterstitialLoader loader = getInterstitialLoader();
        // A ready gift also counts as ready, so no preload starts in that case.
        if (loader.isPrepared() || GiftDisplayAdController.hasLoaded()) {
            return true;
        }
        loader.preloadAd();
        return false;
    }

    public void showInterstitialAdv(Activity activity, boolean async) {
        showInterstitial(getInterstitialAd(async), false, null);
    }

    /**
     * Every third call shows a loaded gift in place of the interstitial.
     */
    public void showInterstitialWithGiftDelay(Activity activity, boolean async, Runnable done) {
        // The turn is read before the count is raised, and the count rises even when no gift
        // shows.
        boolean giftTurn = GiftDisplayAdController.isGiftAdEnabled();
        GiftDisplayAdController.incrementShowCount();
        if (giftTurn && GiftDisplayAdController.hasLoaded()) {
            showGiftDiaplayDialog(activity, false, done);
        } else {
            showInterstitial(getInterstitialAd(async), false, done);
        }
    }

    public void showEnterInterstitialAdv(Activity activity, boolean async, Runnable done) {
        // Reset first so that isEnterAdvExcuted reports only this attempt.
        mEnterAdvExcuted = false;
        showInterstitial(getInterstitialAd(async), true, done);
    }

    /**
     * A loading screen for millis, then the enter interstitial if one is ready by then.
     */
    public void onCreateLoading(Activity activity, long millis) {
        // Reset first so that isEnterAdvExcuted reports only this attempt.
        mEnterAdvExcuted = false;
        final IInterstitialLoader loader = getInterstitialLoader();
        // Preloading before the wait gives the ad the full millis to load.
        loader.preloadAd();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.adv_loading);
        // Not cancelable, so back cannot skip the wait.
        dialog.setCancelable(false);
        dialog.show();
        DelayHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // Uses the non-async getter: an ad still loading after millis gives null, and
                // nothing shows.
                showInterstitial(loader.getInterstitialAd(), true, null);
            }
        }, millis);
    }

    public boolean isEnterAdvExcuted() {
        return mEnterAdvExcuted;
    }

    public boolean canShowGiftDiaplayDialog() {
        return GiftDisplayAdController.hasLoaded();
    }

    public void showGiftDiaplayDialog(Activity activity, boolean asEnterAdv) {
        showGiftDiaplayDialog(activity, asEnterAdv, null);
    }

    /**
     * asEnterAdv: the gift stands in for the enter ad. done runs when the gift screen closes or
     * fails.
     */
    public void showGiftDiaplayDialog(Activity activity, boolean asEnterAdv, final Runnable done) {
        if (asEnterAdv) {
            // Marked before the gift shows, so it stays set even if the gift then fails.
            mEnterAdvExcuted = true;
        }
        GiftDisplayAdController.showGiftAd(activity, whenOver(done));
    }

    private static Dialog createDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * The dialog is dismissed before then runs.
     */
    private static View.OnClickListener dismiss(final Dialog dialog, final Runnable then) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                run(then);
            }
        };
    }

    public void showRectAdvDialogSync(Activity activity, boolean fromCache) {
        BaseBannerAdAgent agent = getRectAdAgent(fromCache);
        // With no agent, no dialog is shown at all.
        if (agent == null) {
            return;
        }
        Dialog dialog = createDialog(activity, R.layout.adv_rect_dialog);
        agent.attachToParent((ViewGroup) dialog.findViewById(R.id.adv_rect_container));
        dialog.findViewById(R.id.adv_rect_close).setOnClickListener(dismiss(dialog, null));
        dialog.show();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean canShowRateDialog() {
        // Defaults to not rated, so a fresh install can show the dialog.
        return !getPreferences().getBoolean(KEY_RATED, false);
    }

    /**
     * Four or five stars open this app's store page and count as rated; the exit word runs exit.
     */
    public void showRateDialog(final Activity activity, Runnable exit) {
        final Dialog dialog = createDialog(activity, R.layout.adv_rate_dialog);
        RateStarGroup stars = new RateStarGroup((ViewGroup) dialog.findViewById(R.id.adv_rate_stars));
        stars.setOnRateListener(new RateStarGroup.OnRateListener() {
            @Override
            public void onRate(int rate) {
                // rate is zero-based: 3 is four stars
                if (rate >= 3) {
                    // Saved only for four or five stars; lower ratings leave the dialog open and
                    // the app unrated.
                    getPreferences().edit().putBoolean(KEY_RATED, true).apply();
                    dialog.dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            }
        });
        dialog.findViewById(R.id.adv_rate_exit).setOnClickListener(dismiss(dialog, exit));
        View later = dialog.findViewById(R.id.adv_rate_later);
        // The dialog stays cancelable, so back still closes it when the remind button is hidden.
        if (mConfigure.isShowRemindButton()) {
            later.setOnClickListener(dismiss(dialog, null));
        } else {
            later.setVisibility(View.GONE);
        }
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.adv_rate_ad);
        // The rect comes from cache; if the rate ad is off or no agent is available, the container
        // is hidden.
        BaseBannerAdAgent agent = mConfigure.isShowRateAdv() ? getRectAdAgent(true) : null;
        if (agent != null) {
            agent.attachToParent(container);
        } else {
            container.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Runs exit when the interstitial closes, or at once when there is none; says whether one
     * shows.
     */
    public boolean showExitInterstitialAdv(Activity activity, Runnable exit, boolean async) {
        return showInterstitial(getInterstitialAd(async), false, exit);
    }
}
