package pridevan.t20quiz;

import android.graphics.Bitmap;

// Stand-in for the ad service, which is not rebuilt: it only holds the fields the quiz uses. No ad
// is downloaded, so bottomImage stays null and the built-in banner shows.
public class Ads {
	public static String AppUserAgent;
	public static Bitmap bottomImage;
	public static String bottomAdsClickUrl;
}
