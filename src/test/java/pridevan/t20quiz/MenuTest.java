/*
 * Robolectric tests of the menu. Each test builds a fresh, resumed Menu and clicks one button
 * through click. It then checks either the next started intent or the dialog that click returns.
 * The scoreboard test writes rows through Dbhandler, which reads the quiz activity's static name
 * and score, so each pair is set just before its insert.
 */
package pridevan.t20quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pridevan.EuroScore.Dbhandler;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Menu menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(Menu.class).setup().get();
	}

	private Dialog click(int button) {
		menu.findViewById(button).performClick();
		// Returns the most recent dialog Robolectric saw shown, whether or not this click opened
		// one; the play and more-apps tests ignore it.
		return ShadowDialog.getLatestDialog();
	}

	private String text(TableRow row, int column) {
		return ((TextView) row.getChildAt(column)).getText().toString();
	}

	@Test
	public void playOpensTheQuiz() {
		click(R.id.play_button);
		assertEquals(t20CricketActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoreboardShowsSavedScoresBestFirst() {
		Dbhandler dbhandler = new Dbhandler(menu);
		t20CricketActivity.userName = "Kohli";
		t20CricketActivity.userScore = 165;
		dbhandler.insert_Details();
		t20CricketActivity.userName = "Gayle";
		t20CricketActivity.userScore = 300;
		dbhandler.insert_Details();

		// Gayle was inserted second with 300, yet must come first, because get_Details orders by
		// score descending. The count of 2 means one row for each insert.
		TableLayout table = (TableLayout) click(R.id.score_button).findViewById(R.id.score_table);
		assertEquals(2, table.getChildCount());
		assertEquals("Gayle", text((TableRow) table.getChildAt(0), 0));
		assertEquals("300", text((TableRow) table.getChildAt(0), 1));
		assertEquals("Kohli", text((TableRow) table.getChildAt(1), 0));
	}

	@Test
	public void aboutShowsAboutText() {
		TextView about = (TextView) click(R.id.about_button).findViewById(R.id.about_content);
		assertEquals(menu.getString(R.string.about_context), about.getText().toString());
	}

	@Test
	public void helpShowsHelpText() {
		// The help text is found as the first child of the dialog's content view, not by an id of
		// its own as the about text is.
		ViewGroup content = (ViewGroup) click(R.id.help_button).findViewById(android.R.id.content);
		assertEquals(menu.getString(R.string.help_context), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void moreAppsOpensDefaultUrl() {
		click(R.id.moreapps_button);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Defaultdata.defaultUrl, intent.getDataString());
	}
}
