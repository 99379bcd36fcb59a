/*
 * Base class for the screen tests. Before each test it starts the HTTP server from SheetsServer
 * with the files under stubs/data, publishes the server's address as the sheets.host property,
 * makes task work run inside execute and empties the stored events and sessions. signIn and next
 * move through the screens as a user would. Each drains the main looper, so callbacks and started
 * activities are in place before the test looks at them.
 */
package com.mellavo.eesyscanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.data.model.EventSheet;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import googlesheets.SheetsServer;
import io.realm.Realm;

/**
 * Runs the app's screens against the Sheets and Forms stand-in (stubs/server) on this machine,
 * with each task's background work done inside execute().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        server = SheetsServer.start(0, new File("stubs/data"));
        System.setProperty("sheets.host", "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Events and sessions stored by an earlier test are removed, so counts and lookups start
        // from empty.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.where(EventSheet.class).findAll().deleteAllFromRealm();
            realm.where(AgendaSheet.class).findAll().deleteAllFromRealm();
        });
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the code and name into the sign-in screen and presses Sign in.
     */
    protected static SignInActivity signIn(String code, String name) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_event_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_scanner_name)).setText(name);
        activity.findViewById(R.id.btn_sign_in).performClick();
        idle();
        return activity;
    }

    /**
     * Sets up the activity that the given one started last.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }
}
