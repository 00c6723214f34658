/*
 * Static JNI bindings to the native dictionary engine. The library is loaded once, when the class
 * initialises, and success or failure is recorded in a static error code instead of being thrown,
 * so callers can check getLastErr before using any native method. Words and meanings cross the
 * boundary as byte arrays. The methods cover database setup, word and wildcard searches, result
 * and meaning retrieval, drawing into an EngineMeanView, and page navigation, touch, hyperlinks
 * and text selection.
 */
package com.cylazo.diodict.engine;

import android.util.Log;

import com.cylazo.diodict.target.TargetDependentData;

public class EngineNative {
    public static final int ERR_NONE = 0;
    /**
     * Set when the shared library cannot be loaded; calling any native method in that state throws
     * UnsatisfiedLinkError.
     */
    public static final int ERR_NOT_FOUND_SO = -1;

    /**
     * Static state for the whole process; the class initialiser sets it, and the public setter can
     * overwrite it.
     */
    private static int m_lastErr = ERR_NONE;

    static {
        try {
            System.loadLibrary(TargetDependentData.ENGINE_LIB_NAME);
            setLastErr(ERR_NONE);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e("JNI", "Warning: Could not load libDioDictEngineEngIta.so");
            setLastErr(ERR_NOT_FOUND_SO);
        }
    }

    public static void setLastErr(int err) {
        m_lastErr = err;
    }

    public static int getLastErr() {
        return m_lastErr;
    }

    public native static int LibDBMove(byte[] srcPath, byte[] desPath);

    public native static int LibSearchWord(byte[] searchword, int nBufList);

    public native static int LibSearchMean(byte[] searchword, int suid);

    public native static int LibReSearchMean();

    public native static int LibSearchByWL(byte[] searchword, int suid);

    public native static int LibWildCardSearch(byte[] searchword);

    public native static int LibWildCardSearchByWL(byte[] searchword, int suid);

    public native static int[] LibIntegrationDBArray();

    public native static int LibIntegrationSearch(byte[] word, int[] dbArray);

    public native static int LibGetResultKeyPos();

    public native static int LibGetResultSize();

    public native static void LibSetResultSize(int resultSize);

    public native static boolean LibGetResultExactMatch();

    /**
     * The returned ResultWordList is built on the native side.
     */
    public native static ResultWordList LibGetResult();

    public native static int LibGetCurMeanSuid();

    public native static byte[] LibGetGurMeanWord();

    public native static byte[] LibGetMeaningStr(byte[] dodForm, int suid, int dicType);

    public native static int LibGetWordSuid(int index);

    public native static byte[] LibGetWordList(int index, int dicType);

    public native static byte[] LibGetLastWordList(int dicType);

    public native static byte[] LibGetFirstWordList(int dicType);

    public native static int LibInit(byte[] filename);

    public native static int LibOpenDB(byte[] dbPath);

    public native static int LibTerminate();

    public native static void LibChangeBuf(int nBufList);

    public native static int LibGetUnicodeFromDioSymbol(int code);

    public native static byte[] LibGetMeaningFromOCR(byte[] Param, int type);

    /**
     * Registers the view whose drawing methods render the meaning, along with the drawing area,
     * font size and highlight flag.
     */
    public native static boolean LibDrawCallBackInit(EngineMeanView jWindow,
            int left, int top, int DrawWidth, int DrawHeight, int nFontSize, boolean drawHighlight);

    public native static boolean LibIsValidHandle();

    public native static void LibSetTheme(int[] themeValues, int markUpSupportColor[]);

    /**
     * EngineMeanView.changeMeanView calls this through EngineManager with position 0 after a new
     * search.
     */
    public native static void LibDrawMeanView(int nPos, boolean drawHighlight);


    public native static void LibPageSetDisplayMode(int mode);

    public native static void LibSetScreen( int cx, int cy, int dx, int dy, boolean showHeadTile );

    public native static void LibSetDicType( int dicType );

    public native static boolean LibPageHasSelectedText();

    public native static int[] LibPageGetSelectedLine();

    public native static boolean LibPageHyperLeft();

    public native static boolean LibPageHyperRight();

    public native static boolean LibPageHyperUp();

    public native static boolean LibPageHyperDown();

    public native static boolean LibPageScroll( int delta );

    public native static void LibPageTouchMove( int x, int y );

    public native static boolean LibPageTouchDown( int x, int y );

    public native static boolean LibPageTouchUp( int x, int y );

    public native static boolean LibPageIsEnabledHyper();

    public native static void LibPageSetEnableHyper(boolean hyperEnabled, boolean hyperEnableOnly);

    public native static boolean LibPageHyperAt( int x, int y );

    /**
     * These three paging queries give the current line, total lines and lines per page that
     * EngineMeanView.drawScroll uses to place the scroll handle.
     */
    public native static int LibPageGetCurLine();

    public native static int LibPageGetTotalLine( boolean hyper );

    public native static int LibPageGetLinePerPage();

    public native static byte[] LibPageGetSelectedText( int dicType );

    public native static int LibDraCallBackTest();

    public native static void LibSetHighlightPenColor(int[] highlightPenColor);
}
