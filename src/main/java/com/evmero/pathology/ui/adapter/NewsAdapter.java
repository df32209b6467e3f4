package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.News;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.uitls.BitmapHelper;

/**
 * News rows: thumbnail, title and description.
 */
public class NewsAdapter extends ListBaseAdapter<News> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_news, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        News news = mDatas.get(position);
        BitmapHelper.getBitmapUtils().display(vh.icon, news.getThumb());
        vh.title.setText(news.getTitle());
        vh.summary.setText(news.getDescription());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.summary) TextView summary;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
