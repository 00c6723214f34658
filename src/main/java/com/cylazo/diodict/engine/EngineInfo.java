/*
 * Describes the dictionaries the app can open and the engine codes they use: search-method bit
 * flags, text-encoding ids, tab categories, and the DicId table that ties each dictionary's
 * numeric id to its resources, database file name, search mask and encoding. Static helpers test a
 * DicId's search mask, look up a DicId by numeric id with a linear scan of its values, and open
 * its database through EngineNative. Symbol markers in engine strings are replaced with characters
 * mapped by the native library. Lookups by int id fall back to false, 0 or null when no DicId
 * matches.
 */
package com.cylazo.diodict.engine;

import android.content.Context;
import android.widget.TextView;

import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.target.TargetDependentData;

public class EngineInfo {
	static final int MAX_NEAREST_WORD = 5;
	/* DioDict Search Methods */
	/**
	 * Search Word. @param Search Word
	 */
	public static final int SEARCHTYPE_WORD = (1 << 0);
	public static final int SEARCHTYPE_IDIOM = (1 << 1);
	public static final int SEARCHTYPE_EXAM = (1 << 2);
	/**
	 * Search Hangul Roman. @param Search Hangul Roman
	 */
	public static final int SEARCHTYPE_HANGULRO = (1 << 3);
	public static final int SEARCHTYPE_SPELLCHECK = (1 << 4);
	public static final int SEARCHTYPE_INITIALSOUND = (1 << 5);
	public static final int SEARCHTYPE_OLDKOREAN = (1 << 6);
	/**
	 * Supports Wildcard. @param '*', '?'
	 */
	public static final int SEARCHTYPE_WILDCARD = (1 << 7);
	public static final int SEARCHTYPE_PINYIN = (1 << 9);

	/**
	 * Search Word. @param Search Word, Suid
	 */
	private static final int SEARCHTYPE_W = 1;
	/**
	 * Composite masks built from the SEARCHTYPE bits: WH 9 is WORD 1 plus HANGULRO 8, WS 17 is
	 * WORD plus SPELLCHECK 16, WN 33 is WORD plus INITIALSOUND 32, WIEHS 31 sets bits 1 through
	 * 16, and WHNS 57 is 1+8+16+32. WP below is 513, WORD plus PINYIN 512.
	 */
	private static final int SEARCHTYPE_WH = 9;
	private static final int SEARCHTYPE_WS = 17;
	private static final int SEARCHTYPE_WN = 33;
	private static final int SEARCHTYPE_WHS = 25;
	private static final int SEARCHTYPE_WHP = 25;
	private static final int SEARCHTYPE_WIEHS = 31;
	private static final int SEARCHTYPE_WHNS = 57;
	/**
	 * Search Word with Pinyin @param Search Word, Suid
	 */
	private static final int SEARCHTYPE_WP = 513;

	public static int DISP_MODE_ALL = 0;
	public static int DISP_MODE_MEAN_ONLY = 1;

	public static final int DIC_ICON_NONE = -1;

	public static final String SPCHECK = "SpellCheckDB.bin";
	public static final String UHCPTABLE7Z = "UHCPTable_7z.dat";

	/**
	 * Supports Unicode 2 Little Endian Encode
	 **/
	public static final int ENCODE_UCS_2LE = 0;
	/**
	 * DioDictUtils.convertByteToString decodes ENCODE_KSC5601 as KSC5601 and every other id, UTF8
	 * included, as UTF-16LE, while isUnicode counts both UCS_2LE and UTF8 as Unicode.
	 */
	public static final int ENCODE_UTF8= 1;
	/**
	 * Supports Latin-I Encode
	 **/
	public static final int ENCODE_LATIN_I = 2;
	/**
	 * Supports Cyrillic Encode
	 **/
	public static final int ENCODE_CYRILLIC = 3;
	/**
	 * Supports Korean Encode (KSC5601)
	 **/
	public static final int ENCODE_KSC5601 = 4;
	/**
	 * Supports Chinese Encode (GB2312)
	 **/
	public static final int ENCODE_GB2312 = 5;
	/**
	 * Supports Chinese Encode (BIG5)
	 **/
	public static final int ENCODE_BIG5 = 6;
	public static final int ENCODE_SHIFT_JIS = 7;

	/**
	 * Tests the HANGULRO bit (8) of the mask. Both shown dictionaries use WS 17, and 17 & 8 is 0,
	 * so this gives false for them.
	 */
	public static boolean isSupportHangulro(DicId dbtype) {
		if (((dbtype.getSearchMethod() & SEARCHTYPE_HANGULRO) == SEARCHTYPE_HANGULRO)) {
			return true;
		}
		return false;
	}

	/**
	 * Tests bit 16: for WS 17, 17 & 16 is 16, so both shown dictionaries report spell-check
	 * support.
	 */
	public static boolean isSupportSpellCheck(DicId dbtype) {
		if (((dbtype.getSearchMethod() & SEARCHTYPE_SPELLCHECK) == SEARCHTYPE_SPELLCHECK)) {
			return true;
		}
		return false;
	}

	public static boolean isSupportInitial(DicId dbtype) {
		if (((dbtype.getSearchMethod() & SEARCHTYPE_INITIALSOUND) == SEARCHTYPE_INITIALSOUND)) {
			return true;
		}
		return false;
	}

	public static boolean isSupportSaveProvider(DicId dbtype) {
		return dbtype.getIndependence();
	}

	public static void setDictTitle(Context context, DicId id,
			TextView titleText) {
		titleText.setText(context.getString(id.getDicNameResId()));
	}
	/***** EngineAPI *****/

	/**
	 * Open DB files for Searching
	 * @param dicId
	 * @return
	 */
	public static boolean openDB(DicId dicId) {
		// The path is DBPATH + base file name + DBEXTENSION, turned into bytes with the platform
		// default charset. Only a native return of 0 counts as opened.
		int err = EngineNative.LibOpenDB(
				(TargetDependentData.DBPATH +
				dicId.getFilename() + TargetDependentData.DBEXTENSION).getBytes());
		if (err == 0) {
			return true;
		}
		return false;
	}
	

	/**
	 * Pairs a tab category string with a string resource id for its label; getCategory(int)
	 * returns this category string for a dictionary.
	 */
	public enum TabProperty {
		TAB_ALL("ALL", R.string.all),
		TAB_ENG_ENG("ENG_ENG", R.string.eng_eng),
		TAB_SPA_ENG("SPA_ENG", R.string.esp_eng), TAB_ENG_SPA("ENG_SPA", R.string.eng_esp),
		TAB_ITA_ENG("ITA_ENG", R.string.ita_eng), TAB_ENG_ITA("ENG_ITA", R.string.eng_ita),
		TAB_FRE_ENG("FRE_ENG", R.string.fra_eng), TAB_ENG_FRE("ENG_FRE", R.string.eng_fra),
		TAB_POR_ENG("POR_ENG", R.string.por_eng), TAB_ENG_POR("ENG_POR", R.string.eng_por),
		TAB_GER_ENG("GER_ENG", R.string.ger_eng), TAB_ENG_GER("ENG_GER", R.string.eng_ger),
		TAB_TUR_ENG("TUR_ENG", R.string.tur_eng), TAB_ENG_TUR("ENG_TUR", R.string.eng_tur),
		TAB_NL_ENG("NL_ENG", R.string.nl_eng), TAB_ENG_NL("ENG_NL", R.string.eng_nl),
		TAB_ENG_MAS("ENG_MAS", R.string.eng_mas), TAB_MAS_ENG("MAS_ENG", R.string.mas_eng),
		TAB_ENG_IND("ENG_IND", R.string.eng_ind), TAB_IND_ENG("IND_ENG", R.string.ind_eng),
		TAB_ENG_VIE("ENG_VIE", R.string.eng_vie), TAB_VIE_ENG("VIE_ENG", R.string.vie_eng),
		TAB_ENG_THA("ENG_THA", R.string.eng_tha), TAB_THA_ENG("THA_ENG", R.string.tha_eng),
		TAB_ENG_SIMP("ENG_SIMP", R.string.eng_simp), TAB_SIMP_ENG("SIMP_ENG", R.string.simp_eng);
		
		private String tabCategory;
		private int tabNameResId;
		TabProperty(String tabCategory, int tabNameResId) {
			this.tabCategory = tabCategory;
			this.tabNameResId = tabNameResId;
		}
		public String getTabCategory() { return tabCategory; }
		public int getTabNameResId() { return tabNameResId; }
	}
	
	/**
	 * The first argument is the numeric id that the int-keyed lookups below compare with
	 * getValue(). Each scan returns the first match, so ids need to be unique.
	 */
	public enum DicId {
		DEDT_COLLINS_ENGTOITA( 0x0000010e, R.string.collins_eng_ita_dic, EngineInfo.DIC_ICON_NONE,
				R.drawable.intro_collins_ita, R.drawable.intro_collins_ita_land, EngineInfo.SEARCHTYPE_WS,
				"CollinsEngToItaDictionaryUCS2LESUIDDBwH", TabProperty.TAB_ENG_ITA, true, ENCODE_UCS_2LE),
		
		DEDT_COLLINS_ITATOENG( 0x0000010f, R.string.collins_ita_eng_dic, EngineInfo.DIC_ICON_NONE,
				R.drawable.intro_collins_ita, R.drawable.intro_collins_ita_land, EngineInfo.SEARCHTYPE_WS,
				"CollinsItaToEngDictionaryUCS2LESUIDDBwH", TabProperty.TAB_ITA_ENG, true, ENCODE_UCS_2LE);
		
		private int value;
		private int icon;
		
		private int name;
		private int intro;
		private int intro_land;
		private int searchmethod;
		
		private TabProperty category;
		private boolean independence;
		
		private String filename;
		private int encode;
		/**
		 * Arguments arrive as value, name, icon while the fields are declared value, icon, name,
		 * so follow the constructor order when adding entries.
		 */
		DicId(int val, int dicname, int iconid, int intro, int intro_land, int searchmethod,String filename,
				TabProperty category, boolean independence, int encoding) {
			value = val;
			name = dicname;
			icon = iconid;
			this.intro			=	intro;
			this.intro_land		=	intro_land;
			this.filename		=	filename;
			this.searchmethod	=	searchmethod;
			this.category		=	category;
			this.independence	=	independence;
			this.encode			=	encoding;
		}

		public int getValue() {
			return this.value;
		}
		
		public int getDicNameResId()	{	return name;	}
		public int getSearchMethod() {	return searchmethod;	}
		public String getFilename() {	return filename;	}
		
		public static DicId[] dicValues() {
			return DicId.values();
		}

		public TabProperty getCategory() {
			return category;
		}

		public int getIconResID() {
			return this.icon;
		}
		
		public int getIntroResId()	{	return this.intro;	}
		public int getIntroLandResId()	{	return this.intro_land;	}
		public boolean getIndependence()	{	return independence;	}
		public int getEncode() {	return encode;	}
	}

	public static boolean isUnicode(DicId dicId) {
		boolean result;
		switch (dicId.getEncode()) {
		case ENCODE_UCS_2LE:
		case ENCODE_UTF8:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Scans for the DicId whose value equals dicType. For example, 0x0000010e finds
	 * DEDT_COLLINS_ENGTOITA, whose UCS_2LE encoding gives true. An unknown id gives false.
	 */
	public static boolean isUnicode(int dicType) {
		boolean result = false;
		for (DicId dicID : DicId.dicValues()) {
			if (dicID.getValue() == dicType) {
				result = isUnicode(dicID);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns display names in idlist order, so an index chosen in the result also indexes idlist.
	 * An empty idlist gives an empty array.
	 */
	public static String[] makeChangeDictList(DicId[] idlist, Context context) {
		int size = idlist.length;

		String[] list = new String[size];
		for (int i = 0; i < size; i++) {
			list[i] = context.getString(idlist[i].getDicNameResId());
		}
		return list;
	}

	/**
	 * Returns 0 when no dictionary has that id, but DIC_ICON_NONE (-1) for both shown
	 * dictionaries, so callers must tell the two apart.
	 */
	public static int getDicIcon(int dicType) {
		int iconResID = 0;
		for (DicId dicID : DicId.dicValues()) {
			if (dicID.getValue() == dicType) {
				iconResID = dicID.getIconResID();
				break;
			}
		}
		return iconResID;
	}

	/**
	 * Returns null for an unknown id; 0x0000010f gives ITA_ENG.
	 */
	public static String getCategory(int dicType) {
		String tabCategory = null;
		for (DicId dicID : DicId.dicValues()) {
			if (dicID.getValue() == dicType) {
				tabCategory = dicID.getCategory().getTabCategory();
				break;
			}
		}
		return tabCategory;
	}

	/**
	 * Replaces each '%U<decimal>?' marker with the character the native engine maps that number to.
	 * Example: "a%U15?b" gives 'a', the mapped char and 'b'. Each number is read between its own
	 * "%U" and the next '?'. A word containing "%U" but shorter than 4 chars gives null.
	 */
	public static String getSuffixString(String word) {
		String suffixword;
		boolean isFound = false;
		short code = 0;
		int size = word.length();
		char[] wordcharbuf = null;
		
		if (word.contains("%U")) {
			// A word that contains %U but has under four characters, such as %U1, returns null
			// before any scan.
			if (size < 4) {
				return null;
			}
			int j = 0;
			
			// size chars always suffice, because each marker of four or more characters becomes
			// one char.
			wordcharbuf = new char[size];
			for (int i = 0; i < size; i++) {
				if (word.charAt(i) == '%' && word.charAt(i + 1) == 'U') {
					isFound = true;
					int start = i + 2;
					int end = word.indexOf("?", start);
					code = getSymboleCode(word, start, end);
					wordcharbuf[j] = (char) code;
					j++;
					// Trace for a%U15?b: at i 1, start is 3 and end is 5, so i moves by 3 to 4.
					// The loop step then lands on the '?' at 5, which the next branch drops, and
					// the result has three chars.
					i += end - start + 1;
				} else if (isFound && word.charAt(i) == '?') {
					// skip the symbol terminator
				} else {
					// Chars before the first marker are copied as they are, '?' included; after
					// it, every '?' is dropped.
					wordcharbuf[j] = word.charAt(i);
					j++;
				}
			}

			suffixword = new String(wordcharbuf, 0, j);
		} else {
			suffixword = word.substring(0, size);
		}
		
		return suffixword;
	}
	
	/**
	 * Parses the decimal digits between start and end and truncates them to short, so 70000
	 * becomes 4464. It then returns the native mapping narrowed to short. Text that is not a
	 * number makes Integer.parseInt throw NumberFormatException out of getSuffixString.
	 */
	private static short getSymboleCode(String word, int start, int end) {
		short temp;

		String symbol;
		symbol = word.substring(start, end);
		temp = (short) Integer.parseInt(symbol);

		return (short) EngineNative.LibGetUnicodeFromDioSymbol(temp);
	}
}
