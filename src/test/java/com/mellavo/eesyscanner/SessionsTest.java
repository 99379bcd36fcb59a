/*
 * Tests the sessions screen after sign-in. It checks the rows the list shows for a loaded event
 * and the scanner intent that a row click sends. It also checks the error toast when loading fails
 * and the reload that runs when the network comes back.
 */
package com.mellavo.eesyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

public class SessionsTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheEventsSessionsAndOpensTheScannerForOne() {
        SessionsActivity sessions = next(signIn("DEVCON17", "Ana Reyes"), SessionsActivity.class);
        RecyclerView list = sessions.findViewById(R.id.rv_sessions);
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out before its children are counted.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        assertEquals(4, list.getChildCount());
        View breakfast = list.getChildAt(0);
        assertEquals("Registration and Breakfast", text(breakfast, R.id.tv_topic));
        assertEquals(View.VISIBLE, breakfast.findViewById(R.id.tv_time).getVisibility());
        assertFalse(text(breakfast, R.id.tv_time).isEmpty());
        // Only some rows take clicks: the first has no listener, while the second opens the
        // scanner, as checked below.
        assertFalse(breakfast.hasOnClickListeners());
        View hallway = list.getChildAt(3);
        assertEquals("Hallway Track", text(hallway, R.id.tv_topic));
        // The time view is GONE for this row rather than left empty, so it takes no space.
        assertEquals(View.GONE, hallway.findViewById(R.id.tv_time).getVisibility());

        list.getChildAt(1).performClick();
        Intent scanner = shadowOf(sessions).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(102, scanner.getLongExtra(Constants.INTENT_CONTENT_LONG, 0));
    }

    @Test
    public void aFailedLoadTellsTheUser() {
        // SUMMIT17's spreadsheet is missing; CAMP17's session has no id.
        for (String code : new String[] {"SUMMIT17", "CAMP17"}) {
            SessionsActivity sessions = next(signIn(code, "Ana Reyes"), SessionsActivity.class);

            assertEquals(sessions.getString(R.string.error_sessions), ShadowToast.getTextOfLatestToast());
            // No adapter means onSuccess never ran for these codes.
            assertNull(((RecyclerView) sessions.findViewById(R.id.rv_sessions)).getAdapter());
        }
    }

    @Test
    public void followsTheNetwork() {
        SessionsActivity sessions = next(signIn("DEVCON17", "Ana Reyes"), SessionsActivity.class);
        // Clearing the stored sessions first makes the later reload show up in the count.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(AgendaSheet.class).findAll().deleteAllFromRealm());
        ConnectivityManager connectivity = (ConnectivityManager) sessions.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // A null active network makes the receiver report a disconnect, which only shows a toast
        // and loads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sessions.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(sessions.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(AgendaSheet.class).count());

        // Restoring the saved network info and broadcasting again starts a reload, which brings
        // back all four sessions.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        sessions.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(4, Realm.getDefaultInstance().where(AgendaSheet.class).count());
    }
}
