// Stands in for the form POST helper: posts a form with okhttp3 off the main thread and hands the
// JSON reply, parsed with Gson into the callback's type, back on the main thread.
package formpost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FormPoster {
    private static FormPoster instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FormPoster getInstance() {
        if (instance == null) {
            instance = new FormPoster();
        }
        return instance;
    }

    public <T> void post(Context context, final String url, Map<String, String> params, final FormCallback<T> callback) {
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
                        deliver(callback, code, null, body);
                        return;
                    }
                    T result = new Gson().fromJson(body, type);
                    deliver(callback, code, result, null);
                } catch (Exception e) {
                    deliver(callback, code, null, e.toString());
                }
            }
        }).start();
    }

    private <T> void deliver(final FormCallback<T> callback, final int code, final T result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(code, error);
                }
            }
        });
    }
}
