/*
 * Shows catalogs in a four-column grid built in code. getCatalogs supplies the list, which is "全部"
 * plus the service categories by default. A tap passes the chosen Service to DiscussionFragment's
 * static onSelectedCatalog, and this fragment holds no reference to that one. Subclasses change
 * the list and the tap target.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmero.pathology.R;
import com.evmero.pathology.bean.Service;
import com.evmero.pathology.ui.adapter.DiscussionCategoryGridAdapter;
import com.evmero.pathology.ui.base.BaseFragment;

import java.util.List;

/**
 * A grid of catalogs, "全部" and the 16 categories; a pick goes to DiscussionFragment.
 */
public class DiscussionCatalogFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static DiscussionCatalogFragment newInstance() {
        return new DiscussionCatalogFragment();
    }

    /**
     * Inserts "全部" (id 0) at the front of the returned list, which requires getServices to give a
     * new modifiable list each call.
     */
    protected List<Service> getCatalogs() {
        List<Service> services = DiscussionAddFragment.getServices();
        services.add(0, new Service(0, "全部"));
        return services;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        // Four columns, so "全部" plus 16 categories gives 17 cells in five rows.
        grid.setNumColumns(4);
        // One dimension sets the padding and both spacings.
        int space = getResources().getDimensionPixelSize(R.dimen.space_size);
        grid.setPadding(space, space, space, space);
        grid.setHorizontalSpacing(space);
        grid.setVerticalSpacing(space);
        grid.setBackgroundResource(R.color.white);
        grid.setAdapter(new DiscussionCategoryGridAdapter(getActivity(), getCatalogs()));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiscussionFragment.onSelectedCatalog((Service) parent.getItemAtPosition(position));
    }
}
