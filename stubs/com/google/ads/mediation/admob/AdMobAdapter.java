// Stand-in for Google Mobile Ads: the AdMob adapter class, which keys a request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
