package pridevan.t20quiz;

import java.util.TimerTask;

// The question timer's task: each tick moves the activity's time bar on by one step.
public class MyCount extends TimerTask {
	t20CricketActivity activity;

	public MyCount(t20CricketActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.setGame();
	}
}
