/*
 * Binds the discussion header's views to a DiscussionDetailFragment.HeaderHolder and releases them
 * again. bind looks up each of 13 view ids in source and stores the result, cast to the field's
 * declared type, in the matching holder field. The string passed with each lookup names the field,
 * so a missing id fails with a message naming it. unbind nulls the same 13 fields, so the holder
 * stops holding the header views.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvavex.infiniteindicator.InfiniteIndicatorLayout;

import com.evmero.pathology.R;

public class DiscussionDetailFragment$HeaderHolder$$ViewBinder<T extends DiscussionDetailFragment.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each view is fetched as a plain View
        // and then cast, so a view of the wrong type fails at the cast rather than at the lookup.
        View view;
        view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
        target.comment = finder.castView(view, R.id.comment, "field 'comment'");
        view = finder.findRequiredView(source, R.id.summary, "field 'mSummary'");
        target.mSummary = finder.castView(view, R.id.summary, "field 'mSummary'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.images_layout, "field 'imagesLayout'");
        target.imagesLayout = finder.castView(view, R.id.images_layout, "field 'imagesLayout'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.profession, "field 'profession'");
        target.profession = finder.castView(view, R.id.profession, "field 'profession'");
        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = finder.castView(view, R.id.share, "field 'share'");
        view = finder.findRequiredView(source, R.id.like_users, "field 'likeUsers'");
        target.likeUsers = finder.castView(view, R.id.like_users, "field 'likeUsers'");
        view = finder.findRequiredView(source, R.id.views, "field 'mViews'");
        target.mViews = finder.castView(view, R.id.views, "field 'mViews'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // The R.id.images view fills discussionImagesLayout, not imagesLayout; imagesLayout comes
        // from R.id.images_layout above, so the two names must not be swapped.
        view = finder.findRequiredView(source, R.id.images, "field 'discussionImagesLayout'");
        target.discussionImagesLayout = finder.castView(view, R.id.images, "field 'discussionImagesLayout'");
        view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
        target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
        view = finder.findRequiredView(source, R.id.like, "field 'like'");
        target.like = finder.castView(view, R.id.like, "field 'like'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, so bind and unbind stay in step: a field
        // added to one needs the same line in the other.
        target.comment = null;
        target.mSummary = null;
        target.mDate = null;
        target.imagesLayout = null;
        target.name = null;
        target.profession = null;
        target.share = null;
        target.likeUsers = null;
        target.mViews = null;
        target.mTitle = null;
        target.discussionImagesLayout = null;
        target.portrait = null;
        target.like = null;
    }
}
