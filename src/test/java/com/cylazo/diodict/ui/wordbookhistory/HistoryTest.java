/*
 * Checks the history screen after two dictionary entries are viewed. The test starts from an empty
 * history, opens list row 0, swipes to the next entry and opens the history, which shows both
 * words with the latest first. From a history entry it then checks saving to the wordbook twice,
 * adding a highlight pen row, deleting the entry from the history, and jumping to the wordbook.
 * The helpers are shared from WordbookTest.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.cylazo.diodict.galaxys.engita.Phone;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.meanview.DioDictMeanView;
import com.cylazo.diodict.ui.meanview.ProviderMeanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.cylazo.diodict.ui.wordbookhistory.WordbookTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void viewedEntriesAreListedNewestFirstWithTheHistoryMenus() throws Exception {
		Phone.setUp();
		Activity list = Phone.start(null);
		// Nothing has been viewed yet, so both menus only report that their list is empty.
		assertEquals("The history is empty", menu(list, R.id.History));
		assertEquals("The wordbook is empty", menu(list, R.id.menu_word_book));
		DioDictMeanView meaning = tap(list, R.id.wordListview, 0, DioDictMeanView.class);
		assertEquals("The wordbook is empty", menu(meaning, R.id.mean_wordbook));
		assertFalse(meaning.isFinishing());
		// The main looper is moved forward one second before the swipe; the test then expects both
		// entries in the history.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		swipe(meaning, -100);
		menu(meaning, R.id.mean_history);
		HistoryList history = next(meaning, HistoryList.class);
		// Row 0 "above" and then row 1 "advice" were viewed, so the newest, "advice", is listed
		// first.
		assertEquals("History:All(2)", title(history));
		assertEquals("advice above ", words((ListView) history.findViewById(R.id.wh_wordListView), R.id.wordtext));

		ProviderMeanView entry = tap(history, R.id.wh_wordListView, 0, ProviderMeanView.class);
		// "advice" has suid 2.
		assertEquals(2, shown());
		assertEquals("Saved to the wordbook", menu(entry, R.id.history_mean_menu_save));
		// A second save of the same entry is refused.
		assertEquals("Already in the wordbook", menu(entry, R.id.history_mean_menu_save));
		menu(entry, R.id.history_mean_menu_highlight_pen);
		assertEquals(1, entry.getContentResolver().query(DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, null, "suid=2", null, null).getCount());
		menu(entry, R.id.history_mean_menu_delete);
		ok();
		// Once "advice" is deleted from the history, the remaining entry, suid 1 ("above"), is
		// shown.
		assertEquals(1, shown());
		menu(entry, R.id.history_mean_menu_wordbook);
		assertTrue(entry.isFinishing());
		// The wordbook holds the one word saved from this entry.
		assertEquals("Wordbook:All(1)", title(next(entry, WordbookList.class)));
	}
}
