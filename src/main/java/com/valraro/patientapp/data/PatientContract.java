/*
 * Holds the names shared by the database code: a content authority and base URI, URI path
 * segments, and for each table its name and column names, with _ID supplied by BaseColumns.
 * PatientDbHelper builds every CREATE TABLE statement from these constants and clears the tip
 * tables by these names. Because onCreate runs only for a new file, changing a table or column
 * name here affects new databases only. Some entry classes also carry a content URI, a directory
 * MIME type and a helper that appends a row id to that URI.
 */
package com.valraro.patientapp.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class PatientContract {

    public static final String CONTENT_AUTHORITY = "com.valraro.patientapp";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * For user, album, pselfie, trackerData and tips, the path also serves as the table name; the
     * symptom paths and the body path differ from their table names.
     */
    public static final String PATH_USER = "user";
    public static final String PATH_ALBUM = "album";
    public static final String PATH_PSELFIE = "pselfie";
    public static final String PATH_TRACKER_DATA = "trackerData";
    public static final String PATH_PSA_SYMPTOMS = "PsASymptoms";
    /**
     * PsOSymtomsEntry uses this for its URI and MIME type.
     */
    public static final String PATH_PLAQUE_SYMPTOMS = "PsOSymptoms";
    public static final String PATH_TIPS_STACK = "tipsStack";
    public static final String PATH_TIPS = "tips";
    public static final String PATH_TIPS_BODY = "body";

    /**
     * Each DROP statement uses IF EXISTS, so it succeeds even when the table was never created.
     * Together they cover the same twelve tip tables that PatientDbHelper.deleteTipsData empties.
     */
    static final String DELETE_TABLE_TipsEntry =
            "DROP TABLE IF EXISTS " + TipsEntry.TABLE_NAME;
    static final String DELETE_TABLE_TipsMediaEntry =
            "DROP TABLE IF EXISTS " + TipsMediaEntry.TABLE_NAME;
    static final String DELETE_TABLE_TipsTextEntry =
            "DROP TABLE IF EXISTS " + TipsTextEntry.TABLE_NAME;
    static final String DELETE_TABLE_TipsBodyEntry =
            "DROP TABLE IF EXISTS " + TipsBodyEntry.TABLE_NAME;
    static final String DELETE_TABLE_TipsHeadlineEntry =
            "DROP TABLE IF EXISTS " + TipsHeadlineEntry.TABLE_NAME;
    static final String DELETE_TABLE_TipsActionEntry =
            "DROP TABLE IF EXISTS " + TipsActionEntry.TABLE_NAME;
    static final String DELETE_TABLE_HeadlineText =
            "DROP TABLE IF EXISTS " + HeadlineText.TABLE_NAME;
    static final String DELETE_TABLE_HeadlineMedia =
            "DROP TABLE IF EXISTS " + HeadlineMedia.TABLE_NAME;
    static final String DELETE_TABLE_HeadlineBlock =
            "DROP TABLE IF EXISTS " + HeadlineBlock.TABLE_NAME;
    static final String DELETE_TABLE_BodyText =
            "DROP TABLE IF EXISTS " + BodyText.TABLE_NAME;
    static final String DELETE_TABLE_BodyBlock =
            "DROP TABLE IF EXISTS " + BodyBlock.TABLE_NAME;
    static final String DELETE_TABLE_BodyMedia =
            "DROP TABLE IF EXISTS " + BodyMedia.TABLE_NAME;

    /**
     * condition must be supplied on every insert because it is NOT NULL with no default.
     * isPrescribed, valraroPack and segmentationType default to 0.
     */
    public static final class UserEntry implements BaseColumns {
        /**
         * Directory MIME type built from the platform's CURSOR_DIR_BASE_TYPE, giving
         * vnd.android.cursor.dir/com.valraro.patientapp/user.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_USER;
        public static final String TABLE_NAME = PATH_USER;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_USER).build();
        public static final String COLUMN_SEGMENTATION_TYPE = "segmentationType";
        public static final String COLUMN_VALRARO_PACK = "valraroPack";
        public static final String COLUMN_IS_PRESCRIBED = "isPrescribed";
        public static final String COLUMN_CONDITION = "condition";
        public static final String COLUMN_ZIPCODE = "zipCode";
        public static final String COLUMN_START_DATE = "startDate";
        public static final String COLUMN_LAST_NAME = "lastName";
        public static final String COLUMN_FIRST_NAME = "firstName";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_TIPS_STACK = "tipsStack";

        public static Uri buildUserUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Album rows link to a user only through the userId value; no foreign key is declared for it.
     */
    public static final class AlbumEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ALBUM;
        public static final String TABLE_NAME = PATH_ALBUM;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUM).build();
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_NAME = "name";

        public static Uri buildAlbumUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Each row belongs to an album through albumId, which references album._id.
     */
    public static final class PSelfieEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PSELFIE;
        public static final String TABLE_NAME = PATH_PSELFIE;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PSELFIE).build();
        public static final String COLUMN_ALBUM_ID = "albumId";
        public static final String COLUMN_DATE = "date";
        /**
         * The column behind this constant is named path and is TEXT NOT NULL, so raw SQL must
         * refer to it as path.
         */
        public static final String COLUMN_IMAGE_DATA = "path";
        public static final String COLUMN_TITLE = "title";

        public static Uri buildPSelfieUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * date is unique, so the table keeps at most one row per date. The symptom tables point at
     * these rows by _id.
     */
    public static final class TrackerDataEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TRACKER_DATA;
        public static final String TABLE_NAME = PATH_TRACKER_DATA;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TRACKER_DATA).build();
        public static final String COLUMN_NOTES = "notes";
        public static final String COLUMN_DATE = "date";

        public static Uri buildTrackerDataUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * The table name PsASymptomsTable differs from the URI path PsASymptoms, so code that maps
     * URIs to tables cannot assume they are equal.
     */
    public static final class PsASymtomsEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PSA_SYMPTOMS;
        public static final String TABLE_NAME = "PsASymptomsTable";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PSA_SYMPTOMS).build();
        /**
         * Holds the _id of a trackerData row. When foreign keys are on, deleting that row cascades
         * to this one.
         */
        public static final String COLUMN_TRACKER_DATA = "trackerData";
        public static final String COLUMN_JOINT_PAIN = "jointPain";
        public static final String COLUMN_JOINT_SWELLING = "jointSwelling";
        public static final String COLUMN_JOINT_TENDERNESS = "jointTenderness";
        public static final String COLUMN_PHYSICAL_ACTIVITIES = "physicalActivities";

        public static Uri buildPsASymptomsDataUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Same shape as the PsA entry: table PsOSymptomsTable under path PsOSymptoms, with trackerData
     * as the cascading link.
     */
    public static final class PsOSymtomsEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PLAQUE_SYMPTOMS;
        public static final String TABLE_NAME = "PsOSymptomsTable";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLAQUE_SYMPTOMS).build();
        public static final String COLUMN_TRACKER_DATA = "trackerData";
        public static final String COLUMN_REDNESS = "redness";
        public static final String COLUMN_SCALINESS = "scaliness";
        public static final String COLUMN_THICKNESS = "skinThickness";

        public static Uri buildPsOSymptomsDataUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * tipId, showISI and type are TEXT NOT NULL. headline and body hold ids of tipsHeadline and
     * tipsBody rows, but no foreign key is declared for them, so SQLite does not check those
     * values.
     */
    public static final class TipsEntry implements BaseColumns {
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TIPS;
        public static final String TABLE_NAME = PATH_TIPS;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TIPS).build();
        public static final String COLUMN_TIP = "tipId";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUM_SHOW_ISI = "showISI";
        public static final String COLUMN_HEADLINE = "headline";
        public static final String COLUMN_BODY = "body";

        public static Uri buildTipsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * This class and the tip tables after it, except TipsBodyEntry, have no content URI or MIME
     * type and are reached only by table name.
     */
    public static final class TipsMediaEntry implements BaseColumns {
        public static final String TABLE_NAME = "tipsMedia";
        /**
         * Stored as TEXT, not as a number.
         */
        public static final String COLUMN_POSITION = "position";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_URL = "url";
    }

    public static final class TipsTextEntry implements BaseColumns {
        public static final String TABLE_NAME = "tipsText";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_TYPE = "type";
    }

    /**
     * Parent of tipsBody.action; it has no foreign keys of its own.
     */
    public static final class TipsActionEntry implements BaseColumns {
        public static final String TABLE_NAME = "tipsAction";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_URL = "url";
    }

    /**
     * The URI path is body while the table is tipsBody. COLUMN_ACTION holds a nullable reference
     * to a tipsAction row.
     */
    public static final class TipsBodyEntry implements BaseColumns {
        public static final String TABLE_NAME = "tipsBody";
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TIPS_BODY;
        public static final String COLUMN_TEMPLATE = "template";
        public static final String COLUMN_ACTION = "action";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TIPS_BODY).build();
    }

    /**
     * Parent table for headlineBlock and headlineMedia rows.
     */
    public static final class TipsHeadlineEntry implements BaseColumns {
        public static final String TABLE_NAME = "tipsHeadline";
        public static final String COLUMN_TEMPLATE = "template";
    }

    /**
     * Join rows: block points at a headlineBlock row and text at a tipsText row. A headline's
     * texts are therefore reached through tipsHeadline, headlineBlock and headlineText to
     * tipsText.
     */
    public static final class HeadlineText implements BaseColumns {
        public static final String TABLE_NAME = "headlineText";
        public static final String COLUMN_BLOCK = "block";
        public static final String COLUMN_TEXT = "text";
    }

    /**
     * headline references tipsHeadline._id. block is NOT NULL but carries no foreign key.
     */
    public static final class HeadlineBlock implements BaseColumns {
        public static final String TABLE_NAME = "headlineBlock";
        public static final String COLUMN_HEADLINE = "headline";
        public static final String COLUMN_BLOCK = "block";
    }

    /**
     * Each row links one tipsHeadline row to one tipsMedia row, and both references are checked.
     */
    public static final class HeadlineMedia implements BaseColumns {
        public static final String TABLE_NAME = "headlineMedia";
        public static final String COLUMN_HEADLINE = "headline";
        public static final String COLUMN_MEDIA = "media";
    }

    /**
     * Mirrors HeadlineText for bodies: block references bodyBlock._id and text references
     * tipsText._id.
     */
    public static final class BodyText implements BaseColumns {
        public static final String TABLE_NAME = "bodyText";
        public static final String COLUMN_BLOCK = "block";
        public static final String COLUMN_TEXT = "text";
    }

    /**
     * body references tipsBody._id. block is NOT NULL but carries no foreign key.
     */
    public static final class BodyBlock implements BaseColumns {
        public static final String TABLE_NAME = "bodyBlock";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_BLOCK = "block";
    }

    /**
     * Each row links one tipsBody row to one tipsMedia row.
     */
    public static final class BodyMedia implements BaseColumns {
        public static final String TABLE_NAME = "bodyMedia";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_MEDIA = "media";
    }
}
