/*
 * Shows a splash screen whose progress bar a background thread fills one step every 50
 * milliseconds until it reaches 100, then opens the Menu activity and finishes. Each progress
 * update is posted through a Handler created with the activity, so the bar is changed on that
 * thread. Pressing back asks for confirmation, and Yes sets isClosed and forces progressStatus to
 * 100, so the loop stops and Menu is not opened.
 */
package pridevan.t20quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

public class Splash extends Activity{
	private int progressStatus;
	FetchData fetchdataObj;
	public boolean isClosed;
	private ProgressBar progressBar;
	private static int progress = 0;
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		progressStatus = 0;
		// The counter is static and outlives the activity, so it is reset here to start each
		// splash at zero.
		progress = 0;
		
		fetchdataObj = new FetchData();
		isClosed = false;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The old drawable's bounds are reapplied to the new one so it is drawn in the same area.
		Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
        progressBar.getProgressDrawable().setBounds(bounds);
        
        
		//Finally calling threads
		thread();
	}

	public void thread(){
		new Thread(new Runnable() {
			public void run() {
				// At about 50 milliseconds per step, 100 steps take roughly five seconds.
				while (progressStatus < 100) {
					progressStatus = doSomeWork();
					// Update the progress bar
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {
						// 100% completed
						if (!isClosed) {
							Intent nextActivity = new Intent(Splash.this,Menu.class);
							startActivity(nextActivity);
						}
						progressBar.setVisibility(View.INVISIBLE);
						finish();
					}
				});

			}

			// Perform work
			private int doSomeWork() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				// Pre-increment returns the new value, so the first call gives 1 and the hundredth
				// gives 100.
				return ++progress;
			}
		}).start();
	}
	
	private void thread_fetch_splash(){
		// Creating new thread for tinvokeapp
		try {
			Thread fetchData_splash = new Thread(new Runnable() {
				public void run() {
					synchronized (this) {
						fetchdataObj.fetchData();
					}
				}
			});
			fetchData_splash.start();

		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Do you want to Exit? ");
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// this is called when the yes button is pressed.
							isClosed =true;
							// Setting 100 ends the progress loop at its next check.
							progressStatus = 100;
							finish();
						}
					});
			alertbox.setNeutralButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// do nothing
						}
					});
			alertbox.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
