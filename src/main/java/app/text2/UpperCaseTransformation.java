/*
 * Shows text in upper case using the locale captured at construction.
 */
package app.text2;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

/**
 * Transforms CharSequences to have all upper case characters.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class UpperCaseTransformation implements TransformationMethod {

    public Locale mLocale;

    public UpperCaseTransformation(Context context) {
        // Read once here, so a later locale change does not affect this instance.
        mLocale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The rules are locale-aware, so in Turkish "i" becomes "İ". The result is a plain String,
        // which drops any spans, and its length can differ from the source, as with "ß" becoming
        // "SS".
        return source != null ? source.toString().toUpperCase(mLocale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
    }
}
