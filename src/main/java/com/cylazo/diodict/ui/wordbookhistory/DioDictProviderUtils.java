/*
 * Builds category-filtered, sorted queries over the wordbook and history tables, turning the
 * integer sort codes below into ORDER BY text. Results come from the activity's managedQuery, so
 * the activity owns each cursor's lifecycle.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProvider.Wordbook_Column;

/**
 * 이 클래스는 DioDict Provider 를 사용하는 utility class 에 해당한다.
 */
public class DioDictProviderUtils {

	/** Sorting 을 하지 않을 구분을 하는 상수 값이다. */
	public static final int SORT_NONE = 0;

	/** Sorting 을 Word 기준으로 오름차순할 때의 구분 상수 값이다. */
	public static final int SORT_WORD_ASC = 1;

	/** Sorting 을 Word 기준으로 내림차순할 때의 구분 상수 값이다. */
	public static final int SORT_WORD_DSC = 2;

	/** Sorting 을 Time 기준으로 오름차순할 때의 구분 상수 값이다. */
	public static final int SORT_TIME_ASC = 3;

	/** Sorting 을 Time 기준으로 내림차순할 때의 구분 상수 값이다. */
	public static final int SORT_TIME_DSC = 4;

	/** Sorting 을 Time 기준으로 오름차순 하는 상수 정보 이다. */
	private final static String SORT_ORDER_TIME_ASC =
		Wordbook_Column.TIME + " ASC";

	/** Sorting 을 Time 기준으로 내림차순 하는 상수 정보 이다. */
	private final static String SORT_ORDER_TIME_DSC =
		Wordbook_Column.TIME + " DESC";

	/** Sorting 을 Word 기준으로 오름차순 하는 상수 정보 이다. */
	private final static String SORT_ORDER_WORD_ASC =
		Wordbook_Column.WORD + " COLLATE NOCASE ASC";

	/** Sorting 을 Word 기준으로 내림차순 하는 상수 정보 이다. */
	private final static String SORT_ORDER_WORD_DSC =
		Wordbook_Column.WORD + " COLLATE NOCASE DESC";

	/**
	 * WordBook, History 에 저장된 Data 중에서 특정 DB
	 * Category 를 가진 단어만 추출하여 Cursor 를 만들어 리턴해주는 함수이다.
	 * 
	 * @param bookType
	 *            Wordbook 또는 History 를 선택한다.
	 * @param dbCategory
	 *            검색할 Database Category (TAB_ALL 이면 모든 Category 를 검색한다.)
	 * @param orderby DioDictProviderUtils.SORT_NONE,
	 *            SORT_WORD_ASC, SORT_WORD_DSC, SORT_TIME_ASC, SORT_TIME_DSC 5가지의 값을 가질 수
	 *            있다.
	 * @return Wordbook 또는 History 에 해당하는 Category 를 가진 Word 들을 찾아 Cursor 로
	 *         Query 하여 리턴한다. 그렇지 않은 경우는 null 을 리턴한다.
	 */
	public static Cursor querybyDBCategory(
			Uri bookType,
			Context context,
			String dbCategory,
			int orderby) {

		Cursor cursor = null;

		String selection = null;
		String[] selectionArgs = null;

		// A null category and the TAB_ALL category both leave selection null, so every row is
		// returned. Any other value becomes a bound dbcategory=? argument.
		if (dbCategory != null) {
			if ((dbCategory.equals(EngineInfo.TabProperty.TAB_ALL.getTabCategory())) == false) {

				selection = Wordbook_Column.DBCATEGORY + " =?";
				selectionArgs = new String[] { dbCategory };
			}
		}
		// The context is cast to Activity for managedQuery, so callers must pass an Activity.
		cursor =
			((Activity) context).managedQuery(
					bookType,
					DioDictProviderData.PROJECTION,
					selection,
					selectionArgs,
					DioDictProviderUtils.getSortOrder(orderby));

		return cursor;
	}

	/**
	 * Cursor Query 에 필요한 SortOrder에 대한 query 조건을 추가해주는 함수이다.
	 * 
	 * @param orderby
	 *            (DioDictProviderUtils.SORT_NONE, DioDictProviderUtils.SORT_WORD_ASC,
	 *            DioDictProviderUtils.SORT_WORD_DSC, DioDictProviderUtils.SORT_TIME_ASC,
	 *            DioDictProviderUtils.SORT_TIME_DSC)
	 * @return 정해진 Order By 에 따라 SQL command 를 String 형태로 리턴한다.
	 */
	private static String getSortOrder(int orderby) {
		// SORT_NONE and any unknown code give a null order, which makes the provider use its
		// default: time descending for history, and word ascending, ignoring case, for the other
		// tables.
		String orderBy = null;

		switch (orderby) {
		case SORT_NONE:
			orderBy = null;
			break;
		case SORT_WORD_ASC:
			orderBy = DioDictProviderUtils.SORT_ORDER_WORD_ASC;
			break;
		case SORT_WORD_DSC:
			orderBy = DioDictProviderUtils.SORT_ORDER_WORD_DSC;
			break;
		case SORT_TIME_ASC:
			orderBy = DioDictProviderUtils.SORT_ORDER_TIME_ASC;
			break;
		case SORT_TIME_DSC:
			orderBy = DioDictProviderUtils.SORT_ORDER_TIME_DSC;
			break;
		default:
			orderBy = null;
			break;
		}

		return orderBy;
	}
}
