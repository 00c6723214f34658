package com.cylazo.diodict.galaxys.engita;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.ui.DioDictWordListActivity;
import com.cylazo.diodict.ui.meanview.DioDictMeanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DioDictActivityTest {

	@Test
	public void otherModelIsWarnedAndClosedAfterTwoSeconds() throws Exception {
		Phone.setUp("GT-I9100", 1 << 18);
		Activity activity = Robolectric.buildActivity(DioDictActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Warning", shadowOf(dialog).getTitle().toString());
		assertEquals("not supported model", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(activity.isFinishing());

		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startInstallsTheFilesAndOpensTheFirstDictionarysWordList() throws Exception {
		Phone.setUp();
		Activity list = Phone.start(null);

		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		for (String name : new String[] { "CollinsEngToItaDictionaryUCS2LESUIDDBwH.dat",
				"CollinsItaToEngDictionaryUCS2LESUIDDBwH.dat", "DioDictFntS3.ttf" }) {
			assertTrue(name, new File(files, name).length() > 0);
		}
		assertTrue(list instanceof DioDictWordListActivity);
		assertEquals("English → Italian", ((TextView) list.findViewById(R.id.titletext)).getText().toString());
		ListView words = (ListView) list.findViewById(R.id.wordListview);
		assertEquals(58, words.getCount());
		assertEquals("above", words.getItemAtPosition(0));
	}

	@Test
	public void startWithoutFreeStorageOrTheAskedDictionaryWarns() throws Exception {
		Phone.setUp(Phone.MODEL, 0);
		assertNull(Phone.start(null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not enough storage space", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		Phone.setUp();
		assertNull(Phone.start(new Intent().putExtra("display_mode", "display_mode_view").putExtra("search_word", "casa")));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("The dictionary file is missing", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((Activity) ((ContextWrapper) dialog.getContext()).getBaseContext()).isFinishing());
	}

	@Test
	public void otherAppsOpenAMeaningWithoutMenuOrTheListOnAWord() throws Exception {
		Phone.setUp();
		Intent view = new Intent().putExtra("display_mode", "display_mode_view")
				.putExtra("search_word", "casa").putExtra("dic_type", 0x10f);
		Activity meaning = Phone.start(view);
		assertTrue(meaning instanceof DioDictMeanView);
		assertEquals("Italian → English", ((TextView) meaning.findViewById(R.id.titletext)).getText().toString());
		assertEquals("casa", EngineManager.getInstance().getWordbyIndex(meaning.getIntent().getIntExtra("POSTION", -1)));
		assertFalse(meaning.onCreateOptionsMenu(new RoboMenu(meaning)));

		Intent unified = new Intent().putExtra("display_mode", "display_mode_unified_search_list")
				.putExtra("search_word", "ca").putExtra("dic_type", 0x10f);
		Activity list = Phone.start(unified);
		assertTrue(list instanceof DioDictWordListActivity);
		assertEquals("ca", ((EditText) list.findViewById(R.id.inputbox)).getText().toString());
		assertEquals("caldo", EngineManager.getInstance().getWordbyIndex(EngineManager.getInstance().resultWordListKeywordPosition()));
	}
}
