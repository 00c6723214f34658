/*
 * A single result entry holding keyword text, dictionary type and unique id. The byte constructor
 * decodes according to the dictionary type: two-byte characters for types that
 * EngineInfo.isUnicode accepts, and the KSC5601 charset for all others. The id and type are set
 * after decoding, even if decoding failed.
 */
package com.cylazo.diodict.engine;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class WordList implements Serializable {

    private static final long serialVersionUID = 9074493781846961151L;
    public String m_dcKeyword;
    public int m_DicType;
    public int m_dcUID;


    public WordList(String keyword, int dcUID, int nDicType) {
        m_dcKeyword = keyword;
        m_DicType = nDicType;
        m_dcUID = dcUID;
    }

    public WordList(byte[] keyword, int dcUID, int nDicType) {
    	try {
    		if( EngineInfo.isUnicode(nDicType) ) {
                int keywordLen = 0;
    			char[] cKeyword = new char[255];
	    		int i; 
	    		if( keyword.length > 1 ) {
	    			// Two bytes per character, terminated by a double zero byte.
	    			for( i = 0 ; i < 255 ; i+=2  ) {
                        try {
		    				if( keyword[i] == 0 &&
		    					keyword[i+1] == 0 ) {
		    					break;
		    				}
                            cKeyword[keywordLen] = DioDictUtils.byteArrayToshort(keyword, i);
                            keywordLen++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
	    			}
	    		} else {
                    // A one-byte array becomes a single character made from that byte.
                    keywordLen = 1;
	    			cKeyword[0] = (char)keyword[0];
	    		}
    			m_dcKeyword = new String(cKeyword, 0, keywordLen);
    		} else {
        		m_dcKeyword = new String(keyword,"KSC5601");
    		}
		} catch (UnsupportedEncodingException e) {
			// If the charset is unsupported, m_dcKeyword stays null.
			e.printStackTrace();
		}
    		
        m_dcUID = dcUID;
        m_DicType = nDicType;
    }

}
