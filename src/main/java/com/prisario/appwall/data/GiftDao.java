/*
 * Stores the app wall's gift list in a one-table SQLite database keyed by package name. query
 * reads every row back as GiftEntity objects in idx order. save replaces the whole table inside
 * one transaction. update rewrites only the viewed and downloaded flags of one gift. The helper
 * values builds those two flag columns, and both writers share it, so the flags are stored the
 * same way wherever they are written.
 */
package com.prisario.appwall.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gift list, with each gift's viewed and downloaded flags, in a small database.
 */
public class GiftDao extends SQLiteOpenHelper {
    private static final String TABLE = "gift";
    /**
     * query reads the cursor by position, so this order must match the indices 0 to 8 used there.
     */
    private static final String[] COLUMNS = {"package", "title", "description", "icon", "idx", "rank", "end_time", "viewed", "downloaded"};

    public GiftDao(Context context) {
        super(context, "appwall.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key. If save is given two gifts with the same package, the second
        // insert fails, SQLiteDatabase.insert returns -1 and that row is skipped.
        db.execSQL("CREATE TABLE " + TABLE + " (package TEXT PRIMARY KEY, title TEXT, description TEXT, icon TEXT, "
                + "idx INTEGER, rank INTEGER, end_time INTEGER, viewed INTEGER, downloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<GiftEntity> query() {
        List<GiftEntity> gifts = new ArrayList<>();
        // Sorting by idx gives the same order GiftList sorts into; with no selection every row is
        // returned.
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "idx");
        while (c.moveToNext()) {
            GiftEntity gift = new GiftEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5), c.getLong(6));
            // Flags are stored as 0 or 1, so any nonzero value reads back as true.
            gift.setViewed(c.getInt(7) != 0);
            gift.setDownloaded(c.getInt(8) != 0);
            gifts.add(gift);
        }
        c.close();
        return gifts;
    }

    /**
     * Replaces the saved list with the given one.
     */
    public void save(List<GiftEntity> gifts) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and inserts commit together. If anything throws before setTransactionSuccessful,
        // endTransaction rolls back and the earlier list stays.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (GiftEntity gift : gifts) {
                // Starting from the flags-only values carries each gift's viewed and downloaded
                // state into the new rows.
                ContentValues values = values(gift);
                values.put("package", gift.getPackageName());
                values.put("title", gift.getTitle());
                values.put("description", gift.getDescription());
                values.put("icon", gift.getIconUrl());
                values.put("idx", gift.getIndex());
                values.put("rank", gift.getRank());
                values.put("end_time", gift.getEndTime());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(GiftEntity gift) {
        // Only the two flag columns change, matched by package. A gift with no saved row changes
        // nothing.
        getWritableDatabase().update(TABLE, values(gift), "package = ?", new String[]{gift.getPackageName()});
    }

    private ContentValues values(GiftEntity gift) {
        ContentValues values = new ContentValues();
        values.put("viewed", gift.isViewed() ? 1 : 0);
        values.put("downloaded", gift.isDownloaded() ? 1 : 0);
        return values;
    }
}
