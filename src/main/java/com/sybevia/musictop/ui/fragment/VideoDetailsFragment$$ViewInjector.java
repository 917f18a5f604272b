/*
 * Binds VideoDetailsFragment's annotated views and click handlers from its layout. inject finds
 * each id with findRequiredView, which throws with the quoted description if the view is absent.
 * It casts and assigns the five fields, then attaches a click listener to the favourite, store,
 * add-list and report buttons, each calling the matching method on the target. reset clears only
 * the fields.
 */
package com.sybevia.musictop.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sybevia.musictop.R;

public class VideoDetailsFragment$$ViewInjector<T extends VideoDetailsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewVideoTitle, "field 'textViewVideoTitle'");
    target.textViewVideoTitle = (TextView) finder.castView(view, R.id.textViewVideoTitle, "field 'textViewVideoTitle'");
    view = finder.findRequiredView(source, R.id.textViewVideoAuthor, "field 'textViewVideoAuthor'");
    target.textViewVideoAuthor = (TextView) finder.castView(view, R.id.textViewVideoAuthor, "field 'textViewVideoAuthor'");
    view = finder.findRequiredView(source, R.id.progressBarDetail, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBarDetail, "field 'progressBar'");
    // One lookup serves both the field and the click binding, so the error description names both.
    view = finder.findRequiredView(source, R.id.buttonFavorite, "field 'mButtonFavorite' and method 'onFavoriteClicked'");
    target.mButtonFavorite = (Button) finder.castView(view, R.id.buttonFavorite, "field 'mButtonFavorite'");
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap runs onFavoriteClicked once rather than toggling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFavoriteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootView'");
    target.rootView = view;
    // This button and the three after it are bound only to methods. No field is assigned for them,
    // and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.buttonWatchItune, "method 'onItuneClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onItuneClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonWatchAmazon, "method 'onAmazonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAmazonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonAddList, "method 'onAddListClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddListClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonReport, "method 'onReportClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onReportClicked();
      }
    });
  }

  /**
   * Only the five fields are nulled. The click listeners stay attached to the views, which are
   * discarded with the hierarchy.
   */
  @Override public void reset(T target) {
    target.textViewVideoTitle = null;
    target.textViewVideoAuthor = null;
    target.progressBar = null;
    target.mButtonFavorite = null;
    target.rootView = null;
  }
}
