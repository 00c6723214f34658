/*
 * Static helpers that wrap content-resolver calls on the provider's three tables for activities.
 * They cover Uri and column constants, checks that a table holds rows, insertion of a looked-up
 * word, and deletion by dictionary type and suid. The lookups read the full table through an
 * activity-managed cursor and compare suid and dbtype row by row in Java, then detach and close
 * the cursor. The intent keys and request codes are passed between the list and delete activities.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProvider.Wordbook_Column;

/**
 * DioDict Provider 사용시 편리함을 위해서 DioDictProvider 를 한번더 추상화한 class
 * 
 */
public class DioDictProviderData {
    /** 삭제할 content uri 를 전달하기 위한 intent key */
    public static final String INTENT_DELETE_CONTENT_URI = "delete_uri";
    /** listview 에서 tab label 을 인텐트로 전달받기 위한 intent key */
    public static final String INTENT_LABEL_CLASSIFIER = "tab_label";
    
    /** listview 에서 (wordbook 또는 history) view type 을 인텐트로 전달받기 위한 intent key */
    public static final String INTENT_VIEW_TYPE_CLASSIFIER = "view_type";

    /** 삭제 화면을 띄울 때 사용하는 request code */
    public static final int DIODICT_PROVIDER_DELETE_FINISH = 599;
    /** wordbook 을 list tab 이 Word,Meaning View mode 인지 아닌지를 판단할 때 사용하는 상수 */
    public static final int DIODICT_PROVIDER_MEANVIEW_FINISH = 600;

    /**
     * Indexes into PROJECTION below; they must stay in the same order as that array.
     */
    public final static int DB_ID_COLUMN = 0;
    public final static int DB_TYPE_COLUMN = 1;
    public final static int DB_CATEGORY_COLUMN = 2;
    public final static int DB_WORD_COLUMN = 3;
    public final static int DB_SUID_COLUMN = 4;
    public final static int DB_TIME_COLUMN = 5;

    public static final String WORDBOOK_PATH = "wordbook";
    public static final String WORDBOOK_CONTENT_PATH = 
		"content://com.cylazo.diodict.galaxys.engita.provider/wordbook";
    public static final String WORDBOOK_ID_PATH = 
		WORDBOOK_PATH 
			+ "/#";
    public static final String HISTORY_PATH = 
		"history";
    public static final String HISTORY_CONTENT_PATH = 
		"content://com.cylazo.diodict.galaxys.engita.provider/history";
    public static final String HISTORY_ID_PATH = 
		HISTORY_PATH 
			+ "/#";
    public static final String HIGHLIGHT_PEN_PATH =
		"highlightpen";
    public static final String HIGHLIGHTPEN_CONTENT_PATH =
		"content://com.cylazo.diodict.galaxys.engita.provider/highlightpen";
    public static final String HIGHLIGHT_PEN_ID_PATH = 
		HIGHLIGHT_PEN_PATH 
			+ "/#";
    public static final int PROVIDER_SAVE_MIN_SIZE = 1024;
	/**
	 * Requests every column in table order, so cursors built with it can be read with the
	 * DB_*_COLUMN indexes.
	 */
	public static final String[] PROJECTION = new String[] {
			Wordbook_Column._ID, // 0
			Wordbook_Column.DBTYPE, // 1
			Wordbook_Column.DBCATEGORY, // 2
			Wordbook_Column.WORD, // 3
			Wordbook_Column.SUID, // 4
			Wordbook_Column.TIME // 5
			};

    public static final Uri WORDBOOK_CONTENT_URI = Uri.parse(WORDBOOK_CONTENT_PATH);
    public static final Uri HISTROY_CONTENT_URI = Uri.parse(HISTORY_CONTENT_PATH);
    public static final Uri HIGHLIGHTPEN_CONTENT_URI = Uri.parse(HIGHLIGHTPEN_CONTENT_PATH);

    public static boolean isDeleteCheckAlone = false;

    /**
     * True when the highlight table holds a row with this dictionary type and entry id. The
     * Context must be an Activity, because it is cast before the lookup.
     */
    public static boolean getIsDrawHighlight(Context activity, int dicType, int entryID) {
        return checkIsWordExist((Activity) activity, HIGHLIGHTPEN_CONTENT_URI, dicType, entryID);
    }
	
	/**
	 * Formats hours and minutes as HH:MM with zero padding; for example, 9 and 5 give "09:05".
	 */
	public static StringBuilder makeCurTimeStr(int hour, int min) {
		StringBuilder curTimeStr = new StringBuilder();
		curTimeStr.append(pad(hour)).append(":").append(pad(min));
		return curTimeStr;
	}

	/**
	 * Values below 10 get a leading zero: 7 gives "07", while 12 stays "12".
	 */
	public static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * 현재 Wordbook 에 저장된 단어가 있는지 확인한다.
	 * 
	 * @return Wordbook 에 단어가 1개 이상 있다면 true
	 *               값을 리턴한다. 그렇지 않은 경우는 false 값을 리턴한다.
	 */
	public static boolean isBasicWordbookExist(Context activity) {
	    // Passing the TAB_ALL category makes querybyDBCategory apply no filter, so this counts
	    // every wordbook row. The cursor stays managed by the activity.
	    Cursor query =
			DioDictProviderUtils.querybyDBCategory(
					WORDBOOK_CONTENT_URI,
					activity,
					EngineInfo.TabProperty.TAB_ALL.getTabCategory(),
					DioDictProviderUtils.SORT_NONE);

	    if (query == null) {
	        return false;
	    } else if (query.getCount() > 0) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * History 가 있는지 확인한다.
	 * 
	 * @return History 항목이 1개 이상 있다면 true 값을 리턴한다. 그렇지 않은 경우는
	 *         false 값을 리턴한다.
	 */
	public static boolean isHistoryExist(Context activity) {
		boolean result = false;
		// The same unfiltered query, run on the history table; a null cursor counts as no history.
		Cursor query = DioDictProviderUtils.querybyDBCategory(
				HISTROY_CONTENT_URI, activity,
				EngineInfo.TabProperty.TAB_ALL.getTabCategory(),
				DioDictProviderUtils.SORT_NONE);

		if (query == null) {
			result = false;
		} else if (query.getCount() > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

    /**
     * URI 에 해당하는 DB 에 주어진 사전 종류와 suid 를 가진 단어가 저장되어 있는지 체크해주는
     * 함수이다.
     * 
     * @param activity
     *            DB 접근을 위한 Context
     * @param uri
     *            WordBook 또는 History 를 선택한다.
     * @param dicType
     *            비교할 사전 종류(dbtype) 값이다.
     * @param entryID
     *            비교할 단어의 suid 값이다.
     * @return DB 에 해당 사전 종류와 suid 로 등록된 단어가 있으면 true, 없는 경우 false 를 리턴한다.
     */
    public static boolean checkIsWordExist(
			Activity activity,
			Uri uri,
			int dicType,
			int entryID) {
		boolean result = false;

        // Reads the whole table unsorted and searches it in Java rather than filtering in SQL.
        Cursor dbCursor =
			activity.managedQuery(uri, PROJECTION, null, null, null);

        if (dbCursor == null) {
            return false;
		} else if (dbCursor.getCount() > 0) {
        	dbCursor.moveToFirst();

			// Walks forward until a row matches both suid and dbtype or the last row has been
			// checked. For example, looking for type 3 with suid 42 stops at the first row holding
			// both values, and otherwise ends false at isLast.
			while (true) {
				int dbEntryID = dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN);
				int dbDicType = dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);

	            if ((entryID == dbEntryID) && (dicType == dbDicType)) {
	                result = true;
	                break;
	            } else if (dbCursor.isLast()) {
	            	result = false;
	            	break;
	            }
				dbCursor.moveToNext();
            }
            // Released from the activity first, so a restart does not requery the closed cursor.
            activity.stopManagingCursor(dbCursor);
            dbCursor.close();
		} else{
            activity.stopManagingCursor(dbCursor);
        	dbCursor.close();
        }

        return result;
    }
    
    /**
     * 접근한 URI 를 기반으로 DB 에 word 를 입력해주는 함수이다.
     * 
     * @param activity
     *            DB 접근을 위한 Context
     * @param uri
     *            WordBook 또는 History 를 선택한다.
     */
	public static void insertWordtoDB(
			Activity activity,
			Uri uri,
			int dicType,
			int entryID,
			String word){
		// Each insert records the current wall-clock time in milliseconds, which the default
		// history sort orders by. dbcategory is derived from the dictionary type through
		// EngineInfo.
		long time = System.currentTimeMillis();
		ContentValues cv = new ContentValues();

		cv.put(Wordbook_Column.DBTYPE, dicType);
		cv.put(Wordbook_Column.DBCATEGORY, EngineInfo.getCategory(dicType));
		cv.put(Wordbook_Column.WORD, word);
		cv.put(Wordbook_Column.SUID, entryID);
		cv.put(Wordbook_Column.TIME, time);

		// The provider returns the new row's Uri, which is not used here.
		activity.getContentResolver().insert(uri, cv);
	}

    /**
     * 해당 URI 로 DB 접근 하여 (suid 와 사전 종류를 기반으로) word 를 삭제해주는 함수이다.
     * 
     * @param activity
     *            DB 접근을 위한 Context
     * @param uri
     *            WordBook 또는 History 를 선택한다.
     */
    public static void deleteWordfromDB(Activity activity, Uri uri, int dicType, int entryID) {
		Cursor penDBCursor = activity.managedQuery(uri, PROJECTION, 
				null, 
				null, 
				null);
		// Returns early when there is no row to scan.
		if ((penDBCursor == null) || (penDBCursor.getCount() == 0))
			return;
		penDBCursor.moveToFirst();

		while (true) {
			int dbEntryID = penDBCursor
					.getInt(DioDictProviderData.DB_SUID_COLUMN);
			int dbDicType = penDBCursor
					.getInt(DioDictProviderData.DB_TYPE_COLUMN);

			// Once a matching row is found, the provider deletes with a where clause on suid and
			// dbtype, so every row holding that pair is removed, not only the one found.
			if ((entryID == dbEntryID) && (dicType == dbDicType)) {
				String[] selectionArgs = new String[] { String.valueOf(dbEntryID),
						String.valueOf(dbDicType) };
				activity.getContentResolver().delete(uri, "suid=? AND dbtype=?", selectionArgs);
				// Refreshes the cursor after the delete, before it is detached and closed below.
				penDBCursor.requery();
				break;
			} else if (penDBCursor.isLast()) {
				break;
			}

			penDBCursor.moveToNext();
		}
		activity.stopManagingCursor(penDBCursor);
		penDBCursor.close();
	}
}
