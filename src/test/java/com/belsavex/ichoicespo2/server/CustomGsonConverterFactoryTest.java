/*
 * Checks the converter made by CustomGsonConverterFactory on the reply envelope of Code, Message
 * and Data: Code 0 yields the requested type parsed from the whole body, and any other Code throws
 * ServerFailException carrying that code and message.
 */
package com.belsavex.ichoicespo2.server;

import static org.junit.Assert.*;

import com.belsavex.ichoicespo2.entity.UserPhoto;
import com.belsavex.ichoicespo2.server.exception.CustomGsonConverterFactory;
import com.belsavex.ichoicespo2.server.exception.ServerFailException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;

import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class CustomGsonConverterFactoryTest {
    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void zeroCodeIsTypedNonZeroThrows() throws Exception {
        // No annotations and a null Retrofit instance are passed, so the converter has to be built
        // from the target type alone.
        Converter<ResponseBody, ?> converter = CustomGsonConverterFactory.create()
                .responseBodyConverter(UserPhoto.class, new Annotation[0], null);
        UserPhoto photo = (UserPhoto) converter.convert(
                body("{\"Code\":0,\"Message\":\"OK\",\"Data\":{\"Photo200x200\":\"p.png\"}}"));
        assertEquals("p.png", photo.getData().getPhoto200x200());
        try {
            // Code 1001 must throw before Data, here null, is mapped; fail() catches a reply that
            // converts without throwing.
            converter.convert(body("{\"Code\":1001,\"Message\":\"bad token\",\"Data\":null}"));
            fail();
        } catch (ServerFailException e) {
            assertEquals(1001, e.code);
            assertEquals("bad token", e.getMessage());
        }
    }
}
