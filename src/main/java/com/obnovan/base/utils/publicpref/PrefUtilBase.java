/*
 * Base for preference stores. A subclass supplies the SharedPreferences through getSp() and
 * inherits typed writers, plus readers with fixed defaults. Each writer opens its own editor and
 * commits synchronously, so the value is on disk when the call returns, but the calling thread is
 * blocked until then.
 */
package com.obnovan.base.utils.publicpref;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写基类，子类提供 getSp()
 */
public abstract class PrefUtilBase {

	public abstract SharedPreferences getSp();

	public void addString(String key, String value) {
		SharedPreferences.Editor e = getSp().edit();
		e.putString(key, value);
		e.commit();
	}

	public void addInt(String key, int value) {
		SharedPreferences.Editor e = getSp().edit();
		e.putInt(key, value);
		e.commit();
	}

	public void addBoolean(String key, boolean value) {
		SharedPreferences.Editor e = getSp().edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	/** 默认值 "" */
	public String getStringWithDefaultValueQuote(String key) {
		return getSp().getString(key, "");
	}

	/** 默认值 "0" */
	public String getStringWithDefaultValue0(String key) {
		return getSp().getString(key, "0");
	}

	/** 默认值 true */
	public boolean getBooleanWithDefaultValueTrue(String key) {
		return getSp().getBoolean(key, true);
	}

	/** 置为 "" */
	public void resetStringToQuote(String key) {
		// Stores an empty string rather than removing the key, so readers see "" whatever default
		// they pass.
		addString(key, "");
	}
}
