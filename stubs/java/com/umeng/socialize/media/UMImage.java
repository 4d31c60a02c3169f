// Plain stand-in for the Umeng share and sign-in service (not rebuilt); no stand-in calls the internet.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** An image to share: an address, a file, a drawable resource or a bitmap. */
public class UMImage extends BaseMediaObject {

    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private File file;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, int resId) {
    }

    /** The bitmap is kept as a PNG file in the app's cache, which the share hands on. */
    public UMImage(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            file = new File(context.getCacheDir(), "share_" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file = null;
            }
        }
    }

    /** The image's file, or null when it is no file. */
    public File asFile() {
        return file;
    }
}
