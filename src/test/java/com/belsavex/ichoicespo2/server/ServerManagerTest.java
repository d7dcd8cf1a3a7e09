/*
 * Exercises ServerManager's Retrofit services against the local WebServer, which signUp() starts
 * once for the class while creating the one account whose token all tests share. Tests block on
 * each RxJava Observable with toBlocking().first(), except the error test, which subscribes a
 * TestSubscriber so the failure arrives as an onError event instead of being thrown. They cover a
 * real-time session round trip, an avatar upload whose returned URL serves the same bytes, and a
 * bad token reaching onError as ServerFailException.
 */
package com.belsavex.ichoicespo2.server;

import static org.junit.Assert.*;

import app.config.AppConfig;

import com.belsavex.ichoicespo2.entity.UserPhoto;
import com.belsavex.ichoicespo2.server.exception.ServerFailException;
import com.belsavex.ichoicespo2.server.retrofit_dto.DownLoadRealTimeDataResponse;

import host.WebServer;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    private static final OkHttpClient http = new OkHttpClient();
    /**
     * Set once in signUp() before any test runs; a failed sign-up fails the whole class there.
     */
    private static String token;

    @BeforeClass
    public static void signUp() throws Exception {
        WebServer.start();
        // The fields alternate name and value for the loop below, so the array length must stay
        // even; System.nanoTime() gives each run a fresh email.
        String[] fields = {"email", "sm" + System.nanoTime() + "@test.org", "password", "secret1",
                "nickName", "Ann", "birthday", "1990-05-06", "gender", "3", "height", "165", "weight", "60.5",
                "lengthShowUnitSystem", "1", "weightShowUnitSystem", "1", "timeDifference", "1.0", "timeSystem", "24"};
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        String body = http.newCall(new Request.Builder().url(AppConfig.signUpUrl).post(form.build()).build())
                .execute().body().string();
        // The token is read from Data.AccessTokenKey of the JSON reply; a reply without Data
        // throws JSONException here.
        token = new JSONObject(body).getJSONObject("Data").getString("AccessTokenKey");
    }

    @Test
    public void uploadedSessionIsDownloadedWithItsSeries() {
        Map<String, String> session = new HashMap<>();
        session.put("accessTokenKey", token);
        session.put("Uuid", "session-1");
        // The series string is sent as text and compared verbatim after the download, so any
        // change made to it on the server side fails the test.
        session.put("Series", "|0,97,72,1.2|1,98,71,1.3");
        session.put("SamplingRate", "1.0");
        session.put("MeasureStartDateTime", "2024-03-01 10:00:00");
        ServerManager.getInstance().getUploadRealTimeDataService().uploadRealTimeDataService(session)
                .toBlocking().first();

        Map<String, String> query = new HashMap<>();
        query.put("accessTokenKey", token);
        // An empty lastUpdateTime is sent, and the test expects exactly the one session this fresh
        // account uploaded.
        query.put("lastUpdateTime", "");
        DownLoadRealTimeDataResponse.DataBean data = ServerManager.getInstance().getDownLoadRealTimeDataService()
                .downLoadRealTimeDataService(query).toBlocking().first().getData();
        assertNotNull(data.getSyncTime());
        assertEquals(1, data.getModels().size());
        assertEquals("session-1", data.getModels().get(0).getUuid());
        assertEquals("|0,97,72,1.2|1,98,71,1.3", data.getModels().get(0).getSeries());
        // SamplingRate goes up as the text "1.0" and is expected back as the number 1.
        assertEquals(1, data.getModels().get(0).getSamplingRate());
    }

    @Test
    public void avatarUrlServesTheImage() throws Exception {
        // The bytes include 0x00, 0xff and CR LF, so re-encoding the file as text or changing its
        // line endings anywhere on the way would break the byte comparison below.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff, '\r', '\n'};
        UserPhoto photo = ServerManager.getInstance().getUpLoadUserPhotoService().upLoadUserPhoto(avatar(token, png))
                .toBlocking().first();
        String url = photo.getData().getPhoto200x200();
        // The URL must point at AppConfig.baseUrl, and it is fetched below with a plain GET
        // carrying no token.
        assertTrue(url.startsWith(AppConfig.baseUrl));
        assertArrayEquals(png, http.newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void nonZeroCodeReachesOnError() {
        TestSubscriber<UserPhoto> subscriber = new TestSubscriber<>();
        // A token no account has; subscribing instead of blocking keeps the ServerFailException as
        // an event on the subscriber.
        ServerManager.getInstance().getUpLoadUserPhotoService().upLoadUserPhoto(avatar("no-such-token", new byte[]{1}))
                .subscribe(subscriber);
        subscriber.assertNoValues();
        assertTrue(subscriber.getOnErrorEvents().get(0) instanceof ServerFailException);
    }

    /**
     * A multipart form with a text part accessTokenKey and a file part avatar named crop.png, sent
     * as image/png.
     */
    private static RequestBody avatar(String token, byte[] image) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("accessTokenKey", token)
                .addFormDataPart("avatar", "crop.png", RequestBody.create(MediaType.parse("image/png"), image))
                .build();
    }
}
