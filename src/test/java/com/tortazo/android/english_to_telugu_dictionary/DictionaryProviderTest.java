/*
 * Exercises the dictionary's content provider through the application's ContentResolver under
 * Robolectric, checking each Uri's rows, columns, MIME type and failures. The helpers query a path
 * with the word as the only selection argument, flatten a cursor into "|"-joined strings and look
 * up a word's row id. Expected rows are built from the ids the database assigned, not from fixed
 * numbers.
 */
package com.tortazo.android.english_to_telugu_dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each job of the provider declared in the manifest, reached through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryProviderTest {
	private static final String BASE = "content://"
			+ DictionaryProvider.AUTHORITY + "/";

	private final ContentResolver resolver = RuntimeEnvironment
			.getApplication().getContentResolver();

	/**
	 * A null word passes no selection arguments at all, which the failure test uses to reach the
	 * provider's argument check.
	 */
	private Cursor query(String path, String word) {
		return resolver.query(Uri.parse(BASE + path), null, null,
				word == null ? null : new String[] { word }, null);
	}

	// Each row as its columns' values, joined by "|"
	private static List<String> rows(Cursor cursor) {
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.append(i == 0 ? "" : "|").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		// Closes the cursor itself, so a cursor given to rows must not be read afterward.
		cursor.close();
		return rows;
	}

	/**
	 * Runs a prefix search and reads the first row's _id. Rows come ordered by _id, so this is the
	 * lowest-id word starting with the given text.
	 */
	private String idOf(String word) {
		Cursor cursor = query("dictionary", word);
		cursor.moveToFirst();
		String id = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
		cursor.close();
		return id;
	}

	@Test
	public void suggestionsGiveEachWordWithThePrefix() {
		// Mixed-case "WaT" is expected to find the lowercase words watch and water. The fourth
		// column repeats each row id because the intent data id is the _id column under another
		// name.
		Cursor cursor = query(SearchManager.SUGGEST_URI_PATH_QUERY, "WaT");
		assertArrayEquals(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
				cursor.getColumnNames());
		String watch = idOf("watch");
		String water = idOf("water");
		assertEquals(List.of(watch + "|watch|గడియారం|" + watch,
				water + "|water|నీరు|" + water), rows(cursor));
	}

	@Test
	public void searchGivesMatchingWordsAndOnlyThem() {
		assertEquals(List.of(idOf("book") + "|book|పుస్తకం",
				idOf("boy") + "|boy|అబ్బాయి"), rows(query("dictionary", "bo")));
		// A prefix that nothing has, and SQL wildcards, match no word
		assertEquals(List.of(), rows(query("dictionary", "xyz")));
		// instr compares text literally, so % and _ here are plain characters that no word begins
		// with, not wildcards.
		assertEquals(List.of(), rows(query("dictionary", "w%")));
		assertEquals(List.of(), rows(query("dictionary", "b_y")));
	}

	@Test
	public void wordByIdGivesThatWord() {
		// A single-word Uri gives only the word and its meaning, without the id columns.
		assertEquals(List.of("water|నీరు"),
				rows(query("dictionary/" + idOf("water"), null)));
	}

	@Test
	public void shortcutRefreshGivesTheFullSuggestion() {
		String id = idOf("milk");
		Cursor cursor = query(SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/" + id,
				null);
		assertArrayEquals(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID },
				cursor.getColumnNames());
		// The shortcut id and the intent data id are both aliases of _id, so an id of 5 would give
		// 5|milk|పాలు|5|5.
		assertEquals(List.of(id + "|milk|పాలు|" + id + "|" + id), rows(cursor));
	}

	@Test
	public void typeOfEachUri() {
		assertEquals(DictionaryProvider.WORDS_MIME_TYPE,
				resolver.getType(Uri.parse(BASE + "dictionary")));
		assertEquals(DictionaryProvider.DEFINITION_MIME_TYPE,
				resolver.getType(Uri.parse(BASE + "dictionary/3")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(
				Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY + "/wa")));
		assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(
				Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/3")));
	}

	@Test
	public void badQueriesAndWritesThrow() {
		// A search with no word and a word Uri whose last segment is not a number are rejected.
		// The provider takes no writes, so insert, update and delete all throw.
		assertThrows(IllegalArgumentException.class,
				() -> query("dictionary", null));
		assertThrows(IllegalArgumentException.class,
				() -> query(SearchManager.SUGGEST_URI_PATH_QUERY, null));
		assertThrows(IllegalArgumentException.class,
				() -> query("dictionary/abc", null));
		Uri uri = DictionaryProvider.CONTENT_URI;
		assertThrows(UnsupportedOperationException.class,
				() -> resolver.insert(uri, new ContentValues()));
		assertThrows(UnsupportedOperationException.class,
				() -> resolver.update(uri, new ContentValues(), null, null));
		assertThrows(UnsupportedOperationException.class,
				() -> resolver.delete(uri, null, null));
	}
}
