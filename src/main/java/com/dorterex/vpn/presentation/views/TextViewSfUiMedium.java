/*
 * A TextView fixed to the medium text font found in the app's assets. Each constructor runs the
 * TextView constructor and then calls applyTypeface, so the font is set before the view is shown.
 */
package com.dorterex.vpn.presentation.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TextViewSfUiMedium extends TextView {
    public TextViewSfUiMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public TextViewSfUiMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public TextViewSfUiMedium(Context context) {
        super(context);
        applyTypeface();
    }

    private void applyTypeface() {
        // The asset path must match the file name exactly; createFromAsset throws if it cannot
        // find the font.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/sfuitext_medium.ttf");
        setTypeface(typeface);
    }
}
