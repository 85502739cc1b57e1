// Stand-in for Realm's io.realm.RealmQuery (Realm's Android library is native code and cannot run
// here). Filters the stored objects of one class by field values.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new String[]{fieldName, value});
        return this;
    }

    /**
     * The first stored object (in the order of storing) that meets every condition, or null.
     * The object is a copy: changing it changes nothing stored.
     */
    public E findFirst() {
        for (JsonObject object : realm.objects(clazz)) {
            if (matches(object)) {
                return realm.toObject(object, clazz);
            }
        }
        return null;
    }

    private boolean matches(JsonObject object) {
        for (String[] condition : conditions) {
            JsonElement element = object.get(condition[0]);
            String stored = element == null || element.isJsonNull() ? null
                    : element.isJsonPrimitive() ? element.getAsString() : element.toString();
            if (stored == null ? condition[1] != null : !stored.equals(condition[1])) {
                return false;
            }
        }
        return true;
    }
}
