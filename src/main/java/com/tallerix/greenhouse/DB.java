package com.tallerix.greenhouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works on a prebuilt myDB.db from assets, which is copied into the app's databases folder on
 * first use.
 */
public class DB {
    private static final String TAG = "myLogs";
    private static String DB_PATH = null; // полный путь к базе данных
    private static final String DB_NAME = "myDB.db"; // название бд
    private static final int DB_VERSION = 1; // версия базы данных
    private SQLiteDatabase db;
    private final Context mContext;
    private DatabaseHelper dbHelper;

    public DB(Context ctx) {
        mContext = ctx;
        // DB_PATH is static and rebuilt by every constructor from the app's databases folder.
        DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
        dbHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
    }

    // создаем объект для создания и управления версиями БД
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Empty because the schema and data come from the copied asset file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public void createBase() throws IOException {
            boolean dbExist = true;
            // проверяем существует ли уже эта БД
            SQLiteDatabase checkDB = null;

            // Existence is tested by opening the file read-only; a SQLException leaves checkDB
            // null, which triggers the copy.
            try {
                String myPath = DB_PATH + DB_NAME;
                checkDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (SQLException e) {
            }

            if (checkDB != null) {
                checkDB.close();
            }

            dbExist = checkDB != null;

            if (dbExist) {
                // ничего не делаем - БД уже существует
                Log.d(TAG, "есть БД");
            } else {
                // вызывая эту функцию создается пустая база
                // в нужном нам месте. Its connection is closed before the copy overwrites the file.
                this.getReadableDatabase().close();

                // а вот сейчас происходит переписывание базы данных
                // из ресурса assets
                try {
                    Log.d(TAG, "нет БД");
                    // getReadableDatabase has just created the databases folder and an empty file,
                    // so the copy has somewhere to write. After an IOException the file is deleted,
                    // so the next start copies again, and the error is passed on.
                    copyDataBase();
                } catch (IOException e) {
                    mContext.deleteDatabase(DB_NAME);
                    throw e;
                }
            }
        }

        // копируем базу из каталога assets
        private void copyDataBase() throws IOException {
            // Open your local db as the input stream

            InputStream myInput = mContext.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns no more bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        }

        /**
         * Sets the outer db field to a read-only connection; open() replaces it straight after.
         */
        public void openDataBase() {
            String myPath = DB_PATH + DB_NAME;
            db = SQLiteDatabase
                    .openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }

        /**
         * Closes the outer connection as well as the helper's own.
         */
        @Override
        public synchronized void close() {

            if (db != null)
                db.close();

            super.close();

        }

    }

    // ///////////////////////////////////////////////////////////////////
    // Методы для работы с базой данных
    // ///////////////////////////////////////////////////////////////////

    public void createDataBase() {
        Log.d(TAG, "createDataBase()");
        try {
            dbHelper.createBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // открыть подключение
    public void open() {
        Log.d(TAG, "open()");
        dbHelper.openDataBase();
        // The read-only handle from openDataBase is closed and replaced, so every later query and
        // write goes through the writable connection.
        db.close();
        db = dbHelper.getWritableDatabase();
    }

    // закрыть подключение
    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    // получить данные из таблицы
    public Cursor getColumn(String nameTable, String[] columns,
            String selection, String[] selectionArgs, String order) {
        // selection is passed as SQL text; callers build strings such as "_id = 5".
        return db.query(nameTable, columns, selection, selectionArgs, null,
                null, order);
    }

    // добавление новой строки с данными
    public int addRow(String nameTable, String[] columns, String[] data) {
        // columns and data are paired by index, so data must be at least as long as columns.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], data[i]);
        }
        // insert returns the new row id, or -1 on failure, cast to int.
        return (int) db.insert(nameTable, null, cv);
    }

    // обновление данных
    public void updateRow(String nameTable, String[] columns, String[] data,
                             int id) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], data[i]);
        }
        db.update(nameTable, cv, "_id = ?", new String[]{id + ""});
    }

    // дублирование стррок
    public int copyRow(String nameTable, int id) {
        ContentValues cv = new ContentValues();
        Cursor c;
        int addId = 0;
        String selection = "_id = ";
        // Any id other than -1 duplicates that row with f_Number replaced. With -1, row _id 1 is
        // used only for its column names: every column is set to 0, f_RoomCount to "3" and
        // f_Number to the fixed label.
        if (id != -1) {
            selection += id;
            c = db.query(nameTable, null, selection, null, null, null, null);
            if (c != null) {
                // If no row has this id, getString below throws.
                c.moveToFirst();
            }
            for (String cn : c.getColumnNames()) {
                if (!cn.equals("_id")) {
                    cv.put(cn, c.getString(c.getColumnIndex(cn)));
                }
                // This check comes after the copy, so it overrides the copied f_Number.
                if (cn.equals("f_Number")) {
                    cv.put(cn, "МК");
                }
            }
            addId = (int) db.insert(nameTable, null, cv);
            c.close();

        } else {
            selection = selection + 1;
            c = db.query(nameTable, null, selection, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
            for (String cn : c.getColumnNames()) {
                if (!cn.equals("_id")) {
                    cv.put(cn, 0);
                }
                if (cn.equals("f_RoomCount")) {
                    cv.put(cn, "3");
                }
                if (cn.equals("f_Number")) {
                    cv.put(cn, "МК");
                }
            }
            addId = (int) db.insert(nameTable, null, cv);
            c.close();
        }
        return addId;
    }

    // удаление одной строки с данными
    public void delRow(String nameTable, int id) {
        db.delete(nameTable, "_id = " + id, null);
    }

    // лог таблицы
    public void logCursor(Cursor c) {
        if (c != null) {
            // Logs each row as one line of "column = value; " pairs.
            if (c.moveToFirst()) {
                String str;
                do {
                    str = "";
                    for (String cn : c.getColumnNames()) {
                        str = str.concat(cn + " = "
                                + c.getString(c.getColumnIndex(cn)) + "; ");
                    }
                    Log.d(TAG, str);
                } while (c.moveToNext());
            }
        } else
            Log.d(TAG, "Cursor is null");
    }
}
