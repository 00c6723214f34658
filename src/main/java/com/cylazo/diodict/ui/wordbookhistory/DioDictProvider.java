/*
 * Serves three tables of identical shape (wordbook, history, highlightpen) in one SQLite database
 * through the content-provider interface. The static matcher maps each incoming Uri to a table
 * code. For the "/#" forms it also selects a single row, whose id is taken from the second path
 * segment and placed ahead of the caller's where clause. The nested helper creates whichever
 * tables are absent, and onCreate keeps the one writable database handle that every query, insert,
 * update and delete shares. Writes notify the content resolver on the given Uri, and query cursors
 * register on that Uri so observers see the changes.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.cylazo.diodict.target.TargetDependentData;

import java.util.HashMap;

public class DioDictProvider extends ContentProvider {

	/**
	 * Codes produced by the matcher and returned by isCollectionUri. NOMATCH_URI is 0 and is
	 * tested explicitly to reject unknown Uris. Odd codes address a whole table, and even codes
	 * above zero address a single row.
	 */
	private static final int NOMATCH_URI		= 0;
	private static final int WORDBOOK			= 1;
	private static final int WORDBOOK_ID		= 2;
	private static final int HISTORY			= 3;
	private static final int HISTORY_ID			= 4;
	private static final int HIGHLIGHTPEN		= 5;
	private static final int HIGHLIGHTPEN_ID	= 6;

	private static final String DATABASE_NAME = "diodict.db";

	private static final String WORDBOOK_TABLE_NAME		= "wordbook";
	private static final String HISTORY_TABLE_NAME		= "history";
	private static final String HIGHLIGHT_PEN_TABLE_NAME = "highlightpen";

	/**
	 * A Uri that matches no registered pattern makes match return NO_MATCH (-1), which
	 * isCollectionUri then turns into NOMATCH_URI.
	 */
	private static final UriMatcher MATCHER =
		new UriMatcher(UriMatcher.NO_MATCH);


	/**
	 * Maps each column to itself. It is handed to SQLiteQueryBuilder for table-wide queries, so a
	 * projection on those Uris can only name these six columns.
	 */
	private static HashMap<String, String> WORDBOOK_LIST_PROJECTION;

	static {
		// Each table gets a bare path for the whole table and a "/#" path that matches only a
		// numeric trailing segment; for example, wordbook/12 yields WORDBOOK_ID.
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				WORDBOOK_TABLE_NAME,
				WORDBOOK);
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				WORDBOOK_TABLE_NAME + "/#",
				WORDBOOK_ID);
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				HISTORY_TABLE_NAME,
				HISTORY);
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				HISTORY_TABLE_NAME	+ "/#",
				HISTORY_ID);
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				HIGHLIGHT_PEN_TABLE_NAME,
				HIGHLIGHTPEN);
		MATCHER.addURI(
				TargetDependentData.PROVIDER_AUTHORITY,
				HIGHLIGHT_PEN_TABLE_NAME + "/#",
				HIGHLIGHTPEN_ID);

		WORDBOOK_LIST_PROJECTION = new HashMap<String, String>();
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column._ID, Wordbook_Column._ID);
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column.DBTYPE, Wordbook_Column.DBTYPE);
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column.DBCATEGORY, Wordbook_Column.DBCATEGORY);
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column.WORD, Wordbook_Column.WORD);
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column.SUID, Wordbook_Column.SUID);
		WORDBOOK_LIST_PROJECTION.put(Wordbook_Column.TIME, Wordbook_Column.TIME);
	}

	/**
	 * Set once in onCreate and used by every query and write method below.
	 */
	private SQLiteDatabase m_diodictDB;

	/**
	 * The version passed here (1) is the value onUpgrade is compared against; raising it runs
	 * onUpgrade on an existing database.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Looks each table name up in sqlite_master before creating it, so a table that
			// already exists is left untouched rather than making CREATE TABLE fail.
			final String selectType= "SELECT name FROM sqlite_master WHERE type='table' AND name=";
			
			Cursor wordbookc = db.rawQuery(selectType+"'wordbook'", null);
            Cursor h = db.rawQuery(selectType+"'history'", null);
            Cursor hightp = db.rawQuery(selectType+"'highlightpen'", null);
            
            try {
    			if(0==wordbookc.getCount()) {
        			// All three tables use the same six-column layout, so the PROJECTION indexes
        			// in DioDictProviderData apply to every one of them.
        			db.execSQL(
        					"CREATE TABLE "	+ WORDBOOK_TABLE_NAME + " ("
        							+ Wordbook_Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        							+ Wordbook_Column.DBTYPE + " TEXT, "
        							+ Wordbook_Column.DBCATEGORY +" TEXT, "
        							+ Wordbook_Column.WORD + " TEXT, "
        							+ Wordbook_Column.SUID + " TEXT, "
        							+ Wordbook_Column.TIME + " LONG"
        							+ " );");
        		}
            	
    			if(0==h.getCount()) {
	        		db.execSQL(
        					"CREATE TABLE "	+ HISTORY_TABLE_NAME + " ("
        							+ Wordbook_Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        							+ Wordbook_Column.DBTYPE + " TEXT, "
        							+ Wordbook_Column.DBCATEGORY +" TEXT, "
        							+ Wordbook_Column.WORD + " TEXT, "
        							+ Wordbook_Column.SUID + " TEXT, "
        							+ Wordbook_Column.TIME + " LONG"
        							+ " );");
        		}
            	
    			if(0==hightp.getCount()) {
	        		db.execSQL(
        					"CREATE TABLE "	+ HIGHLIGHT_PEN_TABLE_NAME + " ("
        							+ Wordbook_Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        							+ Wordbook_Column.DBTYPE + " TEXT, "
        							+ Wordbook_Column.DBCATEGORY +" TEXT, "
        							+ Wordbook_Column.WORD + " TEXT, "
        							+ Wordbook_Column.SUID + " TEXT, "
        							+ Wordbook_Column.TIME + " LONG"
        							+ " );");
        		}
            } finally {
            	// The three probe cursors are closed in finally, so they are released even when a
            	// CREATE statement throws.
            	wordbookc.close();
            	h.close();
            	hightp.close();
            }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w("DioDictDB", "Upgrading database, which will destroy"
					+ " all old data");
			// Only wordbook is dropped here. onCreate then recreates it, and its existence checks
			// leave history and highlightpen as they were.
			db.execSQL("DROP TABLE IF EXISTS " + WORDBOOK_TABLE_NAME);

			onCreate(db);
		}

	}

	@Override
	public boolean onCreate() {
		DatabaseHelper dbhelper = new DatabaseHelper(getContext());
		// Opening here creates the database on first use. The boolean result tells the platform
		// whether the provider started.
		m_diodictDB = dbhelper.getWritableDatabase();
		return (m_diodictDB == null) ? false : true;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count;

		// Anything that isCollectionUri cannot map to a known code is rejected before the database
		// is touched.
		if (isCollectionUri(uri) == DioDictProvider.NOMATCH_URI) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// Table-wide Uris pass the caller's where clause and args through unchanged; single-row
		// Uris combine the row id with them.
		if (isCollectionUri(uri) != DioDictProvider.HISTORY_ID
				&& isCollectionUri(uri) != DioDictProvider.WORDBOOK_ID
				&& isCollectionUri(uri) != DioDictProvider.HIGHLIGHTPEN_ID) {
			count =
				m_diodictDB.delete(
						getTableName(uri),
						where,
						whereArgs);
		} else {
			// Path segment 1 is the row id. For .../history/7 the segments are [history, 7], so
			// the clause becomes _id=7, followed by AND (where) when the caller gave one.
			String segment = uri.getPathSegments().get(1);

			count =
				m_diodictDB.delete(
						getTableName(uri),
						getIdColumnName()
							+ "="
							+ segment
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""),
						whereArgs);
		}

		// Observers are notified with the Uri as given, whatever the deleted count.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {

		// Uris that match none of the cases fall through to the default branch and return null.
		String ret = null;
		int _uri = MATCHER.match(uri);

		switch ( _uri ) {
			case DioDictProvider.WORDBOOK :
				ret = getCollectionType();
				break;
			case DioDictProvider.WORDBOOK_ID:
				ret = getSingleType();
				break;
			case DioDictProvider.HISTORY :
				ret = getCollectionType();
				break;
			case DioDictProvider.HISTORY_ID :
				ret = getSingleType();
				break;
			case DioDictProvider.HIGHLIGHTPEN :
				ret = getCollectionType();
				break;
			case DioDictProvider.HIGHLIGHTPEN_ID :
				ret = getSingleType();
				break;
			default:
				break;
		}
		return ret;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		ContentValues values;
		long rowID;

		if (initialValues != null) {
			// The incoming values are copied, so the defaults added below do not change the
			// caller's object.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		if (isCollectionUri(url) == DioDictProvider.NOMATCH_URI) {
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Only word must be supplied by the caller; every other missing column is filled by
		// populateDefaultValues.
		for (String colName : getRequiredColumns()) {
			if (values.containsKey(colName) == false) {
				throw new IllegalArgumentException("Missing column: "
						+ colName);
			}
		}

		populateDefaultValues(values);

		rowID = m_diodictDB.insert(getTableName(url), getNullColumnHack(),
				values);

		// SQLiteDatabase.insert returns -1 on failure. A positive id is appended to the table Uri:
		// .../wordbook with id 5 yields .../wordbook/5, and that Uri is both notified and
		// returned.
		if (rowID > 0) {
			Uri uri = ContentUris.withAppendedId(url, rowID);

			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		throw new SQLException("Failed to insert row into " + url);
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(getTableName(url));

		// Single-row codes add an id restriction and keep the caller's projection as is. Every
		// other code takes the default branch and gets the restrictive projection map.
		int iUri = isCollectionUri(url);
		switch (iUri) {
			case WORDBOOK_ID :
			case HIGHLIGHTPEN_ID:
			case HISTORY_ID :
			{
				String segment = url.getPathSegments().get(1);
				qb.appendWhere(getIdColumnName()
						+ "=" + segment);
				break;
			}

			default:
				qb.setProjectionMap(getDefaultProjection());
				break;
		}

		String orderBy;

		// Without a caller sort, history is listed newest first by time, and the other tables are
		// listed by word, ignoring case.
		if (TextUtils.isEmpty(sort)) {
			orderBy = getDefaultSortOrder(iUri);
		} else {
			orderBy = sort;
		}

		SQLiteDatabase db = m_diodictDB;

		Cursor c =
			qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Registers the cursor on the queried Uri, so the notifyChange calls in the write methods
		// let it refresh.
		c.setNotificationUri(getContext().getContentResolver(), url);
		return c;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		int count;

		if (isCollectionUri(url) == DioDictProvider.NOMATCH_URI) {
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Same split as in delete: table-wide Uris use the caller's where clause alone, and
		// single-row Uris prefix it with the id from segment 1.
		if (isCollectionUri(url) != DioDictProvider.HISTORY_ID
				&& isCollectionUri(url) != DioDictProvider.WORDBOOK_ID
				&& isCollectionUri(url) != DioDictProvider.HIGHLIGHTPEN_ID) {

			count =
				m_diodictDB.update(getTableName(url), values, where, whereArgs);

		} else {
			String segment = url.getPathSegments().get(1);

			count = m_diodictDB.update(getTableName(url), values, getIdColumnName() + "="
							+ segment
				+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
		}

		getContext().getContentResolver().notifyChange(url, null);
		return count;
	}

	private String getTableName(Uri uri) {
		// wordbook is the fallback table when the code matches none of the cases.
		String ret = DioDictProvider.WORDBOOK_TABLE_NAME;
		int _uri = isCollectionUri(uri);
		switch ( _uri ) {
			case DioDictProvider.WORDBOOK :
			case DioDictProvider.WORDBOOK_ID :
				ret = DioDictProvider.WORDBOOK_TABLE_NAME;
				break;
			
			case DioDictProvider.HISTORY :
			case DioDictProvider.HISTORY_ID :
				ret = DioDictProvider.HISTORY_TABLE_NAME;
				break;
				
			case DioDictProvider.HIGHLIGHTPEN :
			case DioDictProvider.HIGHLIGHTPEN_ID :
				ret = DioDictProvider.HIGHLIGHT_PEN_TABLE_NAME;
				break;
				
			default:
				break;
		}
		return ret;	
	}

	private HashMap<String, String> getDefaultProjection() {
		return DioDictProvider.WORDBOOK_LIST_PROJECTION;
	}

	private String getIdColumnName() {
		return Wordbook_Column._ID;
	}

	private String getNullColumnHack() {
		return Wordbook_Column.WORD;
	}

	private String getCollectionType() {
		return "vnd.android.cursor.dir/" + "vnd.commonsware.constant";
	}

	private String getSingleType() {
		return "vnd.android.cursor.item/" + "vnd.commonsware.constant";
	}

	/**
	 * Runs the matcher again for each comparison. It returns the matched code unchanged for the
	 * six registered patterns and NOMATCH_URI (0) otherwise, so the matcher's -1 never leaves this
	 * method.
	 */
	private int isCollectionUri(Uri url) {
		return (MATCHER.match(url) == DioDictProvider.WORDBOOK) ?
				DioDictProvider.WORDBOOK : 
			(MATCHER.match(url) == DioDictProvider.HISTORY) ?
				DioDictProvider.HISTORY :
			(MATCHER.match(url) == DioDictProvider.WORDBOOK_ID) ?
				DioDictProvider.WORDBOOK_ID : 
			(MATCHER.match(url) == DioDictProvider.HISTORY_ID) ?
				DioDictProvider.HISTORY_ID :
			(MATCHER.match(url) == DioDictProvider.HIGHLIGHTPEN) ?
				DioDictProvider.HIGHLIGHTPEN :
			(MATCHER.match(url) == DioDictProvider.HIGHLIGHTPEN_ID) ?
				DioDictProvider.HIGHLIGHTPEN_ID :DioDictProvider.NOMATCH_URI;
	}

	private String[]getRequiredColumns() {
		return (new String[] { Wordbook_Column.WORD });
	}

	/**
	 * Puts 0.0f into any absent column. Word is always present by this point, because insert
	 * checks for it first.
	 */
	private void populateDefaultValues(ContentValues values) {
		if (values.containsKey(Wordbook_Column.TIME) == false) {
			values.put(Wordbook_Column.TIME, 0.0f);
		}

		if (values.containsKey(Wordbook_Column.DBTYPE) == false) {
			values.put(Wordbook_Column.DBTYPE, 0.0f);
		}

		if (values.containsKey(Wordbook_Column.SUID) == false) {
			values.put(Wordbook_Column.SUID, 0.0f);
		}

		if (values.containsKey(Wordbook_Column.WORD) == false) {
			values.put(Wordbook_Column.WORD, 0.0f);
		}
		
		if (values.containsKey(Wordbook_Column.DBCATEGORY) == false) {
			values.put(Wordbook_Column.DBCATEGORY, 0.0f);
		}
	}

	/**
	 * History sorts by time, newest first. Wordbook and highlightpen sort by word in ascending
	 * order, case-insensitively.
	 */
	private String getDefaultSortOrder(int iUri) {
		return (iUri == HISTORY) || (iUri == HISTORY_ID) ? Wordbook_Column.TIME + " DESC" : Wordbook_Column.WORD + " COLLATE NOCASE ASC";
	}

	/**
	 * Column names shared by all three tables, with _ID inherited from BaseColumns.
	 */
	public static final class Wordbook_Column implements BaseColumns {
		public static final Uri CONTENT_URI =
	          Uri.parse("content://com.cylazo.diodict.galaxys.engita.provider/diodict");

	    public static final String DEFAULT_SORT_ORDER	= "word";
	    public static final String WORD					= "word";
	    public static final String DBTYPE				= "dbtype";
	    public static final String TIME					= "time";
	    public static final String SUID					= "suid";
	    public static final String DBCATEGORY			= "dbcategory";
	}
}
