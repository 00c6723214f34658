/*
 * Shows the meaning of one word from the engine's current result list and lets the user step
 * through neighbouring results. The position lives in mSearchIndex, and m_searchWord and
 * m_searchSUID are kept in step with it so history and wordbook entries name the shown word.
 * drawView records each drawn word in history and writes the position back into the intent
 * returned on back. Stepping past either end of the loaded list reloads it around the current
 * word. After a hyper search returns, onActivityResult restores the previous list from DioDictData
 * and sets DioDictData.isPrevBack, which onStart checks before rebuilding the view from the intent
 * extras.
 */
package com.cylazo.diodict.ui.meanview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.DioDictTheme;
import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineNative;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.SettingList;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;
import com.cylazo.diodict.ui.wordbookhistory.HistoryList;
import com.cylazo.diodict.ui.wordbookhistory.WordbookList;

public class DioDictMeanView extends FullMeanView {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		m_titleText = (TextView)findViewById(R.id.titletext);
		// Caches the word and SUID at the starting index; the history and wordbook calls use these
		// cached values.
		m_searchWord = m_engine.getWordbyIndex(mSearchIndex);
		m_searchSUID = m_engine.getResultWordSUID(mSearchIndex);
	}
	
	@Override
	protected void onStart()
	{
		// Rebuilds only when the isPrevBack flag is set, and does so before super.onStart runs.
		if( DioDictData.isPrevBack)
		{
			Bundle param = getIntent().getExtras();
			
			InitDioDictMeanView( param );
		}
		
		super.onStart();
	}
	
	/**
	 * Applies the view settings, then switches the engine to the dictionary type given in the
	 * extras. The pen colour, meaning lookup and drawing happen only when initMeanDraw returns
	 * true.
	 */
	public void InitDioDictMeanView( Bundle extras )
	{
		
		DioDictUtils.settingValue(this, m_engine, m_meanView);		
			
		int nDicType = extras.getInt(DioDictData.INTENT_MEAN_INFO_DIC_TYPE);
		m_engine.setDicType(nDicType);
		// mDicType mirrors the engine's type for the provider queries that take it.
		mDicType = nDicType;
		
		if ( m_engine.initMeanDraw(m_meanView, DioDictData.DIODICT_MEAN_VIEW_TYPE_NORMAL, 
								getResources().getConfiguration().orientation, 
        						m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex)))
        {
			m_engine.SetHighlightPenColorIdx( DioDictData.nHighlightPenColorIdx, DioDictTheme.baseTheme );
            	
            if( !m_engine.isIntegrationSearch() )
            	m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex),m_meanView);
            else
            	m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex), m_meanView);
                
			// Highlights are drawn only if the provider reports them for this word in this
			// dictionary.
			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
        }
	}         
	
	/**
	 * Draws through the superclass, then updates the returned intent and records the word in
	 * history.
	 */
	protected void drawView(int serachIndex, boolean drawHighlight) {
		super.drawView(serachIndex, drawHighlight);

		// update intent's value
		Intent newIntent = getIntent();
		// Keeps the position extra at the current index so the intent returned on back reports
		// where the user stopped.
		newIntent.removeExtra(DioDictData.INTENT_MEAN_INFO_POSITION);
		newIntent.putExtra(DioDictData.INTENT_MEAN_INFO_POSITION, mSearchIndex);
		this.setIntent( newIntent );

		// save to history
		if( !DioDictProviderData.checkIsWordExist(this, DioDictProviderData.HISTROY_CONTENT_URI, mDicType, m_searchSUID))
    	{	
    		// History holds each word once. When internal storage is below the provider's minimum,
    		// the word is skipped without any notice.
    		if( DioDictUtils.IsAvailableSaveToInternalStorage(DioDictProviderData.PROVIDER_SAVE_MIN_SIZE) )
    			DioDictProviderData.insertWordtoDB(this, DioDictProviderData.HISTROY_CONTENT_URI, mDicType, m_searchSUID, m_searchWord);
    	}
	}
      

   	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{	
   		// With exactly two dictionaries, setDicMenu is re-run with the other dictionary each time
   		// the menu opens, because after a switch the other dictionary is no longer the one named
   		// when the menu was created.
   		if( m_engine.getSupportDicCount() == 2)
   		{
   			m_engine.setDicMenu(m_engine.getTheOtherDict(), getResources(), menu, 1);
   		}         	

        return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returning false keeps the options menu from being shown when the view was opened from
		// outside.
		if( m_fromExternal)
			return false;
		
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		
		// The count picks the menu. With one dictionary or none there is no switch item; with two
		// there is a direct switch to the other; with three, for example, the change item opens a
		// picker dialog.
		int count = m_engine.getSupportDicCount();
		if( count <= 1)
		{
			inflater.inflate(R.menu.menu_mean, menu);
		}
		else if( count == 2)
		{
			inflater.inflate(R.menu.menu_mean_change_theother_dict, menu);
			m_engine.setDicMenu(m_engine.getTheOtherDict(), getResources(), menu, 1);
		}
		else
		{
			inflater.inflate(R.menu.menu_mean_change_dict, menu);
		}
		
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key press turns hyper mode off first, if it is on.
		if ( m_engine.PageIsEnabledHyper() )
	    {
	    	m_engine.PageSetEnableHyper( false, false );
	    	
	    }
	    
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// Back returns the current intent, which carries the updated position.
	    	setResult(RESULT_OK, getIntent());
	    }
	    
	    return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		
		switch (item.getItemId()) {
		
		case R.id.mean_highlight_pen:
	    	{
	    		// Passes the word's current highlight flag from the provider.
	    		setHighlightPen( DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID) );
	    		break;
	    	}
	    	case R.id.mean_save_to_wordbook:
	    	{
	    		// A word already in the wordbook, or too little storage, gives its own toast and
	    		// inserts nothing.
	    		if( !DioDictProviderData.checkIsWordExist(this, DioDictProviderData.WORDBOOK_CONTENT_URI, mDicType, m_searchSUID) )
	        	{	
	        		if( DioDictUtils.IsAvailableSaveToInternalStorage(DioDictProviderData.PROVIDER_SAVE_MIN_SIZE) )
	        		{
	        			DioDictProviderData.insertWordtoDB(this, DioDictProviderData.WORDBOOK_CONTENT_URI, mDicType, m_searchSUID, m_searchWord);
	        			Toast.makeText(this, R.string.save_to_wordbook,Toast.LENGTH_SHORT).show();
	        		}
	        		else
	        		{
	        			Toast.makeText(this, R.string.not_enough_memory,Toast.LENGTH_SHORT).show();	        			
	        		}
	        	}
	    		else
	    		{
	    			Toast.makeText(this, R.string.wordbook_already_exist, Toast.LENGTH_SHORT).show();	    			
	    		}	    		
	    					
	    		break;
	    	}	    	
	    	case R.id.mean_wordbook:
	    	{
	    		if( DioDictProviderData.isBasicWordbookExist(this) )
	    		{	    			
        			// finish runs before the list starts, so leaving the list does not return to
        			// this view.
        			finish();
                    
                    Intent w_intent = new Intent(this, WordbookList.class);
        		    startActivity(w_intent);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, R.string.empty_wordbook, Toast.LENGTH_SHORT).show();
	    		}	    		
	    		
	    		break;
	    	}	    	
	    	case R.id.mean_history:
	    	{
	    		if( DioDictProviderData.isHistoryExist( this ) )
	    		{
	    			finish();
	    			
	    			Intent h_intent = new Intent(this, HistoryList.class);
	    		    startActivity(h_intent);
	    		}
	    		else
	    		{
	    			Toast.makeText(this, R.string.empty_history, Toast.LENGTH_SHORT).show(); 
	    		}   
	    		
	    		break;
	    	}
	    	case R.id.mean_dic_setting:
	    	{
				Intent i = new Intent(this, SettingList.class);
				startActivity(i);		

	    		break;
	    	}
	    	case R.id.mean_change_dict:
	    	{
	    		// removeDialog drops the cached dialog, so showDialog builds it anew with the
	    		// current dictionaries.
	    		removeDialog(DioDictData.DIALOG_MEANVIEW_CHANGE_DICTIONARY);
	    		showDialog(DioDictData.DIALOG_MEANVIEW_CHANGE_DICTIONARY);
	    		break;
	    	}
	    	case R.id.mean_change_theother_dict:
	    	{
	    		changeDictionary(m_engine.getTheOtherDict());
	    		break;
	    	}
	    	default:
	    	{
	    		// Unhandled ids go to the superclass, and its answer is returned.
	    		returnValue = super.onOptionsItemSelected(item);
	    		break;
	    	}
		}

		return returnValue;
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		// On return from a hyper search, the engine is put back on the normal buffer with the
		// saved index, dictionary type and result size. The word at that index is then read again
		// and redrawn.
		if(requestCode == DioDictData.HYPER_REQUEST_CODE)		
		{
			EngineNative.LibChangeBuf(DioDictData.WLBUF_NORMAL);

			mSearchIndex = DioDictData.PrevKeyPos;

			m_engine.setDicType(DioDictData.PrevDicType);
			mDicType = DioDictData.PrevDicType;

			EngineNative.LibSetResultSize(DioDictData.PrevRLSize);
			
			String searchWord = m_engine.getWordbyIndex(mSearchIndex);
			int suid = m_engine.getResultWordSUID(mSearchIndex);
			m_searchWord = searchWord;
			m_searchSUID = suid;
	        m_engine.initMeanDraw(m_meanView, DioDictData.DIODICT_MEAN_VIEW_TYPE_NORMAL, 
	        		getResources().getConfiguration().orientation, 
	        			searchWord, suid);
	        m_engine.SetHighlightPenColorIdx(DioDictData.nHighlightPenColorIdx, DioDictTheme.baseTheme);  
	        m_engine.searchMean(searchWord, suid, m_meanView);
	        
			// Setting the flag makes a later onStart rebuild the view from the intent extras.
			DioDictData.isPrevBack = true;
			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
		}
		
	}

    /**
     * Steps one result forward. At the last loaded index, the list is reloaded only if the shown
     * word is not the engine's last word; at the true last word nothing happens.
     */
    protected void ShowNextWord()
    {
    	if( mSearchIndex == mResultSize-1 ) 
    	{
    		String lastWord = m_engine.getEngineLastWord();                			
        	if ( !m_engine.getWordbyIndex(mSearchIndex).equals(lastWord) )
        	{
        		System.gc();
        		
        		boolean bNoErr = false;
        		// Only the word and wildcard search methods reload. Any other value leaves bNoErr
        		// false, and the index stays where it is.
        		switch( m_searchMethod )
        		{
        			case DioDictData.SEARCH_METHOD_WORD:
        				bNoErr = m_engine.searchWL(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex)); 
        				break;
        			case DioDictData.SEARCH_METHOD_WILDCARD:
        				bNoErr = m_engine.searchbywildcardWL(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex));
        				break;
        		}
        		if( bNoErr )
        		{        			
        			// The reloaded list places the current word at the keyword position, so one
        			// step past it is the next word. Example: with 50 results and index 49, if the
        			// word sits at 10 after the reload, the index becomes 11 and mResultSize takes
        			// the new count.
        			mSearchIndex = m_engine.resultWordListKeywordPosition();
                	mResultSize = m_engine.resultWordListNum();
                	
                	mSearchIndex++;
                	m_searchWord = m_engine.getWordbyIndex(mSearchIndex);
                	m_searchSUID = m_engine.getResultWordSUID(mSearchIndex);
                	m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex), m_meanView);
                	m_engine.setResultListPos(mSearchIndex);
                
        		}
        	}
        	
    	}
    	else
    	{
			// The index is below mResultSize-1 here, so the step stays inside the loaded list;
			// setResultListPos keeps the engine's list position in step.
			mSearchIndex++;
			m_searchWord = m_engine.getWordbyIndex(mSearchIndex);
			m_searchSUID = m_engine.getResultWordSUID(mSearchIndex);
			m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex), m_meanView);
			
			m_engine.setResultListPos(mSearchIndex);
    	}
    }

    /**
     * Mirrors ShowNextWord going backwards: at index 0 the list is reloaded around the current
     * word unless it is the engine's first word.
     */
    protected void ShowPreviousWord()
    {
    	if( mSearchIndex == 0 )
    	{
    		String firstWord = m_engine.getEngineFirstWord();

        	if( !m_engine.getWordbyIndex(mSearchIndex).equals(firstWord) )
        	{
        		System.gc();
        		
        		boolean bNoErr = false;
        		switch( m_searchMethod )
        		{
        			case DioDictData.SEARCH_METHOD_WORD:
        				bNoErr = m_engine.searchWL(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex)); 
        				break;
        			case DioDictData.SEARCH_METHOD_WILDCARD:
        				bNoErr = m_engine.searchbywildcardWL(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex));
        				break;
        		}
        		if( bNoErr )
        		{
        			mSearchIndex = m_engine.resultWordListKeywordPosition();
            		mResultSize = m_engine.resultWordListNum();

                	// One step before the keyword position; the floor at 0 keeps the index valid
                	// if the keyword sits at the start.
                	mSearchIndex--;
                	if( mSearchIndex < 0 ) mSearchIndex = 0;
                	
                	m_searchWord = m_engine.getWordbyIndex(mSearchIndex);
                	m_searchSUID = m_engine.getResultWordSUID(mSearchIndex);
                	m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex), m_meanView);
                	
                	m_engine.setResultListPos(mSearchIndex);
				}	
        	}
    	
    	}
    	else
    	{
			// The index is above 0 here, so the step stays inside the loaded list; the engine's
			// list position follows it.
			mSearchIndex--;
			if( mSearchIndex < 0 ) mSearchIndex = 0;
			m_searchWord = m_engine.getWordbyIndex(mSearchIndex);
        	m_searchSUID = m_engine.getResultWordSUID(mSearchIndex);
			m_engine.searchMean(m_engine.getWordbyIndex(mSearchIndex), m_engine.getResultWordSUID(mSearchIndex), m_meanView);
			
			m_engine.setResultListPos(mSearchIndex);

    	}
    }
}
