package com.cylazo.diodict.ui.wordbookhistory;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineInfo;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.target.TargetDependentData;

public class WordbookListAdapter extends SimpleCursorAdapter
{
	private LayoutInflater mInflater;
	
	public WordbookListAdapter(Context context, int iLayout, Cursor c, String[] from, int[] to)
	{
		super(context, iLayout, c, from, to);
		mInflater = LayoutInflater.from(context);
		
		m_context = context;
		m_cursor = c;
		
        m_tf = Typeface.createFromFile(TargetDependentData.DIODICT_FONT_PATH + TargetDependentData.DIODICT_FONT_NAME);
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display width minus 120 px: a 480 px wide display gives 360.
		mTextViewWidth = display.getWidth() - 120;
	}

	int mTextViewWidth;
	Context m_context = null;
	Cursor  m_cursor = null;
	Typeface m_tf = null;
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A ViewHolder keeps references to children so we can display items
		ViewHolder holder = null;
		// When convertView isn't null, we can reuse it directly, there is no need to reinflate it.
		if(convertView == null)
		{
			// convertView가 null이면 xml에 정의된 중복으로 사용될 수 있는 리스트 문자열에 대한 View를 inflate해서 가져온다.
			convertView = mInflater.inflate(R.layout.wh_list_item_icon_row, null);
			// A holder is created and tagged only when a row view is inflated; recycled views
			// reuse it.
			holder = new ViewHolder();
			// ViewHolder를 설정한다.
			holder.text = (TextView)convertView.findViewById(R.id.wordtext);
			holder.icon = (ImageView)convertView.findViewById(R.id.wordicon);
			convertView.setTag(holder);			
		}
		else{
			// Get the ViewHolder back to get fast access to the TextView and the ImageView.
			holder = (ViewHolder)convertView.getTag();
		}
	
		// The cursor is repositioned on every call because each row reads from this one shared
		// cursor.
		m_cursor.moveToFirst();
		m_cursor.moveToPosition(position);
		String word = m_cursor.getString(DioDictProviderData.DB_WORD_COLUMN);
	
		holder.text.setTypeface(m_tf);

		// Bind the data efficiently with the holder
		holder.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.text.setText(word);
		holder.text.setPadding(10, 0, 0, 0);

		int iconID = EngineInfo.getDicIcon(m_cursor.getInt(DioDictProviderData.DB_TYPE_COLUMN));
		// Visibility is set in both branches because a recycled view may still be GONE from an
		// earlier row without an icon.
		if(iconID == EngineInfo.DIC_ICON_NONE)
		{
			holder.icon.setVisibility(View.GONE);
		}
		else
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(iconID);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER);
		}
	
		return convertView;
	}

	// view홀더 패턴 이용하면 빠른 속도를 얻을 수 있다. 아이템내에 아이콘이 꼭 필요한경우에 사용한다.
	static class ViewHolder {
		TextView text;
		ImageView icon;
	}
	
	/**
	 * getView reads rows only from m_cursor, so a new cursor must also be passed here or rows keep
	 * coming from the old one.
	 */
	public void setCursor(Cursor cursor) {
		this.m_cursor = cursor;
	}
}
