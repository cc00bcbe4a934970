/*
 * Adds two mutable static strings to the shared constants: a spreadsheet title and a preferences
 * name.
 */
package it.evvitro.bright2016.util;

public class Constants extends it.evvitro.miratourcomune.util.Constants {

    public static String spreadsheetNameResources = "Bright - Contenuti Item";
    public static String PREFS_NAME = "settingsPrefs";


}
