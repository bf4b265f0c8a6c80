package com.prisario.appwall;

import android.content.Context;

import com.prisario.adv.R;

/**
 * Where the app wall reads its gift list: the address set in the app's resources.
 */
public class AppWallConfiguration {

    public String getGiftUrl(Context context) {
        // appwall_gift_url must be set in the app's string resources.
        return context.getString(R.string.appwall_gift_url);
    }
}
