package com.tortazo.android.english_to_telugu_dictionary;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The dictionary's word store: an SQLite table of English words and their Telugu meanings, filled
 * from assets/definitions.txt when the database is first created.
 */
public class DictionaryDatabase {
	// The columns the dictionary table holds, named as the Search Manager reads them
	public static final String KEY_WORD = SearchManager.SUGGEST_COLUMN_TEXT_1;
	public static final String KEY_DEFINITION = SearchManager.SUGGEST_COLUMN_TEXT_2;

	private static final String DATABASE_NAME = "dictionary";
	private static final String TABLE = "dictionary";
	/**
	 * Raising this runs onUpgrade on installed copies, which drops the table and reloads it from
	 * the definitions file.
	 */
	private static final int DATABASE_VERSION = 1;
	// One entry a line: the lowercase English word, a tab, its meaning
	private static final String DEFINITIONS_FILE = "definitions.txt";

	private static final HashMap<String, String> sColumnMap = buildColumnMap();

	private final DictionaryOpenHelper mDatabaseOpenHelper;

	public DictionaryDatabase(Context context) {
		mDatabaseOpenHelper = new DictionaryOpenHelper(context);
	}

	/**
	 * Maps each column a caller may ask for to the table's column; the row id is given under
	 * _id, the intent data id and the shortcut id alike, so that each leads back to its word.
	 */
	private static HashMap<String, String> buildColumnMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(KEY_WORD, KEY_WORD);
		map.put(KEY_DEFINITION, KEY_DEFINITION);
		map.put(BaseColumns._ID, BaseColumns._ID);
		map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, BaseColumns._ID
				+ " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
		map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, BaseColumns._ID
				+ " AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
		return map;
	}

	// Returns the word with the given row id
	public Cursor getWord(String rowId, String[] columns) {
		// The id is bound as an argument and is never pasted into the SQL.
		return query(BaseColumns._ID + " = ?", new String[] { rowId }, columns);
	}

	// Returns the words that begin with the given (lowercase) query; instr() takes the text as
	// it is, where LIKE would read % and _ in it as wildcards.
	public Cursor getWordMatches(String query, String[] columns) {
		// instr() gives the 1-based position of the query in the word, so 1 means a prefix:
		// instr('watch', 'wat') is 1, instr('swat', 'wat') is 2.
		return query("instr(" + KEY_WORD + ", ?) = 1", new String[] { query },
				columns);
	}

	private Cursor query(String selection, String[] selectionArgs,
			String[] columns) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE);
		builder.setProjectionMap(sColumnMap);

		// Ordering by _ID gives the words in the order of the definitions file.
		return builder.query(mDatabaseOpenHelper.getReadableDatabase(),
				columns, selection, selectionArgs, null, null, BaseColumns._ID);
	}

	/**
	 * Creates the dictionary table and fills it from the definitions file on first use.
	 */
	private static class DictionaryOpenHelper extends SQLiteOpenHelper {
		private final Context mHelperContext;

		DictionaryOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Kept for onCreate, which runs at the first getReadableDatabase call rather than
			// here.
			mHelperContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// An INTEGER PRIMARY KEY column is the rowid, so ids run 1, 2, 3 in insert order.
			db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID
					+ " INTEGER PRIMARY KEY, " + KEY_WORD + " TEXT, "
					+ KEY_DEFINITION + " TEXT)");
			loadWords(db);
		}

		// Runs inside onCreate's transaction, so a failed load leaves no half-filled table
		private void loadWords(SQLiteDatabase db) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					mHelperContext.getAssets().open(DEFINITIONS_FILE),
					StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Limit 2 keeps any later tabs inside the meaning. A line with no tab, blank
					// ones included, leaves one element, so strings[1] throws and creation fails.
					String[] strings = line.split("\t", 2);
					ContentValues values = new ContentValues();
					values.put(KEY_WORD, strings[0]);
					values.put(KEY_DEFINITION, strings[1]);
					db.insert(TABLE, null, values);
				}
			} catch (IOException e) {
				// onCreate cannot throw a checked exception; letting this escape leaves the
				// transaction uncommitted, so the next open tries creation again.
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every row comes from the asset, so dropping the table loses nothing the file cannot
			// restore.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
