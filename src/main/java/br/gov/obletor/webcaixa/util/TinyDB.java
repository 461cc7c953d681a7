/*
 * Wraps the default SharedPreferences with typed getters that return 0, false or an empty string
 * for missing keys, and writes each value with apply, which saves asynchronously. Lists are joined
 * with a separator character into one string, and boolean lists are stored as their "true" or
 * "false" texts.
 */
package br.gov.obletor.webcaixa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small store over the app's default SharedPreferences. Lists are kept as one string whose
 * entries are joined by a separator that stored values do not hold.
 */
public class TinyDB {

	private static final String SEPARATOR = "\u241F";

	private final SharedPreferences preferences;

	public TinyDB(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public ArrayList<String> getList(String key) {
		String joined = preferences.getString(key, "");
		// An absent key and an empty list both read back as no entries, as does a list of one
		// empty string, which joins to empty.
		if (joined.isEmpty()) {
			return new ArrayList<String>();
		}
		// Limit -1 keeps trailing empty entries, so ["a", ""] round-trips as two items.
		return new ArrayList<String>(Arrays.asList(joined.split(SEPARATOR, -1)));
	}

	public void putList(String key, ArrayList<String> list) {
		preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
	}

	public ArrayList<Boolean> getListBoolean(String key) {
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		for (String value : getList(key)) {
			// Boolean.valueOf yields true only for "true", ignoring case; any other text reads as
			// false.
			list.add(Boolean.valueOf(value));
		}
		return list;
	}

	public void putListBoolean(String key, ArrayList<Boolean> list) {
		ArrayList<String> values = new ArrayList<String>();
		for (Boolean value : list) {
			values.add(String.valueOf(value));
		}
		putList(key, values);
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}
