/*
 * Shows the inherited list of medical reports as list rows, reusing a recycled row's holder tag or
 * inflating a new row, then writing barcode, name, age, time, doctor and sample into it.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.MedicalReport;
import com.evmero.pathology.ui.base.ListBaseAdapter;

public class ReportResultAdapter extends ListBaseAdapter<MedicalReport> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row without a holder tag gets a fresh inflation, so the cast below only ever sees
        // tagged rows.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_report_result, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // No cache tag is checked here: every call rewrites all six fields, so a recycled row
        // never keeps text from its previous report.
        MedicalReport bean = mDatas.get(position);
        vh.barcode.setText(bean.getBarcode());
        vh.name.setText(bean.getName());
        // Age gets a unit suffix appended, so an age of 35 displays as "35岁".
        vh.age.setText(String.valueOf(bean.getAge()) + "岁");
        vh.time.setText(bean.getTime());
        vh.doctor.setText(bean.getDoctor());
        vh.sample.setText(bean.getSample());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.doctor)
        TextView doctor;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.age)
        TextView age;
        @Bind(R.id.sample)
        TextView sample;
        @Bind(R.id.barcode)
        TextView barcode;
        @Bind(R.id.name)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
