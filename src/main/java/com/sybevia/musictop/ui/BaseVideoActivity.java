/*
 * Gives a plain framework Activity AppCompat's action bar and theming by forwarding its lifecycle
 * and content calls to an AppCompatDelegate. The delegate is made in onCreate and every later
 * override passes to it, so setContentView, getMenuInflater and the lifecycle methods must not run
 * before onCreate.
 */
package com.sybevia.musictop.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;

import android.support.v7.app.AppCompatDelegate;

/**
 * A plain Activity with an AppCompat action bar, through the delegate.
 */
public class BaseVideoActivity extends Activity {
    protected AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SettingsActivity.applyTheme(this);
        delegate = AppCompatDelegate.create(this, null);
        // The view factory has to be installed before super.onCreate, so that views inflated later
        // get their AppCompat versions.
        delegate.installViewFactory();
        delegate.onCreate(savedInstanceState);
        // The delegate's onCreate runs before the activity's, the order AppCompatDelegate asks
        // for.
        super.onCreate(savedInstanceState);
    }

    protected void setupActionBar() {
        // The action bar here is the delegate's, so call this after setContentView has given it a
        // layout.
        delegate.getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The delegate builds its own decor, action bar included, around the layout, so the layout
        // has to go through it rather than through super.
        delegate.setContentView(layoutResID);
    }

    /**
     * Menus are inflated through the delegate so they match its action bar's theme.
     */
    @Override
    public MenuInflater getMenuInflater() {
        return delegate.getMenuInflater();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        delegate.onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }
}
