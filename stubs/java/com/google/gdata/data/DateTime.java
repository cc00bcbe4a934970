/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data;

public class DateTime {

    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    /** Milliseconds since the epoch. */
    public long getValue() {
        return value;
    }
}
