/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import com.google.gdata.data.TextConstruct;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class SpreadsheetEntry {

    private final File folder;

    public SpreadsheetEntry(File folder) {
        this.folder = folder;
    }

    public TextConstruct getTitle() {
        return new TextConstruct(folder.getName());
    }

    public URL getWorksheetFeedUrl() throws IOException {
        return folder.toURI().toURL();
    }
}
