package com.prisario.adv.base;

/** Records ad callbacks as letters: L loaded, F failed, O opened, C closed. */
public class AdLog extends OnAdLoadListener {
    /**
     * Letters build up in call order; for example, "LOC" means loaded, opened, then closed.
     */
    public String s = "";

    @Override
    public void onLoaded() {
        s += "L";
    }

    @Override
    public void onFailed(String reason) {
        s += "F";
    }

    @Override
    public void onOpened() {
        s += "O";
    }

    @Override
    public void onClosed() {
        s += "C";
    }
}
