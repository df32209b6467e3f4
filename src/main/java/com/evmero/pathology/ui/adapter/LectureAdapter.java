/*
 * Turns the inherited list of lectures into list rows, reusing a recycled row through the holder
 * kept as its tag. Each call toggles the top badge for the position, then fills thumbnail, title,
 * lecturer, department, date and view count unless the row already shows that same lecture.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Lecture;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

public class LectureAdapter extends ListBaseAdapter<Lecture> {
    /**
     * When true, the first three positions show the top badge.
     */
    private boolean topFlag = false;

    public LectureAdapter() {
    }

    public LectureAdapter(boolean topFlag) {
        this.topFlag = topFlag;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row without a holder tag is treated like no row at all, and a fresh one is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_lecture, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every call, before the cache check, because a reused row showing
        // the same lecture can move between a badge position and a plain one.
        if (topFlag && position < 3) {
            vh.top.setVisibility(View.VISIBLE);
        } else {
            vh.top.setVisibility(View.GONE);
        }

        // The id of the lecture a row last displayed is kept under a second tag keyed by
        // R.id.title; a matching id skips all rebinding, including the thumbnail load.
        String cacheId = (String) convertView.getTag(R.id.title);
        Lecture lecture = mDatas.get(position);

        // 判断是否从缓存中获取显示内容
        if (StringUtils.isEmpty(cacheId)
                || !cacheId.equals(lecture.getId())) {
            // 保存当前的bean数据信息
            convertView.setTag(R.id.title,
                    String.valueOf(lecture.getId()));
            BitmapHelper.getBitmapUtils().display(vh.icon, lecture.getThumb());
            vh.title.setText(lecture.getTitle());
            vh.lecturer.setText("主讲："+lecture.getLecturer());
            vh.lecturerDep.setText(lecture.getLecturerDep());
            if (StringUtils.isNotEmpty(lecture.getDate())) {
                // The stored date is in seconds and is scaled to milliseconds, so "1450000000"
                // becomes 1450000000000; a non-numeric string makes Long.valueOf throw.
                vh.date.setText(DateUtils.formatDateAndWeek(Long.valueOf(lecture.getDate()) * 1000));
            } else {
                vh.date.setText("");
            }
            vh.views.setText(String.valueOf(lecture.getViews()));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.views)
        TextView views;
        @Bind(R.id.lecturer_dep)
        TextView lecturerDep;
        @Bind(R.id.date)
        TextView date;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.top)
        TextView top;
        @Bind(R.id.lecturer)
        TextView lecturer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
