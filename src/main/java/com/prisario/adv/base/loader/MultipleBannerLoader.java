/*
 * Tries several banner loaders one after another on the same container until one does not fail. An
 * optional first loader always goes first, followed by the weighted list in its given order or in
 * a random order drawn by RoundTableAlgorithm. Each failure is forwarded to the caller's listener
 * before the next loader starts, so the caller may see several failures before a success.
 */
package com.prisario.adv.base.loader;

import android.view.ViewGroup;

import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.RoundTableAlgorithm;

import java.util.List;

public class MultipleBannerLoader implements IBannerLoader {

    private IBannerLoader mFirstController;
    private final List<RoundTableAlgorithm.Item<IBannerLoader>> mRatioIndexList;
    private boolean mUseAlgorithm;

    private RoundTableAlgorithm<IBannerLoader> mAlgorithm;


    public MultipleBannerLoader(IBannerLoader firstController, List<RoundTableAlgorithm.Item<IBannerLoader>> controllers, boolean useAlgorithm) {
        mFirstController = firstController;
        mRatioIndexList = controllers;
        mUseAlgorithm = useAlgorithm;
        mAlgorithm = new RoundTableAlgorithm<>();
    }

    @Override
    public int getLoaderType() {
        return 2;
    }

    @Override
    public void loadBannerAD(final ViewGroup container, final OnAdLoadListener sub) {
        final List<IBannerLoader> list = mAlgorithm.generateOrderItems(mRatioIndexList, mUseAlgorithm);
        if (mFirstController != null) {
            // The ordering returns a new list, so prepending leaves mRatioIndexList unchanged;
            // with the algorithm on, zero-ratio loaders are left out.
            list.add(0, mFirstController);
        }
        ergodicLoadBannerAd(list, container, sub);
    }

    private void ergodicLoadBannerAd(final List<IBannerLoader> list, final ViewGroup container, final OnAdLoadListener sub) {
        // An exhausted list ends here without a further callback, since the last failure was
        // already forwarded.
        if (list.isEmpty()) {
            return;
        }
        // Removing from this shared list is what moves the sequence forward across callbacks.
        IBannerLoader loader = list.remove(0);
        loader.loadBannerAD(container, new OnAdLoadListener(sub) {
            @Override
            public void onFailed(String reason) {
                super.onFailed(reason);
                ergodicLoadBannerAd(list, container, sub);
            }
        });
    }

    @Override
    public void setAllowed(boolean allowed) {
        if (mFirstController != null) {
            mFirstController.setAllowed(allowed);
        }
        // Applies to every candidate, including zero-ratio loaders that the ordering can skip.
        for (RoundTableAlgorithm.Item<IBannerLoader> item : mRatioIndexList) {
            item.value.setAllowed(allowed);
        }
    }

}
