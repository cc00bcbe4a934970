/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import com.google.gdata.data.DateTime;
import com.google.gdata.data.TextConstruct;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class WorksheetEntry {

    private final File csv;

    public WorksheetEntry(File csv) {
        this.csv = csv;
    }

    public TextConstruct getTitle() {
        return new TextConstruct(csv.getName().substring(0, csv.getName().length() - ".csv".length()));
    }

    public URL getListFeedUrl() throws IOException {
        return csv.toURI().toURL();
    }

    /** The worksheet file's modification time. */
    public DateTime getUpdated() {
        return new DateTime(csv.lastModified());
    }
}
