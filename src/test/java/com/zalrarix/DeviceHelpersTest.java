/*
 * Exercises PluginUtils and PreferenceUtil under Robolectric's shadows. The tests cover the
 * exchange code dialog, manifest meta-data, IMSI reading and operator lookup, and app and package
 * info. They also cover the clipboard and toasts, shared preferences, and copying assets to files.
 */
package com.zalrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zalrarix.gm.utils.PluginUtils;
import com.zalrarix.gm.utils.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The exchange code dialog and the device and app helpers of PluginUtils and PreferenceUtil. */
public class DeviceHelpersTest extends GameTestBase {
	@Test
	public void exchangeCodeReachesTheListenerCutToItsLength() {
		startGame(null);
		// The argument caps the code's length: "ABCDEFGH" typed with a cap of 6 reaches the
		// listener as "ABCDEF".
		PluginUtils.inputDialog(6);
		idle(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("ABCDEFGH");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Arrays.asList("code ABCDEF"), received);

		PluginUtils.inputDialog(6);
		idle(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(1, received.size());
	}

	@Test
	public void metaDataGivesStringsAndNumbersAsText() {
		startGame(null);
		assertEquals("UMENG-PLACEHOLDER-KEY", PluginUtils.getMetaData("UMENG_APPKEY"));
		// A numeric meta-data value is returned as its text, "1"; a missing key gives null.
		assertEquals("1", PluginUtils.getMetaData("admob"));
		assertNull(PluginUtils.getMetaData("missing"));
	}

	@Test
	public void imsiFallsBackAndOperatorsGoByPrefix() {
		startGame(null);
		// Without READ_PHONE_STATE the IMSI read comes back as one that IsIMSINull accepts.
		assertTrue(PluginUtils.IsIMSINull(PluginUtils.getIMSI()));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460031234567890");
		String imsi = PluginUtils.getIMSI();
		assertFalse(PluginUtils.IsIMSINull(imsi));
		// Operator types go by prefix: 46003 gives 4, 46006 gives 2, while 46020 and a prefix such
		// as 31026 give 1.
		assertEquals(4, PluginUtils.getOperatorType(imsi));
		assertEquals(2, PluginUtils.getOperatorType("46006"));
		assertEquals(1, PluginUtils.getOperatorType("46020"));
		assertEquals(1, PluginUtils.getOperatorType("31026"));
	}

	@Test
	public void appAndDeviceHelpers() throws Exception {
		// The package's version and label are changed before the game starts, so the helpers read
		// these values.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.zalrarix");
		info.versionName = "2.1.0";
		info.applicationInfo.nonLocalizedLabel = "Roaring Racing";
		startGame(null);
		assertEquals("Roaring Racing", PluginUtils.getAppName());
		assertEquals("2.1.0", PluginUtils.getVersionName());
		// Only installed package names return true; an unknown one gives false.
		assertTrue(PluginUtils.isAppInstalled("com.zalrarix"));
		assertFalse(PluginUtils.isAppInstalled("com.example.absent"));

		PluginUtils.copyText("CODE42");
		PluginUtils.showToast("Saved");
		// The toast is posted to the main looper, so it needs idling before it can be read.
		idle(0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void preferencesSaveReadAndRemove() {
		PreferenceUtil prefs = PreferenceUtil.getInstance(app);
		prefs.saveString("name", "ace");
		prefs.saveInt("coins", 30);
		prefs.saveLong("time", 5L);
		prefs.saveBoolean("sound", true);
		assertEquals("ace", prefs.getString("name", null));
		assertEquals(30, prefs.getInt("coins", 0));
		assertEquals(5L, prefs.getLong("time", 0));
		assertTrue(prefs.getBoolean("sound", false));
		prefs.remove("name");
		assertEquals("none", prefs.getString("name", "none"));
		// Values written through PreferenceUtil land in the private "ONE_MORE_PREF" file.
		assertEquals(30, app.getSharedPreferences("ONE_MORE_PREF", Context.MODE_PRIVATE).getInt("coins", 0));
	}

	@Test
	public void assetCopiesArriveWholeAndCloseTheirFiles() throws Exception {
		startGame(null);
		// Counts the process's open file descriptors, using Linux's /proc.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			PluginUtils.streamCopy("save.txt", "copy.txt");
			PluginUtils.streamCopyPath("save.txt", "files/path.txt");
		}
		// Forty copies may leave fewer than ten new descriptors, so each copy must close its
		// streams.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		assertEquals("level 1: 3 stars\n", new String(Files.readAllBytes(new File(app.getFilesDir(), "copy.txt").toPath())));
		// Both copies hold the whole asset; the "files/path.txt" target ends up as path.txt under
		// getFilesDir.
		assertEquals("level 1: 3 stars\n", new String(Files.readAllBytes(new File(app.getFilesDir(), "path.txt").toPath())));
	}
}
