package com.zalrarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zalrarix.gm.common.PayManager;
import com.zalrarix.gm.support.SupportManager;
import com.zalrarix.gm.umeng.UMeng;
import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.gm.utils.PreferenceUtil;
import com.zalrarix.mad.Mad;
import com.zalrarix.mm.business.protocol.Protocol;
import com.zalrarix.mm.business.protocol.resp.InitResp;
import com.zalrarix.mm.framework.protocol.tool.JsonUtil;
import com.zalrarix.seed.SeedManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: a fresh install (the library's statics cleared, as in a new process),
 * a listener that records what the game receives, and start-up through UDK. The promotion server
 * is unreachable unless a test points Protocol at one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected static final String NO_SERVER = "http://127.0.0.1:1/";
	protected static final String STORE = "https://play.google.com/store/apps/details?id=";
	protected Application app;
	protected Activity activity;
	/** What SupportManager's listener received, e.g. "rewarded video shop". */
	protected final List<String> received = new ArrayList<String>();

	@Before
	public void freshInstall() throws Exception {
		for (Class<?> c : new Class<?>[] { UDK.class, Mad.class, PluginUtils.class, PreferenceUtil.class,
				SeedManager.class, SupportManager.class, PayManager.class, UMeng.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				if (f.get(null) instanceof Collection) {
					((Collection<?>) f.get(null)).clear();
				} else if (!f.getType().isPrimitive()) {
					f.set(null, null);
				} else {
					f.set(null, 0);
				}
			}
		}
		System.setProperty(Protocol.URL_PROPERTY, NO_SERVER);
		app = RuntimeEnvironment.getApplication();
		SupportManager.setListener(new SupportManager.SupportListener() {
			public void onAdClosed(String type, String page) {
				received.add("closed " + type + " " + page);
			}

			public void onAdRewarded(String type, String page) {
				received.add("rewarded " + type + " " + page);
			}

			public void onExchangeCode(String code) {
				received.add("code " + code);
			}

			public void onPayResult(String itemId, boolean paid) {
				received.add((paid ? "paid " : "unpaid ") + itemId);
			}
		});
	}

	/** UDK.SETTING_DEFAULT, parsed, for a test to change. */
	protected static InitResp defaultSettings() throws Exception {
		Field f = UDK.class.getDeclaredField("SETTING_DEFAULT");
		f.setAccessible(true);
		return JsonUtil.fromJson((String) f.get(null), InitResp.class);
	}

	/** The default settings with another "setting" entry, e.g. "ads#12&rand#2". */
	protected static InitResp settings(String setting) throws Exception {
		InitResp resp = defaultSettings();
		resp.findCustomAdInfo("setting").setContent(setting);
		return resp;
	}

	/** Starts the game as a restart would: cached settings (null for none), then the activity. */
	protected void startGame(InitResp cached) {
		if (cached != null) {
			PreferenceUtil.getInstance(app).saveString("KEY-SAVED-PARAMS", JsonUtil.toJson(cached));
		}
		UDK.onApplicationCreate(app);
		createActivity();
	}

	/** A new activity forwarded to UDK; waits for the server's reply and the plugins' loads. */
	protected void createActivity() {
		int replies = replies();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UDK.onActivityCreate(activity);
		long deadline = System.currentTimeMillis() + 20000;
		while (replies() == replies && System.currentTimeMillis() < deadline) {
			idle(0);
			LockSupport.parkNanos(5000000);
		}
		idle(100);
	}

	private static int replies() {
		return count("UDK", "success") + count("UDK", "Same initResp") + count("UDK", "Request Server error");
	}

	/** Runs what the main looper has due within millis. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static int count(String tag, String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			n += item.msg.contains(text) ? 1 : 0;
		}
		return n;
	}

	protected static boolean logged(String tag, String text) {
		return count(tag, text) > 0;
	}
}
