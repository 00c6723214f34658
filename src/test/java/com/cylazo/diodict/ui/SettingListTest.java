package com.cylazo.diodict.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.engine.EngineMeanView;
import com.cylazo.diodict.galaxys.engita.Phone;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.meanview.DioDictMeanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingListTest {
	private static final int RED = Color.rgb(240, 20, 80), BLUE = Color.rgb(20, 190, 240);

	/** Opens "house" from the plain word list, as a tap on its row does. */
	private static ActivityController<DioDictMeanView> meaning() throws Exception {
		Phone.setUp();
		Activity list = Phone.start(null);
		((EditText) list.findViewById(R.id.inputbox)).setText("house");
		shadowOf(Looper.getMainLooper()).idle();
		ListView words = (ListView) list.findViewById(R.id.wordListview);
		int i = words.getFirstVisiblePosition();
		words.performItemClick(words.getAdapter().getView(i, null, words), i, i);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DioDictMeanView.class, intent).setup();
	}

	private static SettingList settings(Activity mean) {
		shadowOf(mean).clickMenuItem(R.id.mean_dic_setting);
		return Robolectric.buildActivity(SettingList.class, shadowOf(mean).getNextStartedActivity()).setup().get();
	}

	/** Taps the preference row with this key; returns the screen it starts. */
	private static Activity open(SettingList settings, String key) throws Exception {
		ListView rows = settings.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			if (key.equals(((Preference) rows.getItemAtPosition(i)).getKey())) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		Intent next = shadowOf(settings).peekNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	/** Ticks a row of the editor, presses OK or Cancel and hands the result back to the list. */
	private static void choose(SettingList settings, Activity screen, int row, int button) {
		ListView rows = (ListView) screen.findViewById(screen.getIntent().getIntExtra("ListID", 0));
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titletext)).getText().toString();
	}

	private static String summary(SettingList settings, String key) {
		CharSequence s = settings.findPreference(key).getSummary();
		return s == null ? null : s.toString();
	}

	private static int stored(Activity a, String file, String key) {
		return a.getSharedPreferences(file, 0).getInt(key, -1);
	}

	private static void checks(Activity screen, String... rows) {
		ListView list = (ListView) screen.findViewById(screen.getIntent().getIntExtra("ListID", 0));
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i].replace("*", ""), list.getItemAtPosition(i));
			assertEquals(rows[i], rows[i].endsWith("*"), list.isItemChecked(i));
		}
	}

	@Test
	public void meaningMenuOpensTheSettingsWithBlueAndSmallWhenNothingIsStored() throws Exception {
		SettingList settings = settings(meaning().get());
		assertEquals("Settings", title(settings));
		ListView rows = settings.getListView();
		assertEquals(3, rows.getCount());
		String[] titles = { "Highlight pen", "Font size", "About" }, summaries = { "Blue", "Small", null };
		for (int i = 0; i < 3; i++) {
			Preference pref = (Preference) rows.getItemAtPosition(i);
			assertEquals(titles[i], pref.getTitle().toString());
			assertEquals(summaries[i], summary(settings, pref.getKey()));
		}
	}

	@Test
	public void penColourOkStoresTheCheckedRowAndCancelKeepsIt() throws Exception {
		Activity mean = meaning().get();
		SettingList settings = settings(mean);
		Activity pen = open(settings, "key_highlight_pen");
		assertEquals("Highlight pen", title(pen));
		checks(pen, "Blue*", "Red", "Green");
		choose(settings, pen, 1, R.id.bt_set_pen_color_ok);
		assertEquals(1, stored(mean, "PrefPenColor", "setColor"));
		assertEquals("Red", summary(settings, "key_highlight_pen"));

		pen = open(settings, "key_highlight_pen");
		checks(pen, "Blue", "Red*", "Green");
		choose(settings, pen, 2, R.id.bt_set_pen_color_cancel);
		assertEquals(1, stored(mean, "PrefPenColor", "setColor"));
		assertEquals("Red", summary(settings, "key_highlight_pen"));
		assertEquals("Red", summary(settings(mean), "key_highlight_pen"));
	}

	@Test
	public void fontSizeOkStoresTheCheckedRowEvenIfTheListWasRecreated() throws Exception {
		Activity mean = meaning().get();
		shadowOf(mean).clickMenuItem(R.id.mean_dic_setting);
		ActivityController<SettingList> list = Robolectric.buildActivity(SettingList.class,
				shadowOf(mean).getNextStartedActivity()).setup();
		Activity font = open(list.get(), "key_font_size");
		assertEquals("Font size", title(font));
		checks(font, "Small*", "Large");
		SettingList settings = list.recreate().get();
		choose(settings, font, 1, R.id.bt_set_fontsize_ok);
		assertEquals(1, stored(mean, "PrefFontSize", "setFontSize"));
		assertEquals("Large", summary(settings, "key_font_size"));
		assertEquals("Large", summary(settings(mean), "key_font_size"));
	}

	@Test
	public void aboutOpensTheAboutScreen() throws Exception {
		Activity about = open(settings(meaning().get()), "key_about");
		assertTrue(about instanceof SettingAboutScreen);
		assertEquals("About", title(about));
	}

	@Test
	public void backInTheMeaningAHighlightedEntryIsDrawnOnTheChosenPen() throws Exception {
		ActivityController<DioDictMeanView> controller = meaning();
		DioDictMeanView mean = controller.get();
		shadowOf(mean).clickMenuItem(R.id.mean_highlight_pen);
		assertEquals(BLUE, keywordBackground(mean));

		SettingList settings = settings(mean);
		controller.pause().stop();
		choose(settings, open(settings, "key_highlight_pen"), 1, R.id.bt_set_pen_color_ok);
		controller.restart().resume();
		assertEquals(RED, keywordBackground(mean));
	}

	private static int keywordBackground(DioDictMeanView mean) {
		ImageView view = (ImageView) mean.findViewById(R.id.FullmeanView);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(12, 2);
	}

	@Test
	public void backInTheMeaningTheLargeFontTakesMoreLines() throws Exception {
		ActivityController<DioDictMeanView> controller = meaning();
		EngineManager engine = EngineManager.getInstance();
		int small = engine.PageGetTotalLine(true);
		EngineMeanView view = (EngineMeanView) controller.get().findViewById(R.id.FullmeanView);
		int height = view.FontHeight(0);

		SettingList settings = settings(controller.get());
		controller.pause().stop();
		choose(settings, open(settings, "key_font_size"), 1, R.id.bt_set_fontsize_ok);
		controller.restart().resume();
		assertTrue(small + " -> " + engine.PageGetTotalLine(true), engine.PageGetTotalLine(true) > small);
		assertTrue(view.FontHeight(0) > height);
	}
}
