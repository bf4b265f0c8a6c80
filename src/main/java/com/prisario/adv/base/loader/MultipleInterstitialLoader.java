/*
 * Combines an optional first interstitial loader with a list of weighted loaders and acts as a
 * single loader of type 3. Each lookup builds a new candidate list from
 * RoundTableAlgorithm.generateOrderItems, puts the first loader at its head, and takes the first
 * non-null ad or the first prepared loader. isPrepared stores the loader it found in
 * mSelectController, and the next getInterstitialAd asks that loader first and then clears it, so
 * checking isPrepared before asking for an ad gets the ad from the loader that reported ready.
 * preloadAd and both setters reach every loader.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.agent.BaseInterstitialAdAgent;

import java.util.List;

public class MultipleInterstitialLoader implements IInterstitialLoader {

    protected IInterstitialLoader mFirstController;
    protected final List<RoundTableAlgorithm.Item<IInterstitialLoader>> mControllerItems;
    protected RoundTableAlgorithm<IInterstitialLoader> mAlgorithm;
    private boolean mUseAlgorithm;
    /**
     * Loader that last made isPrepared return true; null when none was found, after one
     * getInterstitialAd call, or after preloadAd.
     */
    private IInterstitialLoader mSelectController;

    public MultipleInterstitialLoader(IInterstitialLoader first, List<RoundTableAlgorithm.Item<IInterstitialLoader>> items, boolean use) {
        mFirstController = first;
        mControllerItems = items;
        mUseAlgorithm = use;
        mAlgorithm = new RoundTableAlgorithm<>();
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAd() {
        BaseInterstitialAdAgent interstitialAd = null;
        if (mSelectController != null) {
            interstitialAd = mSelectController.getInterstitialAd();
            // Cleared even when the chosen loader returned null, so a selection is used at most
            // once; the loop below may then ask that loader again.
            mSelectController = null;
        }
        if (interstitialAd != null) {
            return interstitialAd;
        }

        // The order, steered by mUseAlgorithm, comes from RoundTableAlgorithm, and the first
        // loader always goes ahead of the weighted items. With a null first loader and no items
        // the loop never runs and null is returned.
        List<IInterstitialLoader> list = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            list.add(0, mFirstController);
        }
        for (IInterstitialLoader controller : list) {
            interstitialAd = controller.getInterstitialAd();
            if (interstitialAd != null) {
                break;
            }
        }
        return interstitialAd;
    }

    @Override
    public BaseInterstitialAdAgent getInterstitialAdAsync() {
        // Runs the synchronous pass over every loader first; only if that yields null is each
        // loader, in a newly generated order, asked for its async result.
        BaseInterstitialAdAgent interstitialAd = getInterstitialAd();
        if (interstitialAd != null) {
            return interstitialAd;
        }

        List<IInterstitialLoader> list = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            list.add(0, mFirstController);
        }
        for (IInterstitialLoader controller : list) {
            interstitialAd = controller.getInterstitialAdAsync();
            if (interstitialAd != null) {
                break;
            }
        }
        return interstitialAd;
    }

    @Override
    public int getLoaderType() {
        return 3;
    }

    @Override
    public boolean isPrepared() {
        if (mSelectController != null && mSelectController.isPrepared()) {
            return true;
        }

        // Dropped before searching, so a selection that is no longer prepared is not kept; when
        // nothing is prepared it stays null and false is returned.
        mSelectController = null;
        List<IInterstitialLoader> list = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
        if (mFirstController != null) {
            list.add(0, mFirstController);
        }
        for (IInterstitialLoader controller : list) {
            if (controller.isPrepared()) {
                mSelectController = controller;
                return true;
            }
        }
        return false;
    }

    @Override
    public void preloadAd() {
        mSelectController = null;
        if (mFirstController != null) {
            mFirstController.preloadAd();
        }
        for (RoundTableAlgorithm.Item<IInterstitialLoader> item : mControllerItems) {
            item.value.preloadAd();
        }
    }

    @Override
    public void setAllowed(boolean allowed) {
        if (mFirstController != null) {
            mFirstController.setAllowed(allowed);
        }
        for (RoundTableAlgorithm.Item<IInterstitialLoader> item : mControllerItems) {
            item.value.setAllowed(allowed);
        }
    }

    @Override
    public void setRepeatLoadAllowed(boolean allowed) {
        if (mFirstController != null) {
            mFirstController.setRepeatLoadAllowed(allowed);
        }
        for (RoundTableAlgorithm.Item<IInterstitialLoader> item : mControllerItems) {
            item.value.setRepeatLoadAllowed(allowed);
        }
    }

}
