/*
 * Pairs an ad site name with an integer weight; both are fixed at construction, and nothing here
 * checks their range.
 */
package com.prisario.adv.base.traffic;

/**
 * An extra ad site and its weight.
 */
public class TrafficEntity {
    private final String adSite;
    private final int ratio;

    public TrafficEntity(String adSite, int ratio) {
        this.adSite = adSite;
        this.ratio = ratio;
    }

    public String getAdSite() {
        return adSite;
    }

    public int getRatio() {
        return ratio;
    }
}
