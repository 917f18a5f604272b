/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager builds one tab per adapter page
 * inside TabStrip and sets an internal page change listener on the pager; that listener selects
 * and scrolls to the tab, then forwards each event to the listener given through
 * setOnPageChangeListener. A tap on a tab notifies the tab listener and moves the pager.
 * setCustomTabView only affects tabs built by a later setViewPager.
 */
package com.sybevia.musictop.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager, one per page titled by the adapter, with a line under the
 * selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final TabStrip mTabStrip;
    /**
     * 0 means no custom layout, so setViewPager makes plain centered TextViews.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;
    /**
     * The pager's listener slot is taken by InternalViewPagerListener, so callers hand their
     * listener here to still get the events.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private OnTabClickListener mOnTabClickListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width when the tabs together are narrower.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Colors are used by tab position, cycling; with two colors, tabs 0 and 2 get the first and
     * tab 1 the second.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Makes a tab for each page of the pager's adapter and follows the pager's page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Removes the tabs of an earlier call, so calling again does not add a second set.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // Setting this replaces any listener already on the pager.
        viewPager.setOnPageChangeListener(new InternalViewPagerListener());
        final PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The custom layout must hold a TextView under mTabViewTextViewId, since setText
                // below is called on it.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                mTabStrip.addView(tabView);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                mTabStrip.addView(tabTitleView);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            final int position = i;
            // Child i is the tab just added, whichever branch made it.
            mTabStrip.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(position);
                    }
                    // When the page changes, the pager's onPageSelected then marks the tab and
                    // scrolls to it.
                    mViewPager.setCurrentItem(position);
                }
            });
        }
        // Marks the current page at once, since onPageSelected only arrives on a later change.
        mTabStrip.select(viewPager.getCurrentItem());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection follows the settled page, not the swipe offset, so the indicator jumps
            // rather than slides.
            mTabStrip.select(position);
            View selectedTab = mTabStrip.getChildAt(position);
            if (selectedTab != null) {
                // Brings the tab's left edge to the view's left, as far as the strip's width
                // allows.
                smoothScrollTo(selectedTab.getLeft(), 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        /**
         * Used when setSelectedIndicatorColors is never called.
         */
        private int[] mIndicatorColors = {0xFF33B5E5};
        private int mSelectedPosition;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless told otherwise, and the indicator is drawn there.
            setWillNotDraw(false);
            // 3 dp in pixels, truncated: 6 at density 2.0, 4 at density 1.5.
            mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position) {
            mSelectedPosition = position;
            for (int i = 0; i < getChildCount(); i++) {
                // Tab views can use the selected state to pick state-list colors or backgrounds.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(mSelectedPosition);
            // Null before any tab exists, or when the position is past the last tab.
            if (selected != null) {
                // Position modulo the color count, e.g. tab 4 with 3 colors uses color 1.
                mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
                // A bar mIndicatorHeight tall along the strip's bottom edge, from the selected
                // tab's left to its right.
                canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(),
                        getHeight(), mPaint);
            }
        }
    }
}
