/*
 * A TextView whose typeface is set to the regular font file in the app's assets during
 * construction. Each constructor defers to TextView and then loads the font from the asset path
 * below.
 */
package com.dorterex.vpn.presentation.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class GoogleSansRegular extends TextView {
    public GoogleSansRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public GoogleSansRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public GoogleSansRegular(Context context) {
        super(context);
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/google_san_regular.ttf");
        // setTypeface after the super constructor overrides any typeface or style from XML, so
        // layout attributes cannot change this font.
        setTypeface(typeface);
    }
}
