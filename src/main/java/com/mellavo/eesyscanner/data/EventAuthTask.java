/*
 * Runs off the main thread. doInBackground takes the query URL as its first parameter, fetches it
 * through SheetsUtil, and reads the first entry of the response's rows array, whose c array holds
 * the cells in ColEvent order. The outcome reaches EventAuthCallback on the main thread as
 * onSuccess or onFailure, so the caller learns only whether an event is now stored, not its
 * contents.
 */
package com.mellavo.eesyscanner.data;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mellavo.eesyscanner.data.model.EventSheet;
import com.mellavo.eesyscanner.util.GSJsonParser;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the event query and replaces the stored EventSheet with the first returned row. It succeeds
 * only if that row is read and an EventSheet is stored afterwards; a row that can't be read keeps
 * the stored EventSheet.
 */
public class EventAuthTask extends AsyncTask<String, Void, Boolean> {

    public interface EventAuthCallback {
        void onSuccess();
        void onFailure();
    }

    private EventAuthCallback listener;

    public EventAuthTask(EventAuthCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String queryUrl = params[0];
        // An empty or null URL fails without any network call.
        if(TextUtils.isEmpty(queryUrl)){
            return false;
        }

        try {
            String result = SheetsUtil.getDataFromGoogleSheets(queryUrl);
            JSONObject jsonObject = new JSONObject(result);
            final JSONArray entries = jsonObject.getJSONArray("rows");

            // No rows, as for the LIMIT 0 query from getEventCodeQuery, means no event matched.
            if(entries == null || entries.length() == 0){
                return false;
            } else {
                final Realm realm = Realm.getDefaultInstance();
                final RealmResults<EventSheet> results = realm.where(EventSheet.class).findAll();
                // A one-element array because the anonymous transaction can only capture final
                // locals; it carries out whether the row was read.
                final boolean[] rowRead = {false};

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Deleting inside the same transaction means cancelTransaction below also
                        // undoes the deletion.
                        results.deleteAllFromRealm();
                        try {
                            EventSheet sheet = realm.createObject(EventSheet.class);

                            JSONArray entry = entries.getJSONObject(0).getJSONArray("c");
                            // Cell positions are ColEvent ordinals, 0 to 3 for ID, NAME, CODE and
                            // URL, matching the columns A, B, C, D selected by the query. The URL
                            // cell becomes eventSheetKey, which GetSessionsDataTask uses as the
                            // sheet id.
                            sheet.realmSet$id(GSJsonParser.getLongFromArray(entry, SheetsUtil.ColEvent.ID.ordinal()));
                            sheet.realmSet$eventName(GSJsonParser.getStringFromArray(entry, SheetsUtil.ColEvent.NAME.ordinal()));
                            sheet.realmSet$eventCode(GSJsonParser.getStringFromArray(entry, SheetsUtil.ColEvent.CODE.ordinal()));
                            sheet.realmSet$eventSheetKey(GSJsonParser.getStringFromArray(entry, SheetsUtil.ColEvent.URL.ordinal()));
                            rowRead[0] = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            realm.cancelTransaction();
                        }
                    }
                });

                int count = (int) realm.where(EventSheet.class).count();
                realm.close();

                // Both must hold: a cancelled transaction leaves the earlier event in place, so a
                // nonzero count alone would report success.
                return rowRead[0] && count > 0;
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if(success) {
            this.listener.onSuccess();
        } else {
            this.listener.onFailure();
        }
    }
}
