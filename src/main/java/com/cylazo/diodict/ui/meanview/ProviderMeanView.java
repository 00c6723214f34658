/*
 * Shows the meaning of one wordbook or history entry read through a content provider, and lets the
 * user step through that provider's rows with left and right flicks. onCreate reads the content
 * URI, category, sort order, word and SUID from the intent extras and queries a cursor. onStart
 * then finds the matching row and draws it. The cursor position, mSearchIndex, m_searchWord,
 * m_searchSUID and mDicType are kept in step by every navigation method: each one reads a row,
 * sets the engine's dictionary type, searches the meaning and redraws. Deleting removes the
 * current row, requeries, then shows a neighbour or finishes.
 */
package com.cylazo.diodict.ui.meanview;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.DioDictTheme;
import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineMeanView;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.SettingList;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderUtils;
import com.cylazo.diodict.ui.wordbookhistory.WordbookList;

/**
 * Fills and uses state inherited from FullMeanView, such as m_engine, m_meanView and mSearchIndex,
 * so the base class's drawing and gesture helpers work on the provider's rows.
 */
public class ProviderMeanView extends FullMeanView{
	
	/**
	 * Parsed from the intent. It is compared as a string with HISTORY_CONTENT_PATH to choose the
	 * menu, and it is the base URI for deleting a row.
	 */
	private Uri m_contentUri = null;
    
    /**
     * Rows of the chosen category in the chosen sort order. Navigation keeps its position equal to
     * mSearchIndex. It is closed and cleared in onDestroy.
     */
    private Cursor m_dbCursor = null;
    
    private int m_sort = 0;
    

    /**
     * Engine dictionary type at creation. Each shown row replaces the engine's type, so onKeyDown
     * puts this value back on Back.
     */
    private int m_prevDicMode = 0;
    
    private String m_dbCategory = null;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        m_meanView = (EngineMeanView)findViewById(R.id.FullmeanView);
        m_titleText = (TextView) findViewById(R.id.titletext);
        
        // Saved before any row changes the engine's dictionary type.
        m_prevDicMode = m_engine.getDicType();
        // get query from wordbook/history
        Bundle b = this.getIntent().getExtras();
        m_contentUri = Uri.parse(b.getString(DioDictData.INTENT_MEAN_INFO_CONTENT_URI_PATH));
        m_dbCategory = b.getString(DioDictData.INTENT_MEAN_INFO_DB_CATEGORY);
        m_sort = b.getInt(DioDictData.INTENT_MEAN_INFO_DB_SORT);
		// The query needs only the URI, category and sort. The word and SUID read next are used
		// later, when onStart looks for the row to show.
		m_dbCursor = DioDictProviderUtils.querybyDBCategory(m_contentUri, this, m_dbCategory, m_sort);
        m_searchWord = b.getString(DioDictData.INTENT_MEAN_INFO_SEARCH_WORD);
        m_searchSUID = b.getInt(DioDictData.INTENT_MEAN_INFO_SEARCH_SUID);
        // This intent value is replaced by the matched row's type in InitWordbookHistoryMeanView.
        mDicType = b.getInt(DioDictData.INTENT_MEAN_INFO_DIC_TYPE);

        // Turns gestures on the meaning view into scrolling and row navigation.
        ProviderMeanViewTouchListener meanViewListener = new ProviderMeanViewTouchListener();             
        m_meanView.setOnTouchListener(meanViewListener);                      
        

    }
    
    @Override
    protected void onStart(){
		// Runs on every start, not only the first. Coming back to the activity therefore finds the
		// row again for the current m_searchWord and m_searchSUID, which navigation may have
		// changed since creation.
		InitWordbookHistoryMeanView();
    	super.onStart();
    }
    
	/**
	 * Scans from the first row for the row whose word and SUID match the intent. If none
	 * matches, the last row is used. The break is the only exit from the loop.
	 */
	protected void InitWordbookHistoryMeanView(){    	
		String word;    	

		// draw the searched word, or the last row if it is not found
    	m_dbCursor.moveToFirst();
			do {
				word = m_dbCursor.getString(DioDictProviderData.DB_WORD_COLUMN);
				// && binds tighter than ||, so the test reads (word and SUID match) or this is the
				// last row. With rows A, B, C and B searched, the loop stops at index 1; if D is
				// searched, it stops at index 2.
				if(m_searchWord.equals(word) && m_searchSUID == m_dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN) || m_dbCursor.isLast()) {
					DioDictUtils.settingValue(this, m_engine, m_meanView);

					m_engine.initMeanDraw(m_meanView, DioDictData.DIODICT_MEAN_VIEW_TYPE_NORMAL, getResources().getConfiguration().orientation, m_searchWord, m_searchSUID);
					
					// get dictype
					mDicType = m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);
					// Navigation counts from this index, so it must match the cursor row chosen
					// here.
					mSearchIndex = m_dbCursor.getPosition();

					m_engine.setDicType(mDicType);
					
	                m_engine.SetHighlightPenColorIdx(DioDictData.nHighlightPenColorIdx, DioDictTheme.baseTheme);
	                
					// The engine's type has just been set from the row, so the search runs in that
					// row's dictionary.
					m_engine.searchMean(m_searchWord, m_searchSUID, m_meanView);

					// The highlight flag is looked up by dictionary type and SUID, so it changes
					// from row to row.
					drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
					break;
				}
				m_dbCursor.moveToNext();
			} while(true);		
	}

	
	
	/**
	 * Called on a right flick or drag. At the first row it does nothing. Otherwise it moves back
	 * one row, loads that row's word, SUID and type, and redraws.
	 */
	private void PreviousWordDraw()
	{
		if(!m_dbCursor.isFirst())
		{
			mSearchIndex--;
			if(mSearchIndex < 0)
				mSearchIndex = 0;

			m_dbCursor.moveToPosition(mSearchIndex);

			m_searchWord = m_dbCursor.getString(DioDictProviderData.DB_WORD_COLUMN);
			m_searchSUID = m_dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN);
			// The engine and mDicType both take the row's type, so the highlight lookup, saving
			// and deleting all use the same type.
			m_engine.setDicType(m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
			mDicType = m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);

			m_engine.searchMean(m_searchWord, m_searchSUID, m_meanView);

			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
				
		}
	}
	
	
	/**
	 * Called on a left flick or drag. At the last row it does nothing. With three rows at index 1,
	 * it moves the index and cursor to 2 and shows that row.
	 */
	private void NextWordDraw()
	{
		if(!m_dbCursor.isLast())
		{
			mSearchIndex++;
			if(mSearchIndex > m_dbCursor.getCount())
				mSearchIndex = m_dbCursor.getCount();

			m_dbCursor.moveToPosition(mSearchIndex);

			m_searchWord = m_dbCursor.getString(DioDictProviderData.DB_WORD_COLUMN);
			m_searchSUID = m_dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN);
			m_engine.setDicType(m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
			mDicType = m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);

			m_engine.searchMean(m_searchWord, m_searchSUID, m_meanView);

			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
		}
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset let this run even if the cursor was never created or is already
        // closed.
        if(m_dbCursor != null) {
        	m_dbCursor.close();
        	m_dbCursor = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {    
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				{
					// Stores the current row index in a shared static field, so other screens can
					// read it after this one closes.
					DioDictData.wordPostion = mSearchIndex;
					m_engine.setDicType(m_prevDicMode);
				}
				break;	
		}                 

		// Back is still passed on to the superclass, so its own handling of the key is kept.
		return super.onKeyDown(keyCode, msg);
	}
    
    /*
     * history entries get the history menu, all others the wordbook menu
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
        MenuInflater inflater = getMenuInflater();
        if(m_contentUri.toString().equals(DioDictProviderData.HISTORY_CONTENT_PATH))
    		inflater.inflate(R.menu.menu_history_mean, menu);
    	else
    		inflater.inflate(R.menu.menu_wordbook_mean, menu);
    	
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same test as onCreateOptionsMenu, so the item IDs checked match the menu that
        // was inflated. IDs that are not handled fall through to the superclass.
        if(m_contentUri.toString().equals(DioDictProviderData.HISTORY_CONTENT_PATH)) {		 
			switch (item.getItemId()) {
				case R.id.history_mean_menu_save:
					{
							// Saves only when the entry is not yet in the wordbook and the storage
							// check passes. Otherwise a toast says why nothing was saved.
							if (!DioDictProviderData.checkIsWordExist(this, DioDictProviderData.WORDBOOK_CONTENT_URI, mDicType, m_searchSUID)) {
								if(DioDictUtils.IsAvailableSaveToInternalStorage(DioDictProviderData.PROVIDER_SAVE_MIN_SIZE))
								{
									// Stores the entry now on screen, using its current type, SUID
									// and word.
									DioDictProviderData.insertWordtoDB(this, DioDictProviderData.WORDBOOK_CONTENT_URI, mDicType, m_searchSUID, m_searchWord);

									Toast.makeText(this, R.string.save_to_wordbook, Toast.LENGTH_SHORT).show();
								}
								else {
									Toast.makeText(this, R.string.not_enough_memory, Toast.LENGTH_SHORT).show();
								}
							}
							else {
								Toast.makeText(this, R.string.wordbook_already_exist, Toast.LENGTH_SHORT).show();
							}
					}
					return true;
				case R.id.history_mean_menu_highlight_pen:
				    // setHighlightPen is given the current highlight state of this entry.
				    setHighlightPen(DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
					return true;
				case R.id.history_mean_menu_setting:
					{
				        Intent i= new Intent(this, SettingList.class); 
				        startActivity(i);
					}
					return true;
				case R.id.history_mean_menu_delete:
					{
						// The row is deleted only from the positive button. The negative button
						// just closes the dialog.
						AlertDialog.Builder alert_pop = new AlertDialog.Builder(this);
				        alert_pop.setTitle(R.string.remove);
				        alert_pop.setMessage(R.string.delete_question);
				        alert_pop.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								deleteCurrentWordfromDB();
								return;
							}
						});
				        alert_pop.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								return;
							}
						});
				        alert_pop.show();
					}
					return true;
				case R.id.history_mean_menu_wordbook:
					// finish runs before WordbookList starts, so this view does not stay behind
					// it. If no basic wordbook exists, only a toast is shown.
					if(DioDictProviderData.isBasicWordbookExist(this)){
					    finish();

					    Intent w_intent = new Intent(ProviderMeanView.this, WordbookList.class);
					    startActivity(w_intent);
					}
					else
					    Toast.makeText(this, R.string.empty_wordbook, Toast.LENGTH_SHORT).show();
					return true;
				}
		} else {
			switch (item.getItemId()) {
				case R.id.wordbook_mean_menu_highlight_pen:
				  setHighlightPen(DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
					return true;
				case R.id.wordbook_mean_menu_setting:
					{
				        Intent i= new Intent(this, SettingList.class); 
				        startActivity(i);
					}
					return true;
				case R.id.wordbook_mean_menu_delete:
					{
						AlertDialog.Builder alert_pop = new AlertDialog.Builder(this);
				        alert_pop.setTitle(R.string.remove);
				        alert_pop.setMessage(R.string.delete_question);
				        alert_pop.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								deleteCurrentWordfromDB();
								return;	
							}
						});
				        alert_pop.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								return;  
							}
						});
				        alert_pop.show();
					}
					return true;
			}
		}
       
    	return super.onOptionsItemSelected(item);
	}
    
	@Override
	protected void ShowNextWord() {
		// Overrides the base class's next-word step with the same row loading as NextWordDraw, but
		// without the index clamp. deleteCurrentWordfromDB also relies on it.
		if(m_dbCursor.isLast() == false) {
			mSearchIndex++;			
			m_dbCursor.moveToPosition(mSearchIndex);    			
			m_searchWord = m_dbCursor.getString(DioDictProviderData.DB_WORD_COLUMN);
			m_searchSUID = m_dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN);	

			m_engine.setDicType(m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
			mDicType = m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);
			m_engine.searchMean(m_searchWord, m_searchSUID, m_meanView);
			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
			
		}
	}
	@Override
	protected void ShowPreviousWord() {
		// Overrides the base class's previous-word step. It mirrors ShowNextWord and does nothing
		// at the first row.
		if(m_dbCursor.isFirst() == false) {    			
			mSearchIndex--;

			m_dbCursor.moveToPosition(mSearchIndex);
			m_searchWord = m_dbCursor.getString(DioDictProviderData.DB_WORD_COLUMN);
			m_searchSUID = m_dbCursor.getInt(DioDictProviderData.DB_SUID_COLUMN);
			m_engine.setDicType(m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
			mDicType = m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN);
			m_engine.searchMean(m_searchWord, m_searchSUID, m_meanView);
			drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(this, mDicType, m_searchSUID));
			
		}
	}
	
	/**
	 * Deletes the row under the cursor, refreshes the cursor, and then chooses which row to show
	 * based on the new count and mSearchIndex.
	 */
	private void deleteCurrentWordfromDB() {

        // The row id is appended to the content URI to address this row for delete.
        int DB_id = m_dbCursor.getInt(DioDictProviderData.DB_ID_COLUMN);
        Uri rowUri = ContentUris.withAppendedId(m_contentUri, DB_id);
        getApplicationContext().getContentResolver().delete(rowUri, null, null);
        // The cursor is requeried before counting, so the count leaves out the deleted row.
        m_dbCursor.requery();
        int count = m_dbCursor.getCount();

        if(count > 0) {
             // If the last of three rows, index 2, is deleted, the count becomes 2, the index
             // equals the count, and the previous row (index 1) is shown. If index 1 is deleted,
             // the index drops to 0 and ShowNextWord raises it back to 1, which now holds the row
             // that came after. With no rows left, the activity finishes.
             if(mSearchIndex == count)
                 ShowPreviousWord();
             else {
                 mSearchIndex--;
                 ShowNextWord();    				
             }
         }
         else finish();
	}
	/**
	 * Passes each touch position to the base class's EDIC_ gesture methods and acts on the drag
	 * state they return.
	 */
	class ProviderMeanViewTouchListener implements View.OnTouchListener{

		public boolean onTouch(View v, MotionEvent event) {

			int eventaction = event.getAction();    
			int x = (int) event.getX();
			int y = (int) event.getY();	    

			switch (eventaction )  {
        		
				case MotionEvent.ACTION_DOWN:
					EDIC_Touch_onDown(x, y);
					break;
					
				case MotionEvent.ACTION_MOVE:
					{
					    int DRGState;
					    
					    DRGState = EDIC_Touch_onMove(x, y);
					    // drag states that move the page
					    switch (DRGState) {
						    case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
						    case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
						    case EDIC_DRG_STATE.EDIC_DRG_DRAG_U:
						    case EDIC_DRG_STATE.EDIC_DRG_DRAG_D:
						    case EDIC_DRG_STATE.EDIC_DRG_DRAG:
						        // Redraws during a move only when EDIC_FLK_onDrag reports that
						        // something changed.
						        if(EDIC_FLK_onDrag(x, y)) {
	                                drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(ProviderMeanView.this, mDicType, m_searchSUID));
	                                m_meanView.invalidate();
						        }
						        break;

						    default:
						        break;
					    }
					}
					break;
            		
				case MotionEvent.ACTION_UP:
					{
						// Right flicks and drags step to the previous row and left ones to the next.
						// Every result ends with the redraw below.
						switch (EDIC_Touch_onUp(x, y)) {
							case EDIC_DRG_STATE.EDIC_DRG_CLICK:
							case EDIC_DRG_STATE.EDIC_DGR_LONG:
									// A click or long press goes to the engine at the touch point,
									// and the result is kept in m_bTouchDown.
									m_bTouchDown = m_engine.PageTouchDown(x, y);
	                           break;
                            case EDIC_DRG_STATE.EDIC_DRG_FLICK_U:
                            case EDIC_DRG_STATE.EDIC_DRG_FLICK_D:
                             case EDIC_DRG_STATE.EDIC_DRG_DRAG_U:
                             case EDIC_DRG_STATE.EDIC_DRG_DRAG_D:
                             case EDIC_DRG_STATE.EDIC_DRG_DRAG:
                                 // Vertical flicks and drags start a flick scroll rather than a
                                 // change of row.
                                 EDIC_FLK_StartFlick();
                                 break;
                             case EDIC_DRG_STATE.EDIC_DRG_FLICK_R:
                             case EDIC_DRG_STATE.EDIC_DRG_DRAG_R:
                                 PreviousWordDraw();
                                 break;
                             case EDIC_DRG_STATE.EDIC_DRG_FLICK_L:
                             case EDIC_DRG_STATE.EDIC_DRG_DRAG_L:
                                  NextWordDraw();
                                 break;
						}
                        drawView(mSearchIndex, DioDictProviderData.getIsDrawHighlight(ProviderMeanView.this, mDicType, m_searchSUID));
                        m_meanView.invalidate();
					}
					break;

				default:
					break;
			}        

			// Returns true for every event, so the view consumes all touches, including ones the
			// switch ignores.
			return true;
		}        
		
	}
	
}
