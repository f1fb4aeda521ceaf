/* Written for this project in place of the absent generated proxy of RealmFloat: only the
 * static helpers that the other generated proxies call. The project's Realm stand-in keeps plain
 * model objects and never runs proxies, so these are never reached. */
package io.realm;

import android.util.JsonReader;

import com.qualarel.core.model.RealmFloat;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmFloatRealmProxy {

    private RealmFloatRealmProxy() {
    }

    public static Table initTable(ImplicitTransaction transaction) {
        throw new UnsupportedOperationException("The in-memory store has no tables");
    }

    public static RealmFloat createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        throw new UnsupportedOperationException("The in-memory store does not import JSON");
    }

    public static RealmFloat createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        throw new UnsupportedOperationException("The in-memory store does not import JSON");
    }

    public static RealmFloat copyOrUpdate(Realm realm, RealmFloat object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        throw new UnsupportedOperationException("The in-memory store stores model objects as they are");
    }

    public static RealmFloat createDetachedCopy(RealmFloat realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException("The in-memory store stores model objects as they are");
    }
}
