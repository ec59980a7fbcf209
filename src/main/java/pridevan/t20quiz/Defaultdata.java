package pridevan.t20quiz;

public class Defaultdata {
	// Opened by the built-in banner and by More apps: the maker's apps in the store.
	public static String defaultUrl = "market://search?q=pridevan";
	public static String pid_game = "1";
	// Address of the quiz and score server; tests point it at their own.
	public static String serverUrl = "http://127.0.0.1:8080/";
}
