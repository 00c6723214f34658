/*
 * Shows the history table as a list, building on WordContentsListActivity. It points the base
 * class at the history Uri before super.onCreate runs. It then picks a list layout or an
 * empty-history layout depending on whether any row exists. The options menu offers a category
 * filter dialog and a delete screen. The title shows the current category and the row count.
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

public class HistoryList extends WordContentsListActivity {
	private static final long serialVersionUID = 4798483650603691043L;
	
	@Override
	public void onCreate(Bundle icicle) {
		// Runs before super.onCreate, so m_uri is already set when the base class starts.
		initProviderData();		
		super.onCreate(icicle);
	}

	@Override
	public void initProviderData() {
		m_uri = DioDictProviderData.HISTROY_CONTENT_URI;
	}

	@Override
	public boolean setContentView() {
		boolean bRet = false;
		// moveToFirst is false for an empty cursor. An empty history therefore shows the empty
		// layout and returns false, leaving m_wordListView unset.
		if(m_dbCursor != null && m_dbCursor.moveToFirst()) {
			setContentView(R.layout.wh_list_view);
			m_wordListView = (ListView) this.findViewById(R.id.wh_wordListView);
			bRet = true;
		} else {
			setContentView(R.layout.empty_list_history);
		}
		
        // The custom title is applied in both branches, so m_titleText is found either way.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout);	
		m_titleText = (TextView) findViewById(R.id.titletext);
		
		return bRet;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		
		// With more than two database categories, the menu resource named for align is used;
		// otherwise the plain history menu is inflated.
		if (m_engine.getDBCategoriesCount() > 2) {
			inflater.inflate(R.menu.menu_history_list_align, menu);
		} else {
			inflater.inflate(R.menu.menu_history_list, menu);
		}
	    
	    return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		boolean ret = false;
		int id = item.getItemId();
		
		if (R.id.history_list_menu_align == id) {
			// The old dialog is removed first, so onCreateDialog builds it again each time it is
			// shown.
			removeDialog(DioDictData.DIALOG_ALIGN);
			showDialog(DioDictData.DIALOG_ALIGN);
			ret = true;
		} else  if (R.id.history_list_menu_delete == id) {
			Intent i = new Intent(this, WordContentsDeleteActivity.class);	
			// The delete activity receives the history Uri as a string and reports back under
			// DIODICT_PROVIDER_DELETE_FINISH.
			i.putExtra(DioDictProviderData.INTENT_DELETE_CONTENT_URI, DioDictProviderData.HISTORY_CONTENT_PATH);	
			startActivityForResult(i, DioDictProviderData.DIODICT_PROVIDER_DELETE_FINISH);
			ret = true;
		}
		else {
			ret = super.onOptionsItemSelected(item);
		}
			
		return ret;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DioDictData.DIALOG_ALIGN : 
			return new AlertDialog.Builder(this)
			.setTitle(getString(R.string.align))
			.setItems(m_engine.getDBCategories(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {					
					String backupTab = m_dbTabName;
					String backupCategory = m_dbCategory;
					int listItemCount = 0;
					
					// Item 0 is the all-categories entry, so item n maps to supported dictionary
					// n-1; for example, choosing item 2 uses getSupportDic()[1].
					if (which == 0) {
						m_dbTabName = getString(EngineInfo.TabProperty.TAB_ALL.getTabNameResId());
						m_dbCategory = EngineInfo.TabProperty.TAB_ALL.getTabCategory();
						listItemCount = sortListItem(DioDictProviderUtils.SORT_NONE, m_dbCategory);		
					} else {
						EngineInfo.TabProperty tabProperty = m_engine.getSupportDic()[which-1].getCategory();
						m_dbTabName = getString(tabProperty.getTabNameResId());
						m_dbCategory = tabProperty.getTabCategory();
						listItemCount = sortListItem(DioDictProviderUtils.SORT_NONE, m_dbCategory);
					} 
					
					/** If there is no item, do not change tab */
					if (listItemCount <= 0) {
						// Restoring the previous tab and category keeps the title and filter on
						// the last selection that had rows.
						m_dbTabName = backupTab;
						m_dbCategory = backupCategory;
						Toast.makeText(HistoryList.this, R.string.empty_history, Toast.LENGTH_SHORT).show();
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			})
			.create();
		default : 
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void makeTitleString() {
		// The title reads: history label, colon, tab name, then the row count in parentheses. It
		// is set only once both the tab name and the title view exist.
		int itemsSize = 0;
		
		if(m_dbCursor != null) {
			itemsSize = m_dbCursor.getCount();
		}
		
		if(m_dbTabName != null && m_titleText != null) {
			m_titleText.setText(
					new StringBuilder()
					.append(getString(R.string.history))
					.append(":")
					.append(m_dbTabName)
					.append("(")
					.append(Integer.toString(itemsSize))
					.append(")")
					.toString());				
		}
	}
}
