/*
 * Single callback handing over one image URL to preview.
 */
package com.evmero.pathology.ui.interf;

/**
 * WebView图片点击接口
 */
public interface OnWebViewImageListener {
    void showImagePreview(String imgUrl);
}
