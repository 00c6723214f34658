package com.cylazo.diodict.engine;

import android.graphics.Color;

/**
 * Colours the engine draws a meaning with. baseTheme goes to LibSetTheme first and, copied into
 * nine slots with the pen colour, to LibSetHighlightPenColor; advTheme is the mark-up array.
 */
public class DioDictTheme {
	public static final int THEME_BACKGROUND	= 0;
	public static final int THEME_KEYWORD		= 1;
	public static final int THEME_MEANING		= 2;
	public static final int THEME_LINE			= 3;
	public static final int THEME_HIGHLIGHT_PEN	= 4;

	/**
	 * Background (mean_view_bg_color), keyword, meaning text, separator line, highlight pen.
	 */
	public static int[] baseTheme = { Color.rgb(24, 24, 24), Color.rgb(255, 210, 80),
			Color.rgb(230, 230, 230), Color.rgb(128, 128, 128), Color.rgb(20, 190, 240) };

	/**
	 * Mark-up colours: the part of speech that opens a meaning, then example text.
	 */
	public static int[] advTheme = { Color.rgb(120, 200, 255), Color.rgb(170, 220, 140) };

	/**
	 * Copies theme into the slots (at most their length) and puts penColor in the pen slot.
	 */
	public static void setHilightColorToTheme(int[] nineSlots, int[] theme, int penColor) {
		System.arraycopy(theme, 0, nineSlots, 0, Math.min(theme.length, nineSlots.length));
		nineSlots[THEME_HIGHLIGHT_PEN] = penColor;
	}
}
