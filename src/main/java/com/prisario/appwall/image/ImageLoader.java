/*
 * Main entry for showing remote icons: each request tags the ImageView with its URL, serves a
 * cached bitmap at once, and otherwise obtains a BitmapTask for the URL. All callers share one
 * BitmapCache, and cancelFor detaches an activity's views from loads in flight.
 */
package com.prisario.appwall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prisario.adv.R;
import com.prisario.appwall.util.Config;
import com.prisario.appwall.util.FileUtils;

public class ImageLoader {
    private static BitmapCache cache = new BitmapCache();

    public static void cancelFor(Context context) {
        BitmapTask.cancelAll(context);
    }

    public static void display(ImageView imageView, String url) {
        displayWithPlaceholder(imageView, url, imageView.getResources().getDrawable(R.drawable.gift_default_icon));
    }

    public static void displayWithPlaceholder(ImageView imageView, String url, Drawable placeholder) {
        // The tag must be set first, even for null or cached URLs, since BitmapTask only writes
        // into a view whose tag still equals its URL.
        imageView.setTag(url);
        if (url == null) {
            imageView.setImageDrawable(placeholder);
            return;
        }
        Bitmap bitmap;
        if ((bitmap = cache.getBitmap(url)) != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        BitmapTask task = BitmapTask.obtain(cache, imageView, url, placeholder);

        // A task joined from the running list is no longer PENDING, and AsyncTask forbids
        // executing a task twice.
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            // a cached file is decoded on the serial executor, downloads go to the pool
            if (FileUtils.exists(Config.getCachePath(url))) {
                task.execute();
            } else {
                task.start();
            }
        }
    }

    public static void preload(String url) {
        if (!FileUtils.exists(Config.getCachePath(url))) {
            // With no view, the task only fills the file and memory caches; Target.apply skips the
            // null view.
            BitmapTask task = BitmapTask.obtain(cache, null, url, null);
            if (task.getStatus() == AsyncTask.Status.PENDING) {
                task.start();
            }
        }
    }
}
