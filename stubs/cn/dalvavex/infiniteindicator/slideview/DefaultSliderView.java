// Stand-in for the slide library's plain image slide.
package cn.dalvavex.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView view = new ImageView(mContext);
        bindEventAndShow(view);
        return view;
    }
}
