/*
 * Holds screen-size-dependent layout and font values, plus fixed constants for the font, engine
 * library, provider, package and dictionary files. setResolution reads the current orientation and
 * the default display's width and picks one of two size sets, WQVGA or WVGA. It copies that set
 * into public static fields that other code reads directly. Those fields stay zero, and
 * isUsePortIntroImage stays false, until setResolution has run at least once. Each later call
 * overwrites all of them.
 */
package com.cylazo.diodict.target;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.galaxys.engita.R;

public class TargetDependentData {

// WVGA & WTVGA
	private static final int WVGA_BASE_WIDTH = 480;
	/**
	 * Portrait meaning-view size for the WVGA set; it is copied whole into
	 * DIODICT_NORMAL_MEANVIEW_WIDTH and DIODICT_NORMAL_MEANVIEW_HEIGHT.
	 */
	private static final int WVGA_NORMAL_MEANVIEW_WIDTH = 480;
	private static final int WVGA_NORMAL_MEANVIEW_HEIGHT = 708;
	
	private static final int WVGA_BASE_WIDTH_L = 800;
	private static final int WVGA_NORMAL_MEANVIEW_WIDTH_L = 800;
	/**
	 * Landscape meaning-view height for the WVGA set; it is assigned together with the portrait
	 * values, whatever the current orientation.
	 */
	private static final int WVGA_NORMAL_MEANVIEW_HEIGHT_L = 388;

	/**
	 * Each WVGA font size is exactly twice its WQVGA counterpart: 30 against 15, 24 against 12, 36
	 * against 18.
	 */
	private static final int WVGA_STANDARD_FONT_SIZE = 30;
	private static final int WVGA_SMALL_FONT_SIZE = 24;
	private static final int WVGA_SMALL_KEYWORD_FONT_SIZE = 30;
	private static final int WVGA_FONT_LARGE_FONT_SIZE = 30;
	private static final int WVGA_FONT_LARGE_KEYWORD_FONT_SIZE = 36;

	
// WQVGA
	private static final int WQVGA_BASE_WIDTH = 240;
	private static final int WQVGA_NORMAL_MEANVIEW_WIDTH = 240;
	/**
	 * Portrait meaning-view height for the WQVGA set.
	 */
	private static final int WQVGA_NORMAL_MEANVIEW_HEIGHT = 362;

	private static final int WQVGA_BASE_WIDTH_L = 400;
	private static final int WQVGA_NORMAL_MEANVIEW_WIDTH_L = 400;
	private static final int WQVGA_NORMAL_MEANVIEW_HEIGHT_L = 202;

	/**
	 * WQVGA font sizes, chosen by setResolution whenever the display width is at or below the
	 * threshold for the current orientation.
	 */
	private static final int WQVGA_STANDARD_FONT_SIZE = 15;
	private static final int WQVGA_SMALL_FONT_SIZE = 12;
	private static final int WQVGA_SMALL_KEYWORD_FONT_SIZE = 15;
	private static final int WQVGA_FONT_LARGE_FONT_SIZE = 15;
	private static final int WQVGA_FONT_LARGE_KEYWORD_FONT_SIZE = 18;

	
// Public Definitions
	public static final int RESOLUTION_WQVGA = 0x01;/*_ the size of 240 * 400 */
	public static final int RESOLUTION_WVGA = 0x02;/*_ the size of 480 * 800 */

	/**
	 * Set to true by setResolution for the WVGA branch and false for the WQVGA branch.
	 */
	private static boolean mUsePortIntroImage;
	
	public static boolean isUsePortIntroImage(){
		return mUsePortIntroImage;
	}
	/**
	 * Written only by setResolution, so each reads as zero before the first call.
	 */
	public static int DIODICT_STANDARD_FONT_SIZE;
	public static int DIODICT_NORMAL_MEANVIEW_WIDTH;
	public static int DIODICT_NORMAL_MEANVIEW_HEIGHT;

	/**
	 * The landscape sizes are filled in on every call, even in portrait, so callers can read both
	 * orientations' sizes after one call.
	 */
	public static int DIODICT_NORMAL_MEANVIEW_WIDTH_L;
	public static int DIODICT_NORMAL_MEANVIEW_HEIGHT_L;

	/**
	 * Holds DisplayMetrics.DENSITY_LOW for the WQVGA set and DENSITY_HIGH for the WVGA set.
	 */
	public static int DIODICT_ENGINE_MEANVIEW_DENSITY;

	public static int DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE;
	public static int DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE;
	public static int DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE;
	public static int DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE;

	public static final int DIODICT_FONT_RES_ID = R.raw.diodictfnts3;
	public static final String DIODICT_FONT_NAME = "DioDictFntS3.ttf";
	public static final String ENGINE_LIB_NAME = "DioDictEngineEngIta";
	public static final String PROVIDER_AUTHORITY = "com.cylazo.diodict.galaxys.engita.provider";
	public static final String PACKAGE_NAME = "com.cylazo.diodict.galaxys.engita";
	/**
	 * Both DBPATH and DIODICT_FONT_PATH resolve to the same files directory under the package
	 * name.
	 */
	public static final String DBPATH = "/data/data/"+PACKAGE_NAME+"/files/";

	public static final String DBEXTENSION = ".dat";
	public static final String DIODICT_FONT_PATH = "/data/data/"+PACKAGE_NAME+"/files/";
	/**
	 * Parallel to DIODICT_DB_RES_ID: index 0 is English to Italian and index 1 is Italian to
	 * English, so both arrays must keep the same order.
	 */
	public static final String DIODICT_DB_NAME[] = { EngineInfo.DicId.DEDT_COLLINS_ENGTOITA.getFilename(),
														EngineInfo.DicId.DEDT_COLLINS_ITATOENG.getFilename() };
	public static final int DIODICT_DB_RES_ID[] = {R.raw.collinsengtoitadictionaryucs2lesuiddbwh,
														R.raw.collinsitatoengdictionaryucs2lesuiddbwh
	};

	/**
	 * The width is taken in the current orientation, so the threshold follows the orientation: 240
	 * in portrait, 400 otherwise. For example, a portrait width of 480 exceeds 240 and selects
	 * WVGA with DENSITY_HIGH. A landscape width of 400 is not above 400 and selects WQVGA.
	 */
	public static void setResolution(Context ctx){
		int Orientation = ctx.getResources().getConfiguration().orientation;
		
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayWidth = display.getWidth();
		
		if ( Orientation == Configuration.ORIENTATION_PORTRAIT ) {
			// The comparison is inclusive, so a width of exactly 240 still gets the WQVGA set.
			if ( displayWidth <= WQVGA_BASE_WIDTH) {
				mUsePortIntroImage = false;
				DIODICT_STANDARD_FONT_SIZE = WQVGA_STANDARD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_WIDTH = WQVGA_NORMAL_MEANVIEW_WIDTH;
				DIODICT_NORMAL_MEANVIEW_HEIGHT = WQVGA_NORMAL_MEANVIEW_HEIGHT;
				DIODICT_NORMAL_MEANVIEW_WIDTH_L = WQVGA_NORMAL_MEANVIEW_WIDTH_L;
				DIODICT_NORMAL_MEANVIEW_HEIGHT_L = WQVGA_NORMAL_MEANVIEW_HEIGHT_L;
				DIODICT_ENGINE_MEANVIEW_DENSITY = DisplayMetrics.DENSITY_LOW;
				
				DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE = WQVGA_SMALL_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE = WQVGA_SMALL_KEYWORD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE = WQVGA_FONT_LARGE_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE = WQVGA_FONT_LARGE_KEYWORD_FONT_SIZE;
				
			} else {
				mUsePortIntroImage = true;
				DIODICT_STANDARD_FONT_SIZE = WVGA_STANDARD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_WIDTH = WVGA_NORMAL_MEANVIEW_WIDTH;
				DIODICT_NORMAL_MEANVIEW_HEIGHT = WVGA_NORMAL_MEANVIEW_HEIGHT;
				DIODICT_NORMAL_MEANVIEW_WIDTH_L = WVGA_NORMAL_MEANVIEW_WIDTH_L;
				DIODICT_NORMAL_MEANVIEW_HEIGHT_L = WVGA_NORMAL_MEANVIEW_HEIGHT_L;
				DIODICT_ENGINE_MEANVIEW_DENSITY = DisplayMetrics.DENSITY_HIGH;

				DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE = WVGA_SMALL_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE = WVGA_SMALL_KEYWORD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE = WVGA_FONT_LARGE_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE = WVGA_FONT_LARGE_KEYWORD_FONT_SIZE;
			}
		} else {
			// The threshold is 400, the long side of a 240 by 400 screen, because that side is the
			// width in landscape.
			if (displayWidth <= WQVGA_BASE_WIDTH_L) {
				mUsePortIntroImage = false;
				DIODICT_STANDARD_FONT_SIZE = WQVGA_STANDARD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_WIDTH = WQVGA_NORMAL_MEANVIEW_WIDTH;
				DIODICT_NORMAL_MEANVIEW_HEIGHT = WQVGA_NORMAL_MEANVIEW_HEIGHT;
				DIODICT_NORMAL_MEANVIEW_WIDTH_L = WQVGA_NORMAL_MEANVIEW_WIDTH_L;
				DIODICT_NORMAL_MEANVIEW_HEIGHT_L = WQVGA_NORMAL_MEANVIEW_HEIGHT_L;
				DIODICT_ENGINE_MEANVIEW_DENSITY = DisplayMetrics.DENSITY_LOW;
				
				DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE = WQVGA_SMALL_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE = WQVGA_SMALL_KEYWORD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE = WQVGA_FONT_LARGE_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE = WQVGA_FONT_LARGE_KEYWORD_FONT_SIZE;
			} else {
				mUsePortIntroImage = true;
				DIODICT_STANDARD_FONT_SIZE = WVGA_STANDARD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_WIDTH = WVGA_NORMAL_MEANVIEW_WIDTH;
				DIODICT_NORMAL_MEANVIEW_HEIGHT = WVGA_NORMAL_MEANVIEW_HEIGHT;
				DIODICT_NORMAL_MEANVIEW_WIDTH_L = WVGA_NORMAL_MEANVIEW_WIDTH_L;
				DIODICT_NORMAL_MEANVIEW_HEIGHT_L = WVGA_NORMAL_MEANVIEW_HEIGHT_L;
				DIODICT_ENGINE_MEANVIEW_DENSITY = DisplayMetrics.DENSITY_HIGH;

				DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE = WVGA_SMALL_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE = WVGA_SMALL_KEYWORD_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE = WVGA_FONT_LARGE_FONT_SIZE;
				DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE = WVGA_FONT_LARGE_KEYWORD_FONT_SIZE;
			}
		}
	}
}
