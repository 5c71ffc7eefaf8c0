/*
 * Static helpers that read package, asset, device and network details and run small UI actions for
 * the rest of the app. onApplicationCreate stores the application context and creates a Handler on
 * the calling thread, and onActivityCreate stores the current activity. Any method that uses
 * sApplication, sHandler or sActivity needs those calls to have run first. Toasts, the input
 * dialog, phone calls and newer clipboard writes are posted to that handler. Most lookups catch
 * exceptions and return null, "", 0 or a placeholder instead of throwing.
 */
package com.zalrarix.gm.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrarix.gm.support.SupportManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class PluginUtils {
	private static final String TAG = "PluginUtils";
	private static Context sActivity = null;
	private static Context sApplication = null;
	private static Handler sHandler = null;
	private static Vibrator myVibrator = null;

	public static void onApplicationCreate(Context app) {
		LogUtils.d(TAG, "onApplicationCreate");
		// Only the first application context is kept, and later calls return at once, so the
		// handler stays bound to the first caller's thread.
		if (sApplication != null)
			return;

		sApplication = app;
		// new Handler() binds to the current thread's Looper, so this must run on a thread that
		// has one.
		sHandler = new Handler();
	}

	public static void onActivityCreate(Context context) {
		LogUtils.d(TAG, "onActivityCreate");
		// Each call overwrites the field, so it holds the latest activity passed in.
		sActivity = context;
	}

	public static String getMetaData(String key) {
		try {
			ApplicationInfo ai = sApplication.getPackageManager()
					.getApplicationInfo(sApplication.getPackageName(),
							PackageManager.GET_META_DATA);
			// Meta-data values may be numbers or booleans, so they are turned into strings. A
			// missing key gives null, and so does a missing metaData bundle, through the caught
			// exception.
			Object value = ai.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getDrawableFromResID(Context context, String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String getFromAssets(String fileName) {
		String result = "";
		try (InputStream in = sApplication.getResources().getAssets().open(fileName)) {
			// The buffer is sized from available() and filled by a single read. Any failure leaves
			// the result as "".
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Drawable getBitmapFromAssets(String fileName) {
		Drawable drawable = null;
		try (InputStream is = sApplication.getResources().getAssets().open(fileName)) {
			drawable = Drawable.createFromStream(is, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static String getResFileContent(String name) {
		ClassLoader loader = sApplication.getClass().getClassLoader();
		// This reads class-loader resources, not assets, and a missing resource gives null.
		InputStream is = loader.getResourceAsStream(name);
		if (is == null)
			return null;

		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		try {
			while (reader.ready()) {
				// readLine drops line breaks, so lines are joined with no separator and "a\nb"
				// comes back as "ab".
				sb.append(reader.readLine());
			}
			reader.close();
		} catch (IOException e) {
			return null;
		}

		return sb.toString();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getAppName() {
		try {
			PackageManager pManager = sApplication.getPackageManager();
			ApplicationInfo info = pManager.getApplicationInfo(sApplication.getPackageName(), 0);
			return pManager.getApplicationLabel(info).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getVersionName() {
		try {
			PackageInfo info = sApplication.getPackageManager().getPackageInfo(
					sApplication.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return null;
		}
	}

	public static int getVersionCode() {
		try {
			PackageInfo info = sApplication.getPackageManager().getPackageInfo(
					sApplication.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Placeholder that getIMSI returns when no subscriber id is available. IsIMSINull compares
	 * against it.
	 */
	public static final String IMSI_NULL = "460000000000000";

	public static String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) sApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// A null or empty id, and any exception such as a missing permission, all become
			// IMSI_NULL, so this never returns null.
			if (imsi == null || imsi.length() == 0) {
				LogUtils.d(TAG, "NO IMSI ==============");
				imsi = IMSI_NULL;
			}
			LogUtils.d(TAG, "CURRENT IMSI:" + imsi);
			return imsi;
		} catch (Exception e) {
			return IMSI_NULL;
		}
	}

	public static String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) sApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				return tm.getDeviceId();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getLocalMacAddress() {
		try {
			WifiManager wifi = (WifiManager) sApplication.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				return info.getMacAddress();
			}
		} catch (Exception e) {
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static String getBaseband() {
		return Build.SERIAL;
	}

	public static String getPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) sApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("NewApi")
	public static void copyText(final String text) {
		// From API 11 on, the clip is set on the handler's thread with the text also used as its
		// label. Older versions write to the legacy text clipboard on the calling thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sHandler.post(new Runnable() {
				public void run() {
					ClipboardManager clipboard = (ClipboardManager) sApplication
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
				}
			});
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) sApplication
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}

	public static void callPhone(final String number) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// ACTION_CALL places the call directly rather than opening a dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				sActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Prefix tables for getOperatorType, matched with startsWith against the IMSI.
	 */
	public static final String[] IMSI_CM_ARRAY = {
			"46000", "46002", "46007", "46020"
	};
	public static final String[] IMSI_CU_ARRAY = {
			"46001", "46006"
	};
	public static final String[] IMSI_CT_ARRAY = {
			"46003", "46005", "46011"
	};

	private static boolean isOperatorContains(String[] array, String imsi) {
		// imsi must not be null, or startsWith throws.
		int length = array.length;
		for (int i = 0; i < length; i++) {
			if (imsi.startsWith(array[i])) {
				return true;
			}
		}
		return false;
	}

	public static int getOperatorType(String imsi) {
		// The tables are checked in order and the first match gives 1, 2 or 4, so "46001..." gives
		// 2. An IMSI matching no prefix also gives 1.
		if (isOperatorContains(IMSI_CM_ARRAY, imsi)) {
			return 1;
		}
		if (isOperatorContains(IMSI_CU_ARRAY, imsi)) {
			return 2;
		}
		if (isOperatorContains(IMSI_CT_ARRAY, imsi)) {
			return 4;
		}
		return 1;
	}

	public static void streamCopy(String from, String to) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			LogUtils.d(TAG, "from :" + from + " => " + to);
			is = sApplication.getResources().getAssets().open(from);
			// MODE_PRIVATE replaces any existing file of that name in the app's private files
			// directory.
			fos = sApplication.openFileOutput(to, Context.MODE_PRIVATE);
			byte[] buffer = new byte[4096];
			int bytesRead = is.read(buffer);
			// Copies in 4 KB chunks until read returns -1. On an error the partial file stays, and
			// finally closes both streams.
			while (bytesRead > 0) {
				fos.write(buffer, 0, bytesRead);
				bytesRead = is.read(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception ep) {
				ep.printStackTrace();
			}
		}
	}

	public static void streamCopyPath(String from, String path) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			LogUtils.d(TAG, "from :" + from + " => " + path);
			is = sApplication.getResources().getAssets().open(from);
			// Every "cache" in the cache directory path is replaced by the given path, so
			// "/data/data/pkg/cache" with "files/x.db" becomes "/data/data/pkg/files/x.db".
			String outPath = sApplication.getCacheDir().getAbsolutePath().replace("cache", path);
			LogUtils.d(TAG, "OUTPAHT:" + outPath);
			fos = new FileOutputStream(outPath);
			byte[] buffer = new byte[4096];
			int bytesRead = is.read(buffer);
			while (bytesRead > 0) {
				fos.write(buffer, 0, bytesRead);
				bytesRead = is.read(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception ep) {
				ep.printStackTrace();
			}
		}
	}

	public static boolean IsIMSINull(String imsi) {
		return IMSI_NULL.equals(imsi);
	}

	public static Handler getHandler() {
		return sHandler;
	}

	public static void inputDialog(final int len) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is built with the stored activity, and the input is limited to len
				// characters.
				final EditText codeInput = new EditText(sActivity);
				codeInput.setFocusable(true);
				codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });
				AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
				builder.setTitle("输入兑换码").setView(codeInput).setNegativeButton("取消", null);
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String code = codeInput.getText().toString();
						LogUtils.d("INPUT", code);
						// On confirm the entered text, which may be empty, goes to
						// SupportManager's listener. Cancel just closes the dialog.
						SupportManager.getListener().onExchangeCode(code);
					}
				});
				builder.show();
			}
		});
	}

	public static void showToast(final String content) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sActivity, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static PreferenceUtil getPreference() {
		return PreferenceUtil.getInstance(sApplication);
	}

	public static void vibrate(int time) {
		// The vibrator service is looked up once from the activity and cached. StopVibrate does
		// nothing until vibrate has run.
		if (myVibrator == null)
			myVibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);

		if (myVibrator != null)
			myVibrator.vibrate(time);
	}

	public static void StopVibrate() {
		if (myVibrator != null)
			myVibrator.cancel();
	}

	public static long ElapsedRealTime() {
		return SystemClock.elapsedRealtime();
	}

	public static boolean isAppInstalled(String pkg) {
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = sApplication.getPackageManager();
			packageInfo = packageManager.getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An unknown package throws NameNotFoundException, which leaves packageInfo null and so
		// returns false.
		return packageInfo != null;
	}

	public static String getSign() {
		try {
			Signature[] sign = sApplication.getPackageManager().getPackageInfo(
					sApplication.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

			// The first signing certificate is hashed with MD5 and its 16 bytes formatted as 32
			// lowercase hex digits, where %02x prints byte -1 as "ff". Any failure returns null.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sign[0].toByteArray());
			byte[] digest = md.digest();
			return String.format(
					"%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x",
					digest[0],
					digest[1], digest[2], digest[3], digest[4], digest[5], digest[6], digest[7],
					digest[8], digest[9], digest[10], digest[11], digest[12], digest[13],
					digest[14], digest[15]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getPackageName() {
		return sApplication.getPackageName();
	}

	/**
	 * 前台应用包名
	 */
	public static String getTopAppPackageName() {

		ActivityManager service = (ActivityManager) sActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, the first package of the first running process is returned.
			// Earlier versions use the top activity of the first running task. null comes back
			// when neither list has an entry.
			List<ActivityManager.RunningAppProcessInfo> list = service.getRunningAppProcesses();
			if (list != null && list.size() > 0) {
				ActivityManager.RunningAppProcessInfo info = list.get(0);
				String[] packageList = info.pkgList;
				if (packageList != null && packageList.length > 0) {
					return packageList[0];
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> list = service.getRunningTasks(1);
			if (list != null && list.size() > 0) {
				ActivityManager.RunningTaskInfo info = list.get(0);
				return info.topActivity.getPackageName();
			}
		}
		return null;
	}
}
