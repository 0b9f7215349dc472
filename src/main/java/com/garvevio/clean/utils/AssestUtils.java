/*
 * Decodes an image stored in the app's assets.
 */
package com.garvevio.clean.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssestUtils {
    /** The decoded asset, or null if it can't be read. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // try-with-resources closes the asset stream after decoding, on failure too; data that
        // isn't an image decodes to null.
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }
}
