/*
 * Binds the three annotated views of TabCountriesFragment from an inflated layout and clears them
 * again. inject looks up each id with findRequiredView, which throws with the quoted field name if
 * the view is absent, then castView checks the type before the field is assigned. reset nulls the
 * same three fields, so the fragment no longer holds views from a destroyed hierarchy.
 */
package com.sybevia.musictop.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybevia.musictop.R;
import com.sybevia.musictop.widgets.EmptyViewSwipeRefreshLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class TabCountriesFragment$$ViewInjector<T extends TabCountriesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayoutStream, "field 'mContentContainer'");
    target.mContentContainer = (EmptyViewSwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayoutStream, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.gridViewStream, "field 'mGridView'");
    target.mGridView = (StickyGridHeadersGridView) finder.castView(view, R.id.gridViewStream, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.emptyViewStream, "field 'mEmptyView'");
    target.mEmptyView = (TextView) finder.castView(view, R.id.emptyViewStream, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mContentContainer = null;
    target.mGridView = null;
    target.mEmptyView = null;
  }
}
