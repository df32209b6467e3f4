package com.evmero.pathology.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmero.pathology.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The images of a new discussion: position 0 is the add cell, image i of the list sits at i + 1.
 * Loads are tagged with the context so the grid's scroll listener can pause and resume them.
 */
public class DiscussionImageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mImages;
    private int mItemSize;

    public DiscussionImageGridAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    public void setItemSize(int itemSize) {
        if (mItemSize != itemSize) {
            mItemSize = itemSize;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mImages.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position == 0 ? null : mImages.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.list_cell_discussion_image, parent, false);
        }
        ViewGroup.LayoutParams lp = cell.getLayoutParams();
        if (mItemSize > 0 && (lp == null || lp.height != mItemSize)) {
            cell.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        if (position == 0) {
            Picasso.with(mContext).cancelRequest(cell);
            cell.setImageResource(R.drawable.icon_add_image);
        } else {
            Picasso.with(mContext).load(new File(getItem(position))).fit().centerCrop().tag(mContext).into(cell);
        }
        return cell;
    }
}
