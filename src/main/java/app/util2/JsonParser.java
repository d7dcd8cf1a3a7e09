package app.util2;

import com.belsavex.ichoicespo2.entity.LoginReturn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

/** Server JSON to entity objects; the JSON keys are the entities' field names. */
public class JsonParser {
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(LoginReturn.InData.class,
                    (InstanceCreator<LoginReturn.InData>) type -> new LoginReturn().new InData())
            .create();

    public static <T> T fromJson2(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
