/*
 * Blocking HTTP helpers built on OkHttp, each creating a new client for every call.
 */
package com.mellavo.eesyscanner.util;

import com.mellavo.eesyscanner.data.RegisterAttendanceTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();

    public static String getData(String url) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request docRequest = new Request.Builder().url(url).build();
        // execute() blocks until the server answers, so this must run off the main thread, and the
        // whole body is read into one string.
        return okHttpClient.newCall(docRequest).execute().body().string();
    }

    public static Response postData(String url,
                                    String formParamData) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody docRequestBody = RequestBody.create(RegisterAttendanceTask.FORM_DATA_TYPE, formParamData);
        Request docRequest = new Request.Builder().url(url).post(docRequestBody).build();
        // The Response is returned unread, so the caller must read it and close its body.
        return okHttpClient.newCall(docRequest).execute();
    }
}
