package com.prisario.appwall.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;

public class Config {
    public static final boolean DEBUG = false;

    private static File cacheDir;

    /**
     * Called by AppWall.init; getCachePath needs it first.
     */
    public static void init(Context context) {
        // Until this runs, cacheDir is null. getCachePath then returns the bare name, resolved
        // against the working directory.
        cacheDir = new File(context.getCacheDir(), "appwall");
    }

    /**
     * One file per URL: the name is the URL itself, made safe for a file name.
     */
    public static String getCachePath(String url) {
        // URL_SAFE writes - and _ instead of + and /, so the name never contains a slash. Example:
        // "a" encodes to "YQ" with no padding.
        String name = Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new File(cacheDir, name).getAbsolutePath();
    }
}
