/*
 * Binds each cursor row to a row view showing the word in a font loaded from file, a dictionary
 * icon and a checkbox, and records which rows are ticked for deletion. A row is identified by its
 * suid and dbtype pair, held in two parallel lists at the same index. addItem skips a pair that is
 * already present, and deleteItem removes the first match. Row clicks keep the owning activity's
 * select-all checkbox in step and raise DioDictProviderData.isDeleteCheckAlone before changing it,
 * so the activity's listener ignores that change. delete walks the whole cursor and removes from
 * the provider every row whose pair is selected.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.target.TargetDependentData;

import java.util.ArrayList;

public class WordContentsListDeleteAdapter extends SimpleCursorAdapter 
{
	private Context			m_context			= null;
	private LayoutInflater	m_inflater			= null;
	private Cursor			m_cursor			= null;
	private CheckBox		m_checkboxSelectAll	= null;
	private boolean 		m_isCheckAll 		= false;
	private Uri				m_uri;
		
	int m_listItemHeight						= 0;
	int	mTextViewWidth 							= 0;

	private ArrayList<Integer> m_deleteSUIDArray	= new ArrayList<Integer>( );
	private ArrayList<Integer> m_deleteDBTypeArray	= new ArrayList<Integer>( );

	Typeface 				m_tf 				= null;	

	
	public WordContentsListDeleteAdapter( Context context, int layout, Cursor c, String[] from, int[] to, Uri uri, CheckBox checkboxSelectAll )
	{
		super( context, layout, c, from, to );
		this.m_context			= context;
		this.m_uri				= uri;
		this.m_inflater			= LayoutInflater.from( context );
		this.m_cursor			= c;
		this.m_isCheckAll		= false;
		this.m_checkboxSelectAll= checkboxSelectAll;
		m_tf = Typeface.createFromFile( TargetDependentData.DIODICT_FONT_PATH + TargetDependentData.DIODICT_FONT_NAME );

		WindowManager winManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = winManager.getDefaultDisplay();
		int width = display.getWidth();
		// The word width is two thirds of the screen width. For a 480 px screen, 480 / 1.5 gives
		// 320, and getView sets each word view to 320 + 100 = 420.
		mTextViewWidth = (int)(width / 1.5);
		
	}
	

	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder; 
		
		m_cursor.moveToFirst( );
		
		if( convertView == null )
		{				
			convertView = m_inflater.inflate( R.layout.db_delete_list_row_layout, null );
			holder		= new ViewHolder();
			
			holder.text 		= (TextView) convertView.findViewById( R.id.deletelistword );			
			holder.icon 		= (ImageView)convertView.findViewById( R.id.deletelistdicicon );
			holder.checkbtn 	= (CheckBox) convertView.findViewById( R.id.deletelistcheckbtn );
			
			
			convertView.setTag(holder);
		}
		else
		{
			holder =  (ViewHolder)convertView.getTag();
		
		}
			
		// The cursor is shared with the activity and with the other rows, so it is moved to this
		// row before any column is read.
		m_cursor.moveToPosition( position );
		String word = m_cursor.getString( DioDictProviderData.DB_WORD_COLUMN );
						
		holder.text.setTypeface( m_tf );
		holder.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.text.setText( word );
		holder.text.setWidth( mTextViewWidth+100 );
		holder.text.setPadding( 10, 0, 0, 0 );
		holder.text.setGravity( Gravity.CENTER_VERTICAL );
					
		// Types with no icon return DIC_ICON_NONE and hide the icon. Because views are recycled,
		// both branches set the visibility.
		int iconID = EngineInfo.getDicIcon( m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN ) ); 
		if( iconID == EngineInfo.DIC_ICON_NONE )
		{
			holder.icon.setVisibility( View.GONE );		
		}
		else
		{		
			holder.icon.setImageResource( iconID );
			holder.icon.setScaleType( ImageView.ScaleType.CENTER );
			holder.icon.setVisibility( View.VISIBLE );
		}				
		
		// The pair is stored in the holder so the click listener acts on the row this view shows
		// now, even after the view is recycled for another position.
		holder.suid 		= m_cursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
		holder.dbtype 		= m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN );
				
		// The box state is taken from the selection lists, not from the recycled view, so a reused
		// view never carries over another row's tick.
		holder.checkbtn.setChecked( this.isSeletectedItem( m_cursor, position ) );
		final ViewHolder rowHolder = holder;
		holder.checkbtn.setOnClickListener( new View.OnClickListener( )
		{
			public void onClick( View v )
			{
				CheckBox checkbox = (CheckBox)v.findViewById( R.id.deletelistcheckbtn );
				Integer suid = rowHolder.suid;
				Integer dbType = rowHolder.dbtype;
				
				if( checkbox.isChecked() )
				{
					WordContentsListDeleteAdapter.this.addItem( suid, dbType );					
				}
				else
				{
					WordContentsListDeleteAdapter.this.deleteItem( suid, dbType );
				}				
				
				int selectItemCount = WordContentsListDeleteAdapter.this.getSelectItemCount( );
			
				// When the selection size equals the row count the select-all box is ticked, and
				// any other size unticks it. For example, with 3 rows, ticking the third gives 3
				// == 3 and ticks the box.
				if( selectItemCount == WordContentsListDeleteAdapter.this.getCount( ) )
				{
					if( m_checkboxSelectAll.isChecked() == false )
					{
						DioDictProviderData.isDeleteCheckAlone = true;
						m_checkboxSelectAll.setChecked( true );
					}
					
					m_isCheckAll = true;
				}				
				else
				{
					if( m_checkboxSelectAll.isChecked() )
					{
						DioDictProviderData.isDeleteCheckAlone = true;
						m_checkboxSelectAll.setChecked( false );
					}
					
					m_isCheckAll = false;
				}

			}
		} );
		return convertView;
	}

	static class ViewHolder
	{
		TextView	text;
		ImageView 	icon;
		CheckBox	checkbtn;
		
		Integer		suid;
		Integer		dbtype;
	}	
	
	
	/**
	 * Under check-all every row counts as selected. Otherwise suid and dbtype are looked up
	 * as a pair, at the same index of their lists.
	 */
	private boolean isSeletectedItem( Cursor cursor, int pos )
	{
		if( false == m_isCheckAll )
		{
			if( m_deleteSUIDArray.size( ) == 0 )
				return false;
			else
			{
				cursor.moveToPosition( pos );
				
				Integer suid = m_cursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
				Integer dbtype = m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN );				
				
				boolean bcontain = false;
				for( int i = 0; i < m_deleteSUIDArray.size( ); i++ )
					bcontain = bcontain || ( m_deleteSUIDArray.get( i ).equals( suid ) && m_deleteDBTypeArray.get( i ).equals( dbtype ) );

				return bcontain;
			}
		}
		else
		{
			return true;
		}
	}
	
		
	public void setAllcheckBoxState( boolean isCheck )
	{
		// Only the flag changes here; addDeleteAllItem fills or empties the selection lists.
		m_isCheckAll = isCheck;
	}	
	
	public void addDeleteAllItem( boolean isCheck )
	{
		// The rows are walked from first to last by isLast, so the cursor must hold at least one
		// row; setCheckBoxState calls this only when the list count is above zero.
		m_cursor.moveToFirst( );
		
		if( isCheck ) 
		{
			while( true )
			{
				Integer suid = m_cursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
				Integer dbtype = m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN );
				// Pairs that are already selected are skipped by addItem, so select-all after some
				// hand ticks leaves no duplicates.
				this.addItem( suid, dbtype );
				if( m_cursor.isLast( ) )
				{				
					break;
				}
				
				m_cursor.moveToNext( );
			}
		}
		else
		{
			while( true )
			{
				Integer suid = m_cursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
				Integer dbtype = m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN );
				// Pairs that were never selected find no match and are ignored.
				this.deleteItem( suid, dbtype );
				if( m_cursor.isLast( ) ) 
				{
			
					break;
				}
				m_cursor.moveToNext( );
			}
		}
		
	}
	
	private void addItem( Integer value, Integer dbtype )
	{
		// The linear scan matches both values at the same index, so a suid selected under another
		// dbtype still counts as a different pair.
		int count = m_deleteSUIDArray.size( );

		for( int i = 0; i < count; i++ )
		{
			if( m_deleteSUIDArray.get( i ).intValue( ) == value.intValue( ) )
			{
				if( m_deleteDBTypeArray.get( i ).intValue( ) == dbtype.intValue( ) )
					return;
			}
		}
		
		m_deleteSUIDArray.add( value );
		m_deleteDBTypeArray.add( dbtype );
	}
	
	private boolean deleteItem( Integer value, Integer dbtype )
	{
		int count = m_deleteSUIDArray.size( );
		for( int i = 0; i < count; i++ )
		{
			if( m_deleteSUIDArray.get( i ).intValue( ) == value.intValue( ) )
			{
				if( m_deleteDBTypeArray.get( i ).intValue( ) == dbtype.intValue( ) )
				{
					// Both lists lose the same index, which keeps every remaining suid paired with
					// its dbtype.
					m_deleteSUIDArray.remove( i );
					m_deleteDBTypeArray.remove( i );
					return true;
				}
			}
		}
		
		return false;
	}
	
	// 아이템 삭제.
	public void delete( )
	{			
		// The guard is needed because the loop reads a row before it checks isLast.
		if( m_cursor.getCount( ) == 0 ) 
			return;
		
		Integer DBsuid;
		Integer DB_id;
		Integer DBdbtype;
		m_cursor.moveToFirst( );
		
		while( true )
		{
			DBsuid = m_cursor.getInt( DioDictProviderData.DB_SUID_COLUMN );
			DBdbtype = m_cursor.getInt( DioDictProviderData.DB_TYPE_COLUMN );
			DB_id = m_cursor.getInt( DioDictProviderData.DB_ID_COLUMN );

			// Each matched pair is removed as its row is deleted, so rows that share a pair delete
			// only the first such row, and the lists keep only pairs that matched no row.
			boolean bRemoved = deleteItem( DBsuid, DBdbtype ); 
			if( bRemoved == true )
			{
				// The row is addressed by its _id appended to the list URI.
				Uri rowUri = ContentUris.withAppendedId(m_uri, DB_id);
				m_context.getContentResolver( ).delete( rowUri, null, null );
			}
			
			if( m_cursor.isLast( ) ) 
			{
				break;
			}
			
			m_cursor.moveToNext( );
		}
	}
	
	int getSelectItemCount()
	{
		// This counts selected pairs, not rows; the activity compares it with the row count to
		// decide the select-all state.
		return m_deleteSUIDArray.size( );
	}	
}
