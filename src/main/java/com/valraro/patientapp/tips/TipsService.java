/*
 * Loads the bundled tips JSON and copies it into the local database whenever its version differs
 * from the one last stored in preferences. The JSON is parsed with Gson into a TipsDocument. On a
 * version change, the old tip data is deleted and each tip's headline, body, text blocks, media
 * and action are inserted as separate rows, linked by join tables. All of this runs in one
 * transaction. The new version is saved only after every insert has run without an exception.
 */
package com.valraro.patientapp.tips;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.model.Tips;
import com.valraro.patientapp.model.TipsAction;
import com.valraro.patientapp.model.TipsBlock;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsDocument;
import com.valraro.patientapp.model.TipsHeadline;
import com.valraro.patientapp.model.TipsMedia;
import com.valraro.patientapp.model.TipsText;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time; the intent itself is
 * never read, so every start performs the same check.
 */
public class TipsService extends IntentService {
    public static final String TAG = TipsService.class.getSimpleName();

    public TipsService() {
        // The canonical class name becomes the name of the worker thread.
        super(TipsService.class.getCanonicalName());
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // The whole document is parsed on every start, even when nothing changes, because the
        // version to compare lives inside it.
        InputStream is = this.getResources().openRawResource(R.raw.tips);
        final TipsDocument tipsDocument = new Gson().fromJson(new InputStreamReader(is), TipsDocument.class);
        PreferencesManager preferencesManager = new PreferencesManager(this);
        // Any difference, higher or lower, triggers a full rebuild; a matching version skips the
        // database entirely.
        if(preferencesManager.getTipsVersion() != tipsDocument.mVersion) {
            PatientDbHelper dbHelper = new PatientDbHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Since endTransaction rolls back unless setTransactionSuccessful was called
                // first, a failure part way through leaves the previous tip data in place.
                db.beginTransaction();
                // Old rows go first so the re-insert below does not duplicate them.
                dbHelper.deleteTipsData(db);
                for (final Tips tip : tipsDocument.mTips) {
                    // These stay -1 for a tip with no headline or no body, and that -1 is written
                    // into the tips row as it is.
                    long headlineId = -1;
                    long bodyId = -1;
                    TipsHeadline headline = tip.mHeadline;
                    if (headline != null) {
                        ContentValues headlineValues = new ContentValues();
                        headlineValues.put("template", Integer.valueOf(headline.mTemplate));
                        // insert returns the new row id, or -1 on error; this id is the foreign
                        // key for the headline's blocks and media.
                        headlineId = db.insert("tipsHeadline", null, headlineValues);

                        for (TipsBlock tipsBlock : headline.mTextList) {
                            ContentValues listValues = new ContentValues();
                            listValues.put("block", Integer.valueOf(tipsBlock.mBlock));
                            listValues.put("headline", Long.valueOf(headlineId));
                            // The block row's id links its texts through the headlineText join
                            // table.
                            long headlineBlockId = db.insert("headlineBlock", null, listValues);
                            for (TipsText text : tipsBlock.mValue) {
                                ContentValues textValues = new ContentValues();
                                textValues.put("text", text.mText);
                                textValues.put("type", text.mType);
                                // Headline and body texts share the tipsText table; only the join
                                // table differs.
                                long tipsTextId = db.insert("tipsText", null, textValues);
                                ContentValues tipsBlockValues = new ContentValues();
                                tipsBlockValues.put("block", Long.valueOf(headlineBlockId));
                                tipsBlockValues.put("text", Long.valueOf(tipsTextId));
                                db.insert("headlineText", null, tipsBlockValues);
                            }

                        }
                        // Media rows also go into a shared table, tipsMedia, and are tied to the
                        // headline through headlineMedia.
                        for (TipsMedia tipsMedia : headline.mMediaList) {
                            ContentValues textValues = new ContentValues();
                            textValues.put("position", tipsMedia.mPosition);
                            textValues.put("type", tipsMedia.mType);
                            textValues.put("url", tipsMedia.mUrl);
                            long tipsTextId = db.insert("tipsMedia", null, textValues);
                            ContentValues headlineMediaValues = new ContentValues();
                            headlineMediaValues.put("headline", Long.valueOf(headlineId));
                            headlineMediaValues.put("media", Long.valueOf(tipsTextId));
                            db.insert("headlineMedia", null, headlineMediaValues);
                        }
                    }

                    TipsBody body = tip.mBody;
                    if (body != null) {
                        TipsAction action = body.mAction;
                        long tipsActionId = -1;
                        if (action != null) {
                            ContentValues actionValues = new ContentValues();
                            actionValues.put("title", action.mTitle);
                            actionValues.put("type", action.mType);
                            actionValues.put("url", action.mUrl);
                            tipsActionId = db.insert("tipsAction", null, actionValues);
                        }

                        ContentValues bodyValues = new ContentValues();
                        // With no action, the column is left out of the values entirely, so
                        // nothing is written to it.
                        if (tipsActionId != -1) {
                            bodyValues.put("action", Long.valueOf(tipsActionId));
                        }
                        bodyValues.put("template", Integer.valueOf(body.mTemplate));
                        // bodyId becomes the foreign key for the bodyBlock and bodyMedia rows
                        // below.
                        bodyId = db.insert("tipsBody", null, bodyValues);

                        for (TipsBlock tipsBlock : body.mTipsBlocks) {

                            ContentValues listValues = new ContentValues();
                            listValues.put("block", Integer.valueOf(tipsBlock.mBlock));
                            listValues.put("body", Long.valueOf(bodyId));
                            long bodyBlockId = db.insert("bodyBlock", null, listValues);


                            for (TipsText tipsText : tipsBlock.mValue) {

                                ContentValues textValues = new ContentValues();
                                textValues.put("text", tipsText.mText);
                                textValues.put("type", tipsText.mType);
                                long tipsTextId = db.insert("tipsText", null, textValues);

                                ContentValues tipsBlockValues = new ContentValues();
                                tipsBlockValues.put("block", Long.valueOf(bodyBlockId));
                                tipsBlockValues.put("text", Long.valueOf(tipsTextId));
                                db.insert("bodyText", null, tipsBlockValues);
                            }
                        }
                        for (TipsMedia tipsMedia : body.mTipsMedias) {
                            ContentValues mediaValues = new ContentValues();
                            mediaValues.put("position", tipsMedia.mPosition);
                            mediaValues.put("type", tipsMedia.mType);
                            mediaValues.put("url", tipsMedia.mUrl);
                            long tipsMediaId = db.insert("tipsMedia", null, mediaValues);
                            ContentValues bodyMediaValues = new ContentValues();
                            bodyMediaValues.put("body", Long.valueOf(bodyId));
                            bodyMediaValues.put("media", Long.valueOf(tipsMediaId));
                            db.insert("bodyMedia", null, bodyMediaValues);
                        }
                    }

                    // The tips row is inserted last because it refers to the headline and body ids
                    // made above; for example, a tip with only a body is stored with headline -1.
                    ContentValues tipValues = new ContentValues();
                    tipValues.put("showISI", Boolean.valueOf(tip.mShowISI));
                    tipValues.put("body", Long.valueOf(bodyId));
                    tipValues.put("headline", Long.valueOf(headlineId));
                    tipValues.put("tipId", tip.mTipId);
                    tipValues.put("type", Integer.valueOf(tip.mType));
                    db.insert("tips", null, tipValues);

                }
                // The version is saved only on this path, so after any exception the old version
                // remains and the next start tries the whole import again.
                db.setTransactionSuccessful();
                preferencesManager.setTipsVersion(tipsDocument.mVersion);
            } catch (Exception e) {
                // The exception is logged and not rethrown; the rollback happens in the finally
                // block.
                Log.e(TAG, "error updating tips", e);
            } finally {
                // Commits if the transaction was marked successful and rolls back otherwise; the
                // database is then closed on both paths.
                db.endTransaction();
                db.close();
            }
        }

    }
}
