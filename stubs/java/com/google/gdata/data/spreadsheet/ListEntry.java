/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One data row; update and delete rewrite the worksheet file it was read from. */
public class ListEntry {

    private final CustomElementCollection customElements = new CustomElementCollection();
    private File csv;
    private int row;

    public ListEntry() {
    }

    ListEntry(File csv, int row, List<String> header, List<String> cells) {
        this.csv = csv;
        this.row = row;
        for (int i = 0; i < header.size(); i++) {
            customElements.setValueLocal(header.get(i), i < cells.size() ? cells.get(i) : "");
        }
    }

    public CustomElementCollection getCustomElements() {
        return customElements;
    }

    public void update() throws IOException, ServiceException {
        List<List<String>> rows = ListFeed.read(csv);
        rows.set(row, cells(rows.get(0)));
        ListFeed.write(csv, rows);
    }

    public void delete() throws IOException, ServiceException {
        List<List<String>> rows = ListFeed.read(csv);
        rows.remove(row);
        ListFeed.write(csv, rows);
    }

    /** Appends this row to the worksheet file (what SpreadsheetService.insert does). */
    public void insertInto(File worksheet) throws IOException {
        List<List<String>> rows = ListFeed.read(worksheet);
        rows.add(cells(rows.get(0)));
        ListFeed.write(worksheet, rows);
    }

    private List<String> cells(List<String> header) {
        List<String> cells = new ArrayList<String>();
        for (String column : header) {
            String value = customElements.getValue(column);
            cells.add(value == null ? "" : value);
        }
        return cells;
    }
}
