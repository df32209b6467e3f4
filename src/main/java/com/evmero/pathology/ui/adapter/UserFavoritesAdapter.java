/*
 * Lists the titles of one favorites catalog, and every row also shows that catalog's name. The
 * catalog is fixed at construction and indexes the R.array.user_favorites string array. Rows are
 * recycled through a tagged ViewHolder bound by ButterKnife.
 */
package com.evmero.pathology.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.ui.base.ListBaseAdapter;

/**
 * Favorites of one catalog (0 cases, 1 lecture, 2 document, 3 news): the catalog's name and the title.
 */
public class UserFavoritesAdapter extends ListBaseAdapter<Favorites> {

    /**
     * Index into R.array.user_favorites, the same for every row. A value outside the array makes
     * getRealView throw ArrayIndexOutOfBoundsException.
     */
    private final int mCatalog;

    public UserFavoritesAdapter(int catalog) {
        mCatalog = catalog;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_favorites, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The array is read from resources again for each row. With catalog 2, every row shows the
        // array's third entry.
        vh.category.setText(parent.getResources().getStringArray(R.array.user_favorites)[mCatalog]);
        vh.title.setText(mDatas.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.category) TextView category;
        @Bind(R.id.title) TextView title;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
