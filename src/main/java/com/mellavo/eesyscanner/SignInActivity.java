/*
 * The scanner's name is checked and stored first. EventAuthTask then asks the events spreadsheet
 * for rows whose code matches the typed event code. A match opens SessionsActivity and closes this
 * screen; no match shows an error and leaves the fields for another try.
 */
package com.mellavo.eesyscanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mellavo.eesyscanner.data.EventAuthTask;
import com.mellavo.eesyscanner.data.SheetsUtil;
import com.mellavo.eesyscanner.util.PreferencesWrapper;

/**
 * Signs a scanner person into an event: the code is looked up in the events spreadsheet, and on
 * success the sessions screen opens.
 */
public class SignInActivity extends BaseActivity implements EventAuthTask.EventAuthCallback {

    private EditText etEventCode;
    private EditText etScannerName;
    private ProgressDialog progressDialog;

    @Override
    protected boolean onHomeButtonPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setupActionBar(false, getString(R.string.app_name));

        progressDialog = createProgressDialog(getString(R.string.signing_in));

        etEventCode = (EditText) findViewById(R.id.et_event_code);
        etScannerName = (EditText) findViewById(R.id.et_scanner_name);
        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // A false result stops sign-in before any request is made. This call comes first, so
        // whatever it stores is already in place before the code is checked, and it stays if the
        // code is then refused.
        if (!PreferencesWrapper.setScanPersonName(this, etScannerName.getText().toString())) {
            Toast.makeText(this, getString(R.string.error_scanner_name), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        // The code is trimmed before it goes into the query, so spaces around it do not spoil the
        // match; getEventCodeQuery chooses the quoting around it.
        new EventAuthTask(this).execute(SheetsUtil.getSpreadSheetQueryUrl(
                SheetsUtil.getEventCodeQuery(etEventCode.getText().toString().trim()),
                getString(R.string.events_sheet_key), SheetsUtil.SHEETS_ATTENDEE));
    }

    @Override
    public void onSuccess() {
        progressDialog.dismiss();
        startActivity(new Intent(this, SessionsActivity.class));
        finish();
    }

    @Override
    public void onFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.error_event_code), Toast.LENGTH_SHORT).show();
    }
}
