/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import java.util.HashMap;
import java.util.Map;

/** The cells of a row by column name; an empty cell reads as null. */
public class CustomElementCollection {

    private final Map<String, String> values = new HashMap<String, String>();

    public String getValue(String column) {
        String value = values.get(column);
        return value == null || value.isEmpty() ? null : value;
    }

    public void setValueLocal(String column, String value) {
        values.put(column, value);
    }
}
