/*
 * Connects the game's activity to the library. onCreate registers a listener that only logs ad,
 * exchange-code and pay results, then hands the activity to UDK. Each later lifecycle callback is
 * forwarded to the matching UDK method.
 */
package com.zalrarix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalrarix.UDK;
import com.zalrarix.gm.support.SupportManager;

/**
 * Plays the game's activity: forwards its lifecycle to UDK and logs what the game receives.
 */
public class ExampleActivity extends Activity {
	private static final String TAG = "Game";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before UDK.onActivityCreate so the library already has a listener when it
		// starts reporting; SupportManager keeps only the latest listener, so a second setListener
		// replaces this one.
		SupportManager.setListener(new SupportManager.SupportListener() {
			@Override
			public void onAdClosed(String type, String page) {
				Log.i(TAG, "ad closed: " + type + " " + page);
			}

			@Override
			public void onAdRewarded(String type, String page) {
				Log.i(TAG, "reward earned: " + type + " " + page);
			}

			@Override
			public void onExchangeCode(String code) {
				Log.i(TAG, "exchange code: " + code);
			}

			@Override
			public void onPayResult(String itemId, boolean paid) {
				Log.i(TAG, "pay result: " + itemId + (paid ? " paid" : " not paid"));
			}
		});
		UDK.onActivityCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		UDK.onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UDK.onActivityResume();
	}

	@Override
	protected void onPause() {
		// On the way down UDK is told first and super runs after, the reverse of start and resume,
		// where super runs first.
		UDK.onActivityPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		UDK.onActivityStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		UDK.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes pass through unchanged, so the library can match results of
		// activities it started itself.
		UDK.onActivityResult(requestCode, resultCode, data);
	}
}
