/*
 * Sends one game's result as a GET to the server's score path, with the name URL-encoded as UTF-8
 * plus the game id and score. Reading getResponseCode is what makes the request, and any failure
 * is only printed.
 */
package pridevan.EuroScore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pridevan.t20quiz.Defaultdata;

public class ScoreSubmission {

	// Sends a finished game's name and score to the score server.
	public void submitScore(String name, int pid, int score) {
		try {
			URL url = new URL(Defaultdata.serverUrl + "score?name=" + URLEncoder.encode(name, "UTF-8")
					+ "&pid=" + pid + "&score=" + score);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			System.out.println("Score submitted: " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			System.out.println("ScoreSubmission: Exception Found = " + e);
		}
	}
}
