/*
 * Maps a font-size setting index to a body size and a keyword size. Only the small index picks the
 * small pair; every other index picks the large pair. viewType is ignored, and both sizes are 0
 * until setFontSize is first called.
 */
package com.cylazo.diodict.engine;

import com.cylazo.diodict.target.TargetDependentData;

public class FontManager {
	
	private int m_fontSize = 0;
	private int m_keywordfontSize = 0;
	
	public int getFontSize(){
		return m_fontSize;
	}
	
	public int getKeywordFontSize(){
		return m_keywordfontSize;
	}
	
	public void setFontSize( int fontSizeIndex,int viewType ){
		
		if ( fontSizeIndex == DioDictData.DIODICT_FONT_SIZE_SMALL ){
			m_fontSize = TargetDependentData.DIODICT_NORMAL_MEANVIEW_SMALL_FONT_SIZE;
			m_keywordfontSize = TargetDependentData.DIODICT_NORMAL_MEANVIEW_SMALL_KEYWORD_FONT_SIZE;
		}else{
			m_fontSize = TargetDependentData.DIODICT_NORMAL_MEANVIEW_FONT_LARGE_FONT_SIZE;
			m_keywordfontSize = TargetDependentData.DIODICT_NORMAL_MEANVIEW_FONT_LARGE_KEYWORD_FONT_SIZE;
		}
	}	
}
