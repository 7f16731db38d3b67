// Stand-in for LitePal's FluentQuery (org.litepal), which is not served: the query that
// LitePal.where(...) starts; rows become model objects through their no-argument constructor.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> found = find(modelClass, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    private <T> List<T> find(Class<T> modelClass, String limit) {
        List<T> models = new ArrayList<>();
        // This stub fills only String, int, long and boolean fields; LitePal also maps float,
        // double and Date.
        List<Field> fields = LitePal.columns(modelClass);
        // Rows here are always sorted by id; LitePal sorts only when order() is given.
        try (Cursor cursor = LitePal.database(modelClass).query(LitePal.table(modelClass), null,
                LitePal.clause(conditions), LitePal.values(conditions), null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(column));
                    } else if (type == int.class) {
                        field.setInt(model, cursor.getInt(column));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(column));
                    } else {
                        field.setBoolean(model, cursor.getInt(column) != 0);
                    }
                }
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }
}
