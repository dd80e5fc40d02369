/*
 * Wraps one DB query as a CursorLoader. The constructor stores the table, columns, selection,
 * arguments and order. loadInBackground, which the loader framework calls off the main thread,
 * passes them unchanged to db.getColumn and returns its Cursor.
 */
package com.tallerix.greenhouse;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

/**
 * Loader that runs one DB.getColumn query in the background.
 */
public class MyCursorLoader extends CursorLoader {

    private DB db;
    private String table;
    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    public MyCursorLoader(Context context, DB db, String table, String[] columns,
                          String selection, String[] selectionArgs, String orderBy) {
        super(context);
        this.db = db;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
    }

    @Override
    public Cursor loadInBackground() {
        // Replaces CursorLoader's default ContentResolver query, so no Uri is needed.
        return db.getColumn(table, columns, selection, selectionArgs, orderBy);
    }
}
