// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm's Android library is native code and
// cannot run here). Marks the field whose value identifies a stored object.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
