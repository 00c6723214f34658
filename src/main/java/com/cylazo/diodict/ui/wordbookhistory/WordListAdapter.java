/*
 * Shows a list of word strings that all share one dictionary type. Each row shows the word in a
 * font loaded from file and, when the type has an icon, that icon beside it. setDicType changes
 * the type used for rows bound after the call.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.target.TargetDependentData;

import java.util.ArrayList;

public class WordListAdapter extends ArrayAdapter<String> 
{

	static class ViewHolder
	{
		TextView	text;
		ImageView 	icon;
	}		

	private ArrayList<String> 	items;
	private int 				mDicType;	

	Context 					mContext;
	Typeface 					m_tf 				= null;	

	public WordListAdapter( Context context, int textViewResourceId, ArrayList<String> items, int dicType )
	{
		super( context, textViewResourceId, items );
		this.items 			= items;	
		mDicType 			= dicType;
		mContext 			= context;		
		m_tf = Typeface.createFromFile( TargetDependentData.DIODICT_FONT_PATH + TargetDependentData.DIODICT_FONT_NAME );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View v = convertView;

		ViewHolder holder;

		// A new row is inflated only when no view is recycled, and its views are cached in a
		// ViewHolder tag so reused rows skip the lookups.
		if( v == null )
		{
			LayoutInflater vi = (LayoutInflater) getContext( ).getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			v = vi.inflate( R.layout.main_list_row_layout, null );

			holder = new ViewHolder( );
			holder.text = (TextView) v.findViewById( R.id.wordtext );
			holder.icon = (ImageView) v.findViewById( R.id.wordicon );

			v.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) v.getTag( );
		}

		String item = items.get( position );
		// For a null entry nothing is set, so the view keeps whatever the recycled row last
		// showed.
		if( item != null )
		{
			holder.text.setTypeface( m_tf);
			holder.text.setEllipsize( TextUtils.TruncateAt.MARQUEE );			
			holder.text.setText( item );
			

			// A type of -1 sets black text and then falls through to the no-icon branch below.
			// Types whose icon is DIC_ICON_NONE end there too.
			if( mDicType == -1 )
			{
				holder.text.setTextColor( Color.BLACK );				
			}
			else
			{
				int dicIconResID = EngineInfo.getDicIcon( mDicType );
				if( dicIconResID != EngineInfo.DIC_ICON_NONE )
				{
					holder.icon.setImageResource( dicIconResID );
					holder.icon.setScaleType( ImageView.ScaleType.CENTER );
					// A recycled row may have had its icon hidden and its text padded, so both are
					// restored here. Every other case hides the icon and pads the text 10 px on
					// the left.
					holder.icon.setVisibility( View.VISIBLE );
					holder.text.setPadding( 0, 0, 0, 0 );
					return v;
				}
			}

			holder.icon.setVisibility( View.GONE );					
			holder.text.setPadding( 10, 0, 0, 0 );					
		}

		return v;
	}

	
	/**
	 * This takes effect only as rows are bound again; rows already on screen keep their icon until
	 * they are redrawn.
	 */
	public void setDicType( int dicType )
	{
		mDicType = dicType;
	}	
}
