/*
 * Checks the wordbook list, its entry view and its delete screen on an emulated phone. Shared
 * helpers open the activity that a tap or menu click started, send a synthetic horizontal swipe,
 * click menu items and report the latest toast, confirm dialogs, and read the suid of the entry
 * being shown. saveThree builds the common starting state: three saved words with the wordbook
 * open. Each test calls Phone.setUp before any of this.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.diodict.engine.EngineManager;
import com.cylazo.diodict.galaxys.engita.Phone;
import com.cylazo.diodict.galaxys.engita.R;
import com.cylazo.diodict.ui.meanview.DioDictMeanView;
import com.cylazo.diodict.ui.meanview.ProviderMeanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordbookTest {

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Builds the activity that `from` started most recently from that intent and runs it
		// through setup, so its views and menus are ready.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static <T extends Activity> T tap(Activity from, int listId, int row, Class<T> type) {
		ListView list = (ListView) from.findViewById(listId);
		// The row view is built from the adapter because a test list is not laid out; the row
		// index is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return next(from, type);
	}

	/** A quick horizontal swipe over the meaning: dx < 0 shows the next entry. */
	static void swipe(Activity meaning, int dx) {
		View view = meaning.findViewById(R.id.FullmeanView);
		// All three events share one timestamp, which makes the gesture count as quick.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// DOWN is at x=240 and MOVE and UP are at 240+dx, so dx=-100 drags 100 pixels left to
			// x=140, always at y=300.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 240 + (i == 0 ? 0 : dx), 300, 0));
		}
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titletext)).getText().toString();
	}

	static String menu(Activity a, int id) {
		// The assertion fails if no menu item handled the click.
		assertTrue(shadowOf(a).clickMenuItem(id));
		return ShadowToast.getTextOfLatestToast();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the dialog's button run before the test
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int shown() {
		// The suid of the entry the engine is currently showing.
		return EngineManager.getInstance().getCurMeanSuid();
	}

	/** Saves the list's rows 1..3 (advice, age, air: suids 2..4) and opens the wordbook. */
	static WordbookList saveThree() throws Exception {
		DioDictMeanView meaning = tap(Phone.start(null), R.id.wordListview, 1, DioDictMeanView.class);
		// Each pass saves the current entry and swipes to the next, so rows 1, 2 and 3 are saved
		// and the view ends on row 4.
		for (int i = 0; i < 3; i++) {
			assertEquals("Saved to the wordbook", menu(meaning, R.id.mean_save_to_wordbook));
			swipe(meaning, -100);
		}
		// Swiping back returns to "air", which is already saved, so the next save is refused.
		swipe(meaning, 100);
		assertEquals("Already in the wordbook", menu(meaning, R.id.mean_save_to_wordbook));
		menu(meaning, R.id.mean_wordbook);
		assertTrue(meaning.isFinishing());
		return next(meaning, WordbookList.class);
	}

	@Test
	public void savedWordsAreListedByCategoryOpenedSwipedAndDeleted() throws Exception {
		Phone.setUp();
		WordbookList book = saveThree();
		assertEquals("Wordbook:All(3)", title(book));
		assertEquals("advice age air ", words((ListView) book.findViewById(R.id.wh_wordListView), R.id.wordtext));

		menu(book, R.id.wordbook_list_menu_align);
		// Item 2 picks a category with no saved words, so the list is left unchanged and only a
		// toast is shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("The wordbook is empty", ShadowToast.getTextOfLatestToast());
		assertEquals("Wordbook:All(3)", title(book));
		menu(book, R.id.wordbook_list_menu_align);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Item 1 selects the category that holds all three saved words.
		assertEquals("Wordbook:Eng → Ita(3)", title(book));

		ProviderMeanView entry = tap(book, R.id.wh_wordListView, 0, ProviderMeanView.class);
		assertEquals(2, shown());
		swipe(entry, 100);
		// Swiping back from the first entry leaves the view on it.
		assertEquals(2, shown());
		swipe(entry, -100);
		assertEquals(3, shown());
		menu(entry, R.id.wordbook_mean_menu_highlight_pen);
		assertEquals(1, entry.getContentResolver().query(DioDictProviderData.HIGHLIGHTPEN_CONTENT_URI, null, "suid=3", null, null).getCount());
		menu(entry, R.id.wordbook_mean_menu_delete);
		ok();
		// Deleting "age" (3) moves the view to "air" (4).
		assertEquals(4, shown());
		menu(entry, R.id.wordbook_mean_menu_delete);
		ok();
		// Deleting "air", the last entry, moves the view back to "advice" (2).
		assertEquals(2, shown());
		menu(entry, R.id.wordbook_mean_menu_delete);
		ok();
		// Deleting the only word left closes the entry view.
		assertTrue(entry.isFinishing());
		// The list finishes once it receives a cancelled result after its last word is gone.
		shadowOf(book).receiveResult(entry.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(book.isFinishing());
	}

	@Test
	public void deleteScreenRemovesTickedRowsOrAll() throws Exception {
		Phone.setUp();
		WordbookList book = saveThree();
		menu(book, R.id.wordbook_list_menu_delete);
		WordContentsDeleteActivity delete = next(book, WordContentsDeleteActivity.class);
		ListView rows = (ListView) delete.findViewById(R.id.wh_contentdeletelistView);
		View confirm = delete.findViewById(R.id.deleteallconfirmbtn);

		confirm.performClick();
		// Confirming with no row ticked only shows a toast.
		assertEquals("No word selected", ShadowToast.getTextOfLatestToast());
		// Ticks the checkbox on row 1, "age".
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.deletelistcheckbtn).performClick();
		confirm.performClick();
		ok();
		assertEquals(2, rows.getCount());
		assertEquals("advice air ", words(rows, R.id.deletelistword));

		// Select-all ticks every remaining row, so the confirmed delete empties the list and
		// closes the screen.
		delete.findViewById(R.id.selectallcheckbtn).performClick();
		confirm.performClick();
		ok();
		assertEquals(0, rows.getCount());
		assertTrue(delete.isFinishing());
	}

	static String words(ListView rows, int textId) {
		String words = "";
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row view is built from the adapter, and its textId view is read and followed by
			// a space.
			words += ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(textId)).getText() + " ";
		}
		return words;
	}
}
