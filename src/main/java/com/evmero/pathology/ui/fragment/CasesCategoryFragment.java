/*
 * Reuses the category grid from DiscussionCatalogFragment without the "全部" entry. A tap opens the
 * CASES_LIST page for the chosen Service instead of notifying DiscussionFragment.
 */
package com.evmero.pathology.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.bean.Service;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.uitls.UIHelper;

import java.util.List;

/**
 * The 16 case categories; a pick opens the cases of that category.
 */
public class CasesCategoryFragment extends DiscussionCatalogFragment {

    @Override
    protected List<Service> getCatalogs() {
        // Returns the service list unchanged, so there is no "全部" cell here.
        return DiscussionAddFragment.getServices();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The Service goes in as a Parcelable under its simple class name.
        bundle.putParcelable(Service.class.getSimpleName(), (Service) parent.getItemAtPosition(position));
        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.CASES_LIST, bundle);
    }
}
