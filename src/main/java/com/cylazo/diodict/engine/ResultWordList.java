/*
 * Serializable holder for a search result: an array of WordList entries, the keyword position and
 * an exact-match flag. The constructor allocates vSize empty slots and setAstWordList fills them
 * by index. The getters index the array directly, so a slot that was never filled makes the
 * keyword, suid and type getters throw NullPointerException.
 */
package com.cylazo.diodict.engine;

import java.io.Serializable;

public class ResultWordList implements Serializable {
    private static final long serialVersionUID = 5544623212384750612L;
    WordList[] m_astWordList;
    private int m_nSize = 0;
    private int m_nkeywordPos = 0;
    private boolean m_Exactmatch;

    public ResultWordList(int vSize, int vPos, boolean exactmatch) {
        m_nSize = vSize;
        m_nkeywordPos = vPos;
        m_Exactmatch = exactmatch;

        // The array length is fixed here; setNSize later changes only the reported size, not the
        // array.
        m_astWordList = new WordList[m_nSize];
    }

    public WordList[] getAstWordList() {
        return m_astWordList;
    }

    public WordList getWordList(int index) {
        return m_astWordList[index];
    }

    public String getAstWordListbyIndex(int index) {
        return m_astWordList[index].m_dcKeyword;
    }

    public int getWordSUID(int index) {
        return m_astWordList[index].m_dcUID;
    }

    public int getWordListDicType(int index) {
        return m_astWordList[index].m_DicType;
    }

    public int getNSize() {
        return m_nSize;
    }

    public int getNkeywordPos() {
        return m_nkeywordPos;
    }

    public boolean isBExactmatch() {
        return m_Exactmatch;
    }

    public void setAstWordList(byte[] vwordList, int suid, int index, int nDicType) {
        m_astWordList[index] = new WordList(vwordList, suid, nDicType);
    }

    public void setNSize(int nSize) {
        this.m_nSize = nSize;
    }

    public void setNkeywordPos(int nkeywordPos) {
        this.m_nkeywordPos = nkeywordPos;
    }

    public void setBExactmatch(boolean exactmatch) {
        this.m_Exactmatch = exactmatch;
    }

}
