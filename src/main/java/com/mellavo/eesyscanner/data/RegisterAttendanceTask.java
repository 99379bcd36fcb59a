/*
 * Posts one attendance form submission off the main thread and hands a result message to
 * RegisterAttendeeCallback on the main thread. The three parameters are the target URL, a body
 * sent as-is with the form-urlencoded type so the caller must encode it, and a text substituted
 * into the register_successful or register_failed string resource.
 */
package com.mellavo.eesyscanner.data;

import android.content.Context;
import android.os.AsyncTask;

import com.mellavo.eesyscanner.R;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterAttendanceTask extends AsyncTask<String, Void, String> {

    /**
     * Sent as the request's content type; its charset also sets how RequestBody.create encodes the
     * body string.
     */
    public static final MediaType FORM_DATA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public interface RegisterAttendeeCallback {
        void onRegisterCompleted(String message);
    }

    private RegisterAttendeeCallback listener;
    private Context context;

    public RegisterAttendanceTask(Context context, RegisterAttendeeCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String body = params[1];
        String message = params[2];

        try {
            // A new client is built for each submission.
            OkHttpClient client = new OkHttpClient();
            RequestBody req = RequestBody.create(FORM_DATA_TYPE, body);
            Request request = new Request.Builder()
                    .url(url)
                    .post(req)
                    .build();
            // Only a successful status counts as registered; an error status or an IOException
            // reports failure.
            Response response = client.newCall(request).execute();
            // The body is never read, so it is closed at once; isSuccessful below needs only the
            // status code, true for 200 to 299.
            response.close();
            if (!response.isSuccessful()) {
                return String.format(context.getString(R.string.register_failed), message);
            }
        }  catch (IOException e) {
            return String.format(context.getString(R.string.register_failed), message);
        }

        return String.format(context.getString(R.string.register_successful), message);
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        this.listener.onRegisterCompleted(message);
    }
}
