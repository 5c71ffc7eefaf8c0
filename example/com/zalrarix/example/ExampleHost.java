package com.zalrarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.zalrarix.UDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game under Robolectric, printing the library's log: start-up, the settings
 * from the promotion server, the ad plugins loading, then one video. Started by example/run;
 * mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
	@Test
	public void playTheGame() throws Exception {
		ShadowLog.stream = System.out;
		// the game's Application.onCreate
		UDK.onApplicationCreate(RuntimeEnvironment.getApplication());
		ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();

		// the game's loop: a video once one is loaded
		long deadline = System.currentTimeMillis() + 20000;
		while (!UDK.hasVideo("bonus") && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		Log.i("Game", "video ready: " + UDK.hasVideo("bonus"));
		UDK.showVideo("bonus");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		game.pause().stop().destroy();
	}
}
