/*
 * Keeps each url's last position in one SQLite table and lists subtitle files next to a video.
 * checkDataBase reads a saved position into a copy of the item, writeInDataBase records one, and
 * the two deletes drop a record or the whole file. These methods are synchronized on the single
 * instance, so they never overlap. The database opens lazily through the helper on first access.
 */
package com.elraro.framework.player;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Viewing history and external subtitles on the device's storage. The history is an SQLite table
 * of url, position and duration on SkyPlayer's context.
 */
public class SkyPlayerController {
    private static final String DB_NAME = "sky_player_history.db";
    private static final String TABLE = "history";
    private static final String[] SUBTITLE_EXTENSIONS = {".srt", ".ass", ".ssa", ".smi", ".sub"};

    private static SkyPlayerController instance = null;
    private final SQLiteOpenHelper helper;

    private SkyPlayerController() {
        // Built on SkyPlayer's context, so SkyPlayer.init must have run before the first
        // getInstance here; the version stays 1 and onUpgrade is empty, so only onCreate ever
        // makes the schema.
        helper = new SQLiteOpenHelper(SkyPlayer.getInstance().getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With url as primary key there is at most one row per url, which writeInDataBase
                // relies on to replace a row instead of adding one.
                db.execSQL("CREATE TABLE " + TABLE
                        + " (url TEXT PRIMARY KEY, position TEXT, duration TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SkyPlayerController getInstance() {
        if (instance == null)
            instance = new SkyPlayerController();
        return instance;
    }

    /**
     * Gives the item with its saved position when it wants history and brings no position of its
     * own; otherwise the item unchanged. A null item (an index missing from the play list) or one
     * without url comes back unchanged.
     *
     * @param flag every caller passes false; it has no effect
     */
    public synchronized SkyPlayerItem checkDataBase(SkyPlayerItem item, boolean flag) {
        // Only an empty position asks for a lookup: an item carrying e.g. "5000" keeps it, and
        // position must not be null, since equals is called on it.
        if (item == null || item.url == null || !item.needHistory || !item.position.equals(""))
            return item;
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"position"},
                "url = ?", new String[] {item.url}, null, null, null);
        try {
            if (!cursor.moveToFirst())
                return item;
            // A copy carries the saved position, so the play list keeps its item as given.
            SkyPlayerItem saved = SkyObjectByteSerialzie.toObject(item.toBytes(), SkyPlayerItem.class);
            saved.position = cursor.getString(0);
            SkyLogger.d("ZC", ">ZC Local<  checkDataBase " + item.url + " position = " + saved.position);
            return saved;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the item's position and duration, replacing an earlier record of its url.
     */
    public synchronized void writeInDataBase(SkyPlayerItem item) {
        ContentValues values = new ContentValues();
        values.put("url", item.url);
        values.put("position", item.position);
        values.put("duration", item.duration);
        // CONFLICT_REPLACE deletes the url's old row and inserts this one, so saving the same
        // video twice leaves one row with the latest values.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delDataBaseRecord(SkyPlayerItem item) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[] {item.url});
    }

    /**
     * Deletes the whole store; the next access creates it again.
     */
    public synchronized void delDataBaseFile() {
        // Closing first leaves no open connection on the file being deleted; the next
        // getReadableDatabase or getWritableDatabase makes a new file, and onCreate builds the
        // table again.
        helper.close();
        SkyPlayer.getInstance().getContext().deleteDatabase(DB_NAME);
    }

    /**
     * Subtitle files beside the video: names that start with the video's name without extension
     * and end in a subtitle extension (any case), sorted by name.
     */
    public List<SkyPlayerSubtitleData> getExternalSubtitleList(String url) {
        List<SkyPlayerSubtitleData> list = new ArrayList<SkyPlayerSubtitleData>();
        File video = new File(url).getAbsoluteFile();
        String name = video.getName();
        // For "/sdcard/movie.mkv" the base is "movie"; a name without a dot is used whole.
        String base = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
        // null when the folder does not exist, e.g. for a network url.
        File[] files = video.getParentFile().listFiles();
        if (files == null)
            return list;
        // All these files share one folder, so File's path order is name order here.
        Arrays.sort(files);
        for (File file : files) {
            String lower = file.getName().toLowerCase(Locale.ROOT);
            // The prefix keeps the video's case while the extension ignores it: "movie.en.SRT"
            // matches, "Movie.srt" does not.
            if (!file.isFile() || !file.getName().startsWith(base))
                continue;
            for (String extension : SUBTITLE_EXTENSIONS) {
                if (lower.endsWith(extension)) {
                    // Index -1 marks an external file; internal tracks from SkyMediaPlayer carry
                    // their track index and an empty path instead.
                    list.add(new SkyPlayerSubtitleData(file.getAbsolutePath(), -1, file.getName()));
                    break;
                }
            }
        }
        return list;
    }
}
