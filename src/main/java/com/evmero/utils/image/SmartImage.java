/*
 * Produces a Bitmap on demand from a Context.
 */
package com.evmero.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
