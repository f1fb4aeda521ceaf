/* Stand-in for Realm (io.realm), written for this project: an in-memory object store. Only the
 * generated proxies' JSON import calls this; the app reads JSON with Gson. */
package io.realm.internal.android;

import java.util.Date;

public class JsonUtils {

    private JsonUtils() {
    }

    public static Date stringToDate(String date) {
        throw new UnsupportedOperationException("The in-memory store does not import JSON");
    }
}
