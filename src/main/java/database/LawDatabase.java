package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import util.LawServer;

/**
 * The downloaded law DB, read only. Schema:
 * laws(id, code, name) and entries(id, level, law_id, chapter_id, parent_id, title, menu_type,
 * child_flag, content_url), where level is chapter, menu0, menu0_1, menu1 or menu2. Readers take
 * the columns by index, in the order each query selects them.
 */
public class LawDatabase {

    private final Context context;
    /**
     * Opened on the first query and reused. close() clears it, so a later query opens it again.
     */
    private SQLiteDatabase db;

    public LawDatabase(Context context) {
        this.context = context;
    }

    private File file() {
        return context.getDatabasePath(LawServer.lawDb);
    }

    /** True once the DB file was downloaded; creates nothing. */
    public boolean exists() {
        return file().exists();
    }

    /**
     * Opening throws when the file was never downloaded, so check exists() first. The caller
     * closes each cursor it gets.
     */
    private Cursor query(String sql, String... args) {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(file().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return db.rawQuery(sql, args);
    }

    /** id, code, name. */
    public Cursor getLaws() {
        return query("SELECT id, code, name FROM laws ORDER BY id");
    }

    /** id, title, menu_type, child_flag, content_url, law_id, chapter_id. */
    public Cursor queryChapters(String lawId) {
        // Ids are bound as ? arguments, never spliced into the SQL. ORDER BY rowid keeps the
        // file's row order.
        return query("SELECT id, title, menu_type, child_flag, content_url, law_id, chapter_id FROM entries"
                + " WHERE level = 'chapter' AND law_id = ? ORDER BY rowid", lawId);
    }

    /** rowid, title, menu_type, child_flag, content_url, id, law_id. */
    public Cursor queryMenu0Items(String lawId) {
        // Here index 0 is rowid and id is at index 5.
        return query("SELECT rowid, title, menu_type, child_flag, content_url, id, law_id FROM entries"
                + " WHERE level = 'menu0' AND law_id = ? ORDER BY rowid", lawId);
    }

    /** title, content_url. */
    public Cursor queryMenu0_1Items(String parentId) {
        return query("SELECT title, content_url FROM entries"
                + " WHERE level = 'menu0_1' AND parent_id = ? ORDER BY rowid", parentId);
    }

    /** rowid, menu_type, title, child_flag, content_url, law_id, chapter_id, id. */
    public Cursor queryMenu1Items(String lawId, String chapterId) {
        // Unlike menu0, menu_type is at index 1 and title at index 2.
        return query("SELECT rowid, menu_type, title, child_flag, content_url, law_id, chapter_id, id FROM entries"
                + " WHERE level = 'menu1' AND law_id = ? AND chapter_id = ? ORDER BY rowid", lawId, chapterId);
    }

    /** id, law_id, chapter_id, parent_id, menu_type, title, child_flag, content_url. */
    public Cursor queryMenu2Items(String lawId, String chapterId, String idNc1) {
        // idNc1 is matched against parent_id.
        return query("SELECT id, law_id, chapter_id, parent_id, menu_type, title, child_flag, content_url"
                + " FROM entries WHERE level = 'menu2' AND law_id = ? AND chapter_id = ? AND parent_id = ?"
                + " ORDER BY rowid", lawId, chapterId, idNc1);
    }

    public void close() {
        // A second call does nothing.
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
