/*
 * Static helpers that load a bold font from the app's assets and apply it to a TextView along with
 * the given text.
 */
package com.teldevex.driver.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.TextView;

import com.teldevex.driver.LjApplication;

public class TypeFaceUtils {

    // 设置Din字体,,text传String
    public static void setDin(TextView textView, String text) {
        // Each call builds a new Typeface from the asset path through the application singleton's
        // assets, with no caching, so the font file is read again on every call.
        Typeface typeface = Typeface.createFromAsset(LjApplication.getInstance().getAssets(), "fonts/DIN-Alternate-Bold.ttf");
        textView.setTypeface(typeface);
        textView.setText(text);
    }

    // 设置Din字体,,text传Spanned
    public static void setDin(TextView textView, Spanned spanned) {
        Typeface typeface = Typeface.createFromAsset(LjApplication.getInstance().getAssets(), "fonts/DIN-Alternate-Bold.ttf");
        textView.setTypeface(typeface);
        textView.setText(spanned);
    }

    // 设置Arial字体
    public static void setArial(TextView textView, String text) {
        Typeface typeface = Typeface.createFromAsset(LjApplication.getInstance().getAssets(), "fonts/Arial-Bold.ttf");
        textView.setTypeface(typeface);
        textView.setText(text);
    }

}
