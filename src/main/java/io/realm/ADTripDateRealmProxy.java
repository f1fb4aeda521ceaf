/* Written for this project in place of the absent generated proxy of ADTripDate: only the
 * static helpers that the other generated proxies call. The project's Realm stand-in keeps plain
 * model objects and never runs proxies, so these are never reached. */
package io.realm;

import android.util.JsonReader;

import com.qualarel.core.model.ADTripDate;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADTripDateRealmProxy {

    private ADTripDateRealmProxy() {
    }

    public static Table initTable(ImplicitTransaction transaction) {
        throw new UnsupportedOperationException("The in-memory store has no tables");
    }

    public static ADTripDate createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        throw new UnsupportedOperationException("The in-memory store does not import JSON");
    }

    public static ADTripDate createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        throw new UnsupportedOperationException("The in-memory store does not import JSON");
    }

    public static ADTripDate copyOrUpdate(Realm realm, ADTripDate object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        throw new UnsupportedOperationException("The in-memory store stores model objects as they are");
    }

    public static ADTripDate createDetachedCopy(ADTripDate realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException("The in-memory store stores model objects as they are");
    }
}
