/*
 * Runs the dictionary settings list and opens a separate editor for each choice. When one of the
 * screen's preference keys changes, the change listener launches SettingScreen with extras naming
 * the layout, list, preference file and value key to edit; the about key opens SettingAboutScreen
 * instead. On return, the edited value is re-read from its own preference file and changeSummary
 * updates the item's summary. m_Intent holds the last launched intent so the result handler knows
 * which key was edited. m_nSelectRadioIdx and m_nSelectFontSize cache the values behind the
 * current summaries, so a setting that did not change is not redrawn.
 */
package com.cylazo.diodict.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.cylazo.diodict.engine.DioDictData;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.galaxys.engita.R;

import java.io.Serializable;

public class SettingList extends PreferenceActivity implements
										SharedPreferences.OnSharedPreferenceChangeListener,
										Serializable{

	private static final long serialVersionUID = 8246784703511793301L;
	/**
	 * Request code shared by both editors; onActivityResult tells them apart by the key_name extra
	 * of m_Intent, not by this code.
	 */
	private static final int ACTIVITY_EDIT=0;
	private EngineManager m_engine;
	private Intent m_Intent;
	/**
	 * Pen colour index the summary currently shows; it is compared with the stored value after the
	 * editor returns.
	 */
	private int m_nSelectRadioIdx;
	/**
	 * Font size index the summary currently shows, used the same way as m_nSelectRadioIdx.
	 */
	private int m_nSelectFontSize;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, which sets the list content; Android rejects a window
		// feature request once content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		
		TextView tv = (TextView) findViewById(R.id.titletext);
		tv.setText(R.string.dict_settings);
		
		m_engine = EngineManager.getInstance();
		// The editor's intent outlives a recreation, so its result still finds the key.
		if (savedInstanceState != null)
			m_Intent = savedInstanceState.getParcelable("m_Intent");
		
		/* this resource can be found on res/xml/setting_list.xml */
		addPreferencesFromResource(R.xml.setting_list);
		
		SharedPreferences sharePref = null;
		Preference pref = null;
		
		// Pen colour and font size live in their own preference files, not the screen's, so
		// writing them never fires onSharedPreferenceChanged. The stored index defaults to blue and
		// small when nothing has been saved.
		sharePref = getSharedPreferences( DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR, MODE_PRIVATE );
		pref = findPreference( "key_highlight_pen" );
		m_nSelectRadioIdx = sharePref.getInt(DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE, DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE);
		changeSummary("key_highlight_pen", pref, m_nSelectRadioIdx );
		
		pref = findPreference( "key_font_size" );
		sharePref = getSharedPreferences( DioDictData.DIODICT_SETTING_PREF_FONT_SIZE, MODE_PRIVATE );
		m_nSelectFontSize = sharePref.getInt(DioDictData.DIODICT_SETTING_FONT_SIZE_VALUE, DioDictData.DIODICT_FONT_SIZE_SMALL);
		changeSummary("key_font_size", pref, m_nSelectFontSize );
		
		pref = findPreference( "key_about" );
		sharePref = getSharedPreferences( DioDictData.DIODICT_SETTING_PREF_ABOUT, MODE_PRIVATE );

	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the listener reacts only while this list is
        // in front.
        getPreferenceScreen().getSharedPreferences().
        registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().
        unregisterOnSharedPreferenceChangeListener(this);
    }
    
	/**
	 * Builds one intent per key so SettingScreen can serve both settings: the extras give its
	 * layout, title, list view, row labels, preference file name, value key and button ids.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
											String key) 
	{
		if (key.equals("key_highlight_pen"))
		{
			m_Intent = new Intent(SettingList.this, SettingScreen.class);
			m_Intent.putExtra("key_name", key);
			// SettingScreen stores the checked row's position, so this order fixes the stored
			// numbers: blue is 0, red 1 and green 2.
			String [] mString = {getString(R.string.blue), getString(R.string.red), getString(R.string.green)};
			m_Intent.putExtra("LayoutID", R.layout.set_highlight_pen);
			m_Intent.putExtra("TitleID", R.string.highlight_pen);
			m_Intent.putExtra("ListID", R.id.colorList);
			m_Intent.putExtra("ListStr", mString);
			m_Intent.putExtra("PrefKey", DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR);
			m_Intent.putExtra("PrefValue", DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE);
			m_Intent.putExtra("OkBtnID", R.id.bt_set_pen_color_ok);
			m_Intent.putExtra("CancelBtnID", R.id.bt_set_pen_color_cancel);
			
			// Kept in m_Intent so onSaveInstanceState can save it and onActivityResult can read
			// which key was edited.
			startActivityForResult(m_Intent, ACTIVITY_EDIT);	
		}
		else if (key.equals("key_font_size"))
		{
			m_Intent = new Intent(SettingList.this,SettingScreen.class);
			m_Intent.putExtra("key_name", key);
			String[] mString = {getString(R.string.small), getString(R.string.large)};		
			m_Intent.putExtra("LayoutID", R.layout.set_font);
			m_Intent.putExtra("TitleID", R.string.font);
			m_Intent.putExtra("ListID", R.id.fontSizeList);
			m_Intent.putExtra("ListStr", mString);
			m_Intent.putExtra("PrefKey", DioDictData.DIODICT_SETTING_PREF_FONT_SIZE);
			m_Intent.putExtra("PrefValue", DioDictData.DIODICT_SETTING_FONT_SIZE_VALUE);
			m_Intent.putExtra("OkBtnID", R.id.bt_set_fontsize_ok);
			m_Intent.putExtra("CancelBtnID", R.id.bt_set_fontsize_cancel);

			startActivityForResult(m_Intent, ACTIVITY_EDIT);	
		}
		else if (key.equals("key_about"))
		{	
			m_Intent = new Intent(SettingList.this,SettingAboutScreen.class);
			m_Intent.putExtra("key_name", key);
			m_Intent.putExtra("LayoutID", R.layout.set_about);
			m_Intent.putExtra("TitleID", R.string.app_name);
			m_Intent.putExtra("PrefKey", DioDictData.DIODICT_SETTING_PREF_FONT_SIZE);
			m_Intent.putExtra("PrefValue", DioDictData.DIODICT_SETTING_FONT_SIZE_VALUE);
			
			// Started without a result request, so onActivityResult never sees key_about.
			startActivity(m_Intent);	
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("m_Intent", m_Intent);
	}
	
	/**
	 * SettingScreen finishes without calling setResult, so the result code carries no choice;
	 * instead the handler re-reads the stored value and compares it with the cached one.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Preference pref;
		String getKey;
			
		Bundle extras = m_Intent.getExtras();
		
		
		
		switch(requestCode)
		{
			case ACTIVITY_EDIT:
			{
				// key_name decides which preference file is re-read and which summary may change.
				getKey = extras.getString("key_name");
				
				if (getKey.equals("key_highlight_pen"))
				{
					SharedPreferences sharePref = getSharedPreferences( DioDictData.DIODICT_SETTING_PREF_HIGHLIGHT_PEN_COLOR, MODE_PRIVATE );
					int nSelectRadio = sharePref.getInt(DioDictData.DIODICT_SETTING_HIGHLIGHT_PEN_COLOR_VALUE, DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE);
					pref = findPreference( getKey );
					// Only a changed value redraws the summary. Example: the cache holds blue and
					// the editor stored red, so the summary becomes red and the cache takes red;
					// after Cancel both still match and nothing changes.
					if (m_nSelectRadioIdx != nSelectRadio)
					{
						changeSummary(getKey, pref, nSelectRadio);
						m_nSelectRadioIdx = nSelectRadio;
					}
				}
				else if (getKey.equals("key_font_size"))
				{
					SharedPreferences sharePref = getSharedPreferences( DioDictData.DIODICT_SETTING_PREF_FONT_SIZE, MODE_PRIVATE );
					int nSelectRadio = sharePref.getInt(DioDictData.DIODICT_SETTING_FONT_SIZE_VALUE, DioDictData.DIODICT_FONT_SIZE_SMALL);
					pref = findPreference( getKey );
					if (m_nSelectFontSize != nSelectRadio)
					{
						changeSummary(getKey, pref, nSelectRadio);
						m_nSelectFontSize = nSelectRadio;
					}									
				}
			}
		}
	}
	
	/**
	 * Maps a stored index to its label and sets it as the summary. An index that matches no case
	 * leaves the summary as it was, and any other key does nothing.
	 */
	private void changeSummary(String key, Preference pref, int nSelRadioIdx)
	{
		if (key.equals("key_highlight_pen"))
		{
			switch(nSelRadioIdx)
			{
				case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_BLUE:
				{
					pref.setSummary(R.string.blue);
					break;
				}
				case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_RED:
				{
					pref.setSummary(R.string.red);
					break;
				}
				case DioDictData.DIODICT_HIGHLIGHT_PEN_COLOR_GREEN:
				{
					pref.setSummary(R.string.green);
					break;
				}
			}
		}
		else if (key.equals("key_font_size"))
		{
			switch(nSelRadioIdx)
			{
				case DioDictData.DIODICT_FONT_SIZE_SMALL:
					pref.setSummary(R.string.small);
					break;
				case DioDictData.DIODICT_FONT_SIZE_LARGE:
					pref.setSummary(R.string.large);
					break;
			}
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
			

		// Every key is passed on unchanged.
		return super.onKeyDown(keyCode, event);
	}
}
