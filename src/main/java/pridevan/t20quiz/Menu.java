/*
 * Main menu screen with five buttons. Play starts the quiz activity, More apps opens defaultUrl,
 * and the other three show a dialog built from a layout. openDialog shows the dialog and returns
 * it, so showScores can fill that dialog's score_table with rows from Dbhandler.get_Details. About
 * and Help only show their fixed layouts.
 */
package pridevan.t20quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pridevan.EuroScore.Dbhandler;

public class Menu extends Activity {
	Button play_button, score_button, moreapps_button, about_button, help_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		play_button = (Button) findViewById(R.id.play_button);
		score_button = (Button) findViewById(R.id.score_button);
		moreapps_button = (Button) findViewById(R.id.moreapps_button);
		about_button = (Button) findViewById(R.id.about_button);
		help_button = (Button) findViewById(R.id.help_button);

		play_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Menu.this, t20CricketActivity.class));
			}
		});

		score_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showScores();
			}
		});

		moreapps_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Defaultdata.defaultUrl)));
			}
		});

		about_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialog("About", R.layout.about);
			}
		});

		help_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialog("Help", R.layout.help);
			}
		});
	}

	private Dialog openDialog(String title, int layout) {
		Dialog dialog = new Dialog(Menu.this);
		dialog.setContentView(layout);
		dialog.setTitle(title);
		dialog.show();
		return dialog;
	}

	// One row a saved score, best first.
	private void showScores() {
		// The dialog is already shown when rows are added, and rows added to its table afterwards
		// still appear in it.
		Dialog dialog = openDialog("Scoreboard", R.layout.score);
		TableLayout table = (TableLayout) dialog.findViewById(R.id.score_table);
		// A new helper on each click. The cursor is read to its end and closed, and with no saved
		// scores the loop never runs, so the table stays empty.
		Cursor cursor = new Dbhandler(this).get_Details();
		while (cursor.moveToNext()) {
			TableRow row = new TableRow(this);
			TextView name = new TextView(this);
			name.setText(cursor.getString(0));
			TextView score = new TextView(this);
			// Column 1 holds the integer score, turned to text: 300 shows as "300".
			score.setText(Integer.toString(cursor.getInt(1)));
			row.addView(name);
			row.addView(score);
			table.addView(row);
		}
		cursor.close();
	}
}
