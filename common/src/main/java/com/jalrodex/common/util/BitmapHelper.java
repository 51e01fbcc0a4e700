package com.jalrodex.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    /**
     * Decodes the resource scaled to reqWidth x reqHeight pixels, sampling it down while
     * decoding so a large image is never loaded at full size.
     */
    public static Bitmap compressBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }
}
