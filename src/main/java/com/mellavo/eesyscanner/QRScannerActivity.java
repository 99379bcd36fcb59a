/*
 * Scans QR codes with the camera, accepts only payloads whose text starts with BEGIN:EESY_PROFILE,
 * and turns their FN, LN, EMAIL, TEL, COMPANY and POSITION lines into form fields for
 * DataSubmissionActivity. onCreate sets the view to decode QR codes only. onResume starts the
 * camera and registers this activity as result handler once the permission check passes, and
 * onPause stops it. Each decoded code reaches handleResult. A rejected code shows a toast and
 * restarts the camera, while an accepted one launches submission with the session id from the
 * starting intent and finishes this screen.
 */
package com.mellavo.eesyscanner;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aplit.dev.utilities.ViewUtility;
import com.mellavo.eesyscanner.data.SheetsUtil;
import com.mellavo.eesyscanner.util.Constants;
import com.mellavo.eesyscanner.util.DeviceUtil;
import com.mellavo.eesyscanner.util.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class QRScannerActivity extends BaseActivity implements ZBarScannerView.ResultHandler {

    /**
     * Created in onCreate; the camera runs only between onResume and onPause, apart from the stop
     * and start in restartCamera.
     */
    private ZBarScannerView scannerView;
    private ProgressDialog progressDialog;

    @Override
    protected boolean onHomeButtonPressed() {
        // Leaves the scanner without launching submission, hiding the keyboard first.
        ViewUtility.hideSoftKeyboard(this);
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setupActionBar(true, "QR Scanner");

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Registration in progress. Please wait...");
        progressDialog.setIndeterminate(true);

        scannerView = (ZBarScannerView) findViewById(R.id.scanner_view);
        scannerView.setAutoFocus(true);

        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // Only QR codes are decoded; handleResult still checks the format name before reading the
        // contents.
        formats.add(BarcodeFormat.QRCODE);
        scannerView.setFormats(formats);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera start and handler registration happen only when checkPermission returns true;
        // otherwise the view stays idle and tv_notif keeps its layout visibility.
        if (DeviceUtil.checkPermission(this, Manifest.permission.CAMERA, 100, getString(R.string.error_permission))) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            findViewById(R.id.tv_notif).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Stopping before super releases the camera on every pause, pairing with the start in
        // onResume.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result rawResult) {
        String contents = rawResult.getContents();
        String format = rawResult.getBarcodeFormat().getName();

        // Any format other than QRCODE is rejected and scanning resumes.
        if (!format.equals("QRCODE")) {
            Toast.makeText(this, "Invalid format", Toast.LENGTH_SHORT).show();
            restartCamera();
        } else {
            // Empty text, or a payload that does not start with the marker, is rejected and
            // scanning resumes.
            if(TextUtils.isEmpty(contents) || !contents.startsWith("BEGIN:EESY_PROFILE")) {
                Toast.makeText(this, getString(R.string.error_content), Toast.LENGTH_SHORT).show();
                restartCamera();
            } else {
                progressDialog.setProgress(0);
                progressDialog.show();

                // Each field stays null unless its line appears; a later line with the same prefix
                // overwrites an earlier one.
                String firstName = null, lastName = null, emailAddress = null, company = null, position = null, contactNo = null;
                String line;
                Scanner sc = new Scanner(contents);
                while (sc.hasNextLine()) {
                    line = sc.nextLine();

                    if (line.startsWith("FN:")) {
                        // Only the text between the first and second colon is kept, and the same
                        // holds for every prefix below: FN:Ann gives Ann, while FN: alone splits
                        // to [FN] because split drops trailing empty strings, so firstName stays
                        // null.
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            firstName = splitLine[1];
                    } else if (line.startsWith("LN:")) {
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            lastName = splitLine[1];
                    }else if (line.startsWith("EMAIL:")) {
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            emailAddress = splitLine[1];
                    }else if (line.startsWith("TEL:")) {
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            contactNo = splitLine[1];
                    }else if (line.startsWith("COMPANY:")) {
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            company = splitLine[1];
                    }else if (line.startsWith("POSITION:")) {
                        String[] splitLine = line.split(":");

                        if(splitLine.length > 1)
                            position = splitLine[1];
                    }
                }

                String name;
                // Example: first Ann and last Lee give Ann Lee; only last Lee builds " Lee",
                // trimmed to Lee; both empty give none.
                if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                    name = "none";
                } else {
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(firstName)) {
                        builder.append(firstName);
                    }
                    if (!TextUtils.isEmpty(lastName)) {
                        builder.append(" ");
                        builder.append(lastName);
                    }
                    name = builder.toString().trim();
                }

                sc.close();
                progressDialog.dismiss();

                long sessionId = 0;
                // The session id defaults to 0 when the extra is absent. It is forwarded under the
                // same key.
                if (getIntent().hasExtra(Constants.INTENT_CONTENT_LONG)) {
                    sessionId = getIntent().getExtras().getLong(Constants.INTENT_CONTENT_LONG, 0);
                }

                Intent intent = new Intent(this, DataSubmissionActivity.class);
                intent.putExtra(Constants.INTENT_CONTENT_LONG, sessionId);
                intent.putExtra(SheetsUtil.KEY_SESSION_NAME, name);
                intent.putExtra(SheetsUtil.KEY_SESSION_EMAIL, emailAddress);
                intent.putExtra(SheetsUtil.KEY_SESSION_COMPANY, company);
                intent.putExtra(SheetsUtil.KEY_SESSION_POSITION, position);
                intent.putExtra(SheetsUtil.KEY_SESSION_CONTACTNO, contactNo);
                // The scanner's name comes from stored preferences, not from the QR payload.
                intent.putExtra(SheetsUtil.KEY_SESSION_SCANNER, PreferencesWrapper.getScanPersonName(this));

                // The activity finishes right after starting submission, so the scanner does not
                // stay behind the submission screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        }
    }

    /**
     * Called after a rejected code: stopping and starting the camera and registering this activity
     * again lets the next code reach handleResult.
     */
    private void restartCamera () {
        scannerView.stopCamera();
        scannerView.startCamera();
        scannerView.setResultHandler(this);
    }

}
