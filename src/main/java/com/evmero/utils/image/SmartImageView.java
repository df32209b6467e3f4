/*
 * An ImageView subclass that adds no behaviour of its own, so it can be named in layouts. It has
 * only the two-argument constructor used for XML inflation and cannot be built from code with a
 * context alone.
 */
package com.evmero.utils.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of list cells; images are put in by BitmapUtils.display.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
