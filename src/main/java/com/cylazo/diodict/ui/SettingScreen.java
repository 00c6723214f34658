/*
 * Generic single-choice editor for one integer setting, configured entirely by the launching
 * intent's extras. onCreate reads the extras, builds the given layout and a single-choice list
 * from the given strings, and checks the row whose position equals the stored value. OK writes the
 * checked position back to the named preference file and finishes; Cancel finishes without
 * writing.
 */
package com.cylazo.diodict.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.galaxys.engita.R;

public class SettingScreen extends Activity {
	private ListView listView;

	private String m_strPrefKey;
	private String m_strPrefValue;
	private String[] m_strList;		
	private int m_layoutID;
	private int m_nListViewID;
	private int m_okBtnID;
	private int m_cancelBtnID;
	
	private Button okButton;
	private Button cancelButton;
	private int m_layoutTitleID;
	

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run first: the layout, the title text and every findViewById below use ids taken
        // from the extras.
        setInitValue();

        // Requested before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(m_layoutID);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE,
                				R.layout.title_layout );
        TextView tv = (TextView)findViewById( R.id.titletext );
        tv.setText( m_layoutTitleID );

        listView = (ListView)findViewById(m_nListViewID);
        listView.setAdapter(new ArrayAdapter<String> (
        		this,
        		android.R.layout.simple_list_item_single_choice,
        		m_strList));
        
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.clearChoices();
        SharedPreferences settingPref = getSharedPreferences( m_strPrefKey, MODE_PRIVATE );
        // The stored value is a row position and defaults to row 0 when nothing has been saved
        // yet.
        int nSelectRadio = settingPref.getInt(m_strPrefValue, 0);
        listView.setItemChecked(nSelectRadio, true);
        listView.setSelection( 0 );


		okButton = (Button)findViewById(m_okBtnID);
		okButton.setOnClickListener(mSetOkListner);
        cancelButton = (Button)findViewById(m_cancelBtnID);
		cancelButton.setOnClickListener(mSetCancelListner);

    }

    /**
     * Reads the extras set by SettingList; a missing int extra reads as 0, and a missing string or
     * array reads as null.
     */
    public void setInitValue()
    {
    	Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    m_layoutID = extras.getInt("LayoutID");
	    m_layoutTitleID = extras.getInt("TitleID");
	    m_nListViewID = extras.getInt("ListID");
	    m_strList = extras.getStringArray("ListStr");
	    m_strPrefKey = extras.getString("PrefKey");
	    m_strPrefValue = extras.getString("PrefValue");
	    m_okBtnID = extras.getInt("OkBtnID");
	    m_cancelBtnID = extras.getInt("CancelBtnID");
    }
    
    private View.OnClickListener mSetOkListner = new View.OnClickListener()
	{
		public void onClick(View v)
		{			        	       	
        	// The checked row's position is stored as it is, so the order of ListStr fixes what
        	// each stored number means.
        	int nSelectItem = listView.getCheckedItemPosition();
        	
        	SharedPreferences settingPref = getSharedPreferences(m_strPrefKey, MODE_PRIVATE);
        	SharedPreferences.Editor editor = settingPref.edit();
        	editor.putInt(m_strPrefValue, nSelectItem);
        	// commit writes synchronously before finish, so the settings list sees the new value
        	// when it re-reads the file on return.
        	editor.commit();
        	
			if (m_strPrefKey.equals(DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR))
			{
				if (m_strPrefValue.equals(DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE))
				{
				}
				
			}
        	finish();
		}
	};
	
	private View.OnClickListener mSetCancelListner = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Nothing is written, so the settings list finds the value unchanged and keeps its
			// summary.
			finish();
		}
	};
}
