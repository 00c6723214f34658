/*
 * Shows the dictionary's wordbook entries as a list by pointing the shared list activity at the
 * wordbook content URI. The options menu opens a category filter or a separate delete screen. The
 * filter dialog switches the tab name and category and re-sorts the list. If the chosen category
 * has no rows, it keeps the previous choice and shows a toast. The title combines the tab name
 * with the cursor's row count.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.galaxys.engita.R;

public class WordbookList extends WordContentsListActivity
{
	private static final long serialVersionUID = -7748187455313324665L;	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// m_uri must be assigned before super.onCreate, because the base setup that follows runs
		// against whatever URI is set at that moment.
		initProviderData();
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void initProviderData() {
		m_uri = DioDictProviderData.WORDBOOK_CONTENT_URI;		
	}
	
	@Override
	public boolean setContentView()
	{
		boolean bRet = false;
		// moveToFirst is false for an empty cursor, so an empty wordbook gets the empty layout,
		// m_wordListView is left unassigned and false is returned.
		if( m_dbCursor != null && m_dbCursor.moveToFirst() )
		{			
			setContentView(R.layout.wh_list_view);
			m_wordListView = (ListView)findViewById(R.id.wh_wordListView);
			bRet = true;
		}
		else
			setContentView(R.layout.empty_list_wordbook);
		
		// The custom title is applied for both layouts, so m_titleText is looked up whichever
		// content view was chosen.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);
		m_titleText = (TextView)findViewById(R.id.titletext);
		
		return bRet;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// The category filter menu is offered only when the engine reports more than two
		// categories.
		if(m_engine.getDBCategoriesCount()>2)
			inflater.inflate(R.menu.menu_wordbook_list_align, menu);
		else
			inflater.inflate(R.menu.menu_wordbook_list, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bRet = false;
		int itemID = item.getItemId();
		if(R.id.wordbook_list_menu_align == itemID)
		{
			// Removing the dialog first makes showDialog call onCreateDialog again, so the
			// category list is rebuilt from the engine each time.
			removeDialog(DioDictData.DIALOG_ALIGN);
			showDialog(DioDictData.DIALOG_ALIGN);
			bRet = true;
		}
		else if(R.id.wordbook_list_menu_delete == itemID)
		{
			Intent intent = new Intent(this, WordContentsDeleteActivity.class);
			// The delete screen gets the wordbook path, and its result returns under
			// DIODICT_PROVIDER_DELETE_FINISH.
			intent.putExtra(DioDictProviderData.INTENT_DELETE_CONTENT_URI, DioDictProviderData.WORDBOOK_CONTENT_PATH);
			startActivityForResult(intent, DioDictProviderData.DIODICT_PROVIDER_DELETE_FINISH);
			bRet = true;
		}
		else
		{
			bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}
	
	static final int DIALOG_MEANVIEW_CHANGE_DICTIONARY = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == DioDictData.DIALOG_ALIGN) {
			return new AlertDialog.Builder(this)
            .setTitle( getString(R.string.align) )
            .setItems(m_engine.getDBCategories(), new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The current tab name and category are kept so they can be restored if the
					// new category turns out empty.
					String dbTabName = m_dbTabName;
					String dbCategory = m_dbCategory;
					
					int rowCount = 0;
					// Item 0 is the all-tab entry, and item n maps to getSupportDic()[n-1]; for
					// example, which = 2 selects the supported dictionary at index 1.
					if(which == 0)			//ALL
					{
						m_dbTabName = getString(EngineInfo.TabProperty.TAB_ALL.getTabNameResId());
						m_dbCategory = EngineInfo.TabProperty.TAB_ALL.getTabCategory();
						rowCount = sortListItem(DioDictProviderUtils.SORT_NONE, m_dbCategory);
					}
					else
					{	
						EngineInfo.TabProperty tab = m_engine.getSupportDic()[which-1].getCategory();
						m_dbTabName = getString(tab.getTabNameResId());
						m_dbCategory = tab.getTabCategory();
						rowCount = sortListItem(DioDictProviderUtils.SORT_NONE, m_dbCategory);
					}						
					
					// Nothing found for the chosen category: restore the previous selection
					if(rowCount > 0) {}
					else
					{
						m_dbTabName = dbTabName;
						m_dbCategory = dbCategory;
						
						Toast noDataToast = Toast.makeText(WordbookList.this, R.string.empty_wordbook, Toast.LENGTH_SHORT);
						noDataToast.show();
					}

				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				public void onCancel(DialogInterface dialog) {					
				}
			})			
			.create();
		}
		return super.onCreateDialog(id);		
	}
	
	@Override
	protected void makeTitleString() {
		int dbCount = 0;
		// A null cursor counts as zero rows, and the title is left unchanged until a tab name
		// exists, giving the form wordbook:tab(count).
		if(m_dbCursor != null)
			dbCount = m_dbCursor.getCount();
				
		if(m_dbTabName != null)
		{
			m_titleText.setText(getString(R.string.wordbook) + ":" + m_dbTabName + "(" + Integer.toString(dbCount) + ")");
		}
	}
}
