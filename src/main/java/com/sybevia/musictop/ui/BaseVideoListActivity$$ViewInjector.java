/*
 * Binds the required draggable panel and pager views of a BaseVideoListActivity onto its
 * package-visible fields, looking each one up by id in the given source and casting it. The quoted
 * field names only label the failure when a view is missing or has the wrong type. reset clears
 * both fields again.
 */
package com.sybevia.musictop.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.github.pedrovgs.DraggablePanel;

public class BaseVideoListActivity$$ViewInjector<T extends BaseVideoListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.draggable_panel, "field 'draggablePanel'");
        target.draggablePanel = (DraggablePanel) finder.castView(view, R.id.draggable_panel, "field 'draggablePanel'");
        view = finder.findRequiredView(source, R.id.pagerVideoDetails, "field 'mPager'");
        target.mPager = (ViewPager) finder.castView(view, R.id.pagerVideoDetails, "field 'mPager'");
    }

    /**
     * Called through ButterKnife.reset in onDestroy, so the activity stops holding its views.
     */
    @Override public void reset(T target) {
        target.draggablePanel = null;
        target.mPager = null;
    }
}
