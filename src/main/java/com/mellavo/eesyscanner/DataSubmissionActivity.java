/*
 * The profile fields arrive as intent extras and are shown as they are. On Submit, the same extras
 * are built into a URL-encoded form body and posted to the form URL stored for the chosen session.
 * The session id comes in under Constants.INTENT_CONTENT_LONG and is looked up in Realm only when
 * Submit is pressed, so the intent is read at click time. RegisterAttendanceTask does the post and
 * then calls onRegisterCompleted with a message, which closes the screen whatever the outcome.
 */
package com.mellavo.eesyscanner;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavo.eesyscanner.data.RegisterAttendanceTask;
import com.mellavo.eesyscanner.data.SheetsUtil;
import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.util.Constants;
import com.mellavo.eesyscanner.util.Utils;

import java.io.UnsupportedEncodingException;

import io.realm.Realm;

/**
 * Shows the scanned profile and, on Submit, posts it with the scanner's name to the session's
 * form.
 */
public class DataSubmissionActivity extends BaseActivity implements RegisterAttendanceTask.RegisterAttendeeCallback {

    /**
     * The form entries in the order they are posted; the scanner's name comes last.
     */
    private static final String[] FORM_KEYS = {SheetsUtil.KEY_SESSION_NAME, SheetsUtil.KEY_SESSION_EMAIL,
            SheetsUtil.KEY_SESSION_COMPANY, SheetsUtil.KEY_SESSION_POSITION, SheetsUtil.KEY_SESSION_CONTACTNO,
            SheetsUtil.KEY_SESSION_SCANNER};

    /**
     * Created once in onCreate and reused; it is shown just before the task starts and dismissed
     * only in onRegisterCompleted.
     */
    private ProgressDialog progressDialog;

    @Override
    protected boolean onHomeButtonPressed() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_submission);
        setupActionBar(true, getString(R.string.app_name));

        progressDialog = createProgressDialog("Registration in progress. Please wait...");

        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra(SheetsUtil.KEY_SESSION_NAME));
        ((TextView) findViewById(R.id.tv_email)).setText(getIntent().getStringExtra(SheetsUtil.KEY_SESSION_EMAIL));
        ((TextView) findViewById(R.id.tv_company)).setText(getIntent().getStringExtra(SheetsUtil.KEY_SESSION_COMPANY));
        ((TextView) findViewById(R.id.tv_position)).setText(getIntent().getStringExtra(SheetsUtil.KEY_SESSION_POSITION));
        ((TextView) findViewById(R.id.tv_contact_no)).setText(getIntent().getStringExtra(SheetsUtil.KEY_SESSION_CONTACTNO));

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // A missing extra gives id 0; when no AgendaSheet matches, formUrl stays null and is still
        // handed to the task.
        long sessionId = getIntent().getLongExtra(Constants.INTENT_CONTENT_LONG, 0);
        Realm realm = Realm.getDefaultInstance();
        AgendaSheet session = realm.where(AgendaSheet.class).equalTo(AgendaSheet.COL_ID, sessionId).findFirst();
        // The URL is copied into a String before close, because a managed Realm object can no
        // longer be read once its Realm is closed.
        String formUrl = session != null ? session.realmGet$formUrl() : null;
        realm.close();

        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < FORM_KEYS.length; i++) {
                body.append(FORM_KEYS[i]);
                // Each value is trimmed and URL-encoded, and every key but the last is followed by
                // &; a null or empty extra is sent as none. For example, keys K1 and K2 with
                // values " a b@c " and null give K1=a+b%40c&K2=none.
                body.append(Utils.appendUrlValue(getIntent().getStringExtra(FORM_KEYS[i]), i == FORM_KEYS.length - 1));
            }
        } catch (UnsupportedEncodingException e) {
            // The checked encoding error is rethrown unchecked, so it crashes the screen instead
            // of posting a partial body.
            throw new IllegalStateException(e);
        }

        progressDialog.show();
        // The attendee's name is passed separately from the body, as the task's third argument.
        new RegisterAttendanceTask(this, this).execute(formUrl, body.toString(),
                getIntent().getStringExtra(SheetsUtil.KEY_SESSION_NAME));
    }

    @Override
    public void onRegisterCompleted(String message) {
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
