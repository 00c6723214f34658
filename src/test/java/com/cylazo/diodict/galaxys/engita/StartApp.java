package com.cylazo.diodict.galaxys.engita;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app from DioDictActivity, with the system properties
 * display_mode, search_word and dic_type as the launch extras, and shows the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.setUp();
		Intent extras = new Intent();
		for (String key : new String[] { "display_mode", "search_word" }) {
			if (System.getProperty(key, "").length() > 0) {
				extras.putExtra(key, System.getProperty(key));
			}
		}
		if (System.getProperty("dic_type", "").length() > 0) {
			extras.putExtra("dic_type", Integer.parseInt(System.getProperty("dic_type")));
		}
		Activity screen = Phone.start(extras);
		if (screen == null) {
			System.out.println("No screen opened");
			return;
		}
		System.out.println("Screen: " + screen.getClass().getName());
		TextView title = (TextView) screen.findViewById(R.id.titletext);
		System.out.println("Title: " + (title == null ? screen.getTitle() : title.getText()));
		ListView list = (ListView) screen.findViewById(R.id.wordListview);
		if (list != null) {
			ListAdapter rows = list.getAdapter();
			System.out.println("Rows (" + rows.getCount() + ", shown from " + list.getFirstVisiblePosition() + "):");
			for (int i = 0; i < rows.getCount(); i++) {
				System.out.println("  " + rows.getItem(i));
			}
		}
		View decor = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}
}
