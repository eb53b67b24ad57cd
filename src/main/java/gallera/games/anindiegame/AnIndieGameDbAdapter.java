package gallera.games.anindiegame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local high score table. Each row holds a name and a score; scores arrive as strings and
 * are stored as integers, so they sort by value.
 */
public class AnIndieGameDbAdapter {

	private static final String DATABASE_NAME = "anindiegame";
	private static final String DATABASE_TABLE = "scores";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
			+ " (_id integer primary key autoincrement, name text not null, score integer not null);";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public AnIndieGameDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public AnIndieGameDbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long addScore(String name, String score) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("score", Integer.parseInt(score));
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	/**
	 * Overwrites the name and score of the row rowId.
	 */
	public boolean updateScore(long rowId, String name, String score) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("score", Integer.parseInt(score));
		return mDb.update(DATABASE_TABLE, values, "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * Every row, highest score first, so the last row is the lowest.
	 */
	public Cursor fetchAllScores() {
		return mDb.query(DATABASE_TABLE, new String[] { "_id", "name", "score" }, null, null, null, null, "score desc");
	}

	/**
	 * A cursor already on the row rowId.
	 */
	public Cursor fetchScore(long rowId) {
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { "_id", "name", "score" }, "_id = ?",
				new String[] { String.valueOf(rowId) }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}
}
