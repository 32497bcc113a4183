/*
 * Process-wide holder of the private "kiosk" SharedPreferences file, which keeps the publication
 * menu items as one string set. initInstance must run first, because getInstance throws
 * IllegalStateException until it has.
 */
package com.fenrivex.showcase.android.global.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class KioskPreferences {
    private static final String PREFS_NAME = "kiosk";
    private static final String PUBLICATION_MENU_ITEMS_KEY = "publicationMenuItems";
    private static volatile KioskPreferences instance;
    private final SharedPreferences prefs;

    private KioskPreferences(final Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Later calls keep the first instance, so only the first context passed in is ever used.
     */
    public static synchronized void initInstance(final Context context) {
        if (instance == null) {
            instance = new KioskPreferences(context);
        }
    }

    public static synchronized KioskPreferences getInstance() {
        if (instance == null) {
            throw new IllegalStateException(KioskPreferences.class.getSimpleName() +
                    " not initialized. Call initInstance().");
        }
        return instance;
    }

    public void savePublicationMenuItems(Set<String> menuItems) {
        prefs.edit().putStringSet(PUBLICATION_MENU_ITEMS_KEY, menuItems).apply();
    }

    public Set<String> getPublicationMenuItems() {
        // With nothing stored, this returns a new empty HashSet rather than null.
        return prefs.getStringSet(PUBLICATION_MENU_ITEMS_KEY, new HashSet<>());
    }
}
