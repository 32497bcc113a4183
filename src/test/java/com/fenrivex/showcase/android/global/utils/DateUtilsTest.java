/*
 * Checks isDateValid on start and end strings: an empty or null end leaves the window open, a
 * future start fails, a null start with a past end fails, and an unparsable start still passes.
 */
package com.fenrivex.showcase.android.global.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The validity window that decides which documents a collection shows. */
public class DateUtilsTest {

    @Test
    public void windowKeepsOnlyCurrentDocuments() {
        assertTrue(DateUtils.isDateValid("", null));
        assertTrue(DateUtils.isDateValid("2000-01-01 00:00:00", "2999-01-01 00:00:00"));
        assertFalse(DateUtils.isDateValid("2999-01-01 00:00:00", ""));
        assertFalse(DateUtils.isDateValid(null, "2000-01-01 00:00:00"));
        assertTrue(DateUtils.isDateValid("not a date", ""));
    }
}
