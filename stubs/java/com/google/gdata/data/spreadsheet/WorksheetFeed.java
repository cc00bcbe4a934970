/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every CSV file of a spreadsheet folder is a worksheet titled by its name without ".csv". */
public class WorksheetFeed {

    private final List<WorksheetEntry> entries = new ArrayList<WorksheetEntry>();

    public WorksheetFeed(File spreadsheet) {
        File[] files = spreadsheet.listFiles((dir, name) -> name.endsWith(".csv"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                entries.add(new WorksheetEntry(file));
            }
        }
    }

    public List<WorksheetEntry> getEntries() {
        return entries;
    }
}
