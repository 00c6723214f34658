/*
 * Checks the dictionary content provider through the app's ContentResolver for each of its three
 * tables. The whole-table URI and the per-row URI that insert returns are both exercised: rows are
 * inserted, read back, updated and deleted, and the test checks the counts each call returns. A
 * second test checks that a missing word column or an unknown path makes the call throw
 * IllegalArgumentException with a fixed message, and leaves stored rows untouched.
 */
package com.cylazo.diodict.ui.wordbookhistory;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DioDictProviderTest {
	/**
	 * The trailing slash lets a table name, or a table name plus "/id", be appended directly to
	 * form a provider URI.
	 */
	static final String AUTHORITY = "content://com.cylazo.diodict.galaxys.engita.provider/";
	final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Joins the word column of every returned row, each followed by a space, so one row "casa"
	 * gives "casa " and an empty cursor gives "".
	 */
	String words(Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, null);
		String words = "";
		while (c.moveToNext()) {
			words += c.getString(c.getColumnIndex("word")) + " ";
		}
		c.close();
		return words;
	}

	@Test
	public void eachTableAndRowIsQueriedInsertedUpdatedAndDeleted() {
		// Every table goes through the same sequence, so each must accept both its table URI and
		// its row URIs.
		for (String table : new String[] { "wordbook", "history", "highlightpen" }) {
			Uri uri = Uri.parse(AUTHORITY + table);
			ContentValues values = new ContentValues();
			values.put("word", "casa");
			// The returned row URI is reused below to check that reads, updates and deletes by id
			// touch only this first row.
			Uri row = resolver.insert(uri, values);
			values.put("word", "cane");
			resolver.insert(uri, values);
			assertEquals(table, 2, resolver.query(uri, null, null, null, null).getCount());
			assertEquals(table, "casa ", words(row));

			values.put("word", "casetta");
			assertEquals(1, resolver.update(row, values, null, null));
			assertEquals(table, "casetta ", words(row));
			values.put("word", "gatto");
			// Updating the table URI with a selection changes only the row whose word matches,
			// here "cane" becoming "gatto".
			assertEquals(1, resolver.update(uri, values, "word=?", new String[] { "cane" }));

			assertEquals(1, resolver.delete(row, null, null));
			assertEquals(table, "gatto ", words(uri));
			// A table-URI delete with no selection removes every remaining row, so the table is
			// empty before the next one is tested.
			assertEquals(1, resolver.delete(uri, null, null));
			assertEquals(table, "", words(uri));
		}
	}

	@Test
	public void insertsWithoutAWordAndCallsOnAnUnknownUriThrow() {
		ContentValues values = new ContentValues();
		// Values without a word column are rejected even though another column is present.
		values.put("suid", 3);
		try {
			resolver.insert(Uri.parse(AUTHORITY + "wordbook"), values);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Missing column: word", e.getMessage());
		}
		values.put("word", "casa");
		try {
			resolver.insert(Uri.parse(AUTHORITY + "notes"), values);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown URL " + AUTHORITY + "notes", e.getMessage());
		}
		Uri kept = resolver.insert(Uri.parse(AUTHORITY + "wordbook"), values);
		// The id belongs to a real wordbook row, so this checks that an unknown table is refused
		// even when the id exists.
		Uri unknown = Uri.parse(AUTHORITY + "notes/" + ContentUris.parseId(kept));
		try {
			resolver.update(unknown, values, null, null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown URL " + unknown, e.getMessage());
		}
		try {
			resolver.delete(unknown, null, null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown URL " + unknown, e.getMessage());
		}
		// None of the rejected calls changed or removed the row saved on the known table.
		assertEquals("casa ", words(kept));
	}
}
