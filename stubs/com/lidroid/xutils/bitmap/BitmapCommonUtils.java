// Stands in for xUtils 2's BitmapCommonUtils: the screen size as a bitmap size limit.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

public class BitmapCommonUtils {

    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }

    public static class BitmapSize {

        private final int width;
        private final int height;

        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public BitmapSize scaleDown(int factor) {
            return new BitmapSize(width / factor, height / factor);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
