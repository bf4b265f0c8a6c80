/*
 * Wraps an InMobiBanner in a FrameLayout and offers that layout as the banner view. The
 * constructor sizes the banner, and loadAd starts a fetch and clears mLoaded. The flags change
 * only through the SDK listener installed by setOnAdLoadListener. Until that call the banner has
 * no listener from this class, so mLoading stays true after loadAd.
 */
package com.prisario.adv.inmobi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.adv.base.Decoder;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.inmobi.ads.InMobiBanner;

public class InmobiBannerAdAgent extends BaseBannerAdAgent {

    private InMobiBanner mAdView;
    private Context mContext;
    private boolean mLoaded;
    private boolean mLoading;
    /**
     * The container that attachToParent adds and getAdView returns; the banner's layout params are
     * set inside it.
     */
    private final FrameLayout mFrameLayout;

    public InmobiBannerAdAgent(Context context, String adUnitId, int sizeType) {
        super(context);
        mFrameLayout = new FrameLayout(context);
        // InMobiBanner takes a numeric placement id, so the unit id is turned into a long by
        // Decoder.decodeLong.
        mAdView = new InMobiBanner(context, Decoder.decodeLong(adUnitId));
        mFrameLayout.addView(mAdView);
        mContext = context;
        // Runs after mContext is set, because the size helpers read it.
        setAdSize(sizeType);
    }

    private void setAdSize(int sizeType) {
        // SIZE_BANNER gives full screen width by 50dp; any other value gives 320x250dp.
        FrameLayout.LayoutParams params = sizeType == SIZE_BANNER
                ? new FrameLayout.LayoutParams(getScreenWidth(mContext), dp2px(mContext, 50))
                : new FrameLayout.LayoutParams(dp2px(mContext, 320), dp2px(mContext, 250));
        mAdView.setLayoutParams(params);
    }

    @Override
    public void attachToParent(ViewGroup adParent) {
        if (adParent != null) {
            // Empties the target slot, then detaches the container from any earlier parent,
            // because Android will not add a view that already has one.
            adParent.removeAllViews();
            if (mFrameLayout.getParent() != null) {
                ((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
            }
            adParent.addView(mFrameLayout);
        }
    }

    @Override
    public View getAdView() {
        return mFrameLayout;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadAd() {
        mLoading = true;
        mLoaded = false;
        mAdView.load();
    }

    @Override
    public void setOnAdLoadListener(OnAdLoadListener listener) {
        // Each call installs a new SDK listener in place of the previous one. The wrapper built
        // around the caller's listener runs the base handling first and then updates the flags, so
        // a success sets mLoaded and a failure leaves it false.
        mAdView.setListener(new InmobiBannerAdListener(new OnAdLoadListener(listener) {
            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                mLoading = false;
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                mLoading = false;
                mLoaded = true;
            }
        }));
    }

}
