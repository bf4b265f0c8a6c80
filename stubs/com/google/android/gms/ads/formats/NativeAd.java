// Stand-in for Google Mobile Ads: a native ad; its headline, body and main image are made from the unit
// id and the ad's number (images are plain colour drawables).
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;
    private final List<Image> mImages;

    NativeAd(String unitId, int number, CharSequence callToAction) {
        mHeadline = unitId + " #" + number;
        mBody = "Ad " + number + " of " + unitId;
        mCallToAction = callToAction;
        mImages = Collections.singletonList(image(number, 0));
    }

    static Image image(int number, int shift) {
        return new Image(new ColorDrawable(Color.HSVToColor(new float[]{(number * 47 + shift) % 360, 0.6f, 0.9f})));
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public static class Image {
        private final Drawable mDrawable;

        Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
