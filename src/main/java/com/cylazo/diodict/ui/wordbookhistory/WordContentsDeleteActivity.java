/*
 * Shows the wordbook or history rows named by a content URI from the launching intent as a
 * checkable list, and deletes the chosen rows after a confirmation dialog. onCreate must parse the
 * intent and query the cursor before it inflates a layout, because the layout depends on whether a
 * cursor exists; with no cursor an empty-list layout is shown instead. Selection state lives in
 * WordContentsListDeleteAdapter. The activity drives the adapter's bulk select and delete calls
 * from the select-all checkbox and the delete button, then requeries the shared cursor and closes
 * once no rows remain.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProvider.Wordbook_Column;

public class WordContentsDeleteActivity extends Activity
{
	private Uri					m_ContentURI	= null;
	private Cursor				m_Cursor		= null;
	private ListView			m_listView		= null;
	private WordContentsListDeleteAdapter	m_listAdapter	= null;
	private Button				m_deleteBtn		= null;
	private Button				m_cancelBtn		= null;
	private CheckBox			m_checkDeleteAllBtn = null;	
		
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		this.parseIntent( this.getIntent() );
		this.setDBCursor();

		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
		// the custom title layout to be applied.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		this.setContentView();
		getWindow( ).setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title_layout );

		((TextView) this.findViewById( R.id.titletext )).setText( R.string.remove );
	}

	/**
	 * 인텐트 전달된 값 파싱 Uri
	 * 
	 * @param intent
	 *            intent
	 */
	private void parseIntent( Intent intent )
	{
		// Without this extra, m_ContentURI stays null and setDBCursor makes no query.
		String contentUri = intent.getStringExtra( DioDictProviderData.INTENT_DELETE_CONTENT_URI );
		
		if( contentUri != null )
			m_ContentURI = Uri.parse( contentUri );
	}

	/**
	 * DB 커서 초기화
	 */
	private void setDBCursor()
	{
		// The adapter reads columns by the fixed indices in DioDictProviderData, so PROJECTION has
		// to keep the word, suid, type and _id columns at those positions.
		if( m_ContentURI != null )
			m_Cursor = managedQuery( m_ContentURI, DioDictProviderData.PROJECTION, null, null, null );
	}

	/**
	 * 리스트 뷰 초기화
	 */
	private void setContentView()
	{
		if( m_Cursor == null )
		{
			// The history path gets its own empty layout; any other URI shows the wordbook one.
			if( m_ContentURI.toString( ).equals( DioDictProviderData.HISTORY_CONTENT_PATH ) )
				setContentView( R.layout.empty_list_history );
			else
				setContentView( R.layout.empty_list_wordbook );
		}
		else
		{
			setContentView( R.layout.db_delete_layout );

			// The views are looked up first because the adapter takes the select-all checkbox and
			// the listeners need the buttons; a layout lacking one of them leaves it null, and its
			// setter then does nothing.
			m_checkDeleteAllBtn = (CheckBox)this.findViewById( R.id.selectallcheckbtn );
			m_listView			= (ListView)this.findViewById( R.id.wh_contentdeletelistView );
			m_deleteBtn			= (Button)this.findViewById( R.id.deleteallconfirmbtn );
			m_cancelBtn			= (Button)this.findViewById( R.id.cancelbtn );
			
			this.setListViewadapter( );
			this.setDeleteAllButtonListener( );
			this.setCancelButtonListener( );			
			this.setCheckDeleteAllButtonListener( );			
		}
	}

	
	private void setListViewadapter(  )
	{
		if( m_listView != null )
		{
			m_listAdapter = new WordContentsListDeleteAdapter( this, R.layout.db_delete_list_row_layout, m_Cursor,
					new String[] { Wordbook_Column.WORD }, new int[] { R.id.wordtext }, m_ContentURI, m_checkDeleteAllBtn );
			m_listView.setAdapter( m_listAdapter );		
			this.startManagingCursor( m_Cursor );
		}	
	}

	private void setDeleteAllButtonListener()
	{
		if( m_deleteBtn != null )
		{
			m_deleteBtn.setOnClickListener( new Button.OnClickListener( )
			{
				public void onClick( View v )
				{
					// An empty list ignores the click; with rows but no selection a toast is shown
					// instead of the dialog.
					int count = m_Cursor.getCount( );
					if( count > 0 )
					{
						int selectItemCount = m_listAdapter.getSelectItemCount( );
						if( selectItemCount > 0 )
						{
							// 삭제 하시겠습니까 다이얼로그.
							AlertDialog.Builder alert_pop = new AlertDialog.Builder( WordContentsDeleteActivity.this );
							alert_pop.setTitle( R.string.remove );
							alert_pop.setMessage( R.string.delete_all_question );
							alert_pop.setPositiveButton( R.string.ok, new DialogInterface.OnClickListener( )
							{
								public void onClick( DialogInterface dialog, int whichButton )
								{
									// delete removes the selected rows through the content
									// resolver. requery then refreshes the cursor the adapter
									// reads, and a count of zero ends the screen.
									m_listAdapter.delete( );
									m_Cursor.requery();
									
									if( m_Cursor.getCount() <= 0 )
									{
										WordContentsDeleteActivity.this.finish( );
									}
									// This runs even after finish and clears the select-all box
									// and every selection.
									updateDeleteAllCheck();
								}
							} );
							alert_pop.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener( )
							{
								public void onClick( DialogInterface dialog, int whichButton )
								{
								}
							} );
							alert_pop.show( );
						}
						else
						{
							Toast.makeText( WordContentsDeleteActivity.this, R.string.no_word_selected, Toast.LENGTH_SHORT ).show( );
						}
					}
				}
			} );
		}	
	}
	
	private void setCancelButtonListener()
	{
		if( m_cancelBtn != null )
		{
			m_cancelBtn.setOnClickListener( new Button.OnClickListener( )
			{
				public void onClick( View v )
				{
					WordContentsDeleteActivity.this.finish( );
				}
			} );
		}	
	}
	
	
	private void setCheckDeleteAllButtonListener()
	{
		if( m_checkDeleteAllBtn != null )
		{
			m_checkDeleteAllBtn.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener( )
			{
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
				{

					// The adapter raises this flag just before it ticks or unticks the select-all
					// box itself, after a hand tick completes or breaks the full selection.
					// Skipping that one callback keeps the per-row selection from being
					// overwritten by a bulk select or clear.
					if( DioDictProviderData.isDeleteCheckAlone )
					{
						DioDictProviderData.isDeleteCheckAlone = false;
						return;
					}
					if( isChecked )
					{
						// CheckBox상태 전환.
						setCheckBoxState( true );

					}
					else
					{
						setCheckBoxState( false );
					}
					m_listView.invalidate( );

				}
			} );
		}
	}
	
	private void updateDeleteAllCheck()
	{
		// The selection is cleared directly and then the box is unticked; if the box was ticked,
		// its listener repeats the clear and finds nothing left to remove.
		setCheckBoxState( false );
		m_checkDeleteAllBtn.setChecked( false );
		m_checkDeleteAllBtn.invalidate( );
		m_listView.invalidate( );
	}	
	
	private void setCheckBoxState( boolean isCheck )
	{
		// getChildAt returns only the row views currently attached, so rows off screen pick up
		// their state in getView from the adapter's check-all flag and selection lists set below;
		// with zero rows nothing changes.
		int count = m_listView.getCount( );
		if( count > 0 )
		{
			for( int i = 0; i < count; i++ )
			{
				View child = m_listView.getChildAt( i );
				if( child != null )
				{
					CheckBox checkbox = (CheckBox) child.findViewById( R.id.deletelistcheckbtn );
					if( checkbox != null )
					{
						checkbox.setChecked( isCheck );
					}
				}
			}
			m_listAdapter.setAllcheckBoxState( isCheck );
			m_listAdapter.addDeleteAllItem( isCheck );
		}
	}
	
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The cursor is nulled after closing so no later code uses a closed cursor.
		if( m_Cursor != null )
		{
			m_Cursor.close();
			m_Cursor = null;
		}
	}
}
