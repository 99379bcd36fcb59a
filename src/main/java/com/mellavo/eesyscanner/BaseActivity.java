/*
 * Every screen extends this class to get the same action bar handling and a spinner dialog. Its
 * onOptionsItemSelected passes only android.R.id.home to the subclass's hook and hands every other
 * item to the platform. A subclass that adds its own menu items should override
 * onOptionsItemSelected and call super for anything it does not handle, so the up button keeps
 * working.
 */
package com.mellavo.eesyscanner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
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
        // getActionBar returns null when the window has no action bar, and then the up arrow and
        // title are simply not set.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHome);
            actionBar.setTitle(title);
        }
    }

    /**
     * A spinner dialog with the message, for the screens to show while a task runs.
     */
    protected ProgressDialog createProgressDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onHomeButtonPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
