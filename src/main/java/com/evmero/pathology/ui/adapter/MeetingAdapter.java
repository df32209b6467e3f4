package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Meeting;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

/**
 * Meeting rows: title and date.
 */
public class MeetingAdapter extends ListBaseAdapter<Meeting> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_meeting, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Meeting meeting = mDatas.get(position);
        vh.title.setText(meeting.getTitle());
        if (StringUtils.isNotEmpty(meeting.getDate())) {
            vh.date.setText(DateUtils.formatDate(Long.valueOf(meeting.getDate()) * 1000));
        } else {
            vh.date.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.title) TextView title;
        @Bind(R.id.date) TextView date;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
