/*
 * Shows a list of Cases rows, each with title, view count, origin, date, a top marker, up to three
 * images and a favorite toggle. getRealView takes the ViewHolder from a recycled row's tag, or
 * inflates list_cell_cases and binds a new one. It then refreshes the favorite state and listener
 * for the current case. On success the listener's ApiClient callback updates the
 * favorites_cases_list.pref list through AppContext, which later rows read. Text and images are
 * rewritten only in the branch guarded by the id kept under the R.id.title tag.
 */
package com.evmero.pathology.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.api.ApiClient;
import com.evmero.pathology.bean.Cases;
import com.evmero.pathology.bean.Favorites;
import com.evmero.pathology.bean.Result;
import com.evmero.pathology.ui.base.ListBaseAdapter;
import com.evmero.pathology.uitls.BitmapHelper;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;
import com.evmero.utils.image.SmartImageView;

import java.io.Serializable;
import java.util.List;

public class CasesListAdapter extends ListBaseAdapter<Cases> {

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_cases, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }
        final Activity currentActivity = (Activity)parent.getContext();
        String id = (String) convertView.getTag(R.id.title);
        final Cases cases = mDatas.get(position);
        // reset the state of a recycled cell as well
        vh.favorite.setSelected(AppContext.isInList("favorites_cases_list.pref", String.valueOf(cases.getId())));
        // The listener is set on every call, outside the id check below, so a recycled row acts on
        // the case at its current position.
        vh.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!UIHelper.promptLoginDialog(currentActivity)){
                    Favorites params = new Favorites();
                    params.setUid(AppContext.getInstance().getUid());
                    // This reads back the value stored from a successful favorite's result, or 0
                    // if this case was never stored, so unfavorite sends what favorite returned.
                    params.setId(AppContext.getList("favorites_cases_list.pref", String.valueOf(cases.getId()), 0));
                    params.setCategory(0);
                    params.setTid(cases.getId());
                    params.setTitle(cases.getTitle());
                    // The selected state picks the request: a selected toggle means the case is in
                    // the favorites list, so a click removes it; otherwise the click adds it.
                    if (v.isSelected()){
                        ApiClient.unfavorite(params, new ApiClient.ResultListener<Result<Serializable>>(){
                            @Override
                            public void onResult(Result<Serializable> result) {
                                if (result.OK()) {
                                    v.setSelected(!v.isSelected());
                                    AppContext.removeList("favorites_cases_list.pref", String.valueOf(cases.getId()));
                                    notifyDataSetChanged(); // the row may show another case by now
                                }
                                // The toast shows result.getErrorMessage() on success and failure
                                // alike; the selection and the stored list change only when
                                // result.OK().
                                AppContext.showToast(result.getErrorMessage());
                            }
                        });
                    }else {
                        ApiClient.favorite(params, new ApiClient.ResultListener<Result<Integer>>() {
                            @Override
                            public void onResult(Result<Integer> result) {
                                if (result.OK()) {
                                    v.setSelected(!v.isSelected());
                                    AppContext.putList("favorites_cases_list.pref", String.valueOf(cases.getId()), result.getData());
                                    notifyDataSetChanged();
                                }
                                AppContext.showToast(result.getErrorMessage());
                            }
                        });
                    }
                }
            }
        });

        // Content is rewritten when the tag id is empty or not equal to the case id. The tag is
        // written only for ids above 0, so a case with id 0 leaves the previous tag in place.
        if (StringUtils.isEmpty(id) || !id.equals(cases.getId())){
            if (cases.getId() > 0){
                convertView.setTag(R.id.title, String.valueOf(cases.getId()));
            }
            vh.title.setText(cases.getTitle());
            vh.views.setText(String.valueOf(cases.getViews()));
            vh.origin.setText(cases.getOrigin());
            if (StringUtils.isNotEmpty(cases.getDate())) {
                // The date string holds seconds and is scaled to milliseconds, e.g. "1500" becomes
                // 1500000. A non-numeric string makes Long.valueOf throw NumberFormatException.
                vh.date.setText(DateUtils.formatDate(Long.valueOf(cases.getDate()) * 1000));
            }else{
                vh.date.setText(DateUtils.formatDate(System.currentTimeMillis()));
            }
            if (cases.getTop() == 1){
                vh.top.setVisibility(View.VISIBLE);
            }else{
                vh.top.setVisibility(View.GONE);
            }

            // All three slots are reset to INVISIBLE first, so a recycled row shows no stale image
            // while the slots keep their layout space.
            for (SmartImageView image : vh.images) {
                image.setVisibility(View.INVISIBLE);
            }

            if (cases.getImage() != null) {
                if (vh.imagesLayout.getVisibility() != View.VISIBLE) {
                    vh.imagesLayout.setVisibility(View.VISIBLE);
                }
                // Images map to slots by index and the loop stops at the shorter list, so an empty
                // URL leaves its slot blank: ["a", "", "c"] shows slots 0 and 2. A non-null empty
                // list keeps imagesLayout visible with every slot invisible.
                for (int i = 0; i < cases.getImage().size() && i < vh.images.size(); i ++) {
                    if (StringUtils.isNotEmpty(cases.getImage().get(i))) {
                        vh.images.get(i).setVisibility(View.VISIBLE);
                        BitmapHelper.getBitmapUtils().display(vh.images.get(i), cases.getImage().get(i));
                    }
                }
            }else{
                if (vh.imagesLayout.getVisibility() != View.GONE) {
                    vh.imagesLayout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.title)TextView title;
        @Bind(R.id.views)TextView views;
        @Bind(R.id.date)TextView date;
        @Bind(R.id.images_layout)LinearLayout imagesLayout;
        @Bind({R.id.image_1, R.id.image_2, R.id.image_3})List<SmartImageView> images;
        @Bind(R.id.favorite)TextView favorite;
        @Bind(R.id.origin)TextView origin;
        @Bind(R.id.top)TextView top;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
