/*
 * Posts form data to the server through one shared OkHttpClient and reports the outcome through
 * callbacks. uploadData gathers the unsynced profile and logs from the two DAOs into one JSON
 * body, posts it with the access token through sendPost, and on a zero Code marks each sent log
 * and the profile synced. Because sendPost blocks on the network, onStart and end bracket the
 * whole exchange, and callers must run it off the main thread.
 */
package app.util2;

import android.content.Context;

import app.config.AppConfig;
import app.dao.OxygenDao;
import app.dao.UserDao;

import com.belsavex.ichoicespo2.entity.OxLog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to the app's server. Every call blocks and runs its callback on the caller's thread
 * before returning.
 */
public class HttpHelper {
    /**
     * One client for all instances, so connection pools and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public HttpHelper(Context context) {
        this.context = context;
    }

    public interface ResultCallback {
        void onFailure();

        void onSuccess(String result) throws JSONException;
    }

    public interface RequestCallback {
        void onStart();

        void end();
    }

    /**
     * onFailure for a network error or a non-2xx status, otherwise onSuccess with the body.
     */
    public void sendPost(String url, ResultCallback callback, List<? extends NameValuePair> params) throws JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair pair : params) {
            form.add(pair.getName(), pair.getValue());
        }
        String body;
        // execute() runs the call on this thread; try-with-resources closes the response even on
        // the early return.
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                Logger.debug("HttpHelper", url + " -> " + response.code());
                callback.onFailure();
                return;
            }
            // The whole body is read into a String before the response closes.
            body = response.body().string();
        } catch (IOException e) {
            Logger.debug("HttpHelper", url + " -> " + e);
            callback.onFailure();
            return;
        }
        // Called after the response is closed and outside the catch, so a JSONException from the
        // callback reaches the caller instead of counting as a network failure.
        callback.onSuccess(body);
    }

    /**
     * {"Profile": {UpdatedModels}, "Log": {AddedModels, DeletedIds}} for the user's unsynced rows.
     */
    public static String buildUploadBody(OxygenDao oxygenDao, UserDao userDao, String userId) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("Profile", userDao.getUnsyncedJson(userId));
        body.put("Log", oxygenDao.getSyncPayload(userId));
        return body.toString();
    }

    /**
     * Uploads the unsynced profile and logs; when the server accepts them they are marked synced
     * (status 2) and each log keeps the server's Id.
     */
    public void uploadData(final OxygenDao oxygenDao, final UserDao userDao, String userId, RequestCallback callback,
            final String token) throws JSONException {
        callback.onStart();
        // A parsed copy of what is sent, kept so onSuccess reads back exactly the LinkIds that
        // were uploaded.
        final JSONObject sent = new JSONObject(buildUploadBody(oxygenDao, userDao, userId));
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("data", sent.toString()));
        params.add(new BasicNameValuePair("accessTokenKey", token));
        sendPost(AppConfig.uploadUrl, new ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject reply = new JSONObject(result);
                // Any nonzero Code leaves every row as it was, like a network failure.
                if (reply.getInt("Code") != 0) {
                    return;
                }
                JSONArray logs = sent.getJSONObject("Log").getJSONArray("AddedModels");
                for (int i = 0; i < logs.length(); i++) {
                    OxLog log = new OxLog();
                    log.uid = logs.getJSONObject(i).optString("LinkId");
                    // The server's Id for the reading (Data: LinkId -> Id) is kept as sid, so a later delete names it.
                    log.Id = reply.getJSONObject("Data").optInt(log.uid);
                    // Each log is written with its LinkId and the Id from the reply, 0 when Data
                    // has no entry for that LinkId.
                    oxygenDao.updateLog(log, 2);
                }
                if (sent.getJSONObject("Profile").getJSONArray("UpdatedModels").length() > 0) {
                    // The profile row is found by token rather than userId, and only when profile
                    // changes were sent.
                    userDao.updateUser(userDao.getUserByToken(token), 2);
                }
            }
        }, params);
        // Runs after success, failure or a nonzero Code alike, but not when a JSONException
        // escapes.
        callback.end();
    }
}
