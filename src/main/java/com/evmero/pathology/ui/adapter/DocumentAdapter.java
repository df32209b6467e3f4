/*
 * Shows a list of Document rows with an alternating icon, title, origin and formatted date, taking
 * each recycled row's ViewHolder from its tag. Every field is rewritten on each call, so a
 * recycled row never keeps another document's content.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Document;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

public class DocumentAdapter extends ListBaseAdapter<Document> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_document, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }
        // The icon alternates by position parity: positions 0 and 2 get icon_document_0, and
        // positions 1 and 3 get icon_document_1.
        vh.icon.setImageResource(position % 2 == 0 ? R.drawable.icon_document_0 : R.drawable.icon_document_1);
        final Document document = mDatas.get(position);
        vh.title.setText(document.getTitle());
        vh.origin.setText(document.getOrigin());
        if (StringUtils.isNotEmpty(document.getDate())) {
            // Seconds are scaled to milliseconds, e.g. "60" becomes 60000; an empty date shows the
            // current time instead.
            vh.date.setText(DateUtils.formatDate(Long.valueOf(document.getDate()) * 1000));
        }else{
            vh.date.setText(DateUtils.formatDate(System.currentTimeMillis()));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.date) TextView date;
        @Bind(R.id.icon) ImageView icon;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.origin) TextView origin;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
