/*
 * Checks parseCoverSize on width-x-height strings: a missing height becomes 153 and a missing
 * width becomes 117, while a full pair is kept as given.
 */
package com.fenrivex.showcase.android.global.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cover sizes as the server sends them, such as "129x173". */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void aSizeWithoutHeightKeepsTheDefaultHeight() {
        assertArrayEquals(new int[]{129, 173}, ViewUtils.parseCoverSize("129x173"));
        assertArrayEquals(new int[]{129, 153}, ViewUtils.parseCoverSize("129x"));
        assertArrayEquals(new int[]{117, 153}, ViewUtils.parseCoverSize("x"));
    }
}
