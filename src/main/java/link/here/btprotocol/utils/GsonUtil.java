package link.here.btprotocol.utils;

import com.melvotro.network.utils.GsonHelper;

import java.lang.reflect.Type;

/**
 * The SDK's name for the app's Gson helper: the same Gson, with the SDK's spelling of the typed
 * parse.
 */
public class GsonUtil extends GsonHelper {

    public static <T> T changeGsonToType(String json, Type type) {
        return changeGsonToBean(json, type);
    }
}
