/*
 * Stand-in for the ad SDK's Downloader (an ad service that is not rebuilt here): it really
 * fetches the url over HTTP, off the main thread, into a file of the given name among the
 * app's files.
 */
package com.belvaRen;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Downloader {
    private Context context;

    public Downloader(Context context) {
        this.context = context;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public void download(final String url, final String name) {
        new Thread(new Runnable() {
            public void run() {
                File part = new File(context.getFilesDir(), name + ".part");
                try {
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    part.renameTo(new File(context.getFilesDir(), name));
                } catch (Exception e) {
                    e.printStackTrace();
                    part.delete();
                }
            }
        }).start();
    }
}
