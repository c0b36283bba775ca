/*
 * Lazily created singleton over the app-wide settings file. It holds the last recorded version
 * name through the base class's string helpers.
 */
package com.obnovan.base.utils.publicpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（与用户无关），如上次运行的版本号
 */
public class ProjectSettingInfoPreUtl extends PrefUtilBase {

	private static final String PREF_NAME = "project_setting_pref";
	private static final String CURRENT_VERSION_NAME = "current_version_name";

	private static ProjectSettingInfoPreUtl instance;
	private SharedPreferences sp;

	private ProjectSettingInfoPreUtl(Context context) {
		// Using the application context keeps the singleton from holding whichever activity first
		// asked for it.
		sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static ProjectSettingInfoPreUtl getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used; contexts passed on later calls are ignored.
			instance = new ProjectSettingInfoPreUtl(context);
		}
		return instance;
	}

	@Override
	public SharedPreferences getSp() {
		return sp;
	}

	public void setSpCurrentVersionName(String versionName) {
		addString(CURRENT_VERSION_NAME, versionName);
	}

	public String getSpCurrentVersionName() {
		// Returns "" until a version has been stored, e.g. on a fresh install.
		return getStringWithDefaultValueQuote(CURRENT_VERSION_NAME);
	}
}
