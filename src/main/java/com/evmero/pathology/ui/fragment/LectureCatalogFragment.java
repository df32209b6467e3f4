/*
 * Shows one tab of the lecture catalog picker. The tab number under "BUNDLE_KEY_CATALOG" picks a
 * slice of the service list, and a tap notifies LectureFragment instead of DiscussionFragment.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evmero.pathology.bean.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the lecture catalog picker: 0 "全部", 1 diagnosis (categories 1-13), 2 technology (14-16).
 */
public class LectureCatalogFragment extends DiscussionCatalogFragment {

    @Override
    protected List<Service> getCatalogs() {
        // Missing arguments count as tab 0.
        int catalog = getArguments() == null ? 0 : getArguments().getInt("BUNDLE_KEY_CATALOG");
        List<Service> services = DiscussionAddFragment.getServices();
        if (catalog == 1) {
            // subList gives views over the list; entries 0-12 are 13 categories and 13-15 are
            // three, so the list needs at least 16 entries or subList throws.
            return services.subList(0, 13);
        } else if (catalog == 2) {
            return services.subList(13, 16);
        }
        // Any other number, 0 included, gives only the "全部" entry.
        List<Service> all = new ArrayList<Service>();
        all.add(new Service(0, "全部"));
        return all;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LectureFragment.onSelectedCatalog((Service) parent.getItemAtPosition(position));
    }
}
