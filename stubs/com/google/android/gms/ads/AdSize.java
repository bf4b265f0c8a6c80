// Stand-in for Google Mobile Ads: an ad's size in dp (width -1 = full width).
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * The height is fixed at 50 dp here; a real smart banner's height varies with the screen's
     * height.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
