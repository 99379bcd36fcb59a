package com.mellavo.eesyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mellavo.eesyscanner.data.model.EventSheet;
import com.mellavo.eesyscanner.util.PreferencesWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

public class SignInTest extends AppTest {

    @Test
    public void knownCodeStoresTheEventAndOpensItsSessions() {
        SignInActivity signIn = signIn("DEVCON17", "Ana Reyes");

        EventSheet event = Realm.getDefaultInstance().where(EventSheet.class).findFirst();
        assertEquals(1, event.realmGet$id());
        assertEquals("DevCon Manila 2017", event.realmGet$eventName());
        assertEquals("eesy-devcon-2017", event.realmGet$eventSheetKey());
        assertEquals("Ana Reyes", PreferencesWrapper.getScanPersonName(signIn));
        assertTrue(signIn.isFinishing());
        SessionsActivity sessions = next(signIn, SessionsActivity.class);
        assertEquals("DevCon Manila 2017", sessions.getActionBar().getTitle());
    }

    @Test
    public void unknownOrUnreadableCodeIsRefused() {
        SignInActivity signIn = signIn("NOPE", "Ana Reyes");

        assertEquals(signIn.getString(R.string.error_event_code), ShadowToast.getTextOfLatestToast());
        assertNull(Realm.getDefaultInstance().where(EventSheet.class).findFirst());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());

        // TECH17's row has an id that isn't a number; the event signed into before stays stored.
        next(signIn("DEVCON17", "Ana Reyes"), SessionsActivity.class);
        signIn = signIn("TECH17", "Ana Reyes");

        assertEquals(signIn.getString(R.string.error_event_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertEquals("DEVCON17", Realm.getDefaultInstance().where(EventSheet.class).findFirst().realmGet$eventCode());
    }

    @Test
    public void blankNameIsRefusedWithoutLookingTheCodeUp() {
        SignInActivity signIn = signIn("DEVCON17", "   ");

        assertEquals(signIn.getString(R.string.error_scanner_name), ShadowToast.getTextOfLatestToast());
        assertNull(Realm.getDefaultInstance().where(EventSheet.class).findFirst());
        assertEquals("", PreferencesWrapper.getScanPersonName(signIn));
    }

    @Test
    public void logoutClearsTheScannerAndReturnsToSignIn() {
        SessionsActivity sessions = next(signIn("DEVCON17", "Ana Reyes"), SessionsActivity.class);

        assertTrue(shadowOf(sessions).clickMenuItem(R.id.action_logout));

        assertEquals("", PreferencesWrapper.getScanPersonName(sessions));
        assertTrue(PreferencesWrapper.getDefaultSharedPreferences(sessions).getAll().isEmpty());
        assertEquals(SignInActivity.class.getName(), shadowOf(sessions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sessions.isFinishing());
    }
}
