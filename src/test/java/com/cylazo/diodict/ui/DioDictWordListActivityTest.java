package com.cylazo.diodict.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cylazo.diodict.galaxys.engita.Phone;
import com.cylazo.diodict.galaxys.engita.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DioDictWordListActivityTest {

	@Test
	public void typingSearchesPrefixesAndPatterns() throws Exception {
		Phone.setUp();
		Activity list = Phone.start(null);
		EditText input = (EditText) list.findViewById(R.id.inputbox);
		ListView words = (ListView) list.findViewById(R.id.wordListview);

		input.setText("hou");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(58, words.getCount());
		assertEquals("house", words.getItemAtPosition(words.getFirstVisiblePosition()));

		input.setText("a*e");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, words.getCount());
		for (int i = 0; i < words.getCount(); i++) {
			String word = (String) words.getItemAtPosition(i);
			assertEquals(word, true, word.startsWith("a") && word.endsWith("e"));
		}

		input.setText("zz*q");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No result", ShadowToast.getTextOfLatestToast());
		assertEquals(6, words.getCount());
	}
}
