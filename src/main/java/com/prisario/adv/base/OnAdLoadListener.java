/*
 * Ad lifecycle callback that forwards each event (loaded, failed, opened, closed) to an optional
 * wrapped listener. Subclasses can override one event and call super to keep the chain going; with
 * no target set, events are dropped.
 */
package com.prisario.adv.base;

public class OnAdLoadListener {

    private OnAdLoadListener sub;

    public OnAdLoadListener() {
    }

    public OnAdLoadListener(OnAdLoadListener sub) {
        this.sub = sub;
    }

    public void onLoaded() {
        if (sub != null) {
            sub.onLoaded();
        }
    }

    public void onFailed(String reason) {
        if (sub != null) {
            sub.onFailed(reason);
        }
    }

    public void onOpened() {
        if (sub != null) {
            sub.onOpened();
        }
    }

    public void onClosed() {
        if (sub != null) {
            sub.onClosed();
        }
    }

    public void setOnAdLoadListener(OnAdLoadListener sub) {
        this.sub = sub;
    }
}
