/*
 * Turns a Retrofit response body into T by reading it once as text and checking the envelope's
 * "Code" and "Message" fields. Only after that check does it parse the same text with Gson into
 * the requested type. A body that is not a JSON object with both fields becomes a
 * RuntimeException, and a non-zero Code becomes a ServerFailException carrying that code and
 * message.
 */
package com.belsavex.ichoicespo2.server.exception;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class CustomResponseConverter<T> implements Converter<ResponseBody,T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;

    CustomResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type){
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }



    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the stream, so the text is kept in body and parsed twice instead of
        // being read again.
        String body = value.string();
        Log.d("SyncUtils","onErrors: " + body);
        int code;
        String message ;
        try{
            JSONObject jsonObject = new JSONObject(body);
            code = jsonObject.getInt("Code");
            message = jsonObject.getString("Message");
        }catch (JSONException e){
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }finally {
            // Closes the body whether the envelope parse succeeds or throws.
            value.close();
        }
        if (code != 0){
            throw new ServerFailException(code, message);
        }

        return gson.fromJson(body, type);
    }


}
