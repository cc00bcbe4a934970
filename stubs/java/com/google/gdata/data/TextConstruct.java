/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data;

public class TextConstruct {

    private final String text;

    public TextConstruct(String text) {
        this.text = text;
    }

    public String getPlainText() {
        return text;
    }
}
