package com.mellavo.eesyscanner;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * The base of the app's screens: sets up the action bar and routes its up button to
 * onHomeButtonPressed.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Called when the action bar's up button is pressed; returns whether it was handled.
     */
    protected abstract boolean onHomeButtonPressed();

    protected void setupActionBar(boolean showHome, String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHome);
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onHomeButtonPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
