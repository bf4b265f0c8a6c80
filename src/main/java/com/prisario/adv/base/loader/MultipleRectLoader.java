/*
 * Combines rect loaders the same way the interstitial combiner does and reports loader type 1. The
 * optional first loader is tried before the weighted items, in the order RoundTableAlgorithm
 * produces, and the first non-null agent wins. No selected loader is kept between calls, so every
 * request builds a new order.
 */
package com.prisario.adv.base.loader;

import com.prisario.adv.base.RoundTableAlgorithm;
import com.prisario.adv.base.agent.BaseBannerAdAgent;

import java.util.List;

public class MultipleRectLoader implements IRectLoader {
	private final List<RoundTableAlgorithm.Item<IRectLoader>> mControllerItems;
	private RoundTableAlgorithm<IRectLoader> mAlgorithm;
	private boolean mUseAlgorithm;
	private IRectLoader mFirstController;

	public MultipleRectLoader(IRectLoader first, List<RoundTableAlgorithm.Item<IRectLoader>> items, boolean use) {
		mFirstController = first;
		mControllerItems = items;
		mUseAlgorithm = use;
		mAlgorithm = new RoundTableAlgorithm<>();
	}

	@Override
	public int getLoaderType() {
		return 1;
	}

	@Override
	public BaseBannerAdAgent getRectAdAgent() {
		BaseBannerAdAgent rectAdAgent = null;
		List<IRectLoader> list = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
		if (mFirstController != null) {
			list.add(0, mFirstController);
		}
		for (IRectLoader controller : list) {
			rectAdAgent = controller.getRectAdAgent();
			if (rectAdAgent != null) {
				break;
			}
		}
		return rectAdAgent;
	}

	@Override
	public BaseBannerAdAgent getRectAdAgentAsync(boolean fromCache) {
		BaseBannerAdAgent rectAdAgent = null;
		// With fromCache false the synchronous pass is skipped, and each loader is asked only
		// through getRectAdAgentAsync with the same false flag passed down.
		if (fromCache) {
			rectAdAgent = getRectAdAgent();
		}
		if (rectAdAgent != null) {
			return rectAdAgent;
		}
		List<IRectLoader> list = mAlgorithm.generateOrderItems(mControllerItems, mUseAlgorithm);
		if (mFirstController != null) {
			list.add(0, mFirstController);
		}
		for (IRectLoader controller : list) {
			rectAdAgent = controller.getRectAdAgentAsync(fromCache);
			if (rectAdAgent != null) {
				break;
			}
		}
		return rectAdAgent;
	}

	@Override
	public void preloadAd() {
		// Preloads the first loader and every weighted item; unlike the interstitial combiner
		// there is no selected loader to reset.
		if (mFirstController != null) {
			mFirstController.preloadAd();
		}
		for (RoundTableAlgorithm.Item<IRectLoader> item : mControllerItems) {
			item.value.preloadAd();
		}
	}

	@Override
	public void setAllowed(boolean allowed) {
		if (mFirstController != null) {
			mFirstController.setAllowed(allowed);
		}
		for (RoundTableAlgorithm.Item<IRectLoader> item : mControllerItems) {
			item.value.setAllowed(allowed);
		}
	}

}
