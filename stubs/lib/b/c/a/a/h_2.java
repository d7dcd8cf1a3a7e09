// Stands in for the form POST helper: posts a form with okhttp3 off the main thread and hands the
// JSON reply, parsed with Gson into the callback's type, back on the main thread.
package b.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import b.c.a.a.a.a_2;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class h_2 {
    private static h_2 instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized h_2 a() {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }

    public <T> void a(Context context, final String url, Map<String, String> params, final a_2<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try (Response response = client.newCall(request).execute()) {
                    code = response.code();
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        post(callback, code, null, body);
                        return;
                    }
                    T result = new Gson().fromJson(body, type);
                    post(callback, code, result, null);
                } catch (Exception e) {
                    post(callback, code, null, e.toString());
                }
            }
        }).start();
    }

    private <T> void post(final a_2<T> callback, final int code, final T result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.a(code, result);
                } else {
                    callback.a(code, error);
                }
            }
        });
    }
}
