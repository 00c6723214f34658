/*
 * Shows the about screen with the app's custom title bar: the title feature is requested before
 * the layout is set, as Android requires, and the bar's text is then set to the about label.
 */
package com.cylazo.diodict.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cylazo.diodict.galaxys.engita.R;

public class SettingAboutScreen extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.set_about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		TextView tv = (TextView) findViewById(R.id.titletext);
		tv.setText(R.string.about);
	}
}
