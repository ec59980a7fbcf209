/*
 * Runs a timed multiple-choice quiz. A background thread loads a question set, call polls on the
 * main thread every 10 ms until the static fetch flag is set, and moveArrayListValue copies and
 * shuffles the set before AssignValue shows each question. A tap or an expired timer leads, after
 * short delays, to a score or life change and then nextQuestion, which starts fetching the next
 * set at the twelfth question and shows a fact or reloads when the set runs out. Losing all five
 * lives opens a dialog that submits scores of 150 or more on a separate thread. A second timer
 * refreshes the bottom ad image every ten seconds, and the back key, onPause and an ad tap all
 * stop the question timer.
 */
package pridevan.t20quiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pridevan.EuroScore.Dbhandler;
import pridevan.EuroScore.ScoreSubmission;

public class t20CricketActivity extends Activity {
	
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper. The delayed
	 * steps in check_for_answer, life and nextQuestion, and the ad refresh, all go through it.
	 */
	private Handler handler = new Handler();
	public ArrayList<HashMap<String, String>> mylist;

	/**
	 * Public and static, so other classes can read and set them. call polls both: a true fetch
	 * flag means a new set is ready, and a false isInternetAccesAvailable ends the activity.
	 */
	public static boolean is_ThreadDataFetched, isInternetAccesAvailable;
	/**
	 * question_counter is the index into mylist of the question on screen. TotalQSets is parsed
	 * from FetchData.no_of_Qsets and bounds urlSetNo.
	 */
	int question_counter, TotalQSets;
	/**
	 * Number of the question set to fetch next; it starts at 1 and wraps back to 1 after
	 * TotalQSets.
	 */
	public static int urlSetNo;
	/**
	 * Fixed button numbers 1 to 4, compared with answer, which AssignValue parses from the
	 * question's Ans entry.
	 */
	int option1 = 1, option2 = 2, option3 = 3, option4 = 4, answer;
	/**
	 * life counts down from 5 and picks imageArray[life-1]; progressStatus counts timer steps from
	 * 0 to 100 for the current question.
	 */
	int life, progressStatus;
	public static int score = 0;
	/**
	 * Points per correct answer; scoreIncrement casts it to int and adds 15.
	 */
	float defaultScore = 15;
	/**
	 * Question timer. It is null whenever no countdown runs, and onPause and BottomAdsClick use
	 * that to decide whether to restart it later.
	 */
	public Timer timer;
	String fact;
	ProgressBar progressBar;
	Button button1, button2, button3, button4, fact_btn;
	TextView questionView, point;
	ImageView life_iv;
	ProgressDialog dialog;
	Dbhandler dbhandlerObj;
	ScoreSubmission scoresubObj;
	FetchData fetchdataObj;
	/**
	 * True while the back-key dialog is open, so AssignValue does not start a timer behind it.
	 */
	public boolean isBackButtonPressed;
	/**
	 * Static copies read by submitProcess on the submit thread.
	 */
	static public String userName;
	static public int userScore;

	WebView mwebView;
	/**
	 * Ad refresh timer, separate from the question timer and cancelled only in onDestroy.
	 */
	Timer myTimer;
	private String UserAgent;
	public boolean isAddClicked = false;

	ImageView imgAdsBottom;
	String defaultUrl = Defaultdata.defaultUrl;
	/**
	 * True when Ads.bottomImage is on screen, so a tap opens Ads.bottomAdsClickUrl instead of
	 * defaultUrl.
	 */
	boolean isDBottomTarget = false;
	
	Random randomGenerator = new Random();
	/**
	 * Set when the bar reaches 100 so that setGame stops counting. It is cleared when a life
	 * remains, or by newGame.
	 */
	private boolean isTimeComplete = false;
	/**
	 * Records that a running question timer was stopped by onPause or an ad tap, so onResume
	 * restarts it once.
	 */
	private boolean isTimerPaused = false;

	/**
	 * Life images indexed by life-1: five lives use index 4, one life uses index 0.
	 */
	public int[] imageArray = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five};
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		scoresubObj = new ScoreSubmission();
		dbhandlerObj = new Dbhandler(this);
		mylist = new ArrayList<HashMap<String, String>>();
		fetchdataObj = new FetchData();

		// The game starts at question 0 of set 1 with five lives. The static fetch flag is cleared
		// so that call waits for this activity's own fetch.
		question_counter = 0;
		urlSetNo = 1;
		life = 5;
		is_ThreadDataFetched = false;
		isInternetAccesAvailable = true;
		isBackButtonPressed = false;
		
		// This loading dialog stays up until call cancels it, either on success or on a network
		// failure.
		dialog = ProgressDialog.show(t20CricketActivity.this, "",
				"Loading. Please wait...", true);

		point = (TextView) findViewById(R.id.score_update);
		questionView = (TextView) findViewById(R.id.questionTextView);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		life_iv = (ImageView) findViewById(R.id.lifeline);

		fact_btn = (Button) findViewById(R.id.fact_button);
		progressStatus = 0;

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress));

		score = 0;
		point.setText(Integer.toString(score));
		// Five lives show imageArray[4].
		life_iv.setImageResource(imageArray[life-1]);
		fact_btn.setVisibility(View.GONE);

		// Service call begins for processing "fetchData"
		fetchAdd();
		// The fetch thread starts before call begins polling; call keeps reposting itself until
		// the fetch reports a set or a network failure.
		thread_fetch();
		call();
	}

	/**
	 * Copies the WebView's user-agent string into Ads, shows the current ad image or the built-in
	 * one, and starts the 10-second refresh timer.
	 */
	private void fetchAdd(){
		mwebView = (WebView) findViewById(R.id.webView1);
		UserAgent = mwebView.getSettings().getUserAgentString();
		Ads.AppUserAgent = UserAgent;
		imgAdsBottom = (ImageView) findViewById(R.id.bottomAds);

		if (Ads.bottomImage != null) {
			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		} else {
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}
		runNewTimer();
	}
	
	/**
	 * Reposts itself every 10 ms on the main thread while is_ThreadDataFetched is false. A network
	 * failure is checked first: it resets that flag, closes the loading dialog and finishes the
	 * activity. When data is ready, the flag is cleared before loading, so the next wait needs a
	 * new fetch; then moveArrayListValue takes the set.
	 */
	public void call() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!isInternetAccesAvailable) {
					isInternetAccesAvailable = true;
					dialog.cancel();
					Toast.makeText(t20CricketActivity.this,
							"No Internet Access. Try again.", Toast.LENGTH_LONG)
							.show();
					exit();
				} else {
					
					if (is_ThreadDataFetched == false) {
						// not loaded fetched data yet, so we recall handler
						call();
					} else {
						if (is_ThreadDataFetched == true) {
							is_ThreadDataFetched = false;
							dialog.cancel();
							moveArrayListValue();
						}
					}
				}
			}
		}, 10);
	}

	/**
	 * Starts fetchData on its own thread and returns at once. call then picks up the result
	 * through FetchData's static fields.
	 */
	private void thread_fetch() {
		Runnable r = new Runnable() {
			public void run() {
				synchronized (this) {
					fetchdataObj.fetchData();
				}
			}
		};

		try {
			Thread myThread = new Thread(r);
			myThread.start();
		}

		catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	/**
	 * Resets the bar and buttons for the question at question_counter, then shows its text and
	 * options. The timer is skipped while the back dialog is open, whose resume button starts it
	 * instead. Ans must parse as an int or this throws; only the values 1 to 4 match a button.
	 */
	private void AssignValue() {
		progressStatus = 0;
		progressBar.setProgress(progressStatus);
		progressBar.setVisibility(View.VISIBLE);
		
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		button3.setVisibility(View.VISIBLE);
		button4.setVisibility(View.VISIBLE);
		
		if(!isBackButtonPressed)
			startTimer();
		
		button1.setBackgroundResource(R.drawable.black);
		button2.setBackgroundResource(R.drawable.black);
		button3.setBackgroundResource(R.drawable.black);
		button4.setBackgroundResource(R.drawable.black);
		
		button1.setClickable(true);
		button2.setClickable(true);
		button3.setClickable(true);
		button4.setClickable(true);
			
		animation();

		questionView.setText(mylist.get(question_counter).get("QText"));
		button1.setText(mylist.get(question_counter).get("OP1"));
		button2.setText(mylist.get(question_counter).get("OP2"));
		button3.setText(mylist.get(question_counter).get("OP3"));
		button4.setText(mylist.get(question_counter).get("OP4"));

		String answerText = (mylist.get(question_counter).get("Ans"));
		answer = Integer.parseInt(answerText);
	}

	
		//make different kind of animation for t20cricketActivity
	public void animation() {
		
		// nextInt(4) gives 0 to 3. A 0 slides the question in from the left and a 2 from the
		// right, while both 1 and 3 fade it in, so half of the questions fade.
		int random_no = randomGenerator.nextInt(4);
		
		if(random_no == 0 ){
			TranslateAnimation translate = new TranslateAnimation(-200, 0, 0, 0);
			translate.setDuration(500);
			questionView.startAnimation(translate);	
		}
		else if(random_no == 2){
			TranslateAnimation translate = new TranslateAnimation(200, 0, 0, 0);
			translate.setDuration(500);
			questionView.startAnimation(translate);	
		}
		else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1000); 
			// Keeps full opacity after the fade ends.
			alphaAnimation.setFillAfter(true);
			questionView.startAnimation(alphaAnimation);
		}
	}

	/**
	 * Fills mylist with the entries of FetchData.mylist_odd, so the clear and shuffle here change
	 * only this activity's list, not the fetched one. The fact and set count come from the same
	 * fetch.
	 */
	public void moveArrayListValue() {
		
		mylist.clear();

			for (int i = 0; i < FetchData.mylist_odd.size(); i++) {
				mylist.add(FetchData.mylist_odd.get(i));
		}
			fact = FetchData.fact_odd;
			// Throws NumberFormatException if no_of_Qsets is not an integer.
			TotalQSets = Integer.parseInt(FetchData.no_of_Qsets);
		Collections.shuffle(mylist);
		
		AssignValue();
	}

	
	/**
	 * Waits 1.5 s so the green and red marks stay visible, then advances. With 20 questions,
	 * indices 0 to 19 are shown, and reaching index 11 starts fetching the next set while the rest
	 * are played. After the last index, a fact of NA reloads at once; any other fact is shown
	 * first.
	 */
	public void nextQuestion() {
		
		handler.postDelayed(new Runnable() {
			public void run() {
				
				if (question_counter < (mylist.size() - 1)) {
					question_counter++;
					
					if(question_counter == 11) {
						// prefetch the next question set
						urlSetNo++;
						// Example: with 3 sets and urlSetNo 3, it becomes 4 and wraps back to 1.
						if(urlSetNo > TotalQSets) {
							urlSetNo = 1;
						}	
						thread_fetch();
				    }
					AssignValue();
				} 
				else {
					if (fact.equals("NA")) {
						question_counter = 0;

						// The loading dialog covers the wait until call sees the next fetched set.
						dialog = ProgressDialog.show(
								t20CricketActivity.this, "",
								"Loading. Please wait...", true);
						call();
					} 
					else
						showFact();
				}
			}
		}, 1500);
	}

	/**
	 * Hides the question, bar and options and turns fact_btn into a Play more button. Its click
	 * goes back to the first question and waits for the next set through call. No question timer
	 * runs here, because each path to nextQuestion stops it first.
	 */
	private void showFact() {
		questionView.setText(fact);
		progressBar.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		button4.setVisibility(View.GONE);
		
		fact_btn.setVisibility(View.VISIBLE);
		fact_btn.setClickable(true);
		fact_btn.setText("Play more");
		fact_btn.setBackgroundResource(R.drawable.green);
		
		// Each fact shown sets a fresh listener, replacing the earlier one.
		fact_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				fact_btn.setVisibility(View.GONE);
				fact_btn.setClickable(false);
				
				question_counter = 0;

				dialog = ProgressDialog.show(t20CricketActivity.this,
						"", "Loading. Please wait...", true);
				call();
			}
		}); 

	}

	/**
	 * Handles a tap on any of the four options, chosen by view id. It stops the timer and disables
	 * all four buttons at once, so neither a second tap nor a timeout can count. It then marks the
	 * choice yellow and, 600 ms later, green or red. A correct choice adds points and moves on; a
	 * wrong one also marks the right button green and costs a life through life().
	 */
	public void check_for_answer(View v) {
		stopTimer();
		
		switch (v.getId()) {
		case R.id.button1:
			button1.setClickable(false);
			button2.setClickable(false);
			button3.setClickable(false);
			button4.setClickable(false);
			button1.setBackgroundResource(R.drawable.yellow);
			
			handler.postDelayed(new Runnable() { 
				public void run() {
					if (option1 == answer) {
						button1.setBackgroundResource(R.drawable.green);
						scoreIncrement();
						nextQuestion();
					} else {
						
						button1.setBackgroundResource(R.drawable.red);
						// If answer is outside 1 to 4, no button turns green, but a life is still
						// lost.
						if (option2 == answer) {
							button2.setBackgroundResource(R.drawable.green);
						} else if (option3 == answer) {
							button3.setBackgroundResource(R.drawable.green);
						} else if (option4 == answer) {
							button4.setBackgroundResource(R.drawable.green);
						}
						life();
					}
				}
			}, 600);
			
			break;
		case R.id.button2:
			
			button1.setClickable(false);
			button2.setClickable(false);
			button3.setClickable(false);
			button4.setClickable(false);
			button2.setBackgroundResource(R.drawable.yellow);
			
			handler.postDelayed(new Runnable() {
				public void run() {
					
					if (option2 == answer) {
						
						button2.setBackgroundResource(R.drawable.green);
						scoreIncrement(); 
						nextQuestion();
					} else {
						button2.setBackgroundResource(R.drawable.red);
						if (option1 == answer) {
							button1.setBackgroundResource(R.drawable.green);
						} else if (option3 == answer) {
							button3.setBackgroundResource(R.drawable.green);
						} else if (option4 == answer) {
							button4.setBackgroundResource(R.drawable.green);
						}
						life();
					}
				}
			}, 600);
			break;
		case R.id.button3:
			
			button1.setClickable(false);
			button2.setClickable(false);
			button3.setClickable(false);
			button4.setClickable(false);
			button3.setBackgroundResource(R.drawable.yellow); 
			
			handler.postDelayed(new Runnable() {
				public void run() {
					if (option3 == answer) {
						button3.setBackgroundResource(R.drawable.green);
						scoreIncrement();
						nextQuestion();
					} else {
						button3.setBackgroundResource(R.drawable.red);
						if (option1 == answer) {
							button1.setBackgroundResource(R.drawable.green);
						} else if (option2 == answer) {
							button2.setBackgroundResource(R.drawable.green);
						} else if (option4 == answer) {
							button4.setBackgroundResource(R.drawable.green);
						}
						life();
					}
				}
			}, 600);
			break;
		case R.id.button4:
			button1.setClickable(false);
			button2.setClickable(false);
			button3.setClickable(false);
			button4.setClickable(false);
			button4.setBackgroundResource(R.drawable.yellow);
			
			handler.postDelayed(new Runnable() {
				public void run() {
					if (option4 == answer) {
						button4.setBackgroundResource(R.drawable.green);
						scoreIncrement();
						nextQuestion();
					} else {
						button4.setBackgroundResource(R.drawable.red);
						if (option1 == answer) {
							button1.setBackgroundResource(R.drawable.green);
						} else if (option2 == answer) {
							button2.setBackgroundResource(R.drawable.green);
						} else if (option3 == answer) {
							button3.setBackgroundResource(R.drawable.green);
						}
						life();
					}
				}
			}, 600);
			break;
		}
		
	}
	
	/**
	 * Takes a life 1.5 s after the red mark. A wrong answer therefore waits 600 ms, then 1.5 s
	 * here, then another 1.5 s in nextQuestion before the next question. At zero, the life image
	 * hides and the end dialog opens instead of a next question.
	 */
	public void life() {
		
		handler.postDelayed(new Runnable() {
			public void run() {
				life--;
				if (life == 0) {
					life_iv.setVisibility(View.GONE);

					try {
						submitScoreAlert();
					} catch (Exception e) {
						System.out.println(e);
					}
					//score submition
				} else {
					life_iv.setImageResource(imageArray[life-1]);
					nextQuestion();
				}
			}
		}, 1500);
	}

	/**
	 * Example: ten correct answers give 150, the lowest score whose end dialog offers submission.
	 */
	private void scoreIncrement() {
		score = score + (int)defaultScore;
		point.setText(Integer.toString(score));
	}
		
	/**
	 * Charges a life for an unanswered question, running the view changes through runOnUiThread.
	 * With lives left, it clears isTimeComplete so setGame counts again, disables the buttons,
	 * shows the right answer and moves on. At zero, isTimeComplete stays set until newGame clears
	 * it.
	 */
	public void atTheEndOfTimer() {

		runOnUiThread(new Runnable() {
			public void run() {
				life--;
				if (life == 0) {
					life_iv.setVisibility(View.GONE);
					//score submition
					submitScoreAlert();
					
				} else {
					life_iv.setImageResource(imageArray[life-1]);
					
					isTimeComplete = false;
					button1.setClickable(false);
					button2.setClickable(false);
					button3.setClickable(false);
					button4.setClickable(false);
					if (option1 == answer) {
						button1.setBackgroundResource(R.drawable.green);
					} else if (option2 == answer) {
						button2.setBackgroundResource(R.drawable.green);
					} else if (option3 == answer) {
						button3.setBackgroundResource(R.drawable.green);
					} else if (option4 == answer) {
						button4.setBackgroundResource(R.drawable.green);
					}
					
					nextQuestion();
				}
			}
		});
	}
	
	/**
	 * Each tick after an 800 ms start and then every 300 ms goes to MyCount for this activity.
	 * Each path that ends a question calls stopTimer before AssignValue calls this again, so one
	 * timer ticks at a time.
	 */
	public void startTimer() {
		System.out.println("start timer called.....");
			timer = new Timer();
			timer.schedule(new MyCount(this), 800, 300);
	}
	
	/**
	 * Advances the bar by one step per call unless time is already up; gotonext then checks for
	 * the limit.
	 */
	public void setGame(){
		if(!isTimeComplete){
			progressStatus++;
			progressBar.setProgress(progressStatus); 
			gotonext();
		}
	}
	
	/**
	 * At exactly 100, it resets the count, marks time up so further setGame calls do nothing,
	 * stops the timer and charges the timeout through atTheEndOfTimer.
	 */
	public void gotonext(){
		if (progressStatus == 100) {
				try {
					progressStatus = 0;
					isTimeComplete = true;
					stopTimer();
				} catch (Exception e) {}
				atTheEndOfTimer();
		}
	}

	/**
	 * Cancels and drops the question timer. It does nothing when no timer runs, so several paths
	 * can call it in a row.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			System.out.println("stop timer called......");
			timer = null;
		}
	}
	
	/**
	 * Resets score, lives, set number and timer state for a fresh game and fetches set 1 again.
	 * The loading dialog stays until call loads that set.
	 */
	private void newGame(){


		dialog = ProgressDialog.show(t20CricketActivity.this, "",
				"Loading. Please wait...", true);
		score = 0;
		point.setText(Integer.toString(score));
		question_counter = 0;
		urlSetNo = 1;
		life = 5;
		isTimeComplete = false;
		
		progressStatus = 0;
		
		is_ThreadDataFetched = false;
		
		
		life_iv.setVisibility(View.VISIBLE);
		life_iv.setImageResource(imageArray[life-1]);
		
		thread_fetch();
		call();
		
	}
	
	/**
	 * Ends the game with a dialog that a touch outside cannot close. At 150 or more it asks for a
	 * name, and both buttons submit the score before starting over or finishing. Below 150,
	 * nothing is submitted. The local dialog hides the ProgressDialog field of the same name.
	 */
	private void submitScoreAlert(){
		final Dialog dialog = new Dialog(t20CricketActivity.this);
		
		if(score >= 150){
			dialog.setContentView(R.layout.exit_dialog);
			dialog.setTitle("Your score :  "+score);  
			dialog.setCancelable(false);
			
			final EditText naam = (EditText) dialog.findViewById(R.id.enterName);
			Button button_newGame = (Button) dialog.findViewById(R.id.newGameButton);
			Button button_exit = (Button) dialog.findViewById(R.id.exitButton);

			button_newGame.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					
					// Read before the submit thread starts; submitProcess then replaces an empty
					// name or shortens a long one.
					userName = naam.getText().toString().trim();
					thread_SubmitScore();
					newGame();
				}
			});
			

			button_exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					dialog.dismiss();

					userName = naam.getText().toString().trim();
					thread_SubmitScore();
					exit();
				}
			});
		}
		else {
			dialog.setContentView(R.layout.custom_submit);
			dialog.setTitle("Your score :  "+score);  
			dialog.setCancelable(false);
			
			Button button_newGame = (Button) dialog.findViewById(R.id.Button01);
			Button button_exit = (Button) dialog.findViewById(R.id.Button02);

			button_newGame.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					
					newGame();
				}
			});
			

			button_exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					exit();
				}
			});
		}
		dialog.show();
	}
	
	/**
	 * Acts only on the first event of a back press. It stops the timer and splits at 150 points
	 * like the end dialog: submit-and-exit or exit, against resume. Any other key goes to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press opens the dialog. The flag stays set until one of the
			// resume buttons clears it.
			isBackButtonPressed = true;
			System.out.println("back btn pressed.....");
			stopTimer();
			
			final Dialog dialog = new Dialog(t20CricketActivity.this);
			if(score >= 150){

				dialog.setContentView(R.layout.submit_dialog);
				dialog.setTitle("Your score :  "+score);
				dialog.setCancelable(false);
				
				final EditText naam = (EditText) dialog.findViewById(R.id.enterName);
				Button button_submit = (Button) dialog.findViewById(R.id.submitButton);
				Button button_resume = (Button) dialog.findViewById(R.id.resumeButton);
				
				button_submit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						
						userName = naam.getText().toString().trim();
						thread_SubmitScore();
						exit();
					}
				});
				
				button_resume.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						isBackButtonPressed = false; 
						dialog.dismiss();
						
						// During the pause after an answer the buttons are off, and AssignValue
						// starts the next question's timer.
						if (button1.isClickable())
							startTimer();
					}
				});
			}
			else {
				dialog.setContentView(R.layout.custom_submit_back);
				dialog.setTitle("Your score :  "+score);
				dialog.setCancelable(false);
				
				Button button_exit = (Button) dialog.findViewById(R.id.Button01);
				Button button_resume = (Button) dialog.findViewById(R.id.Button02);
				
				button_exit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						
						exit();
					}
				});
				
				button_resume.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						isBackButtonPressed = false; 
						dialog.dismiss();
						
						// During the pause after an answer the buttons are off, and AssignValue
						// starts the next question's timer.
						if (button1.isClickable())
							startTimer();
					}
				});
			}
			
			dialog.show();
			
			return  true;
		  }
		  return super.onKeyDown(keyCode, event);  
		}
	
	/**
	 * Starts submitProcess on its own thread and returns at once, so the dialog buttons can go
	 * straight on to newGame or exit.
	 */
	public void thread_SubmitScore(){
		// Kept before the thread starts, because newGame resets score at once.
		userScore = score;
		Runnable r = new Runnable() {
			public void run() {
				synchronized (this) {
					submitProcess();
				}
			}
		};

		try {
			Thread myThread1 = new Thread(r);

			myThread1.start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}
		
	/**
	 * An empty name becomes NA, and a longer one keeps its first 14 characters; a 20-letter name
	 * is cut to 14. pid_game must parse as an int. insert_Details runs before the score is sent.
	 */
	public void submitProcess(){
		int pid = Integer.parseInt(Defaultdata.pid_game);
		
		if(userName.length() == 0){
			userName = "NA";
		}
		if(userName.length() > 14){
			userName = userName.substring(0, 14);
		}
		dbhandlerObj.insert_Details();
		
		scoresubObj.submitScore(userName, pid, userScore);
	}
	
	/**
	 * Finishes the activity; onDestroy then cancels the ad timer.
	 */
	private void exit() {
		finish();
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
			System.out.println("call pause");
			// The question timer stops whenever the activity leaves the foreground, and onResume
			// starts it again.
			if (timer != null)
				isTimerPaused = true;
			stopTimer();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only a timer that onPause or an ad tap stopped. The first resume after onCreate
		// finds the flag false.
		if (isTimerPaused) {
			isTimerPaused = false;
			startTimer();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ad refresh, whose timer thread would otherwise keep posting updates after the
		// activity ends.
		myTimer.cancel();
	}
	
	//For advertisement..............
	public void runNewTimer() {
		// Ticks at once and then every 10 s. Each tick starts a short thread that only posts
		// doUpdateAds to the handler, where the image view is changed.
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() { 
			public void run() {
				MainProcessing(); 
			}
		}, 0, 10000); 
	}

	/**
	 * Opens the link that belongs to the image currently shown.
	 */
	public void BottomAdsClick(View view) {

		isAddClicked = true;
		// The question timer is stopped before another app is opened, so no time runs out while
		// the user is away. onResume starts it again.
		isTimerPaused = timer != null;
		stopTimer();
		if (isDBottomTarget == false) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(defaultUrl));

			startActivity(viewIntent);
		} else {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(Ads.bottomAdsClickUrl));

			startActivity(viewIntent);
		}
	}

	/**
	 * Runs on the handler's thread and repeats fetchAdd's choice with the latest Ads.bottomImage.
	 * It keeps isDBottomTarget matching what is shown, so a tap opens the right link.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			if (Ads.bottomImage != null) {
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			} else {
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}
		}
	};
	
	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};
	
	private void MainProcessing() {
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}
	
	private void backgroundThreadProcessing() {
		handler.post(doUpdateAds);
	}

}
