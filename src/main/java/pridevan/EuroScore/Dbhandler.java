/*
 * Keeps finished games' names and scores in a local SQLite table (schema version 1). onCreate
 * makes the table. insert_Details adds a row from t20CricketActivity's static userName and
 * userScore, so those must be set first. get_Details returns a cursor over every row sorted by
 * score, and the caller must close it.
 */
package pridevan.EuroScore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pridevan.t20quiz.t20CricketActivity;

// The app's own scoreboard: the names and scores submitted at the end of a game.
public class Dbhandler extends SQLiteOpenHelper {

	public Dbhandler(Context context) {
		super(context, "t20quiz.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE score_details (name TEXT, score INTEGER)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert_Details() {
		getWritableDatabase().execSQL("INSERT INTO score_details (name, score) VALUES (?, ?)",
				new Object[] {t20CricketActivity.userName, t20CricketActivity.userScore});
	}

	// Best first.
	public Cursor get_Details() {
		return getReadableDatabase().rawQuery(
				"SELECT name, score FROM score_details ORDER BY score DESC", null);
	}
}
