// Stand-in for Realm's io.realm.RealmObject (Realm's Android library is native code and cannot run
// here). Base class of the stored beans; the stand-in Realm keeps their fields as JSON.
package io.realm;

public abstract class RealmObject {
}
