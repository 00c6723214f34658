/*
 * Holds app-wide constants and a few mutable static fields that other classes read by name:
 * preference file names and keys, intent extra keys and actions, dialog and context-menu ids,
 * request and result codes, and file-copy result codes. DioDictUtils.settingValue reads the pen
 * color and font size through these names. copyRes2File and installDB report their outcome with
 * the FILE_COPY_ERR codes. The Prev* fields and wordPostion are process-wide state shared by every
 * reader.
 */
package com.cylazo.diodict.engine;

public class DioDictData {
	/**
	 * Highlight pen color indices. settingValue reads the stored index from the PrefPenColor
	 * preferences, defaults to BLUE (0) and passes it with DioDictTheme.baseTheme to
	 * SetHighlightPenColorIdx.
	 */
	public static final int DIODICT_HIGHLIGHT_PEN_COLOR_BLUE	= 0;
	public static final int DIODICT_HIGHLIGHT_PEN_COLOR_RED 	= 1;
	public static final int DIODICT_HIGHLIGHT_PEN_COLOR_GREEN	= 2;
	
	/**
	 * Font size indices. settingValue defaults to SMALL (0) when nothing is stored and hands the
	 * value to SetFontSize with DIODICT_MEAN_VIEW_TYPE_NORMAL.
	 */
	public static final int DIODICT_FONT_SIZE_SMALL			= 0;
	public static final int DIODICT_FONT_SIZE_LARGE			= 1;
	
	/**
	 * Results of copyRes2File, where NONE also covers a file that already existed. installDB stops
	 * at the first NO_MEMORY but continues past IO, so its callers only ever get NONE or
	 * NO_MEMORY.
	 */
	public static final int FILE_COPY_ERR_NONE					= 0;
	public static final int FILE_COPY_ERR_NO_MEMORY				= 1;
	public static final int FILE_COPY_ERR_IO					= 2;
		
	/**
	 * Mutable, non-final statics that start with the values shown; nothing in this class resets
	 * them.
	 */
	public static int wordPostion	= 0;
	public static String PrevKeyword 	= null;
	public static int PrevDicType		= 0x00000000;
	public static boolean isPrevBack	= true;
	public static int PrevSearchMethod	= 0; 
	public static int PrevUID			= 0;
	public static int PrevRLSize		= 0;
	public static int PrevKeyPos		= 0;
	
	public static final int MEANVIEW_RESULT_CHANGEDICT	= 100;
	public static final int HYPER_REQUEST_CODE			= 9;
	public static final int DIODICT_MEANVIEW_FINISH		= 123456;

	public static final int CONTEXTMENU_COPY			= 0;
	public static final int CONTEXTMENU_SEARCH			= 1;
	
	public static final int DIALOG_HYPER_SELECT_DIC			= 1;
	public static final int DIALOG_NEARWORD_LIST			= 2;
	public static final int DIALOG_MEANVIEW_CHANGE_DICTIONARY			= 3; 	
	public static final int DIALOG_CHANGE_DICTIONARY			= 4;	
	public static final int DIALOG_SEARCH_FAIL_MESSAGE			= 5;
	public static final int DIALOG_COPY_SEARCH_MEAN				= 6;
	public static final int DIALOG_ALIGN						= 7;
	
	public static final int DIALOG_DISPLAY_TIME			    = 2000;
		
	public static final int WLBUF_NORMAL				= 0;
	public static final int WLBUF_HYPER					= 1;
	public static final int WLBUF_EXTERNAL				= 2;
	
	/**
	 * Plain values 1 and 2, not the EngineInfo SEARCHTYPE bit flags: wildcard is 2 here but
	 * EngineInfo.SEARCHTYPE_WILDCARD is 128, so the two sets must not be mixed.
	 */
	public static final int SEARCH_METHOD_WORD			= 1;
	public static final int SEARCH_METHOD_WILDCARD		= 2;
	
	/**
	 * In settingValue each PREF string names a SharedPreferences file and the matching VALUE
	 * string names the int key inside it, for example file PrefFontSize with key setFontSize;
	 * renaming either one stops reading values saved under the old name.
	 */
	public static final String DIODICT_SETTING_LANGUAGE_VALUE	= "setLanguage";
	public static final String DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR = "PrefPenColor";
    public static final String DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE = "setColor";
    public static final String DIODICT_SETTING_PREF_FONT_SIZE = "PrefFontSize";
    public static final String DIODICT_SETTING_FONT_SIZE_VALUE = "setFontSize";
    public static final String DIODICT_SETTING_PREF_ABOUT	= "PrefAbout";
    public static final String DIODICT_SETTING_PREVIEW_VALUE = "setPreview";
    public static int nHighlightPenColorIdx = 0;
    
    public static final int DIODICT_BLACK_THEME = 0;
    public static final int DIODICT_WHITE_THEME = 1;
    
    public static final int DIODICT_MEAN_VIEW_TYPE_NORMAL = 2;

	public static final String LANGUAGE_ENG = "eng";
	public static final String LANGUAGE_KOR = "kor";
	
	public static final int LANGUAGE_ENG_MODE = 0;
	public static final int LANGUAGE_KOR_MODE = 1;
    
    public static final String INTENT_ENGINE_INFO_ALREADY_CREATE_ENGINE = "ALREADY_CREATE_ENGINE";
    public static final String INTENT_ENGINE_INFO_DIC_TYPE = "dic_type";
    public static final String INTENT_ENGINE_INFO_DISPLAY_MOE = "display_mode";
    public static final String INTENT_ENGINE_INFO_DISPLAY_MOE_VIEW = "display_mode_view";
    public static final String INTENT_ENGINE_INFO_SEARCH_WORD = "search_word";
    public static final String INTENT_ENGINE_INFO_DISPLAY_MOE_UNIFIED_SEARCH_LIST = "display_mode_unified_search_list";	
    
    public static final String INTNET_MEAN_INFO_ISHYPER = "IS_HYPER";
    public static final String INTENT_MEAN_INFO_POSITION = "POSTION";
    public static final String INTENT_MEAN_INFO_SUID = "SUID";
    public static final String INTENT_MEAN_INFO_LISTSIZE = "RESULT_SIZE";
    public static final String INTENT_MEAN_INFO_ENIGNE = "ENGINE";
    public static final String INTENT_MEAN_INFO_SEARCHMETHOD = "ENGINE_SEARCHMETHOD";
    public static final String INTENT_MEAN_INFO_DIC_TYPE = "DBTYPE";
    public static final String INTENT_MEAN_INFO_SEARCH_WORD = "SEARCH_WORD";
    public static final String INTENT_MEAN_INFO_SEARCH_SUID = "SEARCH_SUID";
    public static final String INTENT_MEAN_INFO_FROM_EXTERNAL = "FROM_EXTERNAL";
    
    public static final String INTENT_MEAN_INFO_DB_SORT = "DB_SORT";
    public static final String INTENT_MEAN_INFO_DB_TAB_NAME = "DB_TAB_NAME";
    public static final String INTENT_MEAN_INFO_DB_CATEGORY = "DB_TAB_CATEGORY";

    public static final String INTENT_IME_CLASSIFIER = "lang_str";
    public static final String INTENT_IME_ACTION_LANG = "com.cylazo.diodict.lang";
    public static final String INTENT_IME_ACTION_TERM = "com.cylazo.diodict.term";
    public static final String INTENT_MEAN_INFO_CONTENT_URI_PATH = "content://com.cylazo.diodict.provider/wordbook";
    
    // engine properties.
    public static final int DIODICT_MAX_NEARWORD_LIST_NUM = 5;
}
