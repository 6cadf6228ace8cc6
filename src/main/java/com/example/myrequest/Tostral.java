/*
 * Builds a Toast whose view is a plain TextView: white text on the kind's background colour,
 * padded, and prefixed with the kind's icon string when withIcon is true. success, info and error
 * differ only in the icon and colour they pass to make. Each returns the Toast without showing it,
 * so the caller must call show().
 */
package com.example.myrequest;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts told apart by colour: green for success, blue for info, red for error, each with its mark
 * when asked for an icon.
 */
public class Tostral {

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, "\u2714 ", Color.rgb(46, 125, 50));
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, "\u2139 ", Color.rgb(21, 101, 192));
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, "\u2716 ", Color.rgb(198, 40, 40));
    }

    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon, String icon, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        // With withIcon false the message is shown exactly as given.
        view.setText(withIcon ? icon + message : message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        // setPadding takes pixels: 32 on the left and right, 16 on the top and bottom.
        view.setPadding(32, 16, 32, 16);
        toast.setView(view);
        return toast;
    }
}
