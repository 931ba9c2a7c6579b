/*
 * Streams a URL's response body to a file on its own thread, creating parent directories first.
 * Any exception is logged and ends the thread, and the connection is closed either way.
 */
package com.welnelin.miafgequ.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file on a background thread; start() begins it.
 */
public class Mp3DownloadUtils extends Thread {
    private final String url;
    private final String path;

    public Mp3DownloadUtils(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        // Creates any missing parent directories; an existing directory is fine.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes both streams even on failure; a failure partway through
            // leaves the bytes already written in the file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies up to 8 KB per read until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            Log.e("Mp3DownloadUtils", "download failed: " + url, e);
        } finally {
            // Null only when opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
