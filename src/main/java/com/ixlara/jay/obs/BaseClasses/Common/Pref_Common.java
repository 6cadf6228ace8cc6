/*
 * Wraps the private preferences file "obs" for string and boolean settings, and shows a message in
 * an alert whose single OK button just closes it.
 */
package com.ixlara.jay.obs.BaseClasses.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, and its alert dialog.
 */
public class Pref_Common {
    private final Context context;
    private final SharedPreferences preferences;

    public Pref_Common(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("obs", Context.MODE_PRIVATE);
    }

    public String loadPrefString(String key) {
        // Gives an empty string, not null, for a key that was never saved.
        return preferences.getString(key, "");
    }

    public void savePrefString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void savePrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
