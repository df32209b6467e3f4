/*
 * Two static getters each build a BitmapUtils on their first call from the application context and
 * return that same instance afterwards. Both show the loading drawable while loading, show the
 * launcher icon on failure, and decode to RGB_565. Only the general instance also caps decoded
 * bitmap size, at the screen size scaled down by 4.
 */
package com.evmero.pathology.uitls;

import android.graphics.Bitmap;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

/**
 * Holds lazily created, shared BitmapUtils instances: a general one limited to a scaled-down screen size,
 * and one for portraits without a size limit.
 * 
 */
public class BitmapHelper {

	/**
	 * Private so there are no instances; callers use the static getters.
	 */
	private BitmapHelper() {
	}

	private static BitmapUtils bitmapUtils;
	private static BitmapUtils portraitBitmapUtils;

	public static BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(AppContext.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
			// RGB_565 stores 2 bytes per pixel and has no alpha channel.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			// For a 1080x1920 screen, scaleDown(4) caps decoding at 270x480.
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(AppContext.getInstance()).scaleDown(4));
		}
		return bitmapUtils;
	}

	public static BitmapUtils getPortraitBitmapUtils() {
		if (portraitBitmapUtils == null) {
			portraitBitmapUtils = new BitmapUtils(AppContext.getInstance());
			portraitBitmapUtils.configDefaultLoadingImage(R.drawable.loading);
			portraitBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
			portraitBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return portraitBitmapUtils;
	}
}
