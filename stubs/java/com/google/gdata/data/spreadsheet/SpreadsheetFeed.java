/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every folder of the store is a spreadsheet titled by its name. */
public class SpreadsheetFeed {

    private final List<SpreadsheetEntry> entries = new ArrayList<SpreadsheetEntry>();

    public SpreadsheetFeed(File store) {
        File[] folders = store.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                entries.add(new SpreadsheetEntry(folder));
            }
        }
    }

    public List<SpreadsheetEntry> getEntries() {
        return entries;
    }
}
