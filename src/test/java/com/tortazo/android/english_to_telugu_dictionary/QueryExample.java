package com.tortazo.android.english_to_telugu_dictionary;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: queries the provider as a caller on the device would, with the Uri and the word
 * given as the system properties uri and word, and prints the Uri's type and every row. Not a
 * test: run it with -Dtest=QueryExample.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryExample {
	@Test
	public void query() {
		// Without -Duri there is nothing to parse and the run fails here.
		Uri uri = Uri.parse(System.getProperty("uri"));
		// Optional: when left out, no selection argument is sent, as the id and shortcut Uris
		// need.
		String word = System.getProperty("word");
		ContentResolver resolver = RuntimeEnvironment.getApplication()
				.getContentResolver();

		System.out.println("type: " + resolver.getType(uri));
		try (Cursor cursor = resolver.query(uri, null, null,
				word == null ? null : new String[] { word }, null)) {
			System.out.println(cursor.getCount() + " rows");
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Null values print as "null".
					row.append(i == 0 ? "" : "  ").append(cursor.getColumnName(i))
							.append('=').append(cursor.getString(i));
				}
				System.out.println(row);
			}
		}
	}
}
