/*
 * Connects the fragment's widgets and event handlers for ButterKnife. bind looks up each required
 * view in the source by id, casts it into the matching field of the target, and routes clicks,
 * grid item clicks and long clicks to the target's handler methods. unbind later nulls those
 * fields. bind must run after the fragment's layout exists, since every lookup is required.
 */
package com.evmero.pathology.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmero.pathology.R;

public class DiscussionAddFragment$$ViewBinder<T extends DiscussionAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only labels the failure when the id is missing from the layout;
    // findRequiredView fails instead of returning null.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImgBtn' and method 'onClickAddImg'");
    target.addImgBtn = finder.castView(view, R.id.add_img, "field 'addImgBtn'");
    // DebouncingOnClickListener drops any further click that arrives before the current one is
    // posted, so rapid taps on the add button call onClickAddImg once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAddImg(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.category, "field 'mCategory' and method 'onClickCategoryGrid'");
    target.mCategory = finder.castView(view, R.id.category, "field 'mCategory'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onClickCategoryGrid(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.images, "field 'mImages', method 'onClickImagesGrid', and method 'onItemLongClick'");
    target.mImages = finder.castView(view, R.id.images, "field 'mImages'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onClickImagesGrid(p0, p1, p2, p3);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          return target.onItemLongClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.img_linearlayout, "field 'imgLinearLayout'");
    target.imgLinearLayout = finder.castView(view, R.id.img_linearlayout, "field 'imgLinearLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
    target.addImgBtn = null;
    target.mCategory = null;
    target.mImages = null;
    target.mTitle = null;
    target.imgLinearLayout = null;
  }
}
