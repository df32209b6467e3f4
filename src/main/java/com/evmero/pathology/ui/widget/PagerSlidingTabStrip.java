/*
 * Draws a row of tab titles over a ViewPager with a line under the current tab. setViewPager
 * builds one TextView per page and registers a page listener. Scrolling stores the position and
 * offset that onDraw uses to slide the line between tabs, and a page selection recolors the tabs,
 * centers the chosen one and notifies OnPagerChangeLis. A tap on a tab notifies OnClickTabListener
 * and then switches the page.
 */
package com.evmero.pathology.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmero.pathology.R;

/**
 * A row of tab titles over a ViewPager, with a line under the current tab. A tap on a tab tells
 * the OnClickTabListener and shows that page; each page change tells the OnPagerChangeLis.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnClickTabListener {
        void onClickTab(View tab, int position);
    }

    public interface OnPagerChangeLis {
        void onChanged(int page);
    }

    /**
     * Child i is the title of page i.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mPager;
    /**
     * Left page index and scroll fraction from onPageScrolled, which onDraw reads.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private OnClickTabListener mOnClickTabListener;
    private OnPagerChangeLis mOnPagerChange;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets a few tabs stretch across the full width through their equal weights.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the line is never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts 2dp to pixels; at density 3.0 that is 6, and the int cast drops any fraction.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.main_blue));
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        mOnClickTabListener = listener;
    }

    public void setOnPagerChange(OnPagerChangeLis listener) {
        mOnPagerChange = listener;
    }

    /**
     * The pager must already have its adapter, which is read for the tab count and titles.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                if (mOnPagerChange != null) {
                    mOnPagerChange.onChanged(position);
                }
            }
        });
        // Clears the old tabs so a repeat call rebuilds the row.
        mTabsContainer.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.padding);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickTabListener != null) {
                        // The listener hears the tap before the page changes.
                        mOnClickTabListener.onClickTab(v, position);
                    }
                    mPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the line under the pager's current page.
        mCurrentPosition = pager.getCurrentItem();
        updateTabs(mCurrentPosition);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == selected ? R.color.main_blue : R.color.text_gray));
        }
        View tab = mTabsContainer.getChildAt(selected);
        if (tab != null) {
            // Centers the tab. For example, with a width of 1000 and a tab at left 1200 and width
            // 200, the target is 800, putting the tab's center at 500; smoothScrollTo keeps the
            // target inside the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when there are no tabs.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Example: with tab 0 at 0-200, tab 1 at 200-400 and an offset of 0.25, the line runs from
        // 50 to 250.
        if (next != null && mCurrentOffset > 0f) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        int bottom = getHeight();
        // The line is a bar mIndicatorHeight pixels tall along the bottom edge.
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
}
