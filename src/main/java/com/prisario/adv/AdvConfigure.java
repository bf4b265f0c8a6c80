/*
 * Holds the switches and unit id providers that AdvManager.init passes on to
 * ControllerHolder.configControllers. AdvManager keeps this same object after init, so the rate
 * dialog reads the remind-button and rate-ad flags from it at the time the dialog is built, and
 * later setter calls still affect that dialog. Build it with chained setters before calling init.
 */
package com.prisario.adv;

import com.prisario.adv.base.provider.IUnitIdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for AdvManager.init; every setter returns this for chaining.
 */
public class AdvConfigure {

    /**
     * Each boolean here starts false by Java default, except rectAdvEnabled and
     * interstitialAdvEnabled below, which start true.
     */
    private boolean advEnabled;
    private boolean logEnabled;
    private boolean rewardedVideoAdEnabled;
    private boolean showRateAdv;
    private boolean showRemindButton;
    private boolean rectFirstShow;
    private boolean interstitialFirstShow;
    private boolean interstitialRepeatLoadAllowed;
    private boolean interstitialFirstRepeatLoadAllowed;
    private boolean rectAdvEnabled = true;
    private boolean interstitialAdvEnabled = true;
    /**
     * Keeps providers in the order they are added; ArrayList.add does no check, so duplicates and
     * null are kept as given.
     */
    private final List<IUnitIdProvider> unitIdProviders = new ArrayList<>();

    public AdvConfigure addUnitProvider(IUnitIdProvider provider) {
        unitIdProviders.add(provider);
        return this;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this configuration.
     */
    public List<IUnitIdProvider> getUnitIdProviders() {
        return unitIdProviders;
    }

    public boolean isAdvEnabled() {
        return advEnabled;
    }

    public AdvConfigure setAdvEnabled(boolean advEnabled) {
        this.advEnabled = advEnabled;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * AdvManager.init maps true to Logger.LEVEL_DEBUG and false to Logger.LEVEL_NONE, so this must
     * be set before init to take effect there.
     */
    public AdvConfigure setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    /**
     * Stored only; rewarded video goes through RewardedVideoModel.
     */
    public AdvConfigure setRewardedVideoAdEnabled(boolean rewardedVideoAdEnabled) {
        this.rewardedVideoAdEnabled = rewardedVideoAdEnabled;
        return this;
    }

    public boolean isShowRateAdv() {
        return showRateAdv;
    }

    /**
     * When true, the rate dialog asks for a cached rect agent and attaches it if one comes back;
     * when false, or when no agent is returned, the ad container is hidden.
     */
    public AdvConfigure setShowRateAdv(boolean showRateAdv) {
        this.showRateAdv = showRateAdv;
        return this;
    }

    public boolean isShowRemindButton() {
        return showRemindButton;
    }

    /**
     * When false, the rate dialog hides its later button; when true, that button only dismisses
     * the dialog.
     */
    public AdvConfigure setShowRemindButton(boolean showRemindButton) {
        this.showRemindButton = showRemindButton;
        return this;
    }

    public boolean isRectFirstShow() {
        return rectFirstShow;
    }

    public AdvConfigure setRectFirstShow(boolean rectFirstShow) {
        this.rectFirstShow = rectFirstShow;
        return this;
    }

    public boolean isInterstitialFirstShow() {
        return interstitialFirstShow;
    }

    public AdvConfigure setInterstitialFirstShow(boolean interstitialFirstShow) {
        this.interstitialFirstShow = interstitialFirstShow;
        return this;
    }

    public boolean isInterstitialRepeatLoadAllowed() {
        return interstitialRepeatLoadAllowed;
    }

    public AdvConfigure setInterstitialRepeatLoadAllowed(boolean allowed) {
        this.interstitialRepeatLoadAllowed = allowed;
        return this;
    }

    public boolean isInterstitialFirstRepeatLoadAllowed() {
        return interstitialFirstRepeatLoadAllowed;
    }

    public AdvConfigure setInterstitialFirstRepeatLoadAllowed(boolean allowed) {
        this.interstitialFirstRepeatLoadAllowed = allowed;
        return this;
    }

    public boolean isRectAdvEnabled() {
        return rectAdvEnabled;
    }

    public boolean isInterstitialAdvEnabled() {
        return interstitialAdvEnabled;
    }
}
