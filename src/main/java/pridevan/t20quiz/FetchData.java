/*
 * Downloads one question set as JSON and republishes it through static fields that the quiz
 * activity reads. fetchData asks for set t20CricketActivity.urlSetNo and builds one string map per
 * question from the six keys. It then stores the list, the set's fact and the server's total
 * number of sets, and only after that raises is_ThreadDataFetched. Any network or JSON failure
 * clears isInternetAccesAvailable instead.
 */
package pridevan.t20quiz;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchData {
	public static ArrayList<HashMap<String, String>> mylist_odd = new ArrayList<HashMap<String, String>>();
	public static String fact_odd, no_of_Qsets;
	private static final String[] keys = {"QText", "OP1", "OP2", "OP3", "OP4", "Ans"};

	// Fetches question set urlSetNo from the quiz server; the activity polls the two flags.
	public void fetchData() {
		try {
			URL url = new URL(Defaultdata.serverUrl + "questions?set=" + t20CricketActivity.urlSetNo);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
			reader.close();

			JSONObject reply = new JSONObject(text.toString());
			JSONObject set = reply.getJSONObject("set");
			JSONArray questions = set.getJSONArray("questions");
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < questions.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					map.put(key, questions.getJSONObject(i).getString(key));
				}
				list.add(map);
			}
			// Assigned only after every question has parsed, so a bad question leaves the previous
			// list. A missing fact or sets key still throws after this swap, with the new list
			// already stored.
			mylist_odd = list;
			fact_odd = set.getString("fact");
			no_of_Qsets = reply.getString("sets");
			t20CricketActivity.is_ThreadDataFetched = true;
		} catch (Exception e) {
			System.out.println("FetchData: Exception Found = " + e);
			t20CricketActivity.isInternetAccesAvailable = false;
		}
	}
}
