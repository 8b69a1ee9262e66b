/*
 * Builds each custom font TextView through its Context constructor. Through Robolectric's typeface
 * shadow, it checks that the resulting typeface came from a path under font/.
 */
package com.dorterex.vpn.presentation.views;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/**
 * Legacy graphics keeps Typeface backed by ShadowTypeface, whose font description holds the path
 * the font was loaded from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CustomFontViewsTest {

    @Test
    public void eachViewLoadsItsFontFromTheAssets() throws Exception {
        Class<?>[] views = {GoogleSansBold.class, GoogleSansMedium.class, GoogleSansRegular.class,
                TextViewSFRegular.class, TextViewSfUiBold.class, TextViewSfUiMedium.class, TextViewSfUiSemiBold.class};
        for (Class<?> type : views) {
            // getConstructor throws when a class lacks a public Context constructor, which fails
            // the test.
            TextView view = (TextView) type.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
            ShadowTypeface typeface = Shadow.extract(view.getTypeface());
            String font = typeface.getFontDescription().getFamilyName();
            assertTrue(type.getSimpleName() + " uses " + font, font.startsWith("font/"));
        }
    }
}
