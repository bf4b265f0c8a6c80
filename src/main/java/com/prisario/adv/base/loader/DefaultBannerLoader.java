/*
 * Loads a banner into a container with one fallback. The factory's agent for argument 0 is tried
 * first; if it fails, an agent for argument 2 is created and attached to the same container. The
 * container stays hidden until an agent reports loaded. The caller's listener gets events from the
 * active agent, and a failure reaches it only when the fallback also fails or cannot be created.
 */
package com.prisario.adv.base.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.Logger;
import com.prisario.adv.base.OnAdLoadListener;
import com.prisario.adv.base.agent.BaseBannerAdAgent;
import com.prisario.adv.base.agent.IAdAgentFactory;

public class DefaultBannerLoader implements IBannerLoader {

    private IAdAgentFactory mFactory;
    private boolean isAllowed = true;

    public DefaultBannerLoader(IAdAgentFactory factory) {
        this.mFactory = factory;
    }

    @Override
    public int getLoaderType() {
        return 2;
    }

    @Override
    public void loadBannerAD(final ViewGroup container, final OnAdLoadListener sub) {
        Logger.d("DefaultBannerLoader--> loadBannerAD first");
        // A disallowed loader or missing container returns at once, and the listener gets no
        // callback on this path.
        if (!isAllowed || container == null) {
            Logger.d("DefaultBannerLoader loadBannerAD interrupt");
            return;
        }
        try {
            // Hidden first so an empty or failed banner takes no space; only an onLoaded makes it
            // visible again.
            container.setVisibility(View.GONE);
            final BaseBannerAdAgent adAgent = (BaseBannerAdAgent) mFactory.createAdAgent(0);
            adAgent.setOnAdLoadListener(new OnAdLoadListener(sub) {
                @Override
                public void onLoaded() {
                    super.onLoaded();
                    Logger.d("DefaultBannerLoader loadBannerAD first succeed");
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(String reason) {
                    Logger.d("DefaultBannerLoader loadBannerAD first failed :" + reason);
                    // The factory may return null here, which ends the chain and passes the
                    // original failure reason to the caller.
                    BaseBannerAdAgent subAdAgent =
                            (BaseBannerAdAgent) mFactory.createAdAgent(2);
                    if (subAdAgent != null) {
                        Logger.d("DefaultBannerLoader loadBannerAD second");
                        // Clears the first agent's listener before the fallback starts.
                        adAgent.setOnAdLoadListener(null);
                        subAdAgent.setOnAdLoadListener(new OnAdLoadListener(sub) {
                            @Override
                            public void onLoaded() {
                                super.onLoaded();
                                Logger.d("DefaultBannerLoader loadBannerAD second succeed");
                                container.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailed(String reason) {
                                super.onFailed(reason);
                                Logger.d("DefaultBannerLoader loadBannerAD second failed :" + reason);
                            }
                        });
                        // Attached before loadAd, as BaseBannerAdAgent requires.
                        subAdAgent.attachToParent(container);
                        subAdAgent.loadAd();
                    } else {
                        Logger.d("DefaultBannerLoader loadBannerAD no second");
                        super.onFailed(reason);
                    }
                }
            });
            adAgent.attachToParent(container);
            adAgent.loadAd();
        } catch (Exception e) {
            Logger.e("DefaultBannerLoader loadBannerAD error : " + e.getMessage());
        }
    }

    @Override
    public void setAllowed(boolean allowed) {
        this.isAllowed = allowed;
    }

}
