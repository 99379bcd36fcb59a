/*
 * Follows a scanned profile all the way to the session's form. Sign-in and the sessions load fill
 * Realm with the event's sessions. The scanner for session 102 then reads text through
 * ZBarScannerView.scan, and a profile opens DataSubmissionActivity with its fields. Submit posts
 * the form. The server's recorded responses are read back to check every posted key, and two
 * failing posts check the failure message.
 */
package com.mellavo.eesyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellavo.eesyscanner.data.SheetsUtil;
import com.mellavo.eesyscanner.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.ZBarScannerView;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ScanAndRegisterTest extends AppTest {

    /**
     * One field per line as KEY:value between the BEGIN and END lines; FN and LN are shown
     * together as the name.
     */
    private static final String PROFILE = "BEGIN:EESY_PROFILE\nFN:Juan\nLN:Dela Cruz\nEMAIL:juan@example.com\n"
            + "COMPANY:Mellavo\nPOSITION:Developer\nTEL:0917 555 0101\nEND:EESY_PROFILE";

    /**
     * Signs in, lists the sessions and opens the scanner for the keynote (id 102) with the camera
     * permission granted or not.
     */
    private QRScannerActivity scanner(boolean cameraGranted) {
        // Signing in and loading the sessions first stores the session rows, including the form
        // URL that Submit later looks up by id.
        next(signIn("DEVCON17", "Ana Reyes"), SessionsActivity.class);
        if (cameraGranted) {
            // The permission is granted before the scanner is built, because the scanner checks it
            // during setup.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRScannerActivity.class);
        return Robolectric.buildActivity(QRScannerActivity.class, intent.putExtra(Constants.INTENT_CONTENT_LONG, 102L)).setup().get();
    }

    private static ZBarScannerView camera(QRScannerActivity scanner) {
        return scanner.findViewById(R.id.scanner_view);
    }

    private DataSubmissionActivity scan(String text) {
        QRScannerActivity scanner = scanner(true);
        assertTrue(camera(scanner).scan(text));
        return next(scanner, DataSubmissionActivity.class);
    }

    private static String text(DataSubmissionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileOpensTheSubmissionScreenAndOtherTextKeepsScanning() {
        QRScannerActivity scanner = scanner(true);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.tv_notif).getVisibility());

        // Text that is not a profile is rejected with error_content, and the scanner stays open
        // for the next code.
        assertTrue(camera(scanner).scan("https://example.com"));
        assertEquals(scanner.getString(R.string.error_content), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        assertTrue(camera(scanner).scan(PROFILE));
        assertTrue(scanner.isFinishing());
        DataSubmissionActivity submission = next(scanner, DataSubmissionActivity.class);
        assertEquals("Juan Dela Cruz", text(submission, R.id.tv_name));
        assertEquals("juan@example.com", text(submission, R.id.tv_email));
        assertEquals("Mellavo", text(submission, R.id.tv_company));
        assertEquals("Developer", text(submission, R.id.tv_position));
        assertEquals("0917 555 0101", text(submission, R.id.tv_contact_no));
    }

    @Test
    public void withoutTheCameraPermissionItAsksAndTheUpButtonCloses() {
        QRScannerActivity scanner = scanner(false);

        assertEquals(scanner.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // scan reports false while the camera permission is refused.
        assertFalse(camera(scanner).scan(PROFILE));

        assertTrue(shadowOf(scanner).clickMenuItem(android.R.id.home));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void profileNames() {
        // A profile without FN and LN shows none as its name, and an empty FN leaves only the last
        // name with no leading space.
        assertEquals("none", text(scan("BEGIN:EESY_PROFILE\nEMAIL:juan@example.com"), R.id.tv_name));
        assertEquals("Cruz", text(scan("BEGIN:EESY_PROFILE\nFN:\nLN:Cruz"), R.id.tv_name));
    }

    @Test
    public void submitPostsTheAttendanceToTheSessionsForm() throws Exception {
        DataSubmissionActivity submission = scan(PROFILE);

        submission.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals(submission.getString(R.string.register_successful, "Juan Dela Cruz"), ShadowToast.getTextOfLatestToast());
        assertTrue(submission.isFinishing());
        String form = System.getProperty("sheets.host") + "/forms/d/e/devcon-keynote/formResponse";
        // A GET on the form's response path returns a JSON array of the posts the server received,
        // one object per post, keyed by the form entries.
        JSONArray responses = new JSONArray(new OkHttpClient().newCall(new Request.Builder().url(form).build()).execute().body().string());
        assertEquals(1, responses.length());
        JSONObject response = responses.getJSONObject(0);
        assertEquals("Juan Dela Cruz", response.getString(SheetsUtil.KEY_SESSION_NAME));
        assertEquals("juan@example.com", response.getString(SheetsUtil.KEY_SESSION_EMAIL));
        assertEquals("Mellavo", response.getString(SheetsUtil.KEY_SESSION_COMPANY));
        assertEquals("Developer", response.getString(SheetsUtil.KEY_SESSION_POSITION));
        assertEquals("0917 555 0101", response.getString(SheetsUtil.KEY_SESSION_CONTACTNO));
        // The scanner's name typed at sign-in reaches the submission screen as an intent extra and
        // is posted last, under KEY_SESSION_SCANNER.
        assertEquals("Ana Reyes", response.getString(SheetsUtil.KEY_SESSION_SCANNER));
    }

    @Test
    public void aPostThatFailsIsReportedAsFailed() {
        // Hallway Track's form (session 104) takes no responses: the server answers 404.
        DataSubmissionActivity submission = scan(PROFILE);
        // Changing the extra after the screen has opened still takes effect, because submit reads
        // the session id from the intent only when pressed.
        submission.getIntent().putExtra(Constants.INTENT_CONTENT_LONG, 104L);

        submission.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals(submission.getString(R.string.register_failed, "Juan Dela Cruz"), ShadowToast.getTextOfLatestToast());

        // A fresh scan signs in and loads the sessions while the server is still up; stopping it
        // afterwards makes only the post fail, this time with a refused connection.
        submission = scan(PROFILE);
        server.stop(0);

        submission.findViewById(R.id.btn_submit).performClick();
        idle();

        assertEquals(submission.getString(R.string.register_failed, "Juan Dela Cruz"), ShadowToast.getTextOfLatestToast());
    }
}
