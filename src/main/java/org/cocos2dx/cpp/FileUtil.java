package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the avatars Play Games hands back into PNG files the native side can read.
 */
public class FileUtil
{

    /**
     * A drawable without a bitmap of its own is drawn at its intrinsic size, at least 1x1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
        {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables with no size, and the max turns -1 into 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG, replacing any file at path; a write error is only printed.
     */
    public static void saveImage(Bitmap bitmap, String path)
    {
        // FileOutputStream truncates an existing file, and the try block closes the stream even
        // after an error.
        try (FileOutputStream out = new FileOutputStream(path))
        {
            // PNG is lossless, so the quality of 100 has no effect. A false return from compress
            // goes unchecked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
