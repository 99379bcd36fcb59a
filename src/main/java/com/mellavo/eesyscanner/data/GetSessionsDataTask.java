/*
 * Reloads the session agenda for the stored event. The first EventSheet's eventSheetKey selects
 * the spreadsheet, page 1 of its list feed is fetched and trimmed by SheetsUtil, and deserialize
 * replaces every stored AgendaSheet with the feed's entries. doInBackground returns the number of
 * stored sessions. onPostExecute then reports a positive count through onSuccess and zero through
 * onFailure on the main thread.
 */
package com.mellavo.eesyscanner.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.mellavo.eesyscanner.data.model.AgendaSheet;
import com.mellavo.eesyscanner.data.model.EventSheet;
import com.mellavo.eesyscanner.util.GSJsonParser;
import com.mellavo.eesyscanner.util.TimeUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSessionsDataTask extends AsyncTask<Void, Void, Integer> {

    public interface GetSessionDataCallback {
        void onSuccess(int dataCount);
        void onFailure();
    }

    private GetSessionDataCallback listener;

    public GetSessionsDataTask(GetSessionDataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Closed on every path: by the finally block once a fetch starts, or in the else branch
        // when no event is stored.
        Realm realm = Realm.getDefaultInstance();
        EventSheet event = realm.where(EventSheet.class).findFirst();

        // Without a stored event, for example before any EventAuthTask has succeeded, there is no
        // sheet to read and the task reports failure.
        if(event != null && event.isValid()) {
            String result;
            try {
                result = SheetsUtil.getDataFromGoogleSheets(SheetsUtil.getSpreadSheetListURL(event.realmGet$eventSheetKey(), 1));
                if(TextUtils.isEmpty(result)){
                    Log.w(GetSessionsDataTask.class.getSimpleName(), "jsonResult is empty");
                    return 0;
                }

                JSONObject jsonObject = new JSONObject(result);

                return deserialize(jsonObject);
            } catch (JSONException | IllegalStateException | StringIndexOutOfBoundsException | NumberFormatException | IOException e) {
                Log.e(GetSessionsDataTask.class.getSimpleName(), e.getLocalizedMessage());
            } finally {
                realm.close();
            }
        } else {
            realm.close();
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer count) {
        super.onPostExecute(count);

        // An agenda with no sessions is reported as failure, the same as an error.
        if(count > 0) {
            this.listener.onSuccess(count);
        } else {
            this.listener.onFailure();
        }
    }

    /**
     * Runs on the background thread with its own Realm instance, separate from the one held by
     * doInBackground.
     */
    private int deserialize(JSONObject jsonObject) throws JSONException, IllegalStateException {
        final JSONArray entryList = GSJsonParser.toJsonArray(jsonObject, "entry");
        // One feed-level update time is stamped on every stored session.
        final long updated = TimeUtils.timestampToMillis(GSJsonParser.toString(jsonObject, SheetsUtil.KEY_UPDATED));

        Realm realm = Realm.getDefaultInstance();
        final RealmResults<AgendaSheet> resultsSheetInfo = realm.where(AgendaSheet.class).findAll();

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Old sessions are removed in the same transaction as the inserts, so a
                    // transaction aborted by an exception leaves the previous agenda intact.
                    resultsSheetInfo.deleteAllFromRealm();

                    for(int i = 0; i < entryList.length(); i++) {
                        try
                        {
                            JSONObject eSheetInfo = entryList.getJSONObject(i);
                            AgendaSheet sheetAgenda = realm.createObject(AgendaSheet.class);
                            sheetAgenda.realmSet$id(Long.valueOf(GSJsonParser.toString(eSheetInfo, SheetsUtil.SESSION_ID)));
                            sheetAgenda.realmSet$agenda(GSJsonParser.toString(eSheetInfo, SheetsUtil.SESSION_TOPIC));
                            sheetAgenda.realmSet$start(TimeUtils.timestampToMillis(GSJsonParser.toString(eSheetInfo, SheetsUtil.SESSION_START)));
                            sheetAgenda.realmSet$end(TimeUtils.timestampToMillis(GSJsonParser.toString(eSheetInfo, SheetsUtil.SESSION_END)));
                            sheetAgenda.realmSet$formUrl(GSJsonParser.toString(eSheetInfo, SheetsUtil.SESSION_FORM_URL));
                            sheetAgenda.realmSet$timeStamp(updated);
                        }
                        catch(JSONException e)
                        {
                            // A JSONException on one entry is logged and the loop goes on; other
                            // exceptions, such as NumberFormatException from Long.valueOf, abort
                            // the whole transaction.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (RuntimeException e) {
            // The transaction is cancelled; close the Realm before passing the exception on.
            realm.close();
            throw e;
        }

        // Counted after the commit, so the result is the number of sessions actually stored, which
        // can be below entryList.length() when an entry could not be read.
        int count = (int) realm.where(AgendaSheet.class).count();
        realm.close();

        return count;
    }
}
