/*
 * Loads one image URL off the main thread, first from its cache file and otherwise by downloading
 * it, then hands the bitmap to every ImageView waiting on that URL. Tasks in flight sit in a
 * static list from onPreExecute until deliver, and obtain joins a new request to a running task
 * for the same URL instead of starting another. Downloads run on a two-thread pool via start, and
 * a finished download publishes its URL so the main thread can flag the matching gift as
 * downloaded. Loaded bitmaps also go into the shared BitmapCache.
 */
package com.prisario.appwall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftList;
import com.prisario.appwall.util.Config;
import com.prisario.appwall.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BitmapTask extends AsyncTask<Void, String, Bitmap> {
    /**
     * Read and changed without locking, in obtain, onPreExecute and deliver.
     */
    private static final List<BitmapTask> runningTasks = new LinkedList<>();
    private static final Executor executor = Executors.newFixedThreadPool(2);

    private final List<Target> targets = new ArrayList<>();
    private BitmapCache cache;
    private String url;

    public BitmapTask(BitmapCache cache, ImageView view, String url, Drawable placeholder) {
        this.cache = cache;
        this.url = url;
        targets.add(new Target(view, placeholder));
    }

    /**
     * A running task for the same URL gets this view as one more target, so two tiles with one
     * icon cost one load; a returned task still PENDING is new and needs starting by the caller.
     */
    public static BitmapTask obtain(BitmapCache cache, ImageView view, String url, Drawable placeholder) {
        BitmapTask task = findRunning(url);
        if (task != null) {
            task.targets.add(new Target(view, placeholder));
            return task;
        }
        return new BitmapTask(cache, view, url, placeholder);
    }

    private static BitmapTask findRunning(String url) {
        for (BitmapTask task : runningTasks) {
            if (url.equals(task.url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Only detaches views of the given context; the tasks keep running and still fill the cache
     * file and memory cache.
     */
    public static void cancelAll(Context context) {
        for (BitmapTask task : runningTasks) {
            task.detachContext(context);
        }
    }

    private void detachContext(Context context) {
        final Iterator<Target> iterator = targets.iterator();
        while (iterator.hasNext()) {
            Target target = iterator.next();
            // Compares context identity, so views of the given activity are dropped while views of
            // other contexts waiting on the same URL still receive the bitmap.
            if (target.view != null && target.view.getContext() == context) {
                iterator.remove();
            }
        }
    }

    private Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap(voids);
    }

    /**
     * A cache file that fails to decode counts as missing and is downloaded again; an
     * OutOfMemoryError while decoding gives up without downloading.
     */
    protected Bitmap loadBitmap(Void... voids) {
        String path = Config.getCachePath(url);
        Bitmap bitmap;
        try {
            bitmap = decodeFile(path);
        } catch (OutOfMemoryError error) {
            if (Config.DEBUG) {
                error.printStackTrace();
            }
            return null;
        }
        if (bitmap == null) {
            bitmap = downloadTo(url, path);
        }
        if (bitmap != null) {
            cache.putBitmap(url, bitmap);
        }
        return bitmap;
    }

    public void start() {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPreExecute() {
        // Keeps each task listed once.
        if (!runningTasks.contains(this)) {
            runningTasks.add(this);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliver(bitmap);
    }

    protected void deliver(Bitmap bitmap) {
        // Leaving the running list first means a later request for this URL builds a fresh task.
        runningTasks.remove(this);
        for (Target target : targets) {
            target.apply(url, bitmap);
        }
        // Targets are cleared so the task holds no views after delivery.
        targets.clear();
    }

    @Override
    protected void onProgressUpdate(String... urls) {
        markDownloaded(urls);
    }

    protected void markDownloaded(String... urls) {
        // Runs on the main thread; the first gift whose icon URL matches is flagged as downloaded
        // and saved once. Before the app wall is set up there is no gift list to flag.
        GiftList list = AppWall.instance().getGiftList();
        GiftEntity entity = list == null ? null : findEntity(list.getGifts(), urls[0]);
        if (entity != null && !entity.isDownloaded()) {
            entity.setDownloaded(true);
            AppWall.instance().getGiftDao().update(entity);
        }
    }

    private Bitmap downloadTo(String url, String path) {
        File target = new File(path);
        InputStream inputStream = null;
        FileOutputStream fout = null;
        HttpURLConnection connection = null;
        // Any old cache file is removed before downloading, so a failed download leaves no stale
        // file behind.
        FileUtils.delete(target);
        // download into a temporary file first, then rename it to the cache file
        File file = new File(path + ".tmp");
        FileUtils.prepare(file.getAbsolutePath(), true);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10 * 1000);
            connection.connect();
            inputStream = connection.getInputStream();
            fout = new FileOutputStream(file);
            FileUtils.copy(inputStream, fout);
            // Renaming only after the copy completes means anything checking the cache path never
            // sees a half-written file.
            file.renameTo(target);
            // publishProgress routes the URL to onProgressUpdate on the main thread, where
            // markDownloaded flags the gift.
            publishProgress(url);
            return decodeFile(path);
        } catch (Exception e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
            // On any exception both the partial temp file and the cache path are removed so the
            // next load downloads again.
            FileUtils.delete(file);
            FileUtils.delete(target);
        } catch (OutOfMemoryError error) {
            if (Config.DEBUG) {
                error.printStackTrace();
            }
        } finally {
            FileUtils.close(inputStream);
            FileUtils.close(fout);
        }
        return null;
    }

    private GiftEntity findEntity(List<GiftEntity> gifts, String url) {
        for (GiftEntity entity : gifts) {
            if (url.equals(entity.getIconUrl())) {
                return entity;
            }
        }
        return null;
    }

    private static class Target {
        ImageView view;
        Drawable placeholder;

        Target(ImageView v, Drawable p) {
            view = v;
            placeholder = p;
            // The placeholder shows as soon as the view is attached to a task, before any load
            // finishes.
            if (view != null && placeholder != null) {
                view.setImageDrawable(placeholder);
            }
        }

        void apply(String url, Bitmap bitmap) {
            // The view's tag holds the URL it last asked for; if the view has since been given
            // another URL, this stale result is skipped. A failed load falls back to the
            // placeholder.
            if (view != null && url.equals(view.getTag())) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageDrawable(placeholder);
                }
            }
        }
    }
}
