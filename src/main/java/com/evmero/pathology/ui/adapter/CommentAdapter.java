package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Comment;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

/**
 * Comments of a news item or a discussion: author, content and a friendly time.
 */
public class CommentAdapter<T extends Comment> extends ListBaseAdapter<T> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_comment, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Comment comment = mDatas.get(position);
        vh.name.setText(comment.getRealname());
        vh.content.setText(comment.getContent());
        if (StringUtils.isNotEmpty(comment.getDate())) {
            vh.date.setText(StringUtils.friendlyTime(DateUtils.format(Long.valueOf(comment.getDate()) * 1000)));
        } else {
            vh.date.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.name) TextView name;
        @Bind(R.id.content) TextView content;
        @Bind(R.id.date) TextView date;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
