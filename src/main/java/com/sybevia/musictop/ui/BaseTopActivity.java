/*
 * Gives top-level screens a shared theme, an action bar home button and a navigation drawer.
 * onCreate sets the stored theme before the superclass call; the home button then opens the
 * drawer, and a drawer tap closes it and starts the chosen screen unless it is the current one,
 * reporting the move through the subclass's fireTrackerEvent. mDrawerLayout and mDrawerList are
 * set only in setupNavDrawer, so openNavDrawer, setDrawerSelectedItem and the home button all need
 * it called first.
 */
package com.sybevia.musictop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sybevia.musictop.R;

/**
 * A top level screen with the navigation drawer. Subclasses set a layout holding drawer and
 * navDrawerList, then call setupActionBar and setupNavDrawer.
 */
public abstract class BaseTopActivity extends AppCompatActivity {
    /**
     * The screens of the drawer's entries, in the order of R.array.nav_drawer_items.
     */
    private static final Class<?>[] NAV_SCREENS = {PlayListsActivity.class, SearchsActivity.class,
            VideosActivity.class, SettingsActivity.class, CampaignActivity.class};
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme goes on before super.onCreate so every view made from then on uses it.
        SettingsActivity.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    protected void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        // The up arrow serves as the drawer button: onOptionsItemSelected turns its
        // android.R.id.home click into openNavDrawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void setupNavDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mDrawerList = (ListView) findViewById(R.id.navDrawerList);
        // A row layout that shows the activated state, the look the check from
        // setDrawerSelectedItem relies on.
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.nav_drawer_items)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                // Comparing with the running class keeps a tap on the current screen's own entry
                // from stacking a second copy of it; e.g. tapping the search entry inside
                // SearchsActivity only closes the drawer. position indexes NAV_SCREENS, so both
                // arrays must have the same length.
                if (NAV_SCREENS[position] != BaseTopActivity.this.getClass()) {
                    fireTrackerEvent("Drawer " + NAV_SCREENS[position].getSimpleName());
                    startActivity(new Intent(BaseTopActivity.this, NAV_SCREENS[position]));
                }
            }
        });
    }

    protected void setDrawerSelectedItem(int position) {
        mDrawerList.setItemChecked(position, true);
    }

    protected void openNavDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openNavDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives a label such as "Drawer SearchsActivity" just before the chosen screen is started.
     */
    protected abstract void fireTrackerEvent(String label);
}
