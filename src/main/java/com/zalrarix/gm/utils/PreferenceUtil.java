/*
 * Keeps one shared instance that reads and writes key-value settings in the private
 * SharedPreferences file named by PREFERENCE_NAME. getInstance creates the instance on first use
 * and calls init every time, so a preferences handle and its editor exist after each call. destroy
 * drops all three, so the next getInstance starts over. Every save or remove commits at once
 * through the single shared editor.
 */
package com.zalrarix.gm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences操作工具类
 */
public class PreferenceUtil {

	private static final String PREFERENCE_NAME = "ONE_MORE_PREF"; // 默认存储信息的SharePreference文件
	private SharedPreferences sp; // 属性
	private SharedPreferences.Editor ed; // 编辑器
	private static PreferenceUtil preferenceUtil;
	// -----------------------begin------------------------
	// 保存默认的充值方式
	public static final String DEFAULT_PAY_TYPE = "DefaultPayType";
	// ----------------------end------------------------

	/**
	 * 构造
	 * 
	 * @param context
	 */
	private PreferenceUtil(Context context) {
		init(context);
	}

	/**
	 * 获得PreferenceUtil实例
	 * 
	 * @param context
	 * @return
	 */
	public static PreferenceUtil getInstance(Context context) {
		if (preferenceUtil == null) {
			preferenceUtil = new PreferenceUtil(context);
		}
		// init only fills sp and ed when one of them is null, so after the first successful call
		// the context passed here is not used.
		preferenceUtil.init(context);
		return preferenceUtil;
	}

	public void init(Context context) {
		if (sp == null || ed == null) {
			sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			ed = sp.edit();
		}
	}

	public void destroy() {
		this.sp = null;
		this.ed = null;
		preferenceUtil = null;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public String getString(Context context, String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void remove(String key) {
		this.ed.remove(key);
		// commit writes synchronously before returning, and its success result is ignored.
		this.ed.commit();
	}

	public void saveBoolean(String key, boolean value) {
		this.ed.putBoolean(key, value);
		this.ed.commit();
	}

	public void saveInt(String key, int value) {
		// Writing is skipped when the editor is null, as it is after destroy on an instance a
		// caller still holds.
		if(ed!=null){
			this.ed.putInt(key, value);
			this.ed.commit();
		}
	}

	public void saveLong(String key, long value) {
		this.ed.putLong(key, value);
		this.ed.commit();
	}

	public void saveString(String key, String value) {
		this.ed.putString(key, value);
		this.ed.commit();
	}
}
