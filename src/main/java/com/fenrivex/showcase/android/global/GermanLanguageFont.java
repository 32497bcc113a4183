/*
 * German UI label texts, held as final constants and paired by name with English labels in Commons
 * such as SEARCH and SCAN_CODE. The umlauts require the file to be compiled in the encoding it was
 * saved with.
 */
package com.fenrivex.showcase.android.global;

public class GermanLanguageFont {
    public static final String SEARCH = "Suche";
    public static final String SETTINGS = "Einstellungen";
    public static final String SUBSCRIPTION = "Abonnements";
    public static final String LOGIN = "Anmelden";
    public static final String SCAN_CODE = "Code scannen";
    public static final String RESTORE_PURCHASES = "Käufe wiederherstellen";

    public static final String MENU = "Menü";
    public static final String CONNECTION = "Verbindung";
    public static final String ADVANCED = "Erweitert ...";
    public static final String AVAILABLE_PUBLICATIONS = "Verfügbare Publikationen";
    /**
     * The count in parentheses, 1 here and 0 in AVAILABLE_FOR_DOWNLOAD, is fixed text and does not
     * follow the real number of publications.
     */
    public static final String ON_THIS_DEVICE = "Auf dem Gerät (1)";
    public static final String LOGOUT = "Abmelden";
    public static final String LOGGED_IN_AS = "Angemeldet als";
    /**
     * The leading space is part of the value, so equality checks and layout both see it.
     */
    public static final String RESET_SETTING = " Einstellungen zurücksetzen ...";
    public static final String SERVER_HOST = "Server Host";
    public static final String KIOSK_UUID = "Kiosk UUID";
    public static final String APNS_TOKEN = "APNS Token";
    public static final String VERSION = "Version";
    public static final String MORE = "Mehr";
    public static final String SAVE = "Sichern";
    public static final String SYNCHRONIZE = "Synchronisieren";
    public static final String SYNCHROZING = "Aktualisieren";
    public static final String SEARCH_DEVICE_KIOSK = "Gerät und Kiosk durchsuchen";
    /**
     * A single string with no line breaks, so wrapping is left to whatever view displays it.
     */
    public static final String PLEASE_ENTER_LOGIN = "Bitte geben Sie Ihren Benutzernamen und Ihr Passwort ein um sich anzumelden. Durch die Anmeldung erhalten Sie Zugriff auf zusätzliche Inhalte.";
    public static final String LOADED_PUBLICATIONS = "Geladene Publikationen";
    public static final String AVAILABLE_FOR_DOWNLOAD = "Zum Download verfügbar (0)";

}
