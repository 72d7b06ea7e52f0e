/*
 * Creates and opens the local SQLite database patient.db with eighteen tables named by
 * PatientContract, and runs a few direct queries and deletes against it. The framework calls
 * onCreate once, when the file does not exist yet. It calls onOpen on every open, and that method
 * turns on foreign-key enforcement so the REFERENCES and ON DELETE CASCADE clauses take effect.
 * The album and count methods each get the helper's database, query it and close it in a finally
 * block, so each call reopens the database and runs onOpen again. deleteTipsData instead works on
 * a database passed in by the caller, leaves it open, and clears the tip tables child-first.
 */
package com.valraro.patientapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valraro.patientapp.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages a patient.db SQLite database. 
 */
public class PatientDbHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "patient.db";
    /**
     * onCreate runs only for a new file and onUpgrade has an empty body, so raising this number by
     * itself leaves the tables of existing databases unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Passing null as the factory gives default cursors. The file is not opened until the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public PatientDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON;");
        super.onOpen(db);
    }

    /**
     * IF NOT EXISTS lets each statement run without error even if its table is already present.
     * Foreign keys are still off during this call, which does not matter because it only creates
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // condition is NOT NULL with no default, so every insert must supply it. The three integer
        // flag columns default to 0, and the text columns accept null.
        final String SQL_CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.UserEntry.TABLE_NAME + " (" +
                PatientContract.UserEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.UserEntry.COLUMN_CONDITION + " INTEGER NOT NULL, " +
                PatientContract.UserEntry.COLUMN_EMAIL + " TEXT, " +
                PatientContract.UserEntry.COLUMN_FIRST_NAME + " TEXT, " +
                PatientContract.UserEntry.COLUMN_IS_PRESCRIBED + " INTEGER NOT NULL DEFAULT 0, " +
                PatientContract.UserEntry.COLUMN_LAST_NAME + " TEXT, " +
                PatientContract.UserEntry.COLUMN_VALRARO_PACK + " INTEGER NOT NULL DEFAULT 0, " +
                PatientContract.UserEntry.COLUMN_SEGMENTATION_TYPE + " INTEGER NOT NULL DEFAULT 0, " +
                PatientContract.UserEntry.COLUMN_START_DATE + " TEXT, " +
                PatientContract.UserEntry.COLUMN_TIPS_STACK + " TEXT, " +
                PatientContract.UserEntry.COLUMN_ZIPCODE + " TEXT" +
                ");";

        // userId must be present, but it is not declared as a foreign key, so it is not checked
        // against user rows.
        final String SQL_CREATE_ALBUM_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.AlbumEntry.TABLE_NAME + " (" +
                PatientContract.AlbumEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.AlbumEntry.COLUMN_USER_ID + " INTEGER NOT NULL, " +
                PatientContract.AlbumEntry.COLUMN_NAME + " TEXT NOT NULL" +
                ");";

        // albumId references album._id with no ON DELETE action. With foreign keys on, deleting an
        // album that still has pselfie rows fails with a constraint error.
        final String SQL_CREATE_PSELFIE_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.PSelfieEntry.TABLE_NAME + " (" +
                PatientContract.PSelfieEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.PSelfieEntry.COLUMN_ALBUM_ID + " INTEGER NOT NULL, " +
                PatientContract.PSelfieEntry.COLUMN_DATE + " TEXT NOT NULL, " +
                PatientContract.PSelfieEntry.COLUMN_IMAGE_DATA + " TEXT NOT NULL," +
                PatientContract.PSelfieEntry.COLUMN_TITLE + " TEXT NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.PSelfieEntry.COLUMN_ALBUM_ID + ")" +
                " REFERENCES " + PatientContract.AlbumEntry.TABLE_NAME + " (" + PatientContract.AlbumEntry._ID + ")" +
                ");";

        // With ON CONFLICT REPLACE on the unique date, inserting a row for a date already stored
        // deletes the old row and inserts the new one with a fresh _id. For example, two saves for
        // the same date leave one row holding the second save's notes.
        final String SQL_CREATE_TRACKER_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TrackerDataEntry.TABLE_NAME + " (" +
                PatientContract.TrackerDataEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TrackerDataEntry.COLUMN_DATE + " TEXT NOT NULL, " +
                PatientContract.TrackerDataEntry.COLUMN_NOTES + " TEXT, " +
                " UNIQUE (" + PatientContract.TrackerDataEntry.COLUMN_DATE + ")" +
                " ON CONFLICT REPLACE" +
                ");";

        // Symptom scores are nullable integers. trackerData references trackerData._id, and ON
        // DELETE CASCADE removes the symptom row along with its tracker row; a null trackerData is
        // not checked.
        final String SQL_CREATE_PSA_SYMPTOMS_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.PsASymtomsEntry.TABLE_NAME + " (" +
                PatientContract.PsASymtomsEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.PsASymtomsEntry.COLUMN_JOINT_PAIN + " INTEGER, " +
                PatientContract.PsASymtomsEntry.COLUMN_JOINT_SWELLING + " INTEGER, " +
                PatientContract.PsASymtomsEntry.COLUMN_JOINT_TENDERNESS + " INTEGER, " +
                PatientContract.PsASymtomsEntry.COLUMN_PHYSICAL_ACTIVITIES + " INTEGER, " +
                PatientContract.PsASymtomsEntry.COLUMN_TRACKER_DATA + " INTEGER, " +
                " FOREIGN KEY (" + PatientContract.PsASymtomsEntry.COLUMN_TRACKER_DATA + ")" +
                " REFERENCES " + PatientContract.TrackerDataEntry.TABLE_NAME + " (" + PatientContract.TrackerDataEntry._ID + ")" +
                " ON DELETE CASCADE" +
                ");";

        // Built the same way as the PsA table, with its own three scores.
        final String SQL_CREATE_PLAQUE_SYMPTOMS_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.PsOSymtomsEntry.TABLE_NAME + " (" +
                PatientContract.PsOSymtomsEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.PsOSymtomsEntry.COLUMN_REDNESS + " INTEGER, " +
                PatientContract.PsOSymtomsEntry.COLUMN_SCALINESS + " INTEGER, " +
                PatientContract.PsOSymtomsEntry.COLUMN_THICKNESS + " INTEGER, " +
                PatientContract.PsOSymtomsEntry.COLUMN_TRACKER_DATA + " INTEGER, " +
                " FOREIGN KEY (" + PatientContract.PsOSymtomsEntry.COLUMN_TRACKER_DATA + ")" +
                " REFERENCES " + PatientContract.TrackerDataEntry.TABLE_NAME + " (" + PatientContract.TrackerDataEntry._ID + ")" +
                " ON DELETE CASCADE" +
                ");";

        // Has no foreign keys; tipsBody.action refers to its rows.
        final String SQL_CREATE_TIPS_ACTION_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsActionEntry.TABLE_NAME + " (" +
                PatientContract.TipsActionEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsActionEntry.COLUMN_TYPE + " INTEGER, " +
                PatientContract.TipsActionEntry.COLUMN_TITLE + " TEXT, " +
                PatientContract.TipsActionEntry.COLUMN_URL + " TEXT" +
                ");";

        final String SQL_CREATE_TIPS_TEXT_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsTextEntry.TABLE_NAME + " (" +
                PatientContract.TipsTextEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsTextEntry.COLUMN_TEXT + " TEXT, " +
                PatientContract.TipsTextEntry.COLUMN_TYPE + " TEXT" +
                ");";

        // position is TEXT, so ordering by it compares strings, and for example 10 sorts before 2.
        final String SQL_CREATE_TIPS_MEDIA_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsMediaEntry.TABLE_NAME + " (" +
                PatientContract.TipsMediaEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsMediaEntry.COLUMN_POSITION + " TEXT, " +
                PatientContract.TipsMediaEntry.COLUMN_TYPE + " TEXT, " +
                PatientContract.TipsMediaEntry.COLUMN_URL + " TEXT" +
                ");";

        final String SQL_CREATE_TIPS_HEADLINE_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsHeadlineEntry.TABLE_NAME + " (" +
                PatientContract.TipsHeadlineEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsHeadlineEntry.COLUMN_TEMPLATE + " TEXT" +
                ");";

        // action is nullable and references tipsAction._id, so a body may have no action.
        final String SQL_CREATE_TIPS_BODY_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsBodyEntry.TABLE_NAME + " (" +
                PatientContract.TipsBodyEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsBodyEntry.COLUMN_TEMPLATE + " TEXT, " +
                PatientContract.TipsBodyEntry.COLUMN_ACTION + " INTEGER, " +
                " FOREIGN KEY (" + PatientContract.TipsBodyEntry.COLUMN_ACTION + ")" +
                " REFERENCES " + PatientContract.TipsActionEntry.TABLE_NAME + " (" + PatientContract.TipsActionEntry._ID + ")" +
                ");";

        // Each row ties a tipsHeadline row to a block number. block is required but is not a
        // foreign key.
        final String SQL_CREATE_HEADLINE_BLOCK= "CREATE TABLE IF NOT EXISTS " + PatientContract.HeadlineBlock.TABLE_NAME + "( " +
                PatientContract.HeadlineBlock._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.HeadlineBlock.COLUMN_HEADLINE + " INTEGER NOT NULL, " +
                PatientContract.HeadlineBlock.COLUMN_BLOCK + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.HeadlineBlock.COLUMN_HEADLINE + ")" +
                " REFERENCES " + PatientContract.TipsHeadlineEntry.TABLE_NAME + " (" + PatientContract.TipsHeadlineEntry._ID + ")" +
                "); ";

        // Has two foreign keys: block references headlineBlock._id and text references
        // tipsText._id. With foreign keys on, both parent rows must exist before a headlineText
        // row is inserted.
        final String SQL_CREATE_HEADLINE_TEXT_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.HeadlineText.TABLE_NAME + " (" +
                PatientContract.HeadlineText._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.HeadlineText.COLUMN_BLOCK + " INTEGER NOT NULL, " +
                PatientContract.HeadlineText.COLUMN_TEXT + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.HeadlineText.COLUMN_BLOCK + ")" +
                " REFERENCES " + PatientContract.HeadlineBlock.TABLE_NAME + " (" + PatientContract.HeadlineBlock._ID + ")" +
                ", " +
                " FOREIGN KEY (" + PatientContract.HeadlineText.COLUMN_TEXT + ")" +
                " REFERENCES " + PatientContract.TipsTextEntry.TABLE_NAME + " (" + PatientContract.TipsTextEntry._ID + ")" +
                ");";

        // Mirrors headlineBlock for bodies, with body referencing tipsBody._id.
        final String SQL_CREATE_BODY_BLOCK= "CREATE TABLE IF NOT EXISTS " + PatientContract.BodyBlock.TABLE_NAME + "( " +
                PatientContract.BodyBlock._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.BodyBlock.COLUMN_BODY + " INTEGER NOT NULL, " +
                PatientContract.BodyBlock.COLUMN_BLOCK + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.BodyBlock.COLUMN_BODY + ")" +
                " REFERENCES " + PatientContract.TipsBodyEntry.TABLE_NAME + " (" + PatientContract.TipsBodyEntry._ID + ")" +
                "); ";

        // Mirrors headlineText, with block referencing bodyBlock._id and text referencing
        // tipsText._id.
        final String SQL_CREATE_BODY_TEXT_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.BodyText.TABLE_NAME + " (" +
                PatientContract.BodyText._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.BodyText.COLUMN_BLOCK + " INTEGER NOT NULL, " +
                PatientContract.BodyText.COLUMN_TEXT + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.BodyText.COLUMN_BLOCK + ")" +
                " REFERENCES " + PatientContract.BodyBlock.TABLE_NAME + " (" + PatientContract.BodyBlock._ID + ")" +
                ", " +
                " FOREIGN KEY (" + PatientContract.BodyText.COLUMN_TEXT + ")" +
                " REFERENCES " + PatientContract.TipsTextEntry.TABLE_NAME + " (" + PatientContract.TipsTextEntry._ID + ")" +
                ");";

        // Links a tipsHeadline row to a tipsMedia row; both ids are required and checked.
        final String SQL_CREATE_HEADLINE_MEDIA_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.HeadlineMedia.TABLE_NAME + " (" +
                PatientContract.HeadlineMedia._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.HeadlineMedia.COLUMN_HEADLINE + " INTEGER NOT NULL, " +
                PatientContract.HeadlineMedia.COLUMN_MEDIA + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.HeadlineMedia.COLUMN_HEADLINE + ")" +
                " REFERENCES " + PatientContract.TipsHeadlineEntry.TABLE_NAME + " (" + PatientContract.TipsHeadlineEntry._ID + ")" +
                ", " +
                " FOREIGN KEY (" + PatientContract.HeadlineMedia.COLUMN_MEDIA + ")" +
                " REFERENCES " + PatientContract.TipsMediaEntry.TABLE_NAME + " (" + PatientContract.TipsMediaEntry._ID + ")" +
                ");";

        // Same kind of link for bodies: a tipsBody row to a tipsMedia row.
        final String SQL_CREATE_BODY_MEDIA_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.BodyMedia.TABLE_NAME + " (" +
                PatientContract.BodyMedia._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.BodyMedia.COLUMN_BODY + " INTEGER NOT NULL, " +
                PatientContract.BodyMedia.COLUMN_MEDIA + " INTEGER NOT NULL, " +
                " FOREIGN KEY (" + PatientContract.BodyMedia.COLUMN_BODY + ")" +
                " REFERENCES " + PatientContract.TipsBodyEntry.TABLE_NAME + " (" + PatientContract.TipsBodyEntry._ID + ")" +
                ", " +
                " FOREIGN KEY (" + PatientContract.BodyMedia.COLUMN_MEDIA + ")" +
                " REFERENCES " + PatientContract.TipsMediaEntry.TABLE_NAME + " (" + PatientContract.TipsMediaEntry._ID + ")" +
                ");";

        // headline and body are NOT NULL integers with no foreign keys, so their values are not
        // checked against tipsHeadline or tipsBody.
        final String SQL_CREATE_TIPS_TABLE = "CREATE TABLE IF NOT EXISTS " + PatientContract.TipsEntry.TABLE_NAME + " (" +
                PatientContract.TipsEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                PatientContract.TipsEntry.COLUMN_TIP+ " TEXT NOT NULL, " +
                PatientContract.TipsEntry.COLUM_SHOW_ISI + " TEXT NOT NULL, " +
                PatientContract.TipsEntry.COLUMN_TYPE + " TEXT NOT NULL, " +
                PatientContract.TipsEntry.COLUMN_BODY + " INTEGER NOT NULL, " +
                PatientContract.TipsEntry.COLUMN_HEADLINE + " INTEGER NOT NULL" +
                ");";

        // Each parent table is created before any table that references it; for example, album
        // comes before pselfie and tipsAction before tipsBody.
        sqLiteDatabase.execSQL(SQL_CREATE_USER_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_ALBUM_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_PSELFIE_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TRACKER_DATA_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_PSA_SYMPTOMS_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_PLAQUE_SYMPTOMS_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_ACTION_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_TEXT_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_MEDIA_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_HEADLINE_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_BODY_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_HEADLINE_BLOCK);
        sqLiteDatabase.execSQL(SQL_CREATE_HEADLINE_TEXT_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_BODY_BLOCK);
        sqLiteDatabase.execSQL(SQL_CREATE_BODY_TEXT_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_HEADLINE_MEDIA_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_BODY_MEDIA_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_TIPS_TABLE);
    }

    /**
     * The framework calls this when DATABASE_VERSION exceeds the stored version. Because the body
     * is empty, the existing schema and rows stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Gets the writable database even though it only reads. The list is fully built before the
     * finally block closes the cursor and the database, so the returned albums do not depend on
     * either.
     */
    public List<Album> getAllAlbums() {
        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT * FROM " + PatientContract.AlbumEntry.TABLE_NAME;
        // SELECT * returns the columns in table order (_id, userId, name), and the index-based
        // reads in getAllAlbums(Cursor) rely on that order.
        Cursor cursor = db.rawQuery(query, null);
        try {
            return getAllAlbums(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows. Otherwise it reads
     * rows from last to first, so rows in cursor order 1, 2, 3 come back as albums 3, 2, 1; userId
     * is not read.
     */
    public List<Album> getAllAlbums(Cursor cursor) {
        List<Album> albums = null;
        if (cursor != null && cursor.moveToFirst()) {
            albums = new ArrayList<>();
            // walk the rows from last to first
            cursor.moveToLast();
            do {
                Album album = new Album();
                // Index 0 is _id and index 2 is name, so adding or reordering album columns would
                // shift these reads.
                album.setId(cursor.getInt(0));
                album.setName(cursor.getString(2));
                albums.add(album);
            } while (cursor.moveToPrevious());
        }
        return albums;
    }

    /**
     * Returns the number of entries in the Tracker Data Database
     *
     * @return numberOfEntries: long
     */
    public long getNumberOfTrackerEntries() {
        // With null selection arguments, DatabaseUtils.queryNumEntries counts every row in the
        // table.
        long numberOfEntries;
        final SQLiteDatabase db = this.getReadableDatabase();
        try {
            //count the number of records in the table, if 0 it has not been used before
            numberOfEntries = DatabaseUtils.queryNumEntries(db, PatientContract.TrackerDataEntry.TABLE_NAME, null, null);
        } finally {
            if (db != null)
                db.close();
        }

        return numberOfEntries;
    }

    /**
     * Opens and closes the database once, through getNumberOfTrackerEntries, and returns true when
     * at least one trackerData row exists.
     */
    public boolean hasUsedTracker() {
        if (getNumberOfTrackerEntries() > 0)
            return true;
        return false;
    }

    /**
     * Returns the number of entries in the Pselfie Database
     *
     * @return numberOfEntries: long
     */
    public long getNumberOfPselfieEntries() {
        // Counts all pselfie rows the same way the tracker count does, closing the database
        // afterwards.
        long numberOfEntries;
        final SQLiteDatabase db = this.getReadableDatabase();
        try {
            //count the number of records in the table, if 0 it has not been used before
            numberOfEntries = DatabaseUtils.queryNumEntries(db, PatientContract.PSelfieEntry.TABLE_NAME, null, null);
        } finally {
            if (db != null)
                db.close();
        }

        return numberOfEntries;
    }

    /**
     * Returns true when at least one pselfie row exists, again opening and closing the database
     * once.
     */
    public boolean hasUsedPselfies() {
        if (getNumberOfPselfieEntries() > 0)
            return true;
        return false;
    }

    /**
     * Empties all twelve tip tables on the caller's database without closing it, and a null where
     * clause deletes every row. Each table is cleared before any table it references: the join
     * tables first, then the blocks, then tips, tipsBody and tipsHeadline, then media and text,
     * and tipsAction last. With foreign keys on, deleting a parent row that is still referenced
     * fails, so a different order could break this call. No transaction is opened here, so a
     * failure partway through leaves the earlier tables already emptied.
     */
    public void deleteTipsData(SQLiteDatabase db) {
        db.delete(PatientContract.BodyText.TABLE_NAME, null, null);
        db.delete(PatientContract.BodyMedia.TABLE_NAME, null, null);
        db.delete(PatientContract.HeadlineText.TABLE_NAME, null, null);
        db.delete(PatientContract.HeadlineMedia.TABLE_NAME, null, null);
        db.delete(PatientContract.HeadlineBlock.TABLE_NAME, null, null);
        db.delete(PatientContract.BodyBlock.TABLE_NAME, null, null);
        db.delete(PatientContract.TipsEntry.TABLE_NAME, null, null);
        db.delete(PatientContract.TipsBodyEntry.TABLE_NAME, null, null);
        db.delete(PatientContract.TipsHeadlineEntry.TABLE_NAME, null, null);
        db.delete(PatientContract.TipsMediaEntry.TABLE_NAME, null, null);
        db.delete(PatientContract.TipsTextEntry.TABLE_NAME, null , null);
        // Cleared last because tipsBody.action references its rows.
        db.delete(PatientContract.TipsActionEntry.TABLE_NAME, null, null);
    }
}
