package com.cylazo.diodict.ui.meanview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.DioDictUtils;
import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.engine.EngineMeanView;
import com.cylazo.diodict.galaxys.engita.Phone;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.wordbookhistory.DioDictProviderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DioDictMeanViewTest {
	private static final int HOUSE = 38;
	private static final int PEN_BLUE = Color.rgb(20, 190, 240);

	private Activity m_list;
	private ShadowActivity.IntentForResult m_opened;

	/** Starts the app, types into the list and taps row index; returns the meaning screen. */
	private ActivityController<DioDictMeanView> openMeaning(String typed, int index) throws Exception {
		Phone.setUp();
		m_list = Phone.start(null);
		((EditText) m_list.findViewById(R.id.inputbox)).setText(typed);
		ListView words = (ListView) m_list.findViewById(R.id.wordListview);
		words.performItemClick(words.getAdapter().getView(index, null, words), index, index);
		m_opened = shadowOf(m_list).getNextStartedActivityForResult();
		return Robolectric.buildActivity(DioDictMeanView.class, m_opened.intent).setup();
	}

	private static EngineMeanView view(Activity screen) {
		return (EngineMeanView) screen.findViewById(R.id.FullmeanView);
	}

	private static Bitmap bitmap(Activity screen) {
		return ((BitmapDrawable) view(screen).getDrawable()).getBitmap();
	}

	private static int lineHeight(Activity screen) {
		return view(screen).FontHeight(0) + FullMeanView.PAGE_LINEGAP;
	}

	/** Pixels of the colour in the bitmap's rows from top to bottom. */
	private static int count(Bitmap bitmap, int color, int top, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				n += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	private static void touch(Activity screen, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view(screen).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(Activity screen, int x, int y) {
		touch(screen, MotionEvent.ACTION_DOWN, x, y);
		touch(screen, MotionEvent.ACTION_UP, x, y);
	}

	private static void swipe(Activity screen, int x1, int y1, int x2, int y2) {
		touch(screen, MotionEvent.ACTION_DOWN, x1, y1);
		touch(screen, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(screen, MotionEvent.ACTION_MOVE, x2, y2);
		touch(screen, MotionEvent.ACTION_UP, x2, y2);
	}

	private static String shownWord() {
		return DioDictUtils.convertByteToString(EngineManager.getInstance().getCurMeanWord(), 0, false);
	}

	private static String selectedWord() {
		return DioDictUtils.convertByteToString(EngineManager.getInstance().PageGetSelectedText(0), 0, false);
	}

	@Test
	public void meaningIsDrawnPagedScrolledRotatedAndRecorded() throws Exception {
		ActivityController<DioDictMeanView> controller = openMeaning("", HOUSE);
		DioDictMeanView meaning = controller.get();
		EngineManager engine = EngineManager.getInstance();
		assertEquals("English → Italian", ((TextView) meaning.findViewById(R.id.titletext)).getText().toString());
		Bitmap drawn = bitmap(meaning);
		int line = lineHeight(meaning);
		assertTrue(count(drawn, Color.rgb(255, 210, 80), 0, line) > 50);
		assertTrue(count(drawn, Color.rgb(230, 230, 230), line, drawn.getHeight()) > 500);

		Cursor history = meaning.getContentResolver().query(DioDictProviderData.HISTROY_CONTENT_URI,
				DioDictProviderData.PROJECTION, null, null, null);
		assertTrue(history.moveToFirst());
		assertEquals("house", history.getString(DioDictProviderData.DB_WORD_COLUMN));
		history.close();

		swipe(meaning, 300, 400, 200, 400);
		assertEquals("love", shownWord());
		swipe(meaning, 200, 400, 300, 400);
		assertEquals("house", shownWord());

		touch(meaning, MotionEvent.ACTION_DOWN, 240, 600);
		touch(meaning, MotionEvent.ACTION_MOVE, 240, 590 - 3 * line);
		assertEquals(3, engine.PageGetCurLine());
		touch(meaning, MotionEvent.ACTION_UP, 240, 590 - 3 * line);

		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(meaning.getResources().getConfiguration());
		controller.configurationChange(landscape);
		assertEquals(800, bitmap(meaning).getWidth());
		assertEquals("house", shownWord());
		RuntimeEnvironment.setQualifiers("+port");
	}

	@Test
	public void tappedWordsAreLookedUpCopiedAndSearched() throws Exception {
		DioDictMeanView meaning = openMeaning("h*e", 2).get();
		int line = lineHeight(meaning);
		int y = line + line / 2;
		DioDictProviderData.insertWordtoDB(meaning, DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, 0x10f, 20, "casa");

		Bitmap before = bitmap(meaning).copy(Bitmap.Config.ARGB_8888, false);
		tap(meaning, 110, y);
		assertEquals("casa", selectedWord());
		int inverted = 0;
		for (int x = 0; x < before.getWidth(); x++) {
			inverted += Color.red(bitmap(meaning).getPixel(x, y)) - Color.red(before.getPixel(x, y)) > 64 ? 1 : 0;
		}
		assertTrue(inverted > 20);

		tap(meaning, 110, y);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Change dictionary", shadowOf(chooser).getTitle().toString());
		shadowOf(chooser).clickOnItem(1);
		ShadowActivity.IntentForResult hyper = shadowOf(meaning).getNextStartedActivityForResult();
		assertEquals(9, hyper.requestCode);
		HyperTextMeanView entry = Robolectric.buildActivity(HyperTextMeanView.class, hyper.intent).setup().get();
		assertEquals("Italian → English", ((TextView) entry.findViewById(R.id.titletext)).getText().toString());
		assertEquals("casa", shownWord());
		assertTrue(count(bitmap(entry), PEN_BLUE, 0, line) > 500);

		shadowOf(meaning).receiveResult(hyper.intent, Activity.RESULT_OK, null);
		assertEquals("house", shownWord());
		assertEquals("English → Italian", ((TextView) meaning.findViewById(R.id.titletext)).getText().toString());

		touch(meaning, MotionEvent.ACTION_DOWN, 200, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(meaning, MotionEvent.ACTION_UP, 200, y);
		AlertDialog copySearch = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("abitazione", shadowOf(copySearch).getTitle().toString());
		shadowOf(copySearch).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) meaning.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("abitazione", clipboard.getText().toString());

		touch(meaning, MotionEvent.ACTION_DOWN, 200, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(meaning, MotionEvent.ACTION_UP, 200, y);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog similar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Similar words", shadowOf(similar).getTitle().toString());
		assertEquals(5, similar.getListView().getAdapter().getCount());
		similar.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, meaning.mSearchIndex);
	}

	@Test
	public void dictionaryChangesFromTheMeaningAndTheListMenus() throws Exception {
		ActivityController<DioDictMeanView> controller = openMeaning("", HOUSE);
		DioDictMeanView meaning = controller.get();
		Menu menu = new RoboMenu(meaning);
		assertTrue(meaning.onCreateOptionsMenu(menu));
		assertEquals("Italian → English", menu.getItem(1).getTitle().toString());

		shadowOf(meaning).clickMenuItem(R.id.mean_change_theother_dict);
		assertTrue(meaning.isFinishing());
		assertEquals(100, shadowOf(meaning).getResultCode());
		shadowOf(m_list).receiveResult(m_opened.intent, 100, null);
		ListView words = (ListView) m_list.findViewById(R.id.wordListview);
		assertEquals("Italian → English", ((TextView) m_list.findViewById(R.id.titletext)).getText().toString());
		assertEquals("acqua", words.getItemAtPosition(0));

		shadowOf(m_list).clickMenuItem(R.id.menu_change_theother_dict);
		assertEquals("English → Italian", ((TextView) m_list.findViewById(R.id.titletext)).getText().toString());
		assertEquals("above", words.getItemAtPosition(0));
	}

	@Test
	public void highlightPenTogglesThePenColourUnderTheKeyword() throws Exception {
		DioDictMeanView meaning = openMeaning("", HOUSE).get();
		int line = lineHeight(meaning);
		assertEquals(0, count(bitmap(meaning), PEN_BLUE, 0, line));

		shadowOf(meaning).clickMenuItem(R.id.mean_highlight_pen);
		assertTrue(count(bitmap(meaning), PEN_BLUE, 0, line) > 500);

		shadowOf(meaning).clickMenuItem(R.id.mean_highlight_pen);
		assertEquals(0, count(bitmap(meaning), PEN_BLUE, 0, line));
		assertFalse(DioDictProviderData.getIsDrawHighlight(meaning, 0x10e, meaning.m_searchSUID));
	}
}
