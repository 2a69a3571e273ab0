// Stands in for Realm's io.realm.RealmObjectSchema (the native Realm library does not load on this JVM): the fields
// of one class of an in-memory store, changed by migrations inside their write transaction.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private final BaseRealm realm;
    private final RealmStore.Table table;

    RealmObjectSchema(BaseRealm realm, RealmStore.Table table) {
        this.realm = realm;
        this.table = table;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    /** Stored objects get null, or the type's zero for a primitive, required or primary key field. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        realm.checkInTransaction();
        if (table.fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + fieldName);
        }
        RealmFieldType type = RealmStore.typeOf(fieldType);
        // INDEXED is accepted here but builds no index. Realm itself adds a search index on the
        // field.
        List<FieldAttribute> attributeList = Arrays.asList(attributes);
        boolean primaryKey = attributeList.contains(FieldAttribute.PRIMARY_KEY);
        if (primaryKey) {
            if (table.primaryKey != null) {
                throw new IllegalStateException("A primary key is already defined in '" + table.name + "': " + table.primaryKey);
            }
            table.primaryKey = fieldName;
        }
        table.fields.put(fieldName, type);
        boolean nonNull = fieldType.isPrimitive() || primaryKey || attributeList.contains(FieldAttribute.REQUIRED);
        for (Map<String, Object> row : table.rows) {
            row.put(fieldName, nonNull ? RealmStore.zero(type) : null);
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        realm.checkInTransaction();
        if (table.fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        table.linkTargets.remove(fieldName);
        if (fieldName.equals(table.primaryKey)) {
            table.primaryKey = null;
        }
        for (Map<String, Object> row : table.rows) {
            row.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        realm.checkInTransaction();
        if (!table.fields.containsKey(currentFieldName)) {
            throw new IllegalArgumentException("Field '" + currentFieldName + "' does not exist in '" + table.name + "'.");
        }
        if (table.fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + newFieldName);
        }
        table.fields.put(newFieldName, table.fields.remove(currentFieldName));
        if (table.linkTargets.containsKey(currentFieldName)) {
            table.linkTargets.put(newFieldName, table.linkTargets.remove(currentFieldName));
        }
        if (currentFieldName.equals(table.primaryKey)) {
            table.primaryKey = newFieldName;
        }
        for (Map<String, Object> row : table.rows) {
            row.put(newFieldName, row.remove(currentFieldName));
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return table.fields.containsKey(fieldName);
    }

    /** Runs the function on every stored object of the class. */
    public RealmObjectSchema transform(Function function) {
        for (Map<String, Object> row : new ArrayList<>(table.rows)) {
            function.apply(new DynamicRealmObject(realm, table, row));
        }
        return this;
    }
}
