/*
 * Serves as the device's contacts store under ContactsContract.AUTHORITY, backed by an in-memory
 * SQLite database. The app writes raw contacts and their data rows through the content resolver,
 * and phones() reads them back through a view that pairs each phone row with its contact's name.
 * install must run before the app writes. query, insert, update and delete each map the URI path
 * to a table with table().
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own contacts store, which a phone has and Robolectric lacks: raw contacts, their data
 * rows, and the phones listed with the contact's name (given name when no display name is set).
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Created in onCreate; each provider instance has its own database, so each install starts
     * empty.
     */
    private SQLiteDatabase db;

    /** Puts the store on the phone. */
    public static void install() {
        // setupContentProvider creates the provider, which runs onCreate, and registers it under
        // the contacts authority.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** "name number" of each phone the store holds. */
    public static List<String> phones() {
        List<String> phones = new ArrayList<>();
        // Phone.CONTENT_URI has the path /data/phones, which table maps to the phones view;
        // Phone.DISPLAY_NAME and Phone.NUMBER are its display_name and data1 columns.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (cursor.moveToNext()) phones.add(cursor.getString(0) + " " + cursor.getString(1));
        }
        return phones;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB)");
        // For each phone data row, display_name comes from the StructuredName row of the same raw
        // contact: its data1, or its data2 when data1 is NULL.
        db.execSQL("CREATE VIEW phones AS SELECT p._id, p.raw_contact_id, p.data1, p.data2, (SELECT COALESCE(n.data1, n.data2) FROM data n"
                + " WHERE n.raw_contact_id = p.raw_contact_id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name"
                + " FROM data p WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    private static String table(Uri uri) {
        // Only these three paths are served; any other path, such as /contacts, throws.
        switch (uri.getPath()) {
            case "/raw_contacts":
                return "raw_contacts";
            case "/data":
                return "data";
            case "/data/phones":
                return "phones";
            default:
                throw new IllegalArgumentException("no such table: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI the caller passed in.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
