/*
 * Colors a companion view by an EditText's focus: color_33 while focused, color_c7d otherwise. It
 * replaces any focus listener already on the EditText, and the color stays unchanged until the
 * first focus change.
 */
package com.teldevex.driver.utils;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.teldevex.driver.R;

public class EditViewUtils {


    public static void changeFoucusColor(EditText editText, View view) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundColor(ContextCompat.getColor(editText.getContext(), R.color.color_33));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(editText.getContext(), R.color.color_c7d));
            }
        });
    }

}
