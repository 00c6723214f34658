/*
 * Keeps one shared facade over the native dictionary engine (EngineNative), holding which
 * dictionaries are installed, which one is current and the word lists from the last searches.
 * setSupportDict scans for database files and builds the dictionary, name and category lists;
 * initNativeEngine then starts the library and makes the first found dictionary current, so it
 * must run after setSupportDict. Each search encodes the word, calls the native search and, on
 * success, copies the native result into one of three ResultWordList fields (normal or
 * integration, hypertext, external), which the getters then read. initMeanDraw prepares the
 * meaning view, after which the Page*, touch and hyperlink calls forward straight to the native
 * page.
 */
package com.cylazo.diodict.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;

import com.cylazo.diodict.target.TargetDependentData;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class EngineManager implements Serializable {

	private static final long serialVersionUID = 9023022129414879585L;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance
	 * to another thread.
	 */
	private static volatile EngineManager uniqueInstance;

	private String[] m_supportDictionaryNameList;
	private boolean[] m_supportDictionaryCompanyList;
	private EngineInfo.DicId m_supportDictionary[];
	private EngineInfo.DicId m_curDicId;

	/**
	 * Filled only by searches on the hypertext buffer; its getters fail with a null pointer until
	 * such a search has succeeded.
	 */
	private ResultWordList m_HyperTextRL = null;
	private ResultWordList m_ExternalRL = null;
	/**
	 * Shared by normal, wildcard, word-list and integration searches, so each new one of these
	 * replaces the list the others left.
	 */
	private ResultWordList m_resultList;
	private boolean m_bIsIntegration = false;
	private boolean m_engineNoErr = false;
	/**
	 * Always starts with "All", followed by each distinct tab category of the supported
	 * dictionaries.
	 */
	private String m_supportDBCategories[];

	/**
	 * Character count written by getUnicodeCharArray and read by charToString, so the two must run
	 * in that order on the same data.
	 */
	private int m_meanLength = 0;

	private EngineManager() {
		m_engineNoErr = true;
		m_bIsIntegration = false;
	}

	/**
	 * The outer null check skips locking once the instance exists; the inner one stops two threads
	 * that both passed the first check from creating two instances.
	 */
	public static EngineManager getInstance() {

		if (uniqueInstance == null) {
			synchronized (EngineManager.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new EngineManager();
				}
			}
		}

		return uniqueInstance;
	}

	/**
	 * Clears the success flag first, so the result is true only when LibInit returns 0; if the
	 * last engine error is -1 the library is not initialised and false is returned.
	 */
	public boolean initNativeEngine() {
		m_engineNoErr = false;
		if (EngineNative.getLastErr() == -1) {
			return m_engineNoErr;
		} 
		
		int err = EngineNative.LibInit(null);
		
		// Requires setSupportDict to have found at least one dictionary, or this throws; the first
		// dictionary becomes current even when LibInit fails.
		m_curDicId = getSupportDic()[0];
		
		if (err == 0) {
			m_engineNoErr = true;
		}

		return m_engineNoErr;
	}
	
	/**
	 * A dictionary is kept only when its file DBPATH + filename + DBEXTENSION exists and it is
	 * marked independent; the kept ones stay in dicValues order, and their names and categories
	 * are rebuilt to match.
	 */
	public void setSupportDict(Context appContext) {
		EngineInfo.DicId[] dicValues = EngineInfo.DicId.dicValues();
		int nDicCount = dicValues.length;
		Vector<EngineInfo.DicId> templist = new Vector<EngineInfo.DicId>();
		for (int i = 0; i < nDicCount; ++i) {
			String dbfullpath = TargetDependentData.DBPATH + dicValues[i].getFilename() + TargetDependentData.DBEXTENSION;
			File file = new File(dbfullpath);
			if ((file.exists() == true) && (dicValues[i].getIndependence() == true)) {
				templist.add(dicValues[i]);
			}
		}
		m_supportDictionary = new EngineInfo.DicId[templist.size()];
		templist.toArray(m_supportDictionary);
		m_supportDictionaryNameList = new String[m_supportDictionary.length];
		for (int i = 0; i < m_supportDictionary.length; i++) {
			m_supportDictionaryNameList[i] = appContext.getResources().getString(m_supportDictionary[i].getDicNameResId());
		}
		setDBCategories(appContext);
	}
	
	public EngineInfo.DicId[] getSupportDic() {
		return m_supportDictionary;
	}
	
	public int getSupportDicCount () 
	{
		return m_supportDictionary.length;
	}
	
	public EngineInfo.DicId getCurDict() {
		return m_curDicId;
	}

	public String[] getSupportDicNameList() {
		return m_supportDictionaryNameList;
	}
	
	public boolean[] getSupportDicCompanyList () {
		return m_supportDictionaryCompanyList;
	}
	
	public void setDBCategories(Context appContext) {
		Vector<String> templist = new Vector<String>();
		templist.add("All");
		// Example: dictionaries with tab categories A, B, A give the list "All", "A", "B"; the
		// contains check drops the repeat.
		for (int nRowId = 0; nRowId < m_supportDictionary.length; nRowId++) {
			String tempCategory = m_supportDictionary[nRowId].getCategory().getTabCategory();
			if (templist.contains(tempCategory) == false) {
				templist.add(tempCategory);
			}
		}
		m_supportDBCategories = new String[templist.size()];
		templist.toArray(m_supportDBCategories);
	}
	
	public String[] getDBCategories() {
		return m_supportDBCategories;
	}
	
	public int getDBCategoriesCount() {
		return m_supportDBCategories.length;
	}

	public boolean getEngineNoError() {
		return m_engineNoErr;

	}

	/**
	 * Returns null when no dictionary has this engine value; setDicType(int) then returns false.
	 */
	public EngineInfo.DicId getConvertDictenumID(int dicType) {
		// Linear scan of every known dictionary; the first one whose engine value matches wins.
		EngineInfo.DicId[] dicValues = EngineInfo.DicId.dicValues();
		int nSize = dicValues.length;
		EngineInfo.DicId dicId = null;
		for (int nPos = 0; nPos < nSize; nPos++) {
			if (dicValues[nPos].getValue() == dicType) {
				dicId = dicValues[nPos];
				break;
			}
		}
		return dicId;
	}

	public boolean setDicType(int nDicType) {
		EngineInfo.DicId dicID = getConvertDictenumID(nDicType);
		if (dicID == null)
			return false;
		return setDicType(dicID);
	}

	/**
	 * The current dictionary and the native type change before the database is opened, so they
	 * stay changed even when openDB returns false.
	 */
	public boolean setDicType(EngineInfo.DicId id) {
		m_curDicId = id;
		EngineNative.LibSetDicType(m_curDicId.getValue());
		return EngineInfo.openDB(id);
	}
	
	public int getDicType() {
		return m_curDicId.getValue();
	}
	
	public int getResultDicType(int nPos) {
		return m_resultList.getWordListDicType(nPos);
	}

	/**
	 * UCS-2LE dictionaries get UTF-16LE bytes and KSC5601 dictionaries get KSC5601 bytes; any
	 * other encoding leaves the array null when it is handed to makeSearchWord.
	 */
	public static byte[] convertToEngineSearchCharSet(String word, EngineInfo.DicId dbtype) {
		byte [] searchwordbyte = null;
		switch (dbtype.getEncode()) {
		case EngineInfo.ENCODE_UCS_2LE:
		{
			try {
				searchwordbyte = word.getBytes("UTF-16LE");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		} 
		break;
		case EngineInfo.ENCODE_KSC5601:
		{
			try {
				searchwordbyte = word.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		break;
		}
		return DioDictUtils.makeSearchWord(searchwordbyte, dbtype.getEncode());
	}
	
	/**
	 * Returns the same value it stores in the success flag, so callers can use either.
	 */
	public boolean search(String word, int nBufList) {
		m_engineNoErr = false;
		byte[] searchwordbyte = convertToEngineSearchCharSet(word, m_curDicId);
		boolean searchResult = search(searchwordbyte, nBufList);
		if (searchResult == true) {
			m_engineNoErr = true;
		}
		return m_engineNoErr;
	}

	public boolean searchbywildcard(String word) {
		m_engineNoErr = false;
		byte[] searchwordbyte = convertToEngineSearchCharSet(word, m_curDicId);
		int err = EngineNative.LibWildCardSearch(searchwordbyte);
		if (err == 0) {
			m_engineNoErr = true;
			setResultList();
		} 
	
		return m_engineNoErr;
	}

	public boolean searchbywildcardWL(String word, int suid) {
		m_engineNoErr = false;
		// Unlike the other searches, the word is encoded with the platform default charset rather
		// than the current dictionary's encoding.
		int err = EngineNative.LibWildCardSearchByWL(word.getBytes(), suid);
		if (err == 0) {
			m_engineNoErr = true;
			setResultList();
		} 

		return m_engineNoErr;
	}

	public void setIntegrationSearch(boolean bIsIntegration) {
		m_bIsIntegration = bIsIntegration;
	}

	public boolean isIntegrationSearch() {
		return m_bIsIntegration;
	}

	public void IntegrationSearch(String word, int[] dbArray) {
		// Result is read into the shared normal list only when the native call returns 0; on
		// failure the previous list stays.
		int err = EngineNative.LibIntegrationSearch(word.getBytes(), dbArray);
		if (err == 0) {
			setIntegrationRL();
		}
	}

	/**
	 * A non-zero native error leaves every result list as it was and returns false.
	 */
	public boolean search(byte[] wordbyte, int nBufList) {
		int err = EngineNative.LibSearchWord(wordbyte, nBufList);
		
		if (err != 0) {
			return false; 

		} 
		// Any other buffer fills the external list.
		if (nBufList == DioDictData.WLBUF_NORMAL) {
			setResultList();
		}  else if (nBufList == DioDictData.WLBUF_HYPER) {
			setHyperTextResultList();
		} else {
			setExternalResultList();
		}
		
		return true; 
	}

	/**
	 * Returns the raw native error code instead of a boolean, 0 meaning success.
	 */
	public int IntegrationSearch(byte[] wordbyte, int[] dbArray) {
		int nErr = EngineNative.LibIntegrationSearch(wordbyte, dbArray);
		if (nErr == 0) {
			setIntegrationRL();
		} 
		return nErr;
	}

	public boolean searchWL(String word, int suid) {
		m_engineNoErr = false;
		byte[] searchwordbyte = convertToEngineSearchCharSet(word, m_curDicId);
		int enErr = EngineNative.LibSearchByWL(searchwordbyte, suid);
		if (enErr == 0) {
			setResultList();
			m_engineNoErr = true;
		} 

		return m_engineNoErr;
	}
	
	/**
	 * Every entry is tagged with the current dictionary type, read again for each index through
	 * getDicType.
	 */
	public void setResultList() {
		m_resultList = EngineNative.LibGetResult();
		for (int i = 0; i < m_resultList.getNSize(); i++) {
			m_resultList.setAstWordList(EngineNative.LibGetWordList(i, getDicType()), EngineNative.LibGetWordSuid(i), i, getDicType());
		}
	}

	public void setHyperTextResultList() {

		m_HyperTextRL = EngineNative.LibGetResult();
		for (int i = 0; i < m_HyperTextRL.getNSize(); i++) {
			m_HyperTextRL.setAstWordList(EngineNative.LibGetWordList(i, getDicType()), EngineNative.LibGetWordSuid(i), i, getDicType());
		}

	}

	public void setExternalResultList() {

		m_ExternalRL = EngineNative.LibGetResult();
		for (int i = 0; i < m_ExternalRL.getNSize(); i++) {
			m_ExternalRL.setAstWordList(EngineNative.LibGetWordList(i, getDicType()), EngineNative.LibGetWordSuid(i), i, getDicType());
		}

	}
	
	/**
	 * Each entry takes its dictionary type from the native integration array at the same index, so
	 * one list can mix dictionaries; getResultListDicTypeByIndex reports the type per entry.
	 */
	public void setIntegrationRL() {
		m_resultList = EngineNative.LibGetResult();
		for (int i = 0; i < m_resultList.getNSize(); i++) {
			m_resultList.setAstWordList(EngineNative.LibGetWordList(i, EngineNative.LibIntegrationDBArray()[i]),
					EngineNative.LibGetWordSuid(i), i, EngineNative.LibIntegrationDBArray()[i]);
		}
	}
	
	/**
	 * Moves the keyword position of the normal list only; the hypertext and external lists keep
	 * their own.
	 */
	public void setResultListPos(int nPos) {
		m_resultList.setNkeywordPos(nPos);
	}

	public int getResultListPos() {
		return m_resultList.getNkeywordPos();
	}

	/**
	 * Sizes the drawing canvas by orientation, binds the view to the native draw callback and then
	 * pushes the base and advanced theme colours.
	 */
	public boolean initMeanDraw(EngineMeanView meanView, int viewType,
			int orientation, String word, int suid) {
		m_engineNoErr = false;
		int fontsize = meanView.getFontSize();
		int width, height;
		
		// Portrait uses the normal sizes; any other orientation uses the landscape (_L) sizes.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = TargetDependentData.DIODICT_NORMAL_MEANVIEW_WIDTH;
			height = TargetDependentData.DIODICT_NORMAL_MEANVIEW_HEIGHT;
		} else {
			width = TargetDependentData.DIODICT_NORMAL_MEANVIEW_WIDTH_L;
			height = TargetDependentData.DIODICT_NORMAL_MEANVIEW_HEIGHT_L;
		}
		meanView.setCanvasBitmap(width, height, fontsize, viewType, m_curDicId.getValue(), word, suid);
		// The success flag is whatever the native callback setup returns.
		m_engineNoErr = EngineNative.LibDrawCallBackInit(meanView,
				0, 0, width, height, fontsize, false);
		// Theme is applied after the callback is bound, even when that setup failed.
		setTheme(DioDictTheme.baseTheme, DioDictTheme.advTheme);
		return m_engineNoErr;
	}

	public void searchMean(String searchword, int suid, EngineMeanView view) {
		// On success only the view learns the word; a non-zero error leaves the view showing its
		// previous word.
		int err = EngineNative.LibSearchMean(searchword.getBytes(), suid);
		if (err == 0) {
			view.setWord(searchword, suid);
		} 
	 
	}

	/**
	 * Always returns true; the native draw call gives back no status here.
	 */
	public boolean drawMeanView(int searchIndex, boolean drawHighlight) {
		EngineNative.LibDrawMeanView(searchIndex, drawHighlight);
		return true;
	}

	public int drawMeanViewCallBackTest() {
		return EngineNative.LibDraCallBackTest();
	}

	/**
	 * Terminates the native library and drops the singleton, so the next getInstance builds a
	 * fresh object whose lists are empty until setSupportDict and initNativeEngine run again.
	 */
	public void close() {  
		EngineNative.LibTerminate();
		uniqueInstance = null;
	}

	public int resultWordListNum() {
		return m_resultList.getNSize();
	}

	public int getResultWordSUID(int index) {
		return m_resultList.getWordSUID(index);
	}

	public int resultWordListKeywordPosition() {
		return m_resultList.getNkeywordPos();
	}

	public String getWordbyIndex(int index) {
		return m_resultList.getAstWordListbyIndex(index);
	}
	
	public WordList getIntegrationWL(int index) {
		return m_resultList.getWordList(index);
	}

	public boolean getExactMatch() {
		return m_resultList.isBExactmatch();
	}
	
	public int getResultListDicTypeByIndex(int index) {
		return m_resultList.getWordListDicType(index);
	}

	public int getHyperTextResultListNum() {
		return m_HyperTextRL.getNSize();
	}

	public int getHyperTextResultWordSUID(int index) {
		return m_HyperTextRL.getWordSUID(index);
	}

	public int getHyperTextResultKeywordPosition() {
		return m_HyperTextRL.getNkeywordPos();
	}

	public String getHyperTextWordbyIndex(int index) {
		return m_HyperTextRL.getAstWordListbyIndex(index);
	}

	public boolean getHyperTextExactMatch() {
		return m_HyperTextRL.isBExactmatch();
	}

	public int getExternalResultListNum() {
		return m_ExternalRL.getNSize();
	}

	public int getExternalResultWordSUID(int index) {
		return m_ExternalRL.getWordSUID(index);
	}

	public int getExternalResultKeywordPosition() {
		return m_ExternalRL.getNkeywordPos();
	}

	public String getExternalWordbyIndex(int index) {
		return m_ExternalRL.getAstWordListbyIndex(index);
	}
	
	public void SetScreen(int left, int top, int right, int bottom,
			boolean bRearrange) {
		EngineNative.LibSetScreen(left, top, right, bottom, bRearrange);
	}

	public void SetHighlightPenColor(int nColor, int inputColorThemeArray[]) {
		
		// Nine-slot colour array filled by DioDictTheme from the theme array and the chosen pen
		// colour before going to the engine.
		int [] baseColor = new int[9];
		
		DioDictTheme.setHilightColorToTheme(baseColor, inputColorThemeArray, nColor);
		
		EngineNative.LibSetHighlightPenColor(baseColor);
	}
	
	public void SetHighlightPenColorIdx( int nIdx , int inputColorThemeArray[])
	{		
		// The index is stored even when it names no pen colour; such values change no color.
		DioDictData.nHighlightPenColorIdx = nIdx;
		
		// Only the blue, red and green indexes send a colour to the engine.
		switch( DioDictData.nHighlightPenColorIdx )
		{
		case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE:
		{
			SetHighlightPenColor( Color.rgb(20, 190, 240) , inputColorThemeArray);		
		}
		break;
		
		case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_RED:
		{
			SetHighlightPenColor( Color.rgb(240, 20, 80) , inputColorThemeArray);		
		}
		break;
		
		case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_GREEN:
		{
			SetHighlightPenColor( Color.rgb(0, 230, 140) , inputColorThemeArray);		
		}
		break;
		}
	}
	
	public int GetHighlightPenColorIdx()
	{
		return DioDictData.nHighlightPenColorIdx;
	}
	
	public void setTheme(int[] baseColor, int[] advColor) 
	{
		EngineNative.LibSetTheme(baseColor, advColor);
	}

	public int PageGetTotalLine(boolean isWhole) {
		return EngineNative.LibPageGetTotalLine(isWhole);
	}

	public int PageGetCurLine() {
		return EngineNative.LibPageGetCurLine();
	}

	public int PageGetLinePerPage() {
		return EngineNative.LibPageGetLinePerPage();
	}
	
	public void PageSetEnableHyper(boolean enabled, boolean bSelection) {
		EngineNative.LibPageSetEnableHyper(enabled, bSelection); 				
	}
	
	public boolean PageIsEnabledHyper() {
		return EngineNative.LibPageIsEnabledHyper();
	}
	
	public int[] PageGetSelectedLine() {
		return EngineNative.LibPageGetSelectedLine();
	}
	
	public byte[] PageGetSelectedText(int dicType) {
		return EngineNative.LibPageGetSelectedText(dicType);
	}
	
	public boolean PageHasSelectedText() {
		return EngineNative.LibPageHasSelectedText();
	}
	
	public boolean PageScroll(int nLine) {
		return EngineNative.LibPageScroll(nLine);
	}
	
	public boolean PageTouchDown(int x, int y) {
		return EngineNative.LibPageTouchDown(x, y);		
	}
	
	public void PageTouchMove(int x, int y) {
		EngineNative.LibPageTouchMove(x, y);		
	}

	public boolean LibPageTouchUp(int x, int y) {		 
		return EngineNative.LibPageTouchUp(x, y);		
	}
	
	public boolean PageHyperAt(int x, int y) {
		return EngineNative.LibPageHyperAt(x, y);
	}
	
	public boolean PageHyperUp() {
		return EngineNative.LibPageHyperUp();
	}	
	
	public boolean PageHyperDown() {
		return EngineNative.LibPageHyperDown();
	}
	
	public boolean PageHyperLeft() {
		return EngineNative.LibPageHyperLeft();
	}

	public boolean PageHyperRight() {
		return EngineNative.LibPageHyperRight();
	}
	
	public int dbSetup(String srcPath, String desPath) {
		return EngineNative.LibDBMove(srcPath.getBytes(), desPath.getBytes());
	}

	/**
	 * Compares length first, then byte by byte; two empty arrays match, and a null argument
	 * throws.
	 */
	public boolean isMatchByteArray(byte[] compare1, byte[] compare2) {

		int nLen1 = compare1.length, nLen2 = compare2.length;

		if (nLen1 == nLen2) {

			for (int k = 0; k < nLen1; k++) {
				if (compare1[k] != compare2[k]) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Clears the stored length, decodes the native meaning bytes as two-byte characters and builds
	 * the string from the decoded count.
	 */
	public String getMeanString(String keyword, int suid, int dicType) {
		byte [] array = EngineNative.LibGetMeaningStr(null, suid, dicType);
		m_meanLength = 0;
		char[] strCharArray = getUnicodeCharArray(array, array.length);
		String str = charToString(strCharArray);
		
		System.gc();
		
		return str;

	}

	// Decodes 2-byte characters up to the first 0x0000 terminator and stores the length in m_meanLength.
	private char[] getUnicodeCharArray(byte[] strbyteArray, int len) {

		char[] unicodeStrc = new char[len];
		int length = 0;
		for (int i = 0; i < len; i++) {
			// Character i uses bytes 2i and 2i+1, and a pair of zero bytes ends the text; for six
			// bytes where bytes 4 and 5 are both zero, two characters are kept and m_meanLength
			// becomes 2.
			if (strbyteArray[i * 2] == 0 && strbyteArray[(i * 2) + 1] == 0) {
				break;
			} else {

				unicodeStrc[length] = DioDictUtils.byteArrayToshort(
						strbyteArray, i * 2);
				length++;
			}
		}
		m_meanLength = length;
		return unicodeStrc;
	}

	/**
	 * Uses only the first m_meanLength characters, ignoring the unused tail of the buffer.
	 */
	private String charToString(char[] strArray) {
		return new String(strArray, 0, m_meanLength);
	}

	public boolean isAlphabet(String word) {
		// Throws on an empty string, since the first character is read without a length check.
		char firstchar = word.charAt(0);

		// True only for an ASCII letter or a digit '0' to '9' (0x30 to 0x39) at the start; any
		// other first character gives false.
		if (((firstchar >= 'a') && (firstchar <= 'z'))
				|| ((firstchar >= 'A') && (firstchar <= 'Z'))
				|| ((firstchar >= 0x30) && (firstchar <= 0x39))) {
			return true;
		}
		return false;
	}

	public String getEngineLastWord() {
		String lastStr = null;
				
		byte [] lastWordArray = EngineNative.LibGetLastWordList(getDicType());
		
		try {
			// Unicode dictionaries are decoded pair by pair; others are decoded whole as KSC5601.
			if ( EngineInfo.isUnicode(m_curDicId) ) {
				char[] cKeyword = new char[255];
				int keywordLen = 0;

				// Steps i = 0, 2, ... 254, so at most 128 characters are read, stopping at the
				// first zero pair; an exception on one pair is logged and the loop goes on to the
				// next.
				for (int i = 0; i < 255; i += 2) {
					try {
						if (lastWordArray[i] == 0 && lastWordArray[i + 1] == 0) {
							break;
						} else {
							cKeyword[keywordLen] = DioDictUtils.byteArrayToshort(lastWordArray, i);
							keywordLen++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				lastStr = new String(cKeyword, 0, keywordLen);
			} else {
				// Returns null if KSC5601 is unsupported, because the exception is caught and
				// lastStr stays null.
				lastStr = new String(lastWordArray, "KSC5601");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return lastStr;
	}
	
	public String getEngineFirstWord() {
		String firstStr = null;
		// Same decoding as getEngineLastWord, applied to the first word of the current
		// dictionary's list.
		byte [] firstWordArray = EngineNative.LibGetFirstWordList(getDicType());
		try {
			if ( EngineInfo.isUnicode(m_curDicId) ) {
				char[] cKeyword = new char[255];
				int keywordLen = 0;

				for (int i = 0; i < 255; i += 2) {
					try {
						if (firstWordArray[i] == 0 && firstWordArray[i + 1] == 0) {
							break;
						} else {
							cKeyword[keywordLen] = DioDictUtils.byteArrayToshort(firstWordArray, i);
							keywordLen++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				firstStr = new String(cKeyword, 0, keywordLen);
			} else {
				firstStr = new String(firstWordArray, "KSC5601");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return firstStr;

	}
	
	public void setMeanDisplayMode(int config) {
		EngineNative.LibPageSetDisplayMode(config);
	}
	
	public void reSearchMean() {
		EngineNative.LibReSearchMean();
	}
	
	public byte [] getCurMeanWord() {
		return EngineNative.LibGetGurMeanWord();
	}
	
	public int getCurMeanSuid() {
		return EngineNative.LibGetCurMeanSuid();
	}
	
	/**
	 * Defined only when exactly two dictionaries are supported; it returns the first one unless
	 * that is current, so a current dictionary outside the pair yields the first.
	 */
	public EngineInfo.DicId getTheOtherDict(){
		if ( m_supportDictionary.length != 2 ) {
			return null;
		}
		return m_curDicId == m_supportDictionary[0] ? m_supportDictionary[1] : m_supportDictionary[0];
	}
	
	/**
	 * Renames the menu item at menuIndex to the display name of the given dictionary.
	 */
	public void setDicMenu (EngineInfo.DicId dicId , Resources resource , Menu m, int menuIndex) {
		MenuItem item = m.getItem(menuIndex);
		item.setTitle(resource.getString(dicId.getDicNameResId()));
	}
}
