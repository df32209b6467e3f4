package com.evmero.pathology.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Service;

import java.util.List;

/**
 * The category cells of a new discussion; one category at a time is selected and shown in blue.
 */
public class DiscussionCategoryGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Service> mServices;
    private Service mSelected;

    public DiscussionCategoryGridAdapter(Context context, List<Service> services) {
        mContext = context;
        mServices = services;
    }

    public Service getSelectedCategory() {
        return mSelected;
    }

    public void selectCategory(Service service) {
        mSelected = service;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Service getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(mContext).inflate(R.layout.list_cell_discussion_category, parent, false);
        }
        Service service = mServices.get(position);
        boolean selected = service == mSelected;
        cell.setText(service.getName());
        cell.setBackgroundResource(selected ? R.color.main_blue : R.color.line_gray);
        cell.setTextColor(mContext.getResources().getColor(selected ? R.color.white : android.R.color.black));
        return cell;
    }
}
