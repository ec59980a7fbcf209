/*
 * Robolectric tests of the quiz activity against the stub server. The server is started once, kept
 * in a static field, and its address is written into Defaultdata.serverUrl before each test. Two
 * clocks are driven by hand: real sleeps let the fetch thread and timers run, and idle advances
 * the main looper so posted delays fire. Helpers open the activity, answer, force a game over or
 * press back. stopTimers cancels both timers after each test.
 */
package pridevan.t20quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pridevan.EuroScore.Dbhandler;
import stubs.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	static HttpServer server;
	ActivityController<t20CricketActivity> controller;
	t20CricketActivity quiz;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port on the first test. Later tests reuse that
		// server, so only the URL and the recorded scores need resetting.
		if (server == null) {
			server = QuizServer.start(0);
		}
		Defaultdata.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		QuizServer.scores.clear();
	}

	@After
	public void stopTimers() {
		// Both the question timer and the banner's myTimer are stopped so their tasks cannot act
		// on this activity during a later test. The Ads fields are reset because one test fills
		// them.
		if (quiz != null) {
			quiz.stopTimer();
			quiz.myTimer.cancel();
		}
		Ads.bottomImage = null;
		Ads.bottomAdsClickUrl = null;
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void open() {
		controller = Robolectric.buildActivity(t20CricketActivity.class).setup();
		quiz = controller.get();
		assertEquals("Loading. Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		waitForQuestion();
	}

	// Lets the fetch thread and the polling handler run until a question shows.
	private void waitForQuestion() {
		// At most 500 rounds of 10 ms real sleep plus 10 ms of looper time, about 5 s in all. It
		// returns once the loading dialog is gone, and callers check the outcome themselves.
		for (int i = 0; i < 500 && quiz.dialog.isShowing(); i++) {
			sleep(10);
			idle(10);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	private Button option(int number) {
		return (Button) quiz.findViewById(new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4}[number - 1]);
	}

	private int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private int lifeImage() {
		return shadowOf(((ImageView) quiz.findViewById(R.id.lifeline)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	// Chooses the right or a wrong option and waits for the result and the next question.
	private void answer(boolean right) {
		// A wrong pick is answer % 4 + 1, which always differs from answer: 4 gives 1, and 2 gives
		// 3. The 600 ms idle reveals the result, and the second idle lets the next question or the
		// end dialog come up.
		option(right ? quiz.answer : quiz.answer % 4 + 1).performClick();
		idle(600);
		idle(right ? 1500 : 3000);
	}

	private Dialog gameOver(int score) {
		// With one life left, the wrong answer ends the game. The score set here selects the end
		// dialog: tests use 15 and 150.
		t20CricketActivity.score = score;
		quiz.life = 1;
		answer(false);
		return ShadowDialog.getLatestDialog();
	}

	private Dialog pressBack() {
		quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowDialog.getLatestDialog();
	}

	private Map<String, String> submitted() {
		// The server records scores on its own thread, so this polls in real time for about 5 s.
		// If nothing arrives, get(0) throws and the test fails.
		for (int i = 0; i < 500 && QuizServer.scores.isEmpty(); i++) {
			sleep(10);
		}
		return QuizServer.scores.get(0);
	}

	@Test
	public void loadsAShuffledQuestionOfSetOne() {
		open();
		assertFalse(quiz.dialog.isShowing());
		Map<String, String> shown = null;
		for (Map<String, String> question : FetchData.mylist_odd) {
			if (question.get("QText").equals(text(R.id.questionTextView))) {
				shown = question;
			}
		}
		assertNotNull(shown);
		for (int i = 1; i <= 4; i++) {
			assertEquals(shown.get("OP" + i), option(i).getText().toString());
		}
		// Set 1 in the stub data has 12 questions and the fact "NA". Options must match OP1 to OP4
		// in order, so only the question's position varies.
		assertEquals(12, quiz.mylist.size());
		assertEquals("NA", quiz.fact);
		assertEquals("0", text(R.id.score_update));
		assertEquals(R.drawable.five, lifeImage());
	}

	@Test
	public void noInternetShowsToastAndCloses() throws Exception {
		// Opening and closing a socket on port 0 yields a port with nothing listening, so the
		// fetch fails.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		Defaultdata.serverUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		controller = Robolectric.buildActivity(t20CricketActivity.class).setup();
		quiz = controller.get();
		waitForQuestion();
		assertEquals("No Internet Access. Try again.", ShadowToast.getTextOfLatestToast());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void rightAnswerScoresAndWrongAnswerCostsALife() {
		open();
		quiz.stopTimer();
		int right = quiz.answer;
		option(right).performClick();
		assertEquals(R.drawable.yellow, background(option(right)));
		assertNull(quiz.timer);
		idle(600);
		// The pick is yellow at once, then green after 600 ms, when 15 points are added.
		assertEquals(R.drawable.green, background(option(right)));
		assertEquals("15", text(R.id.score_update));
		idle(1500);

		quiz.stopTimer();
		right = quiz.answer;
		int wrong = right % 4 + 1;
		option(wrong).performClick();
		idle(600);
		assertEquals(R.drawable.red, background(option(wrong)));
		assertEquals(R.drawable.green, background(option(right)));
		idle(1500);
		// A wrong pick shows red beside the green right option, costs a life (five to four) and
		// leaves the score at 15.
		assertEquals(R.drawable.four, lifeImage());
		assertEquals("15", text(R.id.score_update));
	}

	@Test
	public void timeUpCostsALifeAndShowsTheRightOption() {
		open();
		quiz.stopTimer();
		MyCount count = new MyCount(quiz);
		// Ticks run by hand: 99 leave five lives. The 100th runs out the time, costs a life and
		// marks the right option, and 1500 ms later question 2 starts with the bar at 0.
		for (int i = 0; i < 99; i++) {
			count.run();
		}
		assertEquals(R.drawable.five, lifeImage());
		count.run();
		assertEquals(R.drawable.four, lifeImage());
		assertEquals(R.drawable.green, background(option(quiz.answer)));
		idle(1500);
		assertEquals(1, quiz.question_counter);
		assertEquals(0, quiz.progressStatus);
	}

	@Test
	public void setsFollowOneAnotherAndWrapRound() {
		open();
		for (int i = 0; i < 12; i++) {
			answer(true);
		}
		// Set 1's fact is "NA": set 2 loads at once.
		waitForQuestion();
		assertEquals(2, t20CricketActivity.urlSetNo);
		assertFalse(quiz.fact.equals("NA"));
		assertEquals(0, quiz.question_counter);
		for (int i = 0; i < 12; i++) {
			answer(true);
		}
		// Set 2's fact shows, and "Play more" loads set 1 again.
		assertEquals(1, t20CricketActivity.urlSetNo);
		assertEquals(quiz.fact, text(R.id.questionTextView));
		Button more = (Button) quiz.findViewById(R.id.fact_button);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals("Play more", more.getText().toString());
		more.performClick();
		waitForQuestion();
		assertEquals("NA", quiz.fact);
		assertEquals(View.VISIBLE, option(1).getVisibility());
		// Each of the 24 right answers adds 15, so 24 × 15 = 360, and the score survives reloading
		// set 1.
		assertEquals("360", text(R.id.score_update));
	}

	@Test
	public void gameOverUnder150OffersNewGameWithoutSubmitting() {
		open();
		answer(true);
		// One right answer leaves 15 points, under 150, so there is no name field. Button01
		// restarts at set 1 without sending a score.
		Dialog dialog = gameOver(t20CricketActivity.score);
		assertNull(dialog.findViewById(R.id.enterName));
		dialog.findViewById(R.id.Button01).performClick();
		assertEquals("0", text(R.id.score_update));
		assertEquals(R.drawable.five, lifeImage());
		assertEquals(1, t20CricketActivity.urlSetNo);
		waitForQuestion();
		assertFalse(quiz.dialog.isShowing());
		assertEquals(0, quiz.question_counter);
		assertTrue(QuizServer.scores.isEmpty());
	}

	@Test
	public void gameOverFrom150SubmitsTrimmedNameOnExit() {
		open();
		Dialog dialog = gameOver(150);
		((EditText) dialog.findViewById(R.id.enterName)).setText("  Yuvraj  ");
		// The padded name must arrive trimmed, with pid from Defaultdata.pid_game, and also be the
		// top local scoreboard row.
		dialog.findViewById(R.id.exitButton).performClick();
		assertTrue(quiz.isFinishing());
		Map<String, String> score = submitted();
		assertEquals("Yuvraj", score.get("name"));
		assertEquals(Defaultdata.pid_game, score.get("pid"));
		assertEquals("150", score.get("score"));
		Cursor saved = new Dbhandler(quiz).get_Details();
		assertTrue(saved.moveToFirst());
		assertEquals("Yuvraj", saved.getString(0));
		assertEquals(150, saved.getInt(1));
		saved.close();
	}

	@Test
	public void gameOverFrom150NewGameSubmitsAndStartsAgain() {
		open();
		Dialog dialog = gameOver(150);
		((EditText) dialog.findViewById(R.id.enterName)).setText("");
		// An empty name is sent as "NA", and New game also restarts from zero with five lives.
		dialog.findViewById(R.id.newGameButton).performClick();
		Map<String, String> score = submitted();
		assertEquals("NA", score.get("name"));
		assertEquals("150", score.get("score"));
		waitForQuestion();
		assertEquals("0", text(R.id.score_update));
		assertEquals(R.drawable.five, lifeImage());
		assertFalse(quiz.isFinishing());
	}

	@Test
	public void backUnder150ResumesOrExits() {
		open();
		// Under 150, Button02 resumes, making a new timer and clearing isBackButtonPressed.
		// Button01 leaves without submitting.
		Dialog dialog = pressBack();
		assertNull(quiz.timer);
		dialog.findViewById(R.id.Button02).performClick();
		assertNotNull(quiz.timer);
		assertFalse(quiz.isBackButtonPressed);
		pressBack().findViewById(R.id.Button01).performClick();
		assertTrue(quiz.isFinishing());
		assertTrue(QuizServer.scores.isEmpty());
		controller.destroy();
		// Destroying must cancel the banner timer. Timer.schedule throws IllegalStateException on
		// a cancelled timer, and that exception is the pass.
		try {
			quiz.myTimer.schedule(new MyCount(quiz), 0);
			fail("The banner's timer still runs");
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void onlyBackStopsTheTimerAndResumeInThePauseLeavesOne() {
		open();
		quiz.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNotNull(quiz.timer);
		option(quiz.answer).performClick();
		// Resuming while the 600 ms reveal is pending must not leave a stray timer: after the next
		// question and another back, the bar must stay still for 1.2 s of real time.
		pressBack().findViewById(R.id.Button02).performClick();
		idle(600);
		idle(1500);
		pressBack();
		int progress = quiz.progressStatus;
		sleep(1200);
		assertEquals(progress, quiz.progressStatus);
	}

	@Test
	public void backFrom150SubmitsALongNameCutTo14() {
		open();
		// From 150 the back dialog offers resumeButton, a name field and submitButton. A 20-letter
		// name is sent cut to its first 14.
		t20CricketActivity.score = 150;
		Dialog dialog = pressBack();
		dialog.findViewById(R.id.resumeButton).performClick();
		assertNotNull(quiz.timer);
		dialog = pressBack();
		((EditText) dialog.findViewById(R.id.enterName)).setText("Abcdefghijklmnopqrst");
		dialog.findViewById(R.id.submitButton).performClick();
		assertTrue(quiz.isFinishing());
		assertEquals("Abcdefghijklmn", submitted().get("name"));
	}

	@Test
	public void pauseStopsTheTimer() {
		open();
		assertNotNull(quiz.timer);
		controller.pause();
		assertNull(quiz.timer);
	}

	@Test
	public void bannerShowsBuiltInImageAndOpensDefaultUrl() {
		open();
		ImageView banner = (ImageView) quiz.findViewById(R.id.bottomAds);
		// With Ads.bottomImage null the built-in banner shows, and a click stops the timer and
		// opens defaultUrl.
		assertEquals(R.drawable.addimagebottom, shadowOf(banner.getDrawable()).getCreatedFromResId());
		assertEquals(quiz.mwebView.getSettings().getUserAgentString(), Ads.AppUserAgent);
		banner.performClick();
		assertNull(quiz.timer);
		Intent intent = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Defaultdata.defaultUrl, intent.getDataString());
	}

	@Test
	public void bannerShowsAGivenAdAndOpensItsUrl() {
		// Set before open so the activity sees the ad when it builds the banner.
		Ads.bottomImage = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Ads.bottomAdsClickUrl = "http://127.0.0.1/ad";
		open();
		ImageView banner = (ImageView) quiz.findViewById(R.id.bottomAds);
		assertSame(Ads.bottomImage, ((BitmapDrawable) banner.getDrawable()).getBitmap());
		banner.performClick();
		assertEquals(Ads.bottomAdsClickUrl, shadowOf(quiz).getNextStartedActivity().getDataString());
	}
}
