/*
 * An ImageView that serves as the drawing surface for a native meaning renderer. It owns an
 * off-screen ARGB bitmap and its canvas, and its capitalised methods draw rectangles, lines,
 * inverted areas and UCS-2LE byte strings into that bitmap at short coordinates. setCanvasBitmap
 * must run before any drawing method, because it creates the canvas. One shared Paint carries the
 * size and style of whatever was set last. drawMeanView paints the scroll handle from the native
 * paging state and shows the bitmap, and a configuration change drops the bitmap and asks
 * EngineManager to search and draw the stored word again.
 */
package com.cylazo.diodict.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.target.TargetDependentData;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;

public class EngineMeanView extends ImageView {
	/**
	 * Extra pixels added to a measured width when the text is pure italic, to cover the skewed
	 * last glyph.
	 */
	private final int FONT_SKEW_WIDTH = 3;
	/**
	 * Horizontal inset of separator lines from each edge of the bitmap.
	 */
	private final int SEPERATE_LINE_X = 10;
	private final float SCROLL_BAR_START_Y = 1;
	/**
	 * Shared by every measure and draw call; size, typeface, fake bold and skew are set again
	 * before each string, so the state left by the previous string never applies.
	 */
	private Paint changePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
	private int m_fontHeight;
	/**
	 * Negative top offset cached with m_fontHeight; StringWrite subtracts it so that y names the
	 * top of the line, not the baseline.
	 */
	private int m_fontAscent = 0;
	private int m_fontSize = 0;
	/**
	 * Null before the first setCanvasBitmap and after detach; onConfigurationChanged and
	 * drawMeanView do nothing while it is null.
	 */
	private Bitmap mBitmap;
	private Canvas mainCanvas;
	private FontManager m_fontmanager = new FontManager();
	/**
	 * Decoded once, on the first scroll draw that needs a handle, then reused.
	 */
	Bitmap mScrollBitmap;
	boolean m_initEngineScreen = false;
	private int m_viewType;
	private int m_linePerPage = 0;
	private int m_totalLine = 0;
	private int m_curLine = 0;
	int m_convertLength;
	
	private String mWord = null;
	private int mSuid;
	private int mDicType;
	public EngineMeanView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		
		changePaint.setDither(true);
		changePaint.setAntiAlias(true);
		changePaint.setSubpixelText(true);
		// The FontManager has not been given an index yet, so this is 0 until SetFontSize runs.
		m_fontSize = getFontSize();
		changePaint.setTextSize(m_fontSize);
		// -1 means the font height has not been measured yet; FontHeight measures once and caches
		// it until SetFontSize.
		m_fontHeight = -1;
		m_initEngineScreen = false;
		m_linePerPage = 0;
		m_curLine = 0;
		setBackgroundColor(Color.rgb(24,24,24));
	}
	
	public void canvasClear() {

		// Only frees Canvas's global caches; the bitmap's pixels are left as they are.
		Canvas.freeCaches();
	}
	
	@Override
	public void onDetachedFromWindow () {
		super.onDetachedFromWindow();
		if (mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
			Canvas.freeCaches();
		}
	}
	@Override
	public void onConfigurationChanged( Configuration newConfig )	{
		// Before a meaning is drawn, or after detach, there is no bitmap to redraw.
		if ( mBitmap == null )
			return;
		// The orientation is read from the context's current resources rather than from newConfig.
		Configuration config = getContext().getResources().getConfiguration();
		int nOrientation = config.orientation;
		changeMeanView( nOrientation );
		drawMeanView();
	}
	public void drawMeanView() {
		if ( mBitmap != null )
		{
			drawScroll();
			setImageBitmap( mBitmap );
		}
	}
	/**
	 * Called only while a bitmap exists. It is dropped so that the next setCanvasBitmap call
	 * allocates one for the new orientation's size.
	 */
	protected void changeMeanView( final int nOrientation ) {
		mBitmap.recycle();
		mBitmap = null;
		// Re-initialises the engine for the new orientation with the stored view type, word and
		// suid, sets the highlight pen colour, searches the meaning, then draws from position 0.
		EngineManager engine = EngineManager.getInstance();
		engine.initMeanDraw( this, m_viewType, nOrientation, mWord, mSuid );
		// The pen colour index comes from the settings preferences and defaults to blue.
		int nColorIdx = getContext().getSharedPreferences(DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR, Context.MODE_PRIVATE)
				.getInt(DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE, DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE);
		engine.SetHighlightPenColorIdx( nColorIdx, DioDictTheme.baseTheme );
		engine.searchMean(mWord, mSuid, this);
		engine.drawMeanView(0, DioDictProviderData.getIsDrawHighlight( getContext(), mDicType, mSuid ) );
	}
	public void setCanvasBitmap(int width, int height, int nFontSizeIndex, int viewType, int dicType, String word, int suid ) {
		// A bitmap is created only when none exists, so width and height are ignored otherwise;
		// changeMeanView clears mBitmap first so that the new size takes effect.
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(width,  height,  Bitmap.Config.ARGB_8888);
			// The same density is set on the bitmap and the canvas, so drawn coordinates map to
			// bitmap pixels one to one.
			mBitmap.setDensity( TargetDependentData.DIODICT_ENGINE_MEANVIEW_DENSITY );
			mainCanvas = new Canvas(mBitmap);
			mainCanvas.setDensity( TargetDependentData.DIODICT_ENGINE_MEANVIEW_DENSITY );
			setBackgroundColor(Color.rgb(24,24,24));
		}
		m_viewType = viewType;
		mDicType = dicType;
		mWord = word;
		mSuid = suid;
		// Every call fills the whole bitmap with the background colour, which erases the previous
		// meaning.
		mainCanvas.drawColor(getResources().getColor(R.color.mean_view_bg_color));
	}
	public void FillRect( short x1, short y1, short x2, short y2, int nColor) {
		changePaint.setColor(nColor);
		mainCanvas.drawRect( x1, y1, x2, y2, changePaint);
	}
	public void DrawHLine( short y1, short x1, short x2, int nColor ) {
		changePaint.setColor(nColor);
		// x1 and x2 are ignored and the line spans the inset width; for a 480-pixel-wide bitmap
		// left is 10 and right is 480 + 10 - 20 = 470.
		int left = SEPERATE_LINE_X;
		int right = mBitmap.getWidth() + left - SEPERATE_LINE_X * 2;
		mainCanvas.drawLine( left, y1, right, y1 + 1, changePaint);
	}
	public void InverseRect( short x1, short y1, short x2, short y2, int color ) {
		// Works pixel by pixel: it reads each pixel and draws its RGB complement as an opaque
		// point, e.g. 0x202020 becomes 0xDFDFDF. x2 and y2 are exclusive, and every coordinate
		// must lie inside the bitmap, since getPixel throws otherwise.
		for (int i = x1; i < x2; i++) {
			for (int j = y1; j < y2; j++) {
				int nColor = mBitmap.getPixel(i, j);
				int nRed = Color.red(nColor);
				int nGreen = Color.green(nColor);
				int nBlue = Color.blue(nColor);
		        nRed ^= 0xFF;
		        nGreen ^= 0xFF;
		        nBlue ^= 0xFF;
		        changePaint.setColor( Color.rgb(nRed, nGreen, nBlue));
		        mainCanvas.drawPoint(i, j, changePaint);
			}
		}
	}
	public int StringWidth( int fontType, byte[] strbyteArray, int len, byte fontAttr, int UniCodeStr) {
		changeFontSize( fontType, fontAttr );
		String tempconverted = DioDictUtils.convertByteToString(strbyteArray, EngineInfo.ENCODE_UCS_2LE, true);
		String converted;
		// Only the text before the first '%' is measured, e.g. "ab%c" is measured as "ab"; len and
		// UniCodeStr are not used.
		if (tempconverted.contains("%")){
			int pos = tempconverted.indexOf("%");
			converted = tempconverted.substring(0, pos);
		}else
			converted = tempconverted;
		
		int convertLength = converted.length();		
		// Type 0 is measured bold, as changeFontSize draws it.
		int diff = setFontType(fontType == 0 ? Typeface.BOLD : fontAttr, true);
		
		int nStringLen = 0;
		
		float[] getWidths = new float[1];
		char[] c = new char[1];
		
		// Each glyph width is truncated on its own, the same way StringWrite advances x: two
		// glyphs of 7.6 give 14, not 15, so the width matches where drawing ends.
		for (int i = 0; i < convertLength; i++) {
			c[0] = converted.charAt(i);			
			changePaint.getTextWidths( c, 0, 1, getWidths);
			nStringLen += (int) getWidths[0];
		}
		return (nStringLen + diff);
	}
	/**
	 * fontType is not used. Measured from the paint's text size at the first call after
	 * SetFontSize. The ascent is negative, e.g. ascent -18.5 and descent 4.9 give height 23 and
	 * m_fontAscent -18.
	 */
	public int FontHeight(int fontType) {
		if ( m_fontHeight == -1 ) {
			android.graphics.Paint.FontMetrics fm = changePaint.getFontMetrics();
			m_fontAscent = (int)fm.ascent;
			m_fontHeight = (int)(-fm.ascent + fm.descent);
		}		 
		return m_fontHeight;
	}
	
	public void StringWrite( short x, short y, byte[] strbyteArray, int fontType,
		int colorFont, int colorFontBg, int len, byte fontAttr, int uniCodeStr) {	
		
		String converted = DioDictUtils.convertByteToString(strbyteArray, EngineInfo.ENCODE_UCS_2LE, true);
		int convertLength = converted.length();
		// Width is measured before FontHeight is called, so a first height measurement uses this
		// string's text size.
		int width1 = StringWidth( fontType, strbyteArray, len, fontAttr, uniCodeStr );
		// The background is filled over the measured width from y down to y plus the font height,
		// starting 10 pixels higher for type 0.
		FillRect( x, (short)(y - (fontType == 0 ? 10 : 0)), (short)(x + width1), (short)(y + FontHeight(fontType)), colorFontBg );
		// StringWidth measured in the same style; calling this again sets the size and style
		// before drawing.
		changeFontSize( fontType, fontAttr );
		changePaint.setColor( colorFont );
		
		char[] c = new char[1];
		
		float[] getWidths = new float[1];
		int rX = x;
		for (int i = 0; i < convertLength; i++) {
			c[0] = converted.charAt(i);
			try {								
				// The ascent is negative, so the baseline lies below y: y 40 with ascent -18 draws
				// at 58.
				mainCanvas.drawText( c, 0, 1, rX, y - m_fontAscent, changePaint);
				
				changePaint.getTextWidths( c, 0, 1, getWidths);
				rX += (int) getWidths[0];
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}	
	}
	
	// Applies the style bits of fontAttr to the paint; returns the extra width needed for italic text.
	private int setFontType( int fontAttr, boolean needDiff ) {
		Typeface tf;
		tf = changePaint.getTypeface();
		int nTypefaceStyle = -1;
		
		// Both bits are tested first, so a value of 3 is treated as bold italic.
		if ( ( fontAttr & 3 ) == 3 ) {
			nTypefaceStyle = Typeface.BOLD_ITALIC;
		} else if ( ( fontAttr & 1 ) == 1 ) {
			nTypefaceStyle = Typeface.BOLD;
		} else if ( ( fontAttr & 2 )== 2 ) {
			nTypefaceStyle = Typeface.ITALIC;
		} else {
			nTypefaceStyle = Typeface.NORMAL;
		}
		// With no typeface on the paint, the target font file is loaded as is, and any style is
		// only simulated below.
		if ( tf == null ) {
			tf = Typeface.createFromFile (TargetDependentData.DIODICT_FONT_PATH + TargetDependentData.DIODICT_FONT_NAME);
		}else {
			tf = Typeface.create(tf, nTypefaceStyle);
		}		
		int diff = 0;
		if ( nTypefaceStyle > 0 ) {
        	changePaint.setTypeface(tf);
        	int style = 0;
        	
        	if (tf != null) {
                style = tf.getStyle();
            }
        	// Only styles the typeface lacks are simulated: asking for bold italic (3) on a bold
        	// typeface (1) leaves 2, so the text gets the -0.25 skew and no fake bold.
        	int need = nTypefaceStyle & ~style;
        	changePaint.setFakeBoldText((need & Typeface.BOLD) != 0);
        	changePaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);	
        	
        	// Extra width is added only for pure italic, whose skew leans past the last glyph.
        	if ( needDiff && nTypefaceStyle == Typeface.ITALIC ) {
        		diff = FONT_SKEW_WIDTH;
        	}
        }
        else 
        {
        	// Normal text clears fake bold and skew, which a previous styled string may have set.
        	diff = 0;
        	changePaint.setFakeBoldText(false);
        	changePaint.setTextSkewX(0f);
        	changePaint.setTypeface(tf);
        }
		
		return diff;
	}
	/**
	 * The cached font height is reset here, so FontHeight measures the new size.
	 */
	public void SetFontSize( int nSettingFontIndex, int viewType ){
		m_fontHeight = -1;
		m_fontmanager.setFontSize(nSettingFontIndex, viewType);
		// Only the body size goes onto the paint here; changeFontSize picks the keyword size per
		// string.
		changePaint.setTextSize(m_fontmanager.getFontSize());						
	}
	public int getFontSize(){
		return m_fontmanager.getFontSize();
	}
	public int getKeywordFontSize(){
		return m_fontmanager.getKeywordFontSize();
	}
	
	public void changeFontSize( int fontType, byte fontAttr ) {		
		// Types 0 and 1 use the keyword size and all other types use the body size; type 0 is also
		// forced bold.
		if( fontType <= 1 ){
			changePaint.setTextSize(getKeywordFontSize());
		}else{
			changePaint.setTextSize(getFontSize());
		}

		int typeFaceStyle;
		if (fontType == 0) {
			typeFaceStyle = Typeface.BOLD;
		} else {
			typeFaceStyle = fontAttr;
		}		
		setFontType( typeFaceStyle, true );
	}
	private void drawScroll() {
		// The three paging values are read from the native engine on every draw.
		m_linePerPage = EngineNative.LibPageGetLinePerPage();
		m_totalLine = EngineNative.LibPageGetTotalLine(true);
		m_curLine = EngineNative.LibPageGetCurLine();
		
		// The scroll handle is only drawn when the content is longer than one page.
		if (m_linePerPage < m_totalLine) {	

			
			if ( mScrollBitmap == null ) {
				mScrollBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.scrollbar_handle_vertical );
				mScrollBitmap.setDensity( TargetDependentData.DIODICT_ENGINE_MEANVIEW_DENSITY );
			}			
			float totalHeight = mBitmap.getHeight() - SCROLL_BAR_START_Y;
			float scrollXPos = mBitmap.getWidth() - 5;
			float scrollYPos = m_curLine * ( totalHeight / ( m_totalLine - m_linePerPage ) ) + SCROLL_BAR_START_Y;
			// Clamped so the whole handle stays inside the bitmap.
			if ( scrollYPos > mBitmap.getHeight() - mScrollBitmap.getHeight() ) {
				scrollYPos = mBitmap.getHeight() - mScrollBitmap.getHeight();
			}
			mainCanvas.drawBitmap( mScrollBitmap, scrollXPos, scrollYPos, changePaint);
		}
	}
	/**
	 * Only stores the word and suid for the next orientation redraw; nothing is drawn.
	 */
	public void setWord( String word, int suid )
	{
		mWord = word;
		mSuid = suid;
	}
}
