/*
 * Checks InputValidator's email and password rules on real EditText fields. A failed check must
 * put the given message on the field as its error, and a passing one must leave none.
 */
package com.dorterex.vpn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    private EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void emailMustBeAnAddressAfterTrimming() {
        // Spaces around the address are accepted, so the check works on the trimmed text.
        assertTrue(InputValidator.INSTANCE.validateEmail(field("  me@example.com "), "bad"));
        EditText empty = field("   ");
        assertFalse(InputValidator.INSTANCE.validateEmail(empty, "bad"));
        assertEquals("bad", empty.getError().toString());
        assertFalse(InputValidator.INSTANCE.validateEmail(field("me@example"), "bad"));
    }

    @Test
    public void passwordNeedsEightCharactersAfterTrimming() {
        // Nine characters with the spaces but seven once trimmed, so it fails.
        EditText password = field(" abc1234 ");
        assertFalse(InputValidator.INSTANCE.validatePassword(password, "short"));
        assertEquals("short", password.getError().toString());
        password.setText("abcd1234");
        assertTrue(InputValidator.INSTANCE.validatePassword(password, "short"));
        // Passing clears the error that the earlier failed check left on the same field.
        assertNull(password.getError());
    }
}
