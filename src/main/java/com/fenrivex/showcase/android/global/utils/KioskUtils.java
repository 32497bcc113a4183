/*
 * Text extraction counts as enabled only when the set contains "notes".
 */
package com.fenrivex.showcase.android.global.utils;

import java.util.Set;

class KioskUtils {

    public static boolean isTextExtractionEnabled(Set<String> items) {
        return items.contains("notes");
    }
}
