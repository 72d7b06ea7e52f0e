/*
 * Exposes the app's SQLite tables through a content provider: each request URI is matched to an
 * integer code, and a switch on that code picks the table or join to use through the
 * PatientDbHelper created in onCreate. Inserts, updates and deletes go straight to single tables.
 * Reads of the symptom, tips and body codes go through static SQLiteQueryBuilder joins defined at
 * the bottom of the class. Writes call notifyChange on the request URI so observers can reload,
 * but update and delete skip it when no row changed. The matcher and builders are static and are
 * set up once at class load, before any request runs.
 */
package com.valraro.patientapp.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.valraro.patientapp.R;

public class PatientProvider extends ContentProvider {

    // The URI Matcher used by this content provider.
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Codes returned by the matcher. Every switch below dispatches on these values, so they must
     * stay distinct from each other and from NO_MATCH.
     */
    public static final int USER = 100;
    public static final int ALBUM = 200;
    public static final int PSELFIE = 300;
    public static final int TRACKER_DATA = 400;
    public static final int TIPS = 500;
    public static final int TIPS_STACK = 600;
    public static final int PSA_SYMPTOMS = 700;
    public static final int PSO_SYMPTOMS = 800;
    public static final int BODY = 900;

    /**
     * Created in onCreate. Each request asks it for a readable or writable database instead of
     * keeping a database reference in a field.
     */
    private PatientDbHelper mOpenHelper;

    /**
     * Each path is one fixed segment with no wildcard. A URI with an extra segment, such as
     * .../user/5, therefore gives NO_MATCH and is rejected by every method.
     */
    static UriMatcher buildUriMatcher() {
        // 1) The root URI matches nothing.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.valraro.patientapp";

        // 2) Use the addURI function to match each of the types.
        matcher.addURI(authority, "user", USER);
        matcher.addURI(authority, "album", ALBUM);
        matcher.addURI(authority, "pselfie", PSELFIE);
        matcher.addURI(authority, "trackerData", TRACKER_DATA);
        matcher.addURI(authority, "tips", TIPS);
        // TIPS_STACK is registered, but none of the switches below has a case for it, so requests
        // on tipsStack reach their default branch.
        matcher.addURI(authority, "tipsStack", TIPS_STACK);
        matcher.addURI(authority, "PsASymptoms", PSA_SYMPTOMS);
        matcher.addURI(authority, "PsOSymptoms", PSO_SYMPTOMS);
        // BODY has a case only in getType and query; insert, update and delete treat it as
        // unknown.
        matcher.addURI(authority, "body", BODY);

        // 3) Return the new matcher!
        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded; the helper kept here serves every
        // later request.
        mOpenHelper = new PatientDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Return the MIME type for each matched URI.
        switch (sUriMatcher.match(uri)) {

            case USER:
                return "vnd.android.cursor.dir/com.valraro.patientapp/user";
            case ALBUM:
                return "vnd.android.cursor.dir/com.valraro.patientapp/album";
            case PSELFIE:
                return "vnd.android.cursor.dir/com.valraro.patientapp/pselfie";
            case TRACKER_DATA:
                return "vnd.android.cursor.dir/com.valraro.patientapp/trackerData";
            case PSA_SYMPTOMS:
                return "vnd.android.cursor.dir/com.valraro.patientapp/PsASymptoms";
            case PSO_SYMPTOMS:
                return "vnd.android.cursor.dir/com.valraro.patientapp/PsOSymptoms";
            case TIPS:
                return "vnd.android.cursor.dir/com.valraro.patientapp/tips";
            case BODY:
                return "vnd.android.cursor.dir/com.valraro.patientapp/body";
            default: {
                // Unlike the other methods, this branch checks for a null context and falls back
                // to a literal message. It therefore always ends in UnsupportedOperationException
                // rather than a NullPointerException.
                Context context = getContext();
                final String unknown = context != null ? context.getString(R.string.unknown_uri)
                        : "unkown URI";
                throw new UnsupportedOperationException(unknown + uri); }
            }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Get a writable database
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Use URI matcher to figure which table was chosen
        final int match = sUriMatcher.match(uri);
        // Assigned only on success, and every failure path throws, so it is always set by the time
        // notifyChange runs.
        Uri returnUri;
        long row;
        switch (match) {
            case USER:
                row = db.insert("user", null, values);
                // db.insert returns the new row id, or -1 on failure. The row > 0 test turns -1
                // into an SQLException carrying the request URI, so a failed insert never notifies
                // observers.
                if ( row > 0 ) // If row id returned valid
                    returnUri = PatientContract.UserEntry.buildUserUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case ALBUM:
                row = db.insert("album", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri = PatientContract.AlbumEntry.buildAlbumUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case PSELFIE:
                row = db.insert("pselfie", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri = PatientContract.PSelfieEntry.buildPSelfieUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case TRACKER_DATA:
                row = db.insert("trackerData", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri =
                            PatientContract.TrackerDataEntry.buildTrackerDataUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case PSA_SYMPTOMS:
                // The PsA and PsO codes write to PsASymptomsTable and PsOSymptomsTable, whose
                // names differ from their URI paths.
                row = db.insert("PsASymptomsTable", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri =
                            PatientContract.PsASymtomsEntry.buildPsASymptomsDataUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case PSO_SYMPTOMS:
                row = db.insert("PsOSymptomsTable", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri =
                            PatientContract.PsOSymtomsEntry.buildPsOSymptomsDataUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            case TIPS:
                row = db.insert("tips", null, values);
                if ( row > 0 ) // If row id returned valid
                    returnUri = PatientContract.TipsEntry.buildTipsUri(row);
                else
                    throw new SQLException(getContext().getString(R.string.insert_fail) + uri);
                break;
            // BODY and TIPS_STACK land here even though the matcher knows them, as does any
            // unmatched URI.
            default:
                throw new UnsupportedOperationException(
                        getContext().getString(R.string.unknown_uri)
                                + uri);
        }
        // Reached only after a successful insert, and notifies on the collection URI rather than
        // on the new row's URI.
        notifyChange(uri);
        return returnUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Get a writable database
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Use URI matcher to figure which table was chosen
        int match = sUriMatcher.match(uri);
        int rows;
        switch (match) {
            case USER:
                // selection and selectionArgs pass straight to SQLite, so a null selection updates
                // every row of the table.
                rows = db.update("user", values,
                        selection, selectionArgs); break;
            case ALBUM:
                rows = db.update("album", values,
                        selection, selectionArgs); break;
            case PSELFIE:
                rows = db.update("pselfie", values,
                        selection, selectionArgs); break;
            case TRACKER_DATA:
                rows = db.update("trackerData", values,
                        selection, selectionArgs); break;
            case PSA_SYMPTOMS:
                rows = db.update("PsASymptomsTable", values,
                        selection, selectionArgs); break;
            case PSO_SYMPTOMS:
                rows = db.update("PsOSymptomsTable", values,
                        selection, selectionArgs); break;
            case TIPS:
                rows = db.update("tips", values,
                        selection, selectionArgs); break;
            default:
                throw new UnsupportedOperationException(
                        getContext().getString(R.string.unknown_uri)
                                + uri);
        }
        // With a selection that hits no rows, rows is 0 and observers are not woken.
        if (rows != 0)
            notifyChange(uri);

        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Get a writable database
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Use URI matcher to figure which table was chosen
        int match = sUriMatcher.match(uri);
        int rows;
        switch (match) {
            case USER:
                // As with update, a null selection removes every row of the chosen table.
                rows = db.delete("user",
                        selection, selectionArgs); break;
            case ALBUM:
                rows = db.delete("album",
                        selection, selectionArgs); break;
            case PSELFIE:
                rows = db.delete("pselfie",
                        selection, selectionArgs); break;
            case TRACKER_DATA:
                rows = db.delete("trackerData",
                        selection, selectionArgs); break;
            case PSA_SYMPTOMS:
                rows = db.delete("PsASymptomsTable",
                        selection, selectionArgs); break;
            case PSO_SYMPTOMS:
                rows = db.delete("PsOSymptomsTable",
                        selection, selectionArgs); break;
            case TIPS:
                rows = db.delete("tips",
                        selection, selectionArgs); break;
            default:
                throw new UnsupportedOperationException(
                        getContext().getString(R.string.unknown_uri)
                                + uri);
        }
        // If rows were deleted, notify
        if (rows != 0)
            notifyChange(uri);

        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Get a readable database
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // Use URI matcher to figure which table was chosen
        int match = sUriMatcher.match(uri);
        Cursor cursor;
        // Use switch case to query the proper table
        switch (match) {
            case USER:
                // The first four codes query one table with distinct false and no groupBy, having
                // or limit. The caller's projection, selection and sortOrder pass through
                // unchanged.
                cursor = db.query(
                        false,
                        "user",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder,
                        null);
                break;
            case ALBUM:
                cursor = db.query(
                        false,
                        "album",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder,
                        null);
                break;
            case PSELFIE:
                cursor = db.query(
                        false,
                        "pselfie",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder,
                        null);
                break;
            case TRACKER_DATA:
                cursor = db.query(
                        false,
                        "trackerData",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder,
                        null);
                break;
            case PSA_SYMPTOMS:
                // PsA rows come from a join with trackerData, so projection, selection and
                // sortOrder may name columns of both tables. Any column name present in both
                // tables must be prefixed with its table.
                cursor = sPsASymptomsByDate.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case PSO_SYMPTOMS:
                cursor = sPsOSymptomsByDate.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case TIPS:
                // Reads on TIPS go through the headline join, while insert, update, delete and
                // bulkInsert on the same URI touch only the tips table.
                cursor = sTipsData.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case BODY:
                // This branch and getType are the only places that serve BODY.
                cursor = sBodyData.query(
                        db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            default:
                throw new UnsupportedOperationException(
                        getContext().getString(R.string.unknown_uri)
                                + uri);
        }

        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            // Only TIPS gets the batched path. Other codes fall to the ContentProvider base
            // implementation, which calls insert once per value and so throws on the first
            // failure.
            case TIPS:
                // Begin transaction
                db.beginTransaction();
                // Keep track of successful inserts
                int rowsInserted = 0;
                    try {
                        // Loop through values and insert each
                        for (ContentValues value : values) {
                            long _id = db.insert("tips", null, value);
                            // A failed row returns -1 and is skipped without aborting the batch.
                            // For example, 5 values with one failure give rowsInserted 4, and
                            // those 4 still commit.
                            if (_id != -1) {
                                rowsInserted++;
                            }
                        }
                        // Record success
                        db.setTransactionSuccessful();
                    } finally {
                        // End transaction
                        db.endTransaction();
                    }
                // Notify registered observers that rows were inserted
                notifyChange(uri);
                return rowsInserted;
            default:
                return super.bulkInsert(uri, values);
        }
    }

    /**
     * A null observer argument means no observer is excluded from the notification. A null
     * context, before the provider is attached, skips the notification silently.
     */
    private void notifyChange(Uri uri) {
        Context context = getContext();
        if ( context != null ) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    // SQL Query builders
    private static final SQLiteQueryBuilder sPsASymptomsByDate = new SQLiteQueryBuilder();
    static {
        // The inner join links each PsA symptom row to the trackerData row named in its
        // trackerData column. Symptom rows without a matching tracker row are dropped, and each
        // result row carries the columns of both tables.
        sPsASymptomsByDate.setTables(
                "trackerData INNER JOIN PsASymptomsTable ON "
                        + "trackerData._id = "
                        + "PsASymptomsTable.trackerData");

    }

    private static final SQLiteQueryBuilder sPsOSymptomsByDate = new SQLiteQueryBuilder();
    static {
        // Same join as the PsA builder, for PsO symptom rows.
        sPsOSymptomsByDate.setTables(
                "trackerData INNER JOIN PsOSymptomsTable ON "
                        + "trackerData._id = "
                        + "PsOSymptomsTable.trackerData");

    }

    private static final SQLiteQueryBuilder sTipsData = new SQLiteQueryBuilder();
    static {
        // Chains a tip to its headline text: tips.headline picks a tipsHeadline, headlineBlock
        // rows point back to it, headlineText rows point to each block, and each headlineText.text
        // names a tipsText row. A tip therefore yields one row per headline text piece, and a tip
        // missing any link in the chain yields no rows.
        sTipsData.setTables(
                "tips INNER JOIN "
                        + "tipsHeadline ON "
                        + "tips.headline = "
                        + "tipsHeadline._id INNER JOIN "
                        + "headlineBlock ON "
                        + "tipsHeadline._id = "
                        + "headlineBlock.headline INNER JOIN "
                        + "headlineText ON "
                        + "headlineBlock._id = "
                        + "headlineText.block INNER JOIN "
                        + "tipsText ON "
                        + "tipsText._id = "
                        + "headlineText.text");

    }

    /**
     * Public, unlike the other builders, so code outside the provider can run this join directly.
     */
    public static final SQLiteQueryBuilder sBodyData = new SQLiteQueryBuilder();
    static {
        // Follows the same chain through body, block and text as the headline join, plus a left
        // outer join on tipsAction. Body rows whose action has no match still appear, with null
        // tipsAction columns.
        sBodyData.setTables(
                "tips INNER JOIN "
                        + "tipsBody ON "
                        + "tips.body = "
                        + "tipsBody._id INNER JOIN "
                        + "bodyBlock ON "
                        + "tipsBody._id = "
                        + "bodyBlock.body INNER JOIN "
                        + "bodyText ON "
                        + "bodyBlock._id = "
                        + "bodyText.block INNER JOIN "
                        + "tipsText ON "
                        + "bodyText.text = "
                        + "tipsText._id LEFT OUTER JOIN "
                        + "tipsAction ON "
                        + "tipsBody.action = "
                        + "tipsAction._id");

    }
}
