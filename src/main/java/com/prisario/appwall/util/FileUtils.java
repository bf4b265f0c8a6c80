/*
 * Small file helpers used around the app wall cache: removing a file if present, creating the
 * folders a path needs, copying one stream into another, closing quietly and checking existence.
 * None of them reports failure to the caller except copy, which passes read and write errors on as
 * IOException.
 */
package com.prisario.appwall.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void delete(File file) {
        if (file.exists()) {
            // The result of delete is ignored, so a failed delete goes unnoticed.
            file.delete();
        }
    }

    /**
     * Creates the folders a file at path needs, or the folder path itself when isFile is false.
     */
    public static void prepare(String path, boolean isFile) {
        File file = new File(path);
        File dir = isFile ? file.getParentFile() : file;
        // A bare file name has no parent, so nothing is created for it.
        if (dir != null) {
            dir.mkdirs();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads until end of stream, 8 KB at a time. Neither stream is closed here, so the caller
        // closes both, for example with close.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failing close is swallowed. It is printed only when DEBUG is on, and DEBUG is
                // false.
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
