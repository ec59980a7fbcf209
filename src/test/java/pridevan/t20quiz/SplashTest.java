/*
 * Robolectric tests of the splash screen's back-key dialog. Each test presses back, checks the
 * exit question and taps one button. After tapping the neutral button, the bar must reach 100, the
 * menu must start and the splash must finish. After tapping the positive button, the splash
 * finishes at once and no menu is ever started, even once the splash's time has passed.
 */
package pridevan.t20quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private AlertDialog pressBack(Splash splash) {
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit? ", shadowOf(alert).getMessage().toString());
		return alert;
	}

	private void waitForSplash() throws InterruptedException {
		// A real 5.6 s sleep rather than looper time, since the splash's progress has to actually
		// elapse. The idle afterwards runs whatever was posted to the main looper meanwhile.
		Thread.sleep(5600);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void barFillsThenMenuOpensAndBackNoLeavesItGoing() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		pressBack(splash).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitForSplash();
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
		assertEquals(Menu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backYesClosesSplashAndMenuNeverOpens() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		pressBack(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		waitForSplash();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
