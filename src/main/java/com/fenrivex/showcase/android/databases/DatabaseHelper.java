/*
 * Keeps the app's local SQLite store, which starts as a copy of a prebuilt database in the assets
 * and is then read and rewritten by the rest of the app. createOrUpdateDatabase has to run before
 * the other calls. It copies the asset when no file exists, or when the stored version_ row is
 * older than DATABASE_VERSION; a version 7 file is instead migrated in place. Writes go through
 * private ContentValues builders and reads through cursor mappers such as getDocumentPojo, so a
 * column change touches both sides. Bulk writers take a connection from beginTransaction, pass it
 * to the SQLiteDatabase overloads and finish with endTransaction.
 */
package com.fenrivex.showcase.android.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.AccessTagsIapPojo;
import com.fenrivex.showcase.android.pojo.BookmarkPojo;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.InAppPurchasePojo;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.SignedQssPojo;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;
import com.fenrivex.showcase.android.pojo.TabsViewPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Serves as both the asset name that copyDataBase opens and the database file name given to
     * SQLiteOpenHelper, so the bundled file and the on-device file must share this name.
     */
    public static final String DB_NAME = "fenrivex.db";
    /**
     * File operations use this absolute path, while the helper itself opens DB_NAME through the
     * Context. Both must name the same file, so the constructor takes the folder from
     * Context.getDatabasePath.
     */
    private static String DB_PATH = "/data/data/com.fenrivex.showcase.android/databases/";
    /**
     * Passed to SQLiteOpenHelper and also written into the version_ table, where
     * createOrUpdateDatabase compares it with the stored value. Only a stored 7 is migrated in
     * place. Raising this to 9 would make a device holding 8 delete its file and recopy the asset,
     * replacing bookmarks, purchases and other local rows.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * Used for asset access in copyDataBase and for resolving the database path in the constructor
     * and checkDataBase.
     */
    private Context mycontext;
    /**
     * Set only by openDataBase and closed in close(); none of the query methods below read from
     * it, they all go through getWritableDatabase.
     */
    public SQLiteDatabase myDataBase;

    public static final String KEY_VERSION_ID = "version_id";

    private static final String KEY_COLLECTION_ID = "collection_id";
    private static final String KEY_COLLECTION_TYPE = "collection_type";
    private static final String KEY_COLLECTION_TITLE = "collection_title";
    private static final String KEY_COLLECTION_ICON = "collection_icon";
    private static final String KEY_COLLECTION_URL = "collection_url";
    /**
     * This column is absent from version 7 files. upgradeVersion8 adds it as INTEGER DEFAULT 0
     * before anything reads it.
     */
    private static final String KEY_COLLECTION_TIMESTAMP = "collection_timestamp";

    private static final String KEY_DOCUMENT_ID = "document_id";
    private static final String KEY_DOCUMENT_SLUG = "document_slug";
    private static final String KEY_DOCUMENT_TITLE = "document_title";
    private static final String KEY_DOCUMENT_DESCRIPTION = "document_description";
    private static final String KEY_COVER = "cover";
    private static final String KEY_COVER_TAB = "cover_tab";
    private static final String KEY_COVER_SIZE = "cover_size";
    private static final String KEY_PRIVACY_MODE = "privacy_mode";
    private static final String KEY_PDF_URL = "pdf_url";
    private static final String KEY_FULL_PDF_URL = "full_pdf_url";
    private static final String KEY_AUTOPLAY = "autoPlay";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_TOOLTIP = "tooltip";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_PAGE_NO = "page_no";
    private static final String KEY_CREATE_DATE = "create_date";
    private static final String KEY_UPDATE_DATE = "update_date";

    private static final String KEY_DATE_VALIDITY_FORM = "date_validity_from";
    private static final String KEY_DATE_VALIDITY_UNTIL = "date_validity_until";

    private static final String KEY_MAGAZINE_PREMIUM_BLURRED = "magazine_premium_blurred";
    private static final String KEY_MAGAZINE_PREMIUM_BLURRED_PAGE_RANGE = "magazine_premium_blurred_page_range";

    /**
     * This flag and KEY_ISRELOADAVAILABLE are written from booleans by getDocumentContentValues.
     * They are read back by comparing the column text with "1", so any other stored value reads as
     * false.
     */
    private static final String KEY_NEW_BADGE_VISIBLE = "new_badge_visible";
    private static final String KEY_ISRELOADAVAILABLE = "isreloadavailable";



    public static final String TABLE_COLLECTION = "collection";

    public static final String TABLE_DOCUMENTS = "documents";

    private static final String KEY_SECTION_ID = "section_id";
    private static final String KEY_ELEMENTSTYPE = "elementType";
    private static final String KEY_ELEMENTSURL = "elementUrl";
    private static final String KEY_TABSMENUID = "tabsMenuid";
    private static final String KEY_ELEMENTSX = "elementX";
    private static final String KEY_ELEMENTSY = "elementY";
    private static final String KEY_ELEMENTSW = "elementW";
    private static final String KEY_ELEMENTSH = "elementH";
    private static final String KEY_HIDEBORDER = "hideborder";
    private static final String KEY_VIMEOID = "vimeoId";
    private static final String KEY_YOUTUBEID = "youtubeId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_VALUE = "value";

    /**
     * Table of key and value colour pairs (colorText, colorValue) plus a tabsMenuid column. The
     * tabs view methods fill it and the parser clear empties it.
     */
    public static final String TABLETABSMENUBACKGROUNDCOLOR = "tabsMenuBackgroundColor";
    public static final String TABLE_MENU_NAVIGATION = "menu_navigation";

    private static final String KEY_MENU_NAVIGATION_ID = "menu_navigation_id";
    private static final String KEY_MENU_NAVIGATION_TITLE = "menu_navigation_title";

    public static final String TABLE_ACCESS_TAGS = "access_tags";
    public static final String TABLE_ACCESS_TAGS_IAP = "access_tags_iap";
    /**
     * KEY_MENU_ACCESS_TAGS and KEY_ACCESS_TAGS hold the same column name, and that name is also
     * TABLE_ACCESS_TAGS. The documents table column and the access tags table column therefore
     * change together if this string changes.
     */
    private static final String KEY_MENU_ACCESS_TAGS = "access_tags";
    private static final String KEY_ACCESS_TAGS = "access_tags";

    // Version Table
    public static final String TABLE_VERSION = "version_";


    /**
     * Rows are identified by document_id plus key. The value column holds the stored string
     * returned by getSignedQss.
     */
    public static final String TABLE_SIGNED_QSS = "signed_qss";
    private static final String KEY_KEY = "key";

    public static final String TABLE_INAPP_PURCHASE = "inapp_purchase";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PURCHASE_TYPE = "purchase_type";
    private static final String KEY_STATUS = "status";

    /**
     * Holds one checksum per document id, maintained separately from the sha1_checksum column of
     * the documents table. deleteAllForParserTransaction does not clear it.
     */
    public static final String TABLE_SHA_CHECKSUM = "sha_checksum";
    public static final String TABLE_SECTION_STYLE = "section_doc_styles";
    public static final String TABLE_SECTION = "section";

    private static final String KEY_LAYOUT_GROUP = "layout_group";
    private static final String KEY_SORTING = "sorting";


    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_DEFAULT = "default_";
    public static final String KEY_IAP_DISABLED = "iap_disabled";

    private static final String KEY_SHA1_CHECKSUM = "sha1_checksum";

    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_SOURCEIDS = "sourceIds";
    private static final String KEY_ELEMENTS = "elements";
    private static final String KEY_PAGES = "pages";

    public static final String KEY_PUBLICATION_NEW_BADGE_BACKGROUND_COLOR = "publication_new_badge_background_color";
    public static final String KEY_PUBLICATION_NEW_BADGE_TEXT_COLOR = "publication_new_badge_text_color";
    public static final String KEY_PUBLICATION_NEW_BADGE_POSITION = "publication_new_badge_position";
    public static final String KEY_PUBLICATION_RELOAD_BADGE_BACKGROUND_COLOR = "publication_reload_badge_background_color";
    public static final String KEY_PUBLICATION_RELOAD_BADGE_TEXT_COLOR = "publication_reload_badge_text_color";
    public static final String KEY_PUBLICATION_RELOAD_BADGE_ICON = "publication_reload_badge_icon";
    public static final String KEY_PUBLICATION_RELOAD_BADGE_POSITION = "publication_reload_badge_position";
    public static final String KEY_PUBLICATION_MENU_BACKGROUND_COLOR = "publication_menu_background_color";
    public static final String KEY_PUBLICATION_MENU_ICON_COLOR = "publication_menu_icon_color";
    public static final String KEY_PUBLICATION_BACKGROUND_COLOR = "publication_background_color";
    public static final String KEY_TABS_BACKGROUND_COLOR = "tabs_background_color";
    public static final String KEY_TABS_DIVIDER_COLOR = "tabs_divider_color";
    public static final String KEY_TABS_ACTIVE_TEXT_COLOR = "tabs_active_text_color";
    public static final String KEY_TABS_INACTIVE_TEXT_COLOR = "tabs_inactive_text_color";
    public static final String KEY_TABS_MORE_BUTTON_TEXT_COLOR = "tabs_more_button_text_color";
    public static final String KEY_TABS_MENU_BUTTON_BACKGROUND_COLOR = "tabs_menu_button_background_color";
    public static final String KEY_TABS_MENU_BUTTON_TEXT_COLOR = "tabs_menu_button_text_color";
    public static final String KEY_TABS_MENU_BUTTON_SIZE = "tabs_menu_button_size";
    public static final String KEY_DEFAULT_TEXT_COLOR = "default_text_color";
    public static final String KEY_DEFAULT_BACKGROUND_COLOR = "default_background_color";

    public static final String TABLE_SUBSCRIPTION = "subscriptions";
    public static final String TABLE_TERMS_SERVICE = "terms_service";

    /*Subscription variable*/
    private static final String KEY_SUBSCRIPTION_ID = "subscription_id";
    /**
     * Column of the documents table that holds the flattened subscription list. It is the same
     * string as the TABLE_SUBSCRIPTION table name.
     */
    private static final String KEY_SUBSCRIPTIONS = "subscriptions";
    private static final String KEY_PRIVACY_URL = "privacy_url";
    private static final String KEY_TERMS_SERVICE_URL = "terms_of_service_url";
    /**
     * Shared by three tables: subscriptions, section (section descriptions) and access_tags_iap.
     */
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_GP_PRODUCT_ID = "gp_product_id";
    private static final String KEY_TEXT = "text";


    private static final String KEY_BOOKMARK_ID = "bookmark_id";
    private static final String KEY_PDF_PATH = "pdf_path";
    private static final String KEY_COVER_IMAGE = "cover_image";
    private static final String KEY_BOOKMARK_MESSAGE = "bookmark_message";
    private static final String KEY_BOOKMARK_TYPE = "bookmark_type";


    private static final String KEY_SECTION_TITLE = "section_title";
    private static final String KEY_SECTION_DESCRIPTION = "section_description";

    private static final String KEY_SOURCE_ID = "source_id";

    /**
     * Bookmarks are matched by document id, page number, pdf path and bookmark type. The
     * bookmark_id column is read back but never written here.
     */
    public static final String TABLE_ADD_BOOKMARK = "addBookMark";

    private static final String KEY_FONT_ID = "font_id";
    private static final String KEY_FONT_KEY = "font_key";

    private static final String KEY_FONT_VALUE = "font_value";
    private static final String KEY_COLOR_TEXT = "colorText";
    private static final String KEY_COLOR_VALUE = "colorValue";


    /**
     * The framework compares DATABASE_VERSION with the file's own SQLite version and calls
     * onUpgrade. The app's real migration is decided separately, in createOrUpdateDatabase, from
     * the version_ table.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.mycontext = context;
        // DB_PATH is static, so every construction rewrites it for all instances. The value is the
        // parent folder of the file Context.getDatabasePath resolves for DB_NAME, plus a trailing
        // slash.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Returns a fresh helper on every call rather than a shared one. Each instance has its own
     * framework connection, and closing one does not close another.
     */
    public static DatabaseHelper getInstance(Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Deletes only the main database file at DB_PATH + DB_NAME. createOrUpdateDatabase calls it
     * just before copyDataBase when a stored version is older than DATABASE_VERSION and is not 7.
     */
    public void deleteDb() {
        File file = new File(DB_PATH + DB_NAME);
        if (file.exists()) {
            file.delete();
            Log.d("", "Database deleted.");
        }
    }

    /**
     * Chooses between three paths. Example: stored version 7 gives an in-place upgradeVersion8.
     * Stored version 6, an empty version_ table or an unreadable file (all reported as 6 by
     * getVersionId) leads to delete and recopy. Stored version 8 leads to no change. A missing
     * file is created by the framework and then overwritten by the asset.
     */
    public void createOrUpdateDatabase() throws IOException {

        boolean dbExist = checkDataBase();
        if (dbExist) {
            // Opens its own connection to the file, separate from the helper's connection.
            int oldVersion = getVersionId();
            if (DATABASE_VERSION > oldVersion) {
                // Version 7 is migrated in place, older versions are replaced by the bundled asset
                if (oldVersion == 7) {
                    // getReadableDatabase returns the writable connection whenever the file can be
                    // opened for writing, which the update and ALTER TABLE in upgradeVersion8
                    // need.
                    upgradeVersion8(getReadableDatabase(), oldVersion);
                } else {
                    deleteDb();
                    try {
                        copyDataBase();
                    } catch (IOException e) {
                        // Copy failures surface as java.lang.Error, not as the declared
                        // IOException, so a catch of IOException around this method does not see
                        // them.
                        throw new Error("Error copying database");
                    }
                }
            }
        } else {
            // Opening through the helper first makes the framework create the databases directory
            // and the file. That lets the FileOutputStream in copyDataBase open the target, and
            // the asset then overwrites it. onCreate adds nothing, so no schema is lost. That
            // connection is closed before the copy, so that addVersion opens the copied file.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Opens a transaction on the helper's writable connection and hands that connection back.
     * Writes meant to be part of the transaction must use the SQLiteDatabase overloads with this
     * object, not the overloads that fetch their own connection.
     */
    public SQLiteDatabase beginTransaction() {
        SQLiteDatabase mDatabase = getWritableDatabase();
        mDatabase.beginTransaction();
        return mDatabase;
    }

    /**
     * Always marks the transaction successful before ending it, so everything written since
     * beginTransaction is committed. Closing the connection afterwards means the next
     * getWritableDatabase call reopens the file.
     */
    public void endTransaction(SQLiteDatabase database) {
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Creates no tables: the schema comes entirely from the asset that copyDataBase writes over
     * the file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }


    /**
     * Clears the tables that hold parsed content, inside the caller's transaction. Bookmarks,
     * in-app purchases, subscriptions, terms of service, access tags, access tags IAP,
     * sha_checksum and version_ rows are left untouched, so they survive a reload of the content.
     */
    public void deleteAllForParserTransaction(SQLiteDatabase database) {
        database.execSQL("DELETE FROM " + TABLETABSMENUBACKGROUNDCOLOR);
        database.execSQL("DELETE FROM " + TABLE_MENU_NAVIGATION);
        database.execSQL("DELETE FROM " + TABLE_DOCUMENTS);
        database.execSQL("DELETE FROM " + TABLE_SIGNED_QSS);
        database.execSQL("DELETE FROM " + TABLE_SECTION);
        database.execSQL("DELETE FROM " + TABLE_COLLECTION);
        database.execSQL("DELETE FROM " + TABLE_SECTION_STYLE);
    }

    /**
     * True when a file exists at DB_PATH + DB_NAME. This is a file test only; the file is not
     * opened.
     */
    private boolean checkDataBase() {
        String myPath = DB_PATH + DB_NAME;
        return mycontext.getDatabasePath(myPath).exists();
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Runs on every open, so each connection uses the rollback journal rather than write-ahead
        // logging.
        database.disableWriteAheadLogging();
    }

    /**
     * Overwrites the database file with assets/fenrivex.db in 1024-byte chunks, then writes the
     * version row. Example: a 5000-byte asset takes four full reads and one read of 904 bytes.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = mycontext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        Log.d("Database", outFileName);
        // FileOutputStream truncates any existing file, so whatever the framework created, or an
        // older copy, is fully replaced by the asset bytes.
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();

        // Called with isUpdate true. If the asset's version_ row already holds DATABASE_VERSION it
        // is rewritten; otherwise the update changes 0 rows and addVersion inserts a new row
        // holding DATABASE_VERSION.
        addVersion(true);
    }

    /**
     * Opens a second, independent read-write connection on the same file and keeps it in
     * myDataBase. The helper-managed connection used elsewhere is not affected.
     */
    public void openDataBase() throws SQLException {
        // Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the extra connection from openDataBase, if any, and then the helper's own connection,
     * so callers only need this one call.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * The framework calls this when the file's SQLite version is below DATABASE_VERSION, and it
     * changes nothing. Schema changes for the app happen in upgradeVersion8, driven by the
     * version_ table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println();
    }

    /**
     * Steps run in a fixed order. First the version_ row holding the old version (7) is set to
     * DATABASE_VERSION. Then the timestamp column is added. Then every existing collection is
     * stamped with the current time.
     */
    private void upgradeVersion8(SQLiteDatabase mDatabase, int currentDatabaseVersion) {
        ContentValues values = new ContentValues();
        values.put(KEY_VERSION_ID, DATABASE_VERSION);
        mDatabase.update(TABLE_VERSION, values, KEY_VERSION_ID + " = ?",
                new String[]{String.valueOf(currentDatabaseVersion)});

        //ADD TIMESTAMP COLUMN
        mDatabase.execSQL("ALTER TABLE " + TABLE_COLLECTION + " ADD COLUMN "
                + KEY_COLLECTION_TIMESTAMP + " INTEGER DEFAULT 0");


        //Set the timestamp of the existing collections
        Long timestamp = System.currentTimeMillis();
        // The query names collection_timestamp through collectionColumns. It must run after the
        // ALTER TABLE above, or SQLite would reject the unknown column.
        Cursor c = mDatabase.query(TABLE_COLLECTION, collectionColumns(), null, null, null, null, null, null);
        if (c != null) {

            // The timestamp is captured once before the loop, so all existing collections get the
            // same value. Example: three collection rows all receive the same millisecond count T,
            // while rows inserted later carry whatever getCollectionValues writes.
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(KEY_COLLECTION_ID));
                ContentValues timestampValues = new ContentValues();
                timestampValues.put(KEY_COLLECTION_TIMESTAMP, timestamp);
                mDatabase.update(TABLE_COLLECTION, timestampValues, KEY_COLLECTION_ID + " = ?",
                        new String[]{String.valueOf(id)});
            }
        }
        c.close();
    }

    /**
     * Column list for the upgrade query. It must include the timestamp column only after that
     * column exists.
     */
    private String[] collectionColumns() {
        return new String[]{KEY_COLLECTION_ID, KEY_COLLECTION_TYPE, KEY_COLLECTION_TITLE,
                KEY_COLLECTION_ICON, KEY_COLLECTION_URL, KEY_COLLECTION_TIMESTAMP};
    }

    /**
     * Writes DATABASE_VERSION into the version_ table. With isUpdate true, it updates the row
     * already holding DATABASE_VERSION and inserts when that update changes 0 rows. With isUpdate
     * false, it inserts directly. Exceptions are printed and swallowed, so a failed version write
     * never reaches the caller.
     */
    private void addVersion(boolean isUpdate) {
        SQLiteDatabase mDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VERSION_ID, DATABASE_VERSION);
        try {
            long id;
            if (isUpdate) {
                id = mDatabase.update(TABLE_VERSION, values, KEY_VERSION_ID + " = ?",
                        new String[]{String.valueOf(DATABASE_VERSION)});
            } else {
                id = mDatabase.insert(TABLE_VERSION, null, values);
            }
            // update returns the number of changed rows, so 0 here means no row held
            // DATABASE_VERSION and a new row is added instead.
            if (id == 0) {
                id = mDatabase.insert(TABLE_VERSION, null, values);
            }
            System.out.println(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get version id, 6 when the version table is empty or unreadable
     */
    private int getVersionId() {
        // 6 acts as the default for anything older than the in-place upgrade. A value of 6 sends
        // createOrUpdateDatabase down the delete-and-recopy path.
        int versionId = 6;
        SQLiteDatabase checkDb = null;
        try {
            checkDb = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);

            // Only the first row's version_id is used. The cursor is positioned with moveToFirst
            // before getCount is checked.
            Cursor c = checkDb.rawQuery("SELECT version_id FROM version_", null);
            c.moveToFirst();
            if (c.getCount() == 0) {
                versionId = 6;
                c.close();
                checkDb.close();
            } else {
                versionId = c.getInt(0);
                c.close();
                checkDb.close();
            }
        } catch (Exception e) {
            if (checkDb != null) checkDb.close();
            // When the file or the version_ table cannot be read, a row holding DATABASE_VERSION
            // is inserted through the helper's connection, and 6 is still returned.
            addVersion(false);
            versionId = 6;

        }
        return versionId;
    }


    /**
     * insert returns -1 on failure, such as a constraint violation, which becomes false here. The
     * caller's connection is used, so the row belongs to any transaction open on it.
     */
    public boolean addDocuments(SQLiteDatabase db, Documents_pojo b) {

        long res = db.insert(TABLE_DOCUMENTS, null, getDocumentContentValues(b));

        return res != -1;
    }

    /**
     * Rows are matched by the collection id, section id and document id triple, the same key
     * deleteDocuments uses. update returns a count of changed rows, so this returns true even when
     * no row matched.
     */
    public boolean updateDocuments(SQLiteDatabase db, Documents_pojo b) {

        long res = db.update(TABLE_DOCUMENTS, getDocumentContentValues(b), KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? and " + KEY_DOCUMENT_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id(), b.getDocument_id()});
        return res != -1;
    }

    public boolean deleteDocuments(SQLiteDatabase db, Documents_pojo b) {
        long res = db.delete(TABLE_DOCUMENTS, KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? and " + KEY_DOCUMENT_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id(), b.getDocument_id()});

        return !(res == -1);
    }

    /**
     * Flattens the access tag and subscription lists with Global_function.getArrayToString.
     * getDocumentPojo reverses this with getStringToArray, so the two helpers must keep the same
     * string format.
     */
    private ContentValues getDocumentContentValues(Documents_pojo b) {
        ContentValues values = new ContentValues();
        String access = "";
        String subscription = "";
        values.put(KEY_COLLECTION_ID, b.getCollection_id());
        values.put(KEY_COLLECTION_TYPE, b.getCollection_type());
        values.put(KEY_SECTION_ID, b.getSection_id());
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_DOCUMENT_SLUG, b.getDocument_slug());
        values.put(KEY_DOCUMENT_TITLE, b.getDocument_title());
        values.put(KEY_DOCUMENT_DESCRIPTION, b.getDocument_description());
        values.put(KEY_COVER, b.getCover());
        values.put(KEY_COVER_TAB, b.getCoverTab());
        values.put(KEY_COVER_SIZE, b.getCover_size());
        values.put(KEY_WIDTH, b.getWidth());
        values.put(KEY_HEIGHT, b.getHeight());
        values.put(KEY_PAGES, b.getPages());
        values.put(KEY_PRIVACY_MODE, b.getPrivacy_mode());
        // Stored from a boolean. getDocumentPojo reads this column and magazine_page_teaser with
        // the opposite rule to the badge flags: "0" means false and any other value means true.
        values.put(KEY_MAGAZINE_PREMIUM_BLURRED, b.isMagazine_premium_blurred());
        values.put(KEY_MAGAZINE_PREMIUM_BLURRED_PAGE_RANGE, b.getMagazine_premium_blurred_page_range());
        values.put("magazine_page_teaser", b.isMagazine_page_teaser());
        values.put("magazine_page_teaser_page_range", b.getMagazine_page_teaser_page_range());
        values.put("magazine_page_teaser_url", b.getMagazine_page_teaser_url());
        values.put("magazine_page_teaser_image_url", b.getMagazine_page_teaser_image_url());
        values.put(KEY_SHA1_CHECKSUM, b.getSha_checksum());
        values.put(KEY_PDF_URL, b.getPdf_url());
        values.put(KEY_FULL_PDF_URL, b.getFull_pdf_url());
        values.put(KEY_PAGE_NO, b.getPage_no());
        values.put(KEY_DATE_VALIDITY_FORM, b.getDate_valid_from());
        values.put(KEY_DATE_VALIDITY_UNTIL, b.getDate_valid_until());
        values.put(KEY_NEW_BADGE_VISIBLE, b.isNewBadgeVisible());
        values.put(KEY_ISRELOADAVAILABLE, b.isReloadVisible());
        access = Global_function.getArrayToString(b.getAccess_tags_list());
        values.put(KEY_MENU_ACCESS_TAGS, access);
        subscription = Global_function.getArrayToString(b.getSubscriptions_list());
        values.put(KEY_SUBSCRIPTIONS, subscription);
        values.put(KEY_GP_PRODUCT_ID, b.getGp_product_id());

        return values;
    }

    /**
     * Fetches the helper's writable connection and delegates, so the insert commits on its own
     * instead of joining a caller's transaction.
     */
    public boolean addCollection(Collection_pojo b) {
        SQLiteDatabase db = getWritableDatabase();
        return addCollection(db, b);
    }

    public boolean addCollection(SQLiteDatabase db, Collection_pojo b) {
        long res = db.insert(TABLE_COLLECTION, null, getCollectionValues(b));
        return res != -1;
    }

    public boolean updateCollection(SQLiteDatabase db, Collection_pojo b) {
        // Matches by collection id alone. Every row sharing that id is overwritten with the same
        // values.
        long res = db.update(TABLE_COLLECTION, getCollectionValues(b), KEY_COLLECTION_ID + " = ? ", new String[]{b.getCollection_id()});
        return res != -1;
    }

    private ContentValues getCollectionValues(Collection_pojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLLECTION_ID, b.getCollection_id());
        values.put(KEY_COLLECTION_TYPE, b.getCollection_type());
        values.put(KEY_COLLECTION_TITLE, b.getCollection_title());
        values.put(KEY_COLLECTION_ICON, b.getCollection_icon());
        values.put(KEY_COLLECTION_URL, b.getCollection_url());
        values.put(KEY_COLLECTION_TIMESTAMP, b.getCollection_timestamp());

        return values;
    }

    /**
     * Getting all collections
     */
    public List<Collection_pojo> getAllCollections(BillingProvider mIabHelper) {
        List<Collection_pojo> list = new ArrayList<Collection_pojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_COLLECTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Collection_pojo collection_pojo = getCollectionPojo(cursor);
                if (Global_function.isCollectionAvailable(this, collection_pojo.getCollection_id(), collection_pojo.getCollection_type(), mIabHelper))
                    list.add(collection_pojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Returns null only when no row has the given id. Otherwise the loop stops at the first row
     * that passes the availability check.
     */
    public Collection_pojo getCollection(String collection_id, BillingProvider mIabHelper) {
        Collection_pojo collection_pojo = null;
        String selectQuery = "SELECT * FROM " + TABLE_COLLECTION + " WHERE " + KEY_COLLECTION_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(collection_id)});

        // stop at the first available collection
        if (cursor.moveToFirst()) {
            do {
                collection_pojo = getCollectionPojo(cursor);
                if (!Global_function.isCollectionAvailable(this, collection_pojo.getCollection_id(), collection_pojo.getCollection_type(), mIabHelper))
                    continue;
                else
                    break;
            } while (cursor.moveToNext());
        }

        cursor.close();
        return collection_pojo;
    }

    /**
     * Reads columns by name, so the cursor must include all six collection columns, including the
     * timestamp column that upgradeVersion8 adds to older files.
     */
    public Collection_pojo getCollectionPojo(Cursor cursor) {
        Collection_pojo collection_pojo = new Collection_pojo();
        collection_pojo.setCollection_id(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_ID)));
        collection_pojo.setCollection_type(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_TYPE)));
        collection_pojo.setCollection_title(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_TITLE)));
        collection_pojo.setCollection_icon(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_ICON)));
        collection_pojo.setCollection_url(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_URL)));
        collection_pojo.setCollection_timestamp(cursor.getLong(cursor
                .getColumnIndex(KEY_COLLECTION_TIMESTAMP)));

        return collection_pojo;
    }

    /**
     * Sections are identified by the collection id and section id pair. deleteSection and
     * updateSection match on both, while deleteSections removes every section of one collection.
     */
    public boolean addSection(SQLiteDatabase db, Section_pojo b) {
        long res = db.insert(TABLE_SECTION, null, getSectionContentValues(b));
        return res != -1;
    }

    public boolean deleteSection(SQLiteDatabase db, Section_pojo b) {
        long res = db.delete(TABLE_SECTION, KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id()});
        return !(res == -1);
    }

    public boolean deleteSections(SQLiteDatabase db, String collection_id) {
        long res = db.delete(TABLE_SECTION, KEY_COLLECTION_ID + " = ? ", new String[]{collection_id});
        return !(res == -1);
    }

    public boolean updateSection(SQLiteDatabase db, Section_pojo b) {
        long res = db.update(TABLE_SECTION, getSectionContentValues(b), KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id()});
        return res != -1;
    }

    private ContentValues getSectionContentValues(Section_pojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLLECTION_ID, b.getCollection_id());
        values.put(KEY_SECTION_ID, b.getSection_id());
        values.put("presentation", b.getPresentation());
        values.put(KEY_LAYOUT_GROUP, b.getLayout_group());
        values.put(KEY_SECTION_TITLE, b.getSection_title());
        // Section descriptions go to the "description" column, not KEY_SECTION_DESCRIPTION;
        // getSectionPojo reads the same column.
        values.put(KEY_DESCRIPTION, b.getSection_description());
        values.put(KEY_SORTING, b.getSorting());

        return values;
    }

    /**
     * Runs on the helper's connection outside any caller transaction, so each subscription row
     * commits immediately.
     */
    public boolean addSubscriptions(Subscription_pojo b) {
        SQLiteDatabase db = getWritableDatabase();
        long res = db.insert(TABLE_SUBSCRIPTION, null, getSubScriptionsContentValues(b));
        return res != -1;
    }

    /**
     * Matches rows by gp_product_id, not by subscription id. Every row with that product id is
     * overwritten.
     */
    public boolean updateSubscriptions(Subscription_pojo b) {
        SQLiteDatabase db = getWritableDatabase();
        long res = db.update(TABLE_SUBSCRIPTION, getSubScriptionsContentValues(b), KEY_GP_PRODUCT_ID + " = ? ", new String[]{b.getGp_product_id()});
        return res != -1;
    }

    /**
     * The pojo's title goes into the text column, and getAllTermsServices reads that column back
     * into the title.
     */
    public boolean addTermsService(Subscription_pojo b) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TERMS_SERVICE_URL, b.getTerms_services());
        values.put(KEY_PRIVACY_URL, b.getPolicy_url());
        values.put(KEY_TEXT, b.getTitle());
        long res = db.insert(TABLE_TERMS_SERVICE, null, values);
        return res != -1;
    }


    /**
     * Builds the row for both addSubscriptions and updateSubscriptions. getAllSubscriptions reads
     * each of these eight columns back by the same names.
     */
    public ContentValues getSubScriptionsContentValues(Subscription_pojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_SUBSCRIPTION_ID, b.getSubscriptionId());
        values.put(KEY_CREATE_DATE, b.getCreate_date());
        values.put(KEY_UPDATE_DATE, b.getUpdate_date());
        values.put(KEY_TITLE, b.getTitle());
        values.put(KEY_PRICE, b.getPrice());
        values.put(KEY_DESCRIPTION, b.getDescription());
        values.put(KEY_GP_PRODUCT_ID, b.getGp_product_id());
        values.put(KEY_DURATION, b.getDuration());
        return values;
    }

    /**
     * Getting all Section
     */
    public List<Section_pojo> getSectionForCollection(String collection_id) {
        List<Section_pojo> list = new ArrayList<Section_pojo>();
        String selectQuery = "SELECT  * FROM " + TABLE_SECTION + " where " + KEY_COLLECTION_ID + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(collection_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Section_pojo section_pojo = getSectionPojo(cursor);
                list.add(section_pojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Getting all Subscription Products
     */
    public ArrayList<String> getAllSubscriptionsProductIds() {
        ArrayList<String> list = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SUBSCRIPTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor
                        .getColumnIndex(KEY_GP_PRODUCT_ID)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Fills only the terms URL, title and privacy URL of each pojo; the other subscription fields
     * stay unset.
     */
    public List<Subscription_pojo> getAllTermsServices() {
        List<Subscription_pojo> list = new ArrayList<Subscription_pojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TERMS_SERVICE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Subscription_pojo subscription = new Subscription_pojo();
                subscription.setTerms_services(cursor.getString(cursor.getColumnIndex(KEY_TERMS_SERVICE_URL)));
                subscription.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TEXT)));
                subscription.setPolicy_url(cursor.getString(cursor.getColumnIndex(KEY_PRIVACY_URL)));
                list.add(subscription);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Getting all Subscription Model class
     */
    public List<Subscription_pojo> getAllSubscriptions() {
        List<Subscription_pojo> list = new ArrayList<Subscription_pojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SUBSCRIPTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Subscription_pojo subscription = new Subscription_pojo();
                subscription.setSubscriptionId(cursor.getString(cursor.getColumnIndex(KEY_SUBSCRIPTION_ID)));
                subscription.setCreate_date(cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE)));
                subscription.setUpdate_date(cursor.getString(cursor.getColumnIndex(KEY_UPDATE_DATE)));
                subscription.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                subscription.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                subscription.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
                subscription.setGp_product_id(cursor.getString(cursor.getColumnIndex(KEY_GP_PRODUCT_ID)));
                subscription.setDuration(cursor.getString(cursor.getColumnIndex(KEY_DURATION)));
                list.add(subscription);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Getting all Section
     */
    public List<Section_pojo> getAllSections() {
        List<Section_pojo> list = new ArrayList<Section_pojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SECTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Section_pojo section_pojo = getSectionPojo(cursor);
                list.add(section_pojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Expects a cursor with the full section row. The description comes from the shared
     * description column, and sorting is read as a string.
     */
    public Section_pojo getSectionPojo(Cursor cursor) {
        Section_pojo section_pojo = new Section_pojo();
        section_pojo.setCollection_id(cursor.getString(cursor
                .getColumnIndex(KEY_COLLECTION_ID)));
        section_pojo.setSection_id(cursor.getString(cursor
                .getColumnIndex(KEY_SECTION_ID)));
        section_pojo.setPresentation(cursor.getString(cursor
                .getColumnIndex("presentation")));
        section_pojo.setLayout_group(cursor.getString(cursor
                .getColumnIndex(KEY_LAYOUT_GROUP)));
        section_pojo.setSection_title(cursor.getString(cursor
                .getColumnIndex(KEY_SECTION_TITLE)));
        section_pojo.setSection_description(cursor.getString(cursor
                .getColumnIndex(KEY_DESCRIPTION)));
        section_pojo.setSorting(cursor.getString(cursor
                .getColumnIndex(KEY_SORTING)));


        return section_pojo;
    }

    //TABLE_SECTION_STYLE
    public boolean addSectionStyle(SectionUiPojo b) {
        SQLiteDatabase db = getWritableDatabase();
        return addSectionStyle(db, b);
    }

    public boolean addSectionStyle(SQLiteDatabase db, SectionUiPojo b) {
        long res = db.insert(TABLE_SECTION_STYLE, null, getSectionStyleContentValues(b));
        return res != -1;
    }

    public boolean deleteSectionStyle(SQLiteDatabase db, SectionUiPojo b) {
        long res = db.delete(TABLE_SECTION_STYLE, KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id()});
        return !(res == -1);
    }

    /**
     * Matches the collection id and section id pair, the same key deleteSectionStyle uses.
     */
    public boolean updateSectionStyle(SQLiteDatabase db, SectionUiPojo b) {
        long res = db.update(TABLE_SECTION_STYLE, getSectionStyleContentValues(b), KEY_COLLECTION_ID + " = ? and " + KEY_SECTION_ID + " = ? ", new String[]{b.getCollection_id(), b.getSection_id()});

        return res != -1;
    }

    /**
     * Writes more colours than getSectionUI reads back. The new badge, update badge, cover shadow
     * and open button values are stored here, but getSectionUI does not copy them into the
     * returned pojo.
     */
    private ContentValues getSectionStyleContentValues(SectionUiPojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLLECTION_ID, b.getCollection_id());
        values.put(KEY_SECTION_ID, b.getSection_id());

        values.put("section_header_title_text_color", b.getSection_header_title_text_color());
        values.put("section_header_title_text_color", b.getSection_header_title_text_color());
        values.put("section_header_background_color", b.getSection_header_background_color());
        values.put("section_header_subtitle_text_color", b.getSection_header_subtitle_text_color());

        values.put("section_publication_new_badge_text_color", b.getSection_publication_new_badge_text_color());
        values.put("section_publication_new_badge_background_color", b.getSection_publication_new_badge_background_color());
        values.put("section_publication_update_badge_text_color", b.getSection_publication_update_badge_text_color());
        values.put("section_publication_update_badge_background_color", b.getSection_publication_update_badge_background_color());

        values.put("section_publication_title_text_color", b.getSection_publication_title_text_color());
        values.put("section_publication_comment_text_color", b.getSection_publication_comment_text_color());
        values.put("section_publication_meta_text_color", b.getSection_publication_meta_text_color());
        values.put("section_publication_cover_shadow_color", b.getSection_publication_cover_shadow_color());

        values.put("section_publication_button_download_text_color", b.getSection_publication_button_download_text_color());
        values.put("section_publication_button_download_background_color", b.getSection_publication_button_download_background_color());
        values.put("section_publication_button_download_border_color", b.getSection_publication_button_download_border_color());
        values.put("section_publication_button_download_radius", b.getSection_publication_button_download_radius());

        values.put("section_publication_button_delete_text_color", b.getSection_publication_button_delete_text_color());
        values.put("section_publication_button_delete_background_color", b.getSection_publication_button_delete_background_color());
        values.put("section_publication_button_delete_border_color", b.getSection_publication_button_delete_border_color());
        values.put("section_publication_button_delete_radius", b.getSection_publication_button_delete_radius());

        values.put("section_publication_button_update_text_color", b.getSection_publication_button_update_text_color());
        values.put("section_publication_button_update_background_color", b.getSection_publication_button_update_background_color());
        values.put("section_publication_button_update_border_color", b.getSection_publication_button_update_border_color());
        values.put("section_publication_button_update_radius", b.getSection_publication_button_update_radius());

        values.put("section_publication_button_preview_text_color", b.getSection_publication_button_preview_text_color());
        values.put("section_publication_button_preview_background_color", b.getSection_publication_button_preview_background_color());
        values.put("section_publication_button_preview_border_color", b.getSection_publication_button_preview_border_color());
        values.put("section_publication_button_preview_radius", b.getSection_publication_button_preview_radius());

        values.put("section_publication_button_open_text_color", b.getSection_publication_button_open_text_color());
        values.put("section_publication_button_open_background_color", b.getSection_publication_button_open_background_color());
        values.put("section_publication_button_open_border_color", b.getSection_publication_button_open_border_color());
        values.put("section_publication_button_open_radius", b.getSection_publication_button_open_radius());

        return values;
    }

    /**
     * Getting Section Ui
     */
    public SectionUiPojo getSectionUI(String section_id) {
        SectionUiPojo sectionUiPojo = null;
        String selectQuery = "SELECT  * FROM " + TABLE_SECTION_STYLE + " where " + KEY_SECTION_ID + "= ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section_id)});

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                sectionUiPojo = new SectionUiPojo();
                sectionUiPojo.setSection_header_background_color(cursor.getString(cursor
                        .getColumnIndex("section_header_background_color")));
                sectionUiPojo.setSection_header_title_text_color(cursor.getString(cursor
                        .getColumnIndex("section_header_title_text_color")));
                sectionUiPojo.setSection_header_subtitle_text_color(cursor.getString(cursor
                        .getColumnIndex("section_header_subtitle_text_color")));

                sectionUiPojo.setSection_publication_button_download_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_download_text_color")));
                sectionUiPojo.setSection_publication_title_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_title_text_color")));
                sectionUiPojo.setSection_publication_meta_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_meta_text_color")));
                sectionUiPojo.setSection_publication_comment_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_comment_text_color")));
                sectionUiPojo.setSection_publication_button_download_background_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_download_background_color")));

                sectionUiPojo.setSection_publication_button_download_border_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_download_border_color")));
                sectionUiPojo.setSection_publication_button_download_radius(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_download_radius")));

                sectionUiPojo.setSection_publication_button_delete_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_delete_text_color")));
                sectionUiPojo.setSection_publication_button_delete_background_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_delete_background_color")));
                sectionUiPojo.setSection_publication_button_delete_border_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_delete_border_color")));
                sectionUiPojo.setSection_publication_button_delete_radius(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_delete_radius")));

                sectionUiPojo.setSection_publication_button_preview_text_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_preview_text_color")));
                sectionUiPojo.setSection_publication_button_preview_background_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_preview_background_color")));
                sectionUiPojo.setSection_publication_button_preview_border_color(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_preview_border_color")));
                sectionUiPojo.setSection_publication_button_preview_radius(cursor.getString(cursor
                        .getColumnIndex("section_publication_button_preview_radius")));


            } while (cursor.moveToNext());
        }

        cursor.close();
        return sectionUiPojo;
    }

    // REMOVE ALL SUBSCRIPTIONS
    public void deleteAllSubscription() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SUBSCRIPTION);
    }

    public void deleteTermsService() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TERMS_SERVICE);
    }

    // REMOVE SECTION STYLE
    public void deleteAllSectionStyle() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SECTION_STYLE);
    }

    // REMOVE ALL SECTION
    public void deleteAllSection() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SECTION);
    }

    // REMOVE ALL COLLECTION
    public void deleteAllCollection() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_COLLECTION);
    }

    /**
     * Getting documents Count
     */
    public int getDocumentsCount() {
        String countQuery = "SELECT COUNT(1) FROM " + TABLE_DOCUMENTS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Getting all Documents
     */
    public List<Documents_pojo> getAllDocuments() {
        // Returns every document row with no visibility filtering, unlike getTabsDocuments.
        List<Documents_pojo> list = new ArrayList<Documents_pojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DOCUMENTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                Documents_pojo documents_pojo = getDocumentPojo(cursor);
                if (documents_pojo.getDocument_id().equals("62278132")){
                    System.out.println("");
                }
                list.add(documents_pojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }


    /**
     * Getting Documents by particular type
     */
    public List<Documents_pojo> getParticularDocuments(String type, String collection_id) {
        List<Documents_pojo> list = new ArrayList<Documents_pojo>();
        String selectQuery = "SELECT  * FROM " + TABLE_DOCUMENTS + " where collection_type = ? and collection_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type), String.valueOf(collection_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Documents_pojo documents_pojo = getDocumentPojo(cursor);
                list.add(documents_pojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Getting Documents by particular collection and section
     */
    public List<Documents_pojo> getTabsDocuments(String collection_id, String section_id, BillingProvider mIabHelper) {
        List<Documents_pojo> list = new ArrayList<Documents_pojo>();
        // The LEFT JOIN keeps documents that have no section row. It matches the section of the
        // document's own collection, and only the document's columns are read.
        String selectQuery = "SELECT documents.* from " + TABLE_DOCUMENTS + " " + " left JOIN section ON documents.section_id=section.section_id and documents.collection_id=section.collection_id" +
                " where documents.collection_id = ? and documents.section_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(collection_id), String.valueOf(section_id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Documents_pojo documents_pojo = getDocumentPojo(cursor);
                // Documents rejected by Global_function.fileVisibleOrNot, which is given the
                // billing provider, are left out. getSectionDocuments runs the same query without
                // this filter.
                if (Global_function.fileVisibleOrNot(documents_pojo, mIabHelper))
                    list.add(documents_pojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Looks the document up by title, which the code does not treat as unique. When several rows
     * share a title, the last one returned is kept, and null means none matched.
     */
    public Documents_pojo getDocuments(String document_title) {
        Documents_pojo documents_pojo = null;
        String selectQuery = "SELECT  * FROM " + TABLE_DOCUMENTS + " where " + KEY_DOCUMENT_TITLE + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_title)});

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                documents_pojo = getDocumentPojo(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return documents_pojo;
    }

    /**
     * Getting Documents by particular collection and section
     */
    public List<Documents_pojo> getSectionDocuments(String collection_id, String section_id) {
        List<Documents_pojo> list = new ArrayList<Documents_pojo>();
        String selectQuery = "SELECT documents.* from " + TABLE_DOCUMENTS + " " + " left JOIN section ON documents.section_id=section.section_id and documents.collection_id=section.collection_id" +
                " where documents.collection_id = ? and documents.section_id = ?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(collection_id), String.valueOf(section_id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Documents_pojo documents_pojo = getDocumentPojo(cursor);
                list.add(documents_pojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Uses the caller's connection, so it can read within an open transaction. Returns "" when no
     * row exists, and also passes the result to Global_function.setValue before returning.
     */
    public String getCheckSum(SQLiteDatabase db, String document_id) {
        String check_sum_value = "";
        String selectQuery = "SELECT  * FROM " + TABLE_SHA_CHECKSUM + " where " + KEY_DOCUMENT_ID + "=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id)});

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                check_sum_value = cursor.getString(cursor.getColumnIndex(KEY_SHA1_CHECKSUM));
            } while (cursor.moveToNext());
        }

        cursor.close();
        Global_function.setValue(check_sum_value);
        return check_sum_value;
    }

    /**
     * Getting Documents by particular id
     */
    public Documents_pojo getDocumentsForSection(String document_id, String collection_id, String section_id) {
        Documents_pojo documents_pojo = null;
        String selectQuery = "SELECT  * FROM " + TABLE_DOCUMENTS + " where " + KEY_DOCUMENT_ID + "=? and " + KEY_SECTION_ID + "=? and " + KEY_COLLECTION_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id), String.valueOf(section_id), String.valueOf(collection_id)});

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                documents_pojo = getDocumentPojo(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return documents_pojo;
    }

    /**
     * Matches on document id alone. A document stored under several sections or collections yields
     * only the last row returned.
     */
    public Documents_pojo getDocumentsForSearch(String document_id) {
        Documents_pojo documents_pojo = null;
        String selectQuery = "SELECT  * FROM " + TABLE_DOCUMENTS + " where " + KEY_DOCUMENT_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id)});

        // the last matching row wins
        if (cursor.moveToFirst()) {
            do {
                documents_pojo = getDocumentPojo(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return documents_pojo;
    }

    /**
     * Reads every column by name, so the cursor must carry the full documents row. A SELECT
     * documents.* from the join queries qualifies, but a partial projection does not.
     */
    private Documents_pojo getDocumentPojo(Cursor cursor) {
        Documents_pojo documents_pojo = new Documents_pojo();
        documents_pojo.setCollection_id(cursor.getString(cursor.getColumnIndex(KEY_COLLECTION_ID)));
        documents_pojo.setCollection_type(cursor.getString(cursor.getColumnIndex(KEY_COLLECTION_TYPE)));
        documents_pojo.setSection_id(cursor.getString(cursor.getColumnIndex(KEY_SECTION_ID)));
        documents_pojo.setDocument_id(cursor.getString(cursor.getColumnIndex(KEY_DOCUMENT_ID)));
        documents_pojo.setDocument_slug(cursor.getString(cursor.getColumnIndex(KEY_DOCUMENT_SLUG)));
        documents_pojo.setDocument_title(cursor.getString(cursor.getColumnIndex(KEY_DOCUMENT_TITLE)));
        documents_pojo.setDocument_description(cursor.getString(cursor.getColumnIndex(KEY_DOCUMENT_DESCRIPTION)));
        documents_pojo.setCover(cursor.getString(cursor.getColumnIndex(KEY_COVER)));
        documents_pojo.setCoverTab(cursor.getString(cursor.getColumnIndex(KEY_COVER_TAB)));
        documents_pojo.setCover_size(cursor.getString(cursor.getColumnIndex(KEY_COVER_SIZE)));
        documents_pojo.setWidth(cursor.getDouble(cursor
                .getColumnIndex(KEY_WIDTH)));
        documents_pojo.setHeight(cursor.getDouble(cursor
                .getColumnIndex(KEY_HEIGHT)));
        documents_pojo.setPages(cursor.getString(cursor
                .getColumnIndex(KEY_PAGES)));
        documents_pojo.setPrivacy_mode(cursor.getString(cursor.getColumnIndex(KEY_PRIVACY_MODE)));
        if (cursor.getString(cursor.getColumnIndex(KEY_MAGAZINE_PREMIUM_BLURRED)).equals("0"))
            documents_pojo.setMagazine_premium_blurred(false);
        else
            documents_pojo.setMagazine_premium_blurred(true);

        if (cursor.getString(cursor.getColumnIndex("magazine_page_teaser")).equals("0"))
            documents_pojo.setMagazine_page_teaser(false);
        else
            documents_pojo.setMagazine_page_teaser(true);

        documents_pojo.setMagazine_page_teaser_page_range(cursor.getString(cursor.getColumnIndex("magazine_page_teaser_page_range")));
        documents_pojo.setMagazine_page_teaser_url(cursor.getString(cursor.getColumnIndex("magazine_page_teaser_url")));
        documents_pojo.setMagazine_page_teaser_image_url(cursor.getString(cursor.getColumnIndex("magazine_page_teaser_image_url")));



        documents_pojo.setMagazine_premium_blurred_page_range(cursor.getString(cursor.getColumnIndex(KEY_MAGAZINE_PREMIUM_BLURRED_PAGE_RANGE)));
        documents_pojo.setSha_checksum(cursor.getString(cursor.getColumnIndex(KEY_SHA1_CHECKSUM)));
        documents_pojo.setPdf_url(cursor.getString(cursor.getColumnIndex(KEY_PDF_URL)));
        documents_pojo.setFull_pdf_url(cursor.getString(cursor.getColumnIndex(KEY_FULL_PDF_URL)));
        documents_pojo.setPage_no(cursor.getInt(cursor.getColumnIndex(KEY_PAGE_NO)));
        documents_pojo.setDate_valid_from(cursor.getString(cursor.getColumnIndex(KEY_DATE_VALIDITY_FORM)));
        documents_pojo.setDate_valid_until(cursor.getString(cursor.getColumnIndex(KEY_DATE_VALIDITY_UNTIL)));
        documents_pojo.setAccess_tags_list(Global_function.getStringToArray(cursor.getString(cursor.getColumnIndex(KEY_ACCESS_TAGS))));
        // Reload and new badge use the "1" rule: only the text "1" reads as true.
        // updateDocumentReload and updateDocumentNewBadge write caller strings straight into these
        // columns.
        if(cursor.getString(cursor.getColumnIndex(KEY_ISRELOADAVAILABLE)).equals("1")){
            documents_pojo.setReloadVisible(true);
        }else{
            documents_pojo.setReloadVisible(false);
        }
        documents_pojo.setSubscriptions_list(Global_function.getStringToArray(cursor.getString(cursor.getColumnIndex(KEY_SUBSCRIPTIONS))));
        documents_pojo.setGp_product_id(cursor.getString(cursor.getColumnIndex(KEY_GP_PRODUCT_ID)));
        documents_pojo.setNewBadgeVisible(cursor.getString(cursor.getColumnIndex(KEY_NEW_BADGE_VISIBLE)).equals("1"));
        return documents_pojo;
    }

    // REMOVE ALL DOCUMENTS
    public void deleteAllDocuments() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_DOCUMENTS);
    }

    public void deleteAllSignedQss() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SIGNED_QSS);
    }

    /**
     * add tabs view
     */
    public boolean addTabsView(TabsViewPojo b) {
        SQLiteDatabase db = getWritableDatabase();
        return addTabsView(db, b);
    }

    /**
     * Writes only the colour key and value. tabsMenuid is not set here, and getTabsView reads
     * whatever value the table itself holds in that column.
     */
    public boolean addTabsView(SQLiteDatabase db, TabsViewPojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLOR_TEXT, b.getKey());
        values.put(KEY_COLOR_VALUE, b.getValue());
        long res = db.insert(TABLETABSMENUBACKGROUNDCOLOR, null, values);
        return res != -1;
    }

    public List<TabsViewPojo> getTabsView() {
        List<TabsViewPojo> list = new ArrayList<TabsViewPojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLETABSMENUBACKGROUNDCOLOR;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TabsViewPojo tabsViewPojo = new TabsViewPojo();
                tabsViewPojo.setTabs_id(cursor.getInt(cursor.getColumnIndex(KEY_TABSMENUID)));
                tabsViewPojo.setKey(cursor.getString(cursor.getColumnIndex(KEY_COLOR_TEXT)));
                tabsViewPojo.setValue(cursor.getString(cursor.getColumnIndex(KEY_COLOR_VALUE)));
                list.add(tabsViewPojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Add Book Mark
     */
    public boolean addBookMark(BookmarkPojo b) {
        SQLiteDatabase db = this.getWritableDatabase();
        long res = db.insert(TABLE_ADD_BOOKMARK, null, getBookmarkContentValues(b));
        return res != -1;
    }

    /**
     * Matches document id, page number, pdf path and bookmark type, and rewrites those same fields
     * plus cover image and message. Returns true whether or not any row matched.
     */
    public boolean updateBookMark(BookmarkPojo b) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_ADD_BOOKMARK, getBookmarkContentValues(b), KEY_DOCUMENT_ID + " = ? and " + KEY_PAGE_NO + " = ? and " + KEY_PDF_PATH + " = ? and " + KEY_BOOKMARK_TYPE + " = ? ", new String[]{b.getDocument_id(), String.valueOf(b.getPage_no()), b.getPdf_path(), b.getBookmarkType()});
        return true;
    }

    // REMOVE ALL BOOK MARK
    public void deleteAllBookMark() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ADD_BOOKMARK);
    }


    /**
     * Checking whether a bookmark exists
     */
    public Boolean checkBookMarkExist(String pdf_path, int page_no, String document_id, String bookmark_type) {
        boolean isAvailable = false;
        String countQuery = "Select * FROM " + TABLE_ADD_BOOKMARK + " WHERE " + KEY_PDF_PATH + "=? and " + KEY_PAGE_NO + " = " + page_no + " and " + KEY_DOCUMENT_ID + " = ? and " + KEY_BOOKMARK_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(pdf_path), String.valueOf(document_id), String.valueOf(bookmark_type)});
        if (cursor.moveToFirst()) {
            isAvailable = true;
        }
        cursor.close();
        return isAvailable;
    }

    /**
     * Content values of a bookmark
     */
    private ContentValues getBookmarkContentValues(BookmarkPojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_PDF_PATH, b.getPdf_path());
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_COVER_IMAGE, b.getCover_image());
        values.put(KEY_BOOKMARK_TYPE, b.getBookmarkType());
        values.put(KEY_BOOKMARK_MESSAGE, b.getBookmarkMessage());
        values.put(KEY_PAGE_NO, b.getPage_no());
        return values;
    }

    /**
     * Deleting a bookmark
     */
    public void deleteBookMark(Documents_pojo b, String bookmark_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ADD_BOOKMARK, KEY_DOCUMENT_ID + "=? and " + KEY_PAGE_NO + " = ? and " + KEY_BOOKMARK_TYPE + " = ? ", new String[]{b.getDocument_id(), String.valueOf(b.getPage_no()), bookmark_type});
    }


    /**
     * Getting bookmark list
     */
    public List<BookmarkPojo> getBookMarkList(String document_id) {
        List<BookmarkPojo> list = new ArrayList<BookmarkPojo>();
        String selectQuery = "SELECT  * FROM " + TABLE_ADD_BOOKMARK + " Where " + KEY_DOCUMENT_ID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BookmarkPojo bookmarkPojo = getBookMarkPojo(cursor);
                list.add(bookmarkPojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Getting bookmark list
     */
    public List<BookmarkPojo> getAllBookMarkList() {
        List<BookmarkPojo> list = new ArrayList<BookmarkPojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ADD_BOOKMARK;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BookmarkPojo bookmarkPojo = getBookMarkPojo(cursor);
                list.add(bookmarkPojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }


    /**
     * Getting bookmark list
     */
    public List<BookmarkPojo> getBookMarkListPerPage(String document_id, int pageNo) {
        List<BookmarkPojo> list = new ArrayList<BookmarkPojo>();
        String selectQuery = "SELECT  * FROM " + TABLE_ADD_BOOKMARK + " Where " + KEY_DOCUMENT_ID + " = ? and " + KEY_PAGE_NO + " = " + pageNo;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BookmarkPojo bookmarkPojo = getBookMarkPojo(cursor);
                list.add(bookmarkPojo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * bookmark_id is read here even though getBookmarkContentValues never writes it, so its value
     * comes from the table itself.
     */
    private BookmarkPojo getBookMarkPojo(Cursor cursor) {
        BookmarkPojo b = new BookmarkPojo();
        b.setBookmark_id(cursor.getInt(cursor.getColumnIndex(KEY_BOOKMARK_ID)));
        b.setPdf_path(cursor.getString(cursor.getColumnIndex(KEY_PDF_PATH)));
        b.setDocument_id(cursor.getString(cursor.getColumnIndex(KEY_DOCUMENT_ID)));
        b.setCover_image(cursor.getString(cursor.getColumnIndex(KEY_COVER_IMAGE)));
        b.setBookmarkType(cursor.getString(cursor.getColumnIndex(KEY_BOOKMARK_TYPE)));
        b.setBookmarkMessage(cursor.getString(cursor.getColumnIndex(KEY_BOOKMARK_MESSAGE)));
        b.setPage_no(cursor.getInt(cursor.getColumnIndex(KEY_PAGE_NO)));
        return b;
    }

    /**
     * Getting navigation menu titles
     *
     * @return title list
     */
    public List<String> getNavigationMenu() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM " + TABLE_MENU_NAVIGATION;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(KEY_MENU_NAVIGATION_TITLE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /*Delete menu*/
    public void deleteAllMenus() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_MENU_NAVIGATION);
    }

    /*Delete colors*/
    public void deleteAllColors() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLETABSMENUBACKGROUNDCOLOR);
    }

    /**
     * Uses the same match as checkBookMarkExist, but returns true only when the first matching row
     * has a non-null, non-empty message. Example: a message of "note" gives true; an empty
     * message, a null message or no row gives false.
     */
    public Boolean checkBookTextAvail(String pdf_path, int page_no, String document_id, String bookmark_type) {
        boolean isAvailable = false;
        String messageStr = "";
        String countQuery = "Select * FROM " + TABLE_ADD_BOOKMARK + " WHERE " + KEY_PDF_PATH + "=? and " + KEY_PAGE_NO + " = " + page_no + " and " + KEY_DOCUMENT_ID + " = ? and " + KEY_BOOKMARK_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(pdf_path), String.valueOf(document_id), String.valueOf(bookmark_type)});
        if (cursor.moveToFirst()) {
            messageStr = cursor.getString(cursor.getColumnIndex(KEY_BOOKMARK_MESSAGE));
        }
        cursor.close();
        if (messageStr != null) {
            if (messageStr.length() != 0) {
                return true;
            }
        }
        return isAvailable;
    }

    /**
     * add navigation menu
     */
    public boolean addMenusNavigation(String name) {
        SQLiteDatabase db = getWritableDatabase();
        return addMenusNavigation(db, name);
    }

    /**
     * Stores one title per row. Duplicate names are inserted again, so getNavigationMenu would
     * list them twice.
     */
    public boolean addMenusNavigation(SQLiteDatabase db, String name) {
        ContentValues values = new ContentValues();
        values.put(KEY_MENU_NAVIGATION_TITLE, name);
        long res = db.insert(TABLE_MENU_NAVIGATION, null, values);
        return res != -1;
    }


    public void deleteAllAccessTags() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ACCESS_TAGS);
    }

    public void deleteAllAccessTagsIap() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ACCESS_TAGS_IAP);
    }

    /**
     * add access tags
     */
    public boolean addAccessTags(String access_tags) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_MENU_ACCESS_TAGS, access_tags);
        long res = db.insert(TABLE_ACCESS_TAGS, null, values);
        return res != -1;
    }


    /**
     * Writes the five fields that getAllAccessTagsIapTables reads back, using the same column
     * names.
     */
    public boolean addAccessTagsIAP(AccessTagsIapPojo b){
        SQLiteDatabase db = this.getWritableDatabase();
        long res = db.insert(TABLE_ACCESS_TAGS_IAP, null, getAccessTagsIapContentValues(b));
        return res!= -1;
    }

    private ContentValues getAccessTagsIapContentValues(AccessTagsIapPojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, b.getId());
        values.put(KEY_NAME, b.getName());
        values.put(KEY_DESCRIPTION, b.getDescription());
        values.put(KEY_DEFAULT, b.getDefault_());
        values.put(KEY_IAP_DISABLED, b.getIap_disabled());
        return values;
    }

    /**
     * signed qss
     */

    public void deleteDocumentSignedQss(String document_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SIGNED_QSS + " WHERE " + KEY_DOCUMENT_ID + " = ?", new Object[]{String.valueOf(document_id)});
    }

    public boolean addSignedQSS(SignedQssPojo b) {
        SQLiteDatabase db = this.getWritableDatabase();
        return addSignedQSS(db, b);
    }

    public boolean addSignedQSS(SQLiteDatabase db, SignedQssPojo b) {
        long res = db.insert(TABLE_SIGNED_QSS, null, getSignedQssContentValues(b));
        return res != -1;
    }

    /**
     * Matches rows by document id plus key and returns true whether or not any row changed.
     */
    public boolean updateSignedQSS(SQLiteDatabase db, SignedQssPojo b) {
        db.update(TABLE_SIGNED_QSS, getSignedQssContentValues(b), KEY_DOCUMENT_ID + " = ? and " + KEY_KEY + " = ?",
                new String[]{b.getDocument_id(), b.getKey()});
        return true;
    }

    public boolean deleteSignedQSS(SQLiteDatabase db, String document_id) {
        long res = db.delete(TABLE_SIGNED_QSS, KEY_DOCUMENT_ID + " = ?",
                new String[]{document_id});
        return !(res == -1);
    }

    private ContentValues getSignedQssContentValues(SignedQssPojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_KEY, b.getKey());
        values.put(KEY_VALUE, b.getValue());
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        return values;
    }


    /**
     * Inserts the whole list in one transaction. Individual insert results are ignored, and the
     * transaction is then committed and the connection closed by endTransaction.
     */
    public void batchAddSignedQss(List<SignedQssPojo> data) {
        SQLiteDatabase database = beginTransaction();
        for (SignedQssPojo b : data) {
            addSignedQSS(database, b);
        }
        endTransaction(database);
    }

    /**
     * Getting value
     *
     * @return value
     */
    public String getSignedQss(String document_id, String key) {
        String value = "";
        String selectQuery = "SELECT  * FROM " + TABLE_SIGNED_QSS + " where " + KEY_DOCUMENT_ID + " = ? and " + KEY_KEY + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(document_id), String.valueOf(key)});

        // the last matching row wins
        if (cursor != null && cursor.moveToFirst()) {
            do {
                value = cursor.getString(cursor.getColumnIndex(KEY_VALUE));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if(value!=null)
            return value;
        return "";
    }


    /**
     * Getting Access tags list
     *
     * @return access_tags_list
     */
    public List<String> getAllAccessTables() {
        List<String> list = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ACCESS_TAGS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(KEY_MENU_ACCESS_TAGS)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Each column is read as a string, including default_ and iap_disabled.
     */
    public List<AccessTagsIapPojo> getAllAccessTagsIapTables(){
        List<AccessTagsIapPojo> list = new ArrayList<AccessTagsIapPojo>();
        String selectQuery = "SELECT  * FROM " + TABLE_ACCESS_TAGS_IAP;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AccessTagsIapPojo iapPojo = new AccessTagsIapPojo();
                iapPojo.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                iapPojo.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                iapPojo.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                iapPojo.setDefault_(cursor.getString(cursor.getColumnIndex(KEY_DEFAULT)));
                iapPojo.setIap_disabled(cursor.getString(cursor.getColumnIndex(KEY_IAP_DISABLED)));
                list.add(iapPojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Remove all IN APP PURCHASE
     */

    public void deleteAllInAppPurchase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_INAPP_PURCHASE);
    }

    /**
     * add in app purchase
     */
    public boolean addInAppPurchase(InAppPurchasePojo b) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, b.getProduct_id());
        values.put(KEY_PURCHASE_TYPE, b.getPurchase_type());
        values.put(KEY_STATUS, b.getStatus());
        long res = db.insert(TABLE_INAPP_PURCHASE, null, values);
        return res != -1;
    }

    /**
     * Getting all InAppPurchase
     */
    public List<InAppPurchasePojo> getAllInAppPurchase() {
        List<InAppPurchasePojo> list = new ArrayList<InAppPurchasePojo>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_INAPP_PURCHASE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                InAppPurchasePojo inAppPurchasePojo = new InAppPurchasePojo();
                inAppPurchasePojo.setProduct_id(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)));
                inAppPurchasePojo.setPurchase_type(cursor.getString(cursor.getColumnIndex(KEY_PURCHASE_TYPE)));
                inAppPurchasePojo.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                list.add(inAppPurchasePojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Checking In APP PURCHASE
     *
     * @return check_flag
     */

    public boolean isInAppPurchase(String product_id) {
        boolean check_flag = false;
        String selectQuery = "SELECT  * FROM " + TABLE_INAPP_PURCHASE + " where " + KEY_PRODUCT_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(product_id)});

        if (cursor.moveToFirst()) {
            do {
                check_flag = true;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return check_flag;
    }

    /**
     * update checksum
     */
    public boolean updateChecksum(SQLiteDatabase db, Documents_pojo b) {

        ContentValues values = new ContentValues();
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_SHA1_CHECKSUM, b.getSha_checksum());

        long res = db.update(TABLE_SHA_CHECKSUM, values, KEY_DOCUMENT_ID + " = ?", new String[]{b.getDocument_id()});
        return res != -1;

    }

    /**
     * Adds a new row without checking for an existing one, so calling it twice for one document
     * leaves two rows. getCheckSum then returns the last one.
     */
    public boolean addChecksum(SQLiteDatabase db, Documents_pojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_SHA1_CHECKSUM, b.getSha_checksum());
        long res = db.insert(TABLE_SHA_CHECKSUM, null, values);
        return res != -1;
    }
    /**
     * Deletes every checksum row for the document id. Only the id is used in the match.
     */
    public boolean deleteChecksum(SQLiteDatabase db, Documents_pojo b) {
        ContentValues values = new ContentValues();
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_SHA1_CHECKSUM, b.getSha_checksum());
        long res = db.delete(TABLE_SHA_CHECKSUM, KEY_DOCUMENT_ID + " = ?", new String[]{b.getDocument_id()});
        return !(res == -1);
    }

    /**
     * Getting checksum list
     */
    public List<String> getChecksumList() {
        List<String> list = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SHA_CHECKSUM;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(KEY_SHA1_CHECKSUM)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * update checksum
     */
    public boolean updateChecksum(Documents_pojo b) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DOCUMENT_ID, b.getDocument_id());
        values.put(KEY_SHA1_CHECKSUM, b.getSha_checksum());
        db.update(TABLE_SHA_CHECKSUM, values, KEY_DOCUMENT_ID + " = ? ", new String[]{b.getDocument_id()});
        return true;
    }

    /**
     * Update ISRELOADAVALABLE
     */
    public void updateDocumentReload(String docID, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateQuery = "UPDATE " + TABLE_DOCUMENTS + " SET " + KEY_ISRELOADAVAILABLE + " = ? WHERE " + KEY_DOCUMENT_ID + " = ?";
        db.execSQL(updateQuery, new Object[]{String.valueOf(status), String.valueOf(docID)});
    }

    /**
     * Update KEY NEW BADGE VISIBLE
     */
    public void updateDocumentNewBadge(String docID, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        String updateQuery = "UPDATE " + TABLE_DOCUMENTS + " SET " + KEY_NEW_BADGE_VISIBLE + " = ? WHERE " + KEY_DOCUMENT_ID + " = ?";
        db.execSQL(updateQuery, new Object[]{String.valueOf(status), String.valueOf(docID)});
    }


}
