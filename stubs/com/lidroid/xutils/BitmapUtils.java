// Stands in for xUtils 2's BitmapUtils: shows images through Picasso with the configured defaults.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class BitmapUtils {

    private final Context context;
    private Bitmap.Config bitmapConfig;
    private BitmapCommonUtils.BitmapSize bitmapMaxSize;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void configDefaultBitmapMaxSize(BitmapCommonUtils.BitmapSize maxSize) {
        bitmapMaxSize = maxSize;
    }

    // An http(s) / file:// url, or a local file path.
    public void display(ImageView imageView, String uri) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(uri)) {
            picasso.cancelRequest(imageView);
            imageView.setImageResource(loadFailedImage);
            return;
        }
        // A uri that starts with "/" is read as a file and any other uri goes to Picasso
        // unchanged, so an "assets/" path fails here, whereas xUtils 2 reads such a path from the
        // app's assets.
        RequestCreator request = uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
        if (loadingImage != 0) {
            request.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            request.error(loadFailedImage);
        }
        if (bitmapConfig != null) {
            request.config(bitmapConfig);
        }
        if (bitmapMaxSize != null) {
            request.resize(bitmapMaxSize.getWidth(), bitmapMaxSize.getHeight()).centerInside().onlyScaleDown();
        }
        request.into(imageView);
    }
}
