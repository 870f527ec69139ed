/*
 * Builds JSON objects, either empty or holding one string pair, and rethrows the checked
 * JSONException from put as an undeclared throw.
 */
package in.dortarix.trident.core;

import org.json.JSONObject;

public abstract class JsonUtils {

    public static JSONObject createJsonObject() {
        return new JSONObject();
    }

    public static JSONObject createJsonObject(String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            return jsonObject;
        } catch (Throwable tr) {
            // sneakyThrow never returns; the throw in front of the call lets the compiler treat
            // this branch as ending, so no return is needed after the catch.
            throw sneakyThrow(tr);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
