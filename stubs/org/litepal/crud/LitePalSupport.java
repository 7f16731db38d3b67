// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which is not served: the base of a
// model, saved as one row of its class's table (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    /** The row's id; 0 while the object is not saved. */
    public transient long baseObjId;

    public boolean save() {
        ContentValues values = LitePal.contentValues(this);
        // Always inserts here; LitePal itself updates the row once the object is saved.
        long id = LitePal.database(getClass()).insert(LitePal.table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Updates the rows that match conditions (a where clause with ? marks, then its values), or
     * saves a new row when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase database = LitePal.database(getClass());
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        int updated = database.update(LitePal.table(getClass()), LitePal.contentValues(this), conditions[0], args);
        return updated > 0 || save();
    }
}
