package com.zalrarix.seed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.zalrarix.UDK;
import com.zalrarix.mm.business.protocol.resp.AppInfo;
import com.zalrarix.mm.business.protocol.resp.InitResp;

/**
 * The welcome, exit and rate screens: dialogs on the current activity, offering the promoted apps
 * of the latest settings.
 */
public class SeedManager {
	private static final String TAG = "SeedManager";
	private static Activity sActivity;
	private static AppInfo[] sApps;

	public static void onApplicationCreate(Application application) {
		Log.i(TAG, "onApplicationCreate");
	}

	public static void onActivityCreate(Activity activity) {
		sActivity = activity;
	}

	/** Keeps the promoted apps of the settings. */
	public static void refresh(InitResp resp) {
		sApps = resp.getPromotionAppsList();
	}

	/** Shows the first promoted app; false when there is none. */
	public static boolean showWelcomeActivity() {
		AppInfo app = promotedApp();
		if (app == null) {
			return false;
		}
		show(new AlertDialog.Builder(sActivity).setTitle(app.getName())
				.setMessage("Try " + app.getName() + " too!")
				.setPositiveButton("Download", openUrl(app.getDownloadUrl()))
				.setNegativeButton("Close", null));
		return true;
	}

	/** Asks whether to quit, offering the first promoted app; false when there is none. */
	public static boolean showExitActivity() {
		AppInfo app = promotedApp();
		if (app == null) {
			return false;
		}
		show(new AlertDialog.Builder(sActivity).setTitle("Quit the game?")
				.setMessage("Before you go, try " + app.getName() + ".")
				.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UDK.exit();
					}
				})
				.setNeutralButton(app.getName(), openUrl(app.getDownloadUrl()))
				.setNegativeButton("Cancel", null));
		return true;
	}

	/** Shows the text it is given; rating opens this game's store page. */
	public static void showRateActivity(String rate) {
		show(new AlertDialog.Builder(sActivity).setTitle("Rate us").setMessage(rate)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UDK.rateUs();
					}
				})
				.setNegativeButton("Later", null));
	}

	private static AppInfo promotedApp() {
		return sActivity == null || sApps == null || sApps.length == 0 ? null : sApps[0];
	}

	private static DialogInterface.OnClickListener openUrl(final String url) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UDK.openUrl(url);
			}
		};
	}

	private static void show(final AlertDialog.Builder builder) {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}
}
