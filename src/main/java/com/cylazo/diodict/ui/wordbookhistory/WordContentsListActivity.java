package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProvider.Wordbook_Column;
import com.cylazo.diodict.ui.meanview.ProviderMeanView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * WordContentsListActivity 클래스는 Wordbook, History 에서 단어리스트 출력 기능을 담당한다.
 */
public abstract class WordContentsListActivity extends Activity implements Serializable
{
	private static final long serialVersionUID	= -8337373143832941750L;
	
	/**
	 * Subclasses provide the provider data. setContentView returns whether a list should be built.
	 */
	protected abstract void initProviderData();
	protected abstract boolean setContentView();
	protected abstract void makeTitleString();
	
	/**
	 * 컨텐츠의 타입 (Wordbook, History)
	 */
	TextView				m_titleText;

	/**
	 * 검색 컨텐츠 URI (Wordbook, History)
	 */
	Uri						m_uri;	

	/**
	 * 단어리스트를 담고 있는 리스트 뷰
	 */
	ListView				m_wordListView		= null;
	/**
	 * 단어 리스트 어뎁터
	 */
	WordbookListAdapter		m_wordListAdapter;
	
	/**
	 * DB에서 가져온 콘텐츠 데이터 배열
	 */
	Cursor					m_dbCursor			= null;
	
	ArrayList<String>		m_wordListItems;
	
	/**
	 * 엔진의미 조회를 위한 엔진 매니저 클래스
	 */
	
	EngineManager			m_engine	= null;	
	
	String					m_meanWord	= null;
	
	/**
	 * Provider DB 검색위한 String
	 */
	String					m_dbCategory	= null;
	int						m_meanSuid	= -1;
	String					m_dbTabName	= null;
	int						m_sort		= DioDictProviderUtils.SORT_NONE;

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Must run before the subclass calls setContentView, or the custom title cannot be
		// requested.
		this.requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		
		// 사전엔진 EngineManager 클래스 객체를 구해온다.
		m_engine = EngineManager.getInstance( );
		
		// The list starts on the all-tab category, unsorted. Both values feed the query and are
		// passed on to ProviderMeanView.
		m_dbCategory = EngineInfo.TabProperty.TAB_ALL.getTabCategory();
		m_dbTabName = this.getString(EngineInfo.TabProperty.TAB_ALL.getTabNameResId());
		DioDictData.wordPostion = 0;
				
		/**
		 * DB 커서 생성
		 */		
		setDBCursor( m_uri );
	
		/**
		 * 리스트 뷰 초기화
		 */			
		if( setContentView() )
		    createList();
	}
	
	private void setDBCursor( Uri uri )
	{		
		m_dbCursor 	= DioDictProviderUtils.querybyDBCategory(uri, this, m_dbCategory, m_sort);
	}


	/**
	 * 리스트 뷰 초기화
	 */
	private void createList(  )
	{
		if( m_wordListView != null )
			m_wordListAdapter = new WordbookListAdapter( this, R.layout.wh_list_item_icon_row, m_dbCursor,
					 new String[] { Wordbook_Column.WORD }, new int[] { R.id.wordtext });
		
		m_wordListView.setAdapter( m_wordListAdapter );
		this.startManagingCursor( m_dbCursor );
		
		m_wordListView.setOnItemClickListener( new AdapterView.OnItemClickListener( )
		{
			@Override
			public void onItemClick( AdapterView parent, View view, int position, long id )
			{
				
				// 엔진 이상여부 체크.
				if( m_engine != null )
				{
					// Move to the clicked row so that the word, suid and dbtype columns describe
					// it.
					m_dbCursor.moveToPosition( position );
					Intent intent = new Intent( );
					intent.setClass( getApplicationContext( ), ProviderMeanView.class );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_POSITION, position );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_LISTSIZE, m_wordListView.getCount( ) );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_CONTENT_URI_PATH, m_uri.toString( ) );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_SEARCH_WORD, m_dbCursor.getString( DioDictProviderData.DB_WORD_COLUMN ) );				
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_SEARCH_SUID, m_dbCursor.getInt( DioDictProviderData.DB_SUID_COLUMN ) );	
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_DB_TAB_NAME, m_dbTabName );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_DB_CATEGORY, m_dbCategory );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_DB_SORT, m_sort );
					intent.putExtra( DioDictData.INTENT_MEAN_INFO_DIC_TYPE, m_dbCursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
					// onActivityResult requeries the list when the meaning screen returns.
					startActivityForResult( intent, DioDictProviderData.DIODICT_PROVIDER_MEANVIEW_FINISH );
				}
			}
		} );	
		
		this.makeTitleString();
	}


	/**
	 * Queries with the new order and category. The cursor and m_sort change only when the result
	 * has rows. The count is returned so the caller can react to an empty result.
	 */
	protected int sortListItem( int orderby, String category )
	{
		Cursor tmpCursor = DioDictProviderUtils.querybyDBCategory(m_uri, this, category, orderby);

		int count = tmpCursor.getCount( );
		
		if( count > 0 )
		{
			m_sort		= orderby;
			m_dbCursor	= tmpCursor;
			
			m_wordListAdapter.setCursor( m_dbCursor );
			m_wordListAdapter.changeCursor( m_dbCursor );		
			m_wordListAdapter.notifyDataSetChanged( );		
			
			// Rebuilds the adapter and the item-click listener on the new cursor.
			this.createList();
			m_wordListView.invalidate();
		}
		return count;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Keeps the first row's word and suid. getbDrawHighlight matches against this suid.
		if( m_dbCursor != null && m_dbCursor.moveToFirst( ) )
		{
			m_meanWord = m_dbCursor.getString( DioDictProviderData.DB_WORD_COLUMN );
			m_meanSuid = m_dbCursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
		}
	}

	
	@Override
	public void onDestroy( ) 
	{
		super.onDestroy( );

		if( m_dbCursor != null )
			m_dbCursor.close( );
	}

	
	/**
	 * 하이라이트 펜을 그려야 할지 말아야 할지 디비검색한다.
	 * @return true 그려야 할때. 
	 */
	protected boolean getbDrawHighlight() 
	{
		Cursor penDBCursor = this.managedQuery( DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, DioDictProviderData.PROJECTION, null, null, null );
		
		boolean bDraw = false;
		// m_meanSuid of -1 means no first row was read, so the result is false. Otherwise the
		// highlight rows are scanned for a SUID equal to it.
		if( penDBCursor != null && m_meanSuid != -1)
	    {
	    	int dbCursorCount = penDBCursor.getCount();
	    	if(dbCursorCount != 0)
	    	{
	    		penDBCursor.moveToFirst();
	    		while( true )
	    		{
	    			if( m_meanSuid == penDBCursor.getInt( DioDictProviderData.DB_SUID_COLUMN ) )
				    {
						bDraw = true;
						break;
				    }
					else 
					{
						if( !penDBCursor.isLast( ) )
						{
							penDBCursor.moveToNext( );
							continue;
						}
					}
	    			break;
	    		}
	    		// Released from the activity first, so a restart does not requery the closed cursor.
	    		this.stopManagingCursor( penDBCursor );
	    		penDBCursor.close();
	    	}
	    }
		
		return bDraw;
		
	}

	
	/**
	 * 액티비티간 넘어갔다가 무슨 데이터가 변경되었을 경우 그 처리를 해줌.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// After the delete or meaning screen returns, the list is requeried. An empty list closes
		// this screen.
		if( requestCode == DioDictProviderData.DIODICT_PROVIDER_DELETE_FINISH || requestCode == DioDictProviderData.DIODICT_PROVIDER_MEANVIEW_FINISH )
		{
			m_dbCursor.requery( );
			
			if( m_dbCursor == null || ( m_dbCursor != null && !m_dbCursor.moveToFirst( ) ) ) 
			{
				this.finish( );
				return;
			}
			this.makeTitleString( );
		}
		
		super.onActivityResult( requestCode, resultCode, data );
	}
}
