/*
 * Fills one list row per Discussion in the adapter's mDatas with the title, the content as
 * summary, a time derived from a seconds timestamp, and a comment count label. Rows are recycled
 * through a ViewHolder kept in the view's tag, and ButterKnife binds its fields in the
 * constructor. ListBaseAdapter calls getRealView only for data positions and draws the footer
 * itself.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Discussion;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

/**
 * The user's own or commented discussions: title, summary, friendly time and comment count.
 */
public class UserDiscussionAdapter extends ListBaseAdapter<Discussion> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view with no holder in its tag is not reused; a fresh cell is inflated and
        // tagged instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_user_discussion, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Discussion discussion = mDatas.get(position);
        vh.title.setText(discussion.getTitle());
        vh.summary.setText(discussion.getContent());
        if (StringUtils.isNotEmpty(discussion.getDate())) {
            // The stored date is read as seconds and scaled to milliseconds, so "1450000000"
            // becomes 1450000000000, then passed through DateUtils.format and friendlyTime. A
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            vh.date.setText(StringUtils.friendlyTime(DateUtils.format(Long.valueOf(discussion.getDate()) * 1000)));
        } else {
            // Clearing matters on a recycled row, which would otherwise keep the previous item's
            // time.
            vh.date.setText("");
        }
        // The label is followed by the count in parentheses, so a count of 5 ends in "(5)".
        vh.comment.setText("评论(" + discussion.getCommentCount() + ")");
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.title) TextView title;
        @Bind(R.id.summary) TextView summary;
        @Bind(R.id.date) TextView date;
        @Bind(R.id.comment) TextView comment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
