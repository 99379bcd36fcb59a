/*
 * The default Realm is opened for the screen's whole lifetime, and the bar is titled with the
 * stored event's name. GetSessionsDataTask is started and reports back through onSuccess or
 * onFailure. On success the list is rebuilt from every stored AgendaSheet, and tapping a row opens
 * QRScannerActivity with that row's id. A NetworkStatusReceiver, registered only while the screen
 * is resumed, starts another load whenever the network is reported connected.
 */
package com.mellavo.eesyscanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.mellavo.eesyscanner.adapters.SessionAdapter;
import com.mellavo.eesyscanner.data.GetSessionsDataTask;
import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.data.model.EventSheet;
import com.mellavo.eesyscanner.receiver.NetworkStatusReceiver;
import com.mellavo.eesyscanner.util.Constants;
import com.mellavo.eesyscanner.util.PreferencesWrapper;

import io.realm.Realm;

/**
 * Lists the sessions of the signed-in event. The list loads again whenever the network comes back.
 */
public class SessionsActivity extends BaseActivity implements GetSessionsDataTask.GetSessionDataCallback,
        SessionAdapter.ItemViewListener, NetworkStatusReceiver.NetworkChangeListener {

    private Realm realm;
    private RecyclerView rvSessions;
    private ProgressDialog progressDialog;
    private NetworkStatusReceiver networkStatusReceiver;

    @Override
    protected boolean onHomeButtonPressed() {
        // No up arrow is shown on this screen, so false just leaves a home event unhandled.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions);

        // Kept open until onDestroy, because the adapter reads live query results from this Realm.
        realm = Realm.getDefaultInstance();
        // The first EventSheet stored during sign-in supplies the title.
        setupActionBar(false, realm.where(EventSheet.class).findFirst().realmGet$eventName());

        progressDialog = createProgressDialog(getString(R.string.loading_sessions));

        rvSessions = (RecyclerView) findViewById(R.id.rv_sessions);
        rvSessions.setLayoutManager(new LinearLayoutManager(this));

        networkStatusReceiver = new NetworkStatusReceiver();
        networkStatusReceiver.setListener(this);
        loadSessions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so reloads and toasts happen only
        // while the screen is in front. The two calls must stay paired, because unregistering a
        // receiver that is not registered throws.
        registerReceiver(networkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        unregisterReceiver(networkStatusReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    private void loadSessions() {
        progressDialog.show();
        new GetSessionsDataTask(this).execute();
    }

    @Override
    public void onSuccess(int dataCount) {
        progressDialog.dismiss();
        // The count is ignored. Each success replaces the adapter with a fresh query of all
        // sessions, so a reload after reconnecting shows the new rows.
        rvSessions.setAdapter(new SessionAdapter(this, this, realm.where(AgendaSheet.class).findAll()));
    }

    @Override
    public void onFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.error_sessions), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(long id) {
        Intent intent = new Intent(this, QRScannerActivity.class);
        intent.putExtra(Constants.INTENT_CONTENT_LONG, id);
        startActivity(intent);
    }

    @Override
    public void onNetworkConnected() {
        loadSessions();
    }

    @Override
    public void onNetworkDisconnected() {
        Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sessions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // The stored sign-in data is cleared before SignInActivity opens, and finish removes
            // this screen so back cannot return to the old event.
            PreferencesWrapper.clearAllOnLogout(this);
            startActivity(new Intent(this, SignInActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
