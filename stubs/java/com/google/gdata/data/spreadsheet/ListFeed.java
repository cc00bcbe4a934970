/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.data.spreadsheet;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The data rows of a worksheet CSV (RFC 4180: quoted cells may hold commas and quotes). */
public class ListFeed {

    private final List<ListEntry> entries = new ArrayList<ListEntry>();

    /**
     * Fills the entries from a local CSV file, taking row 0 as the column names and each later row
     * as one entry, unlike the gdata ListFeed, whose entries come from a list feed the service
     * fetches over HTTP.
     */
    public ListFeed(File csv) throws IOException {
        List<List<String>> rows = read(csv);
        for (int i = 1; i < rows.size(); i++) {
            entries.add(new ListEntry(csv, i, rows.get(0), rows.get(i)));
        }
    }

    public List<ListEntry> getEntries() {
        return entries;
    }

    public static File file(URL feedUrl) throws IOException {
        try {
            return new File(feedUrl.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Not a feed of the local store: " + feedUrl, e);
        }
    }

    static List<List<String>> read(File csv) throws IOException {
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        List<List<String>> rows = new ArrayList<List<String>>();
        List<String> row = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c != '"') {
                    cell.append(c);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',' || c == '\n') {
                row.add(cell.toString());
                cell.setLength(0);
                if (c == '\n') {
                    rows.add(row);
                    row = new ArrayList<String>();
                }
            } else if (c != '\r') {
                cell.append(c);
            }
        }
        if (cell.length() > 0 || !row.isEmpty()) {
            row.add(cell.toString());
            rows.add(row);
        }
        return rows;
    }

    static void write(File csv, List<List<String>> rows) throws IOException {
        StringBuilder out = new StringBuilder();
        for (List<String> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                String cell = row.get(i);
                out.append(i > 0 ? "," : "");
                if (cell.contains(",") || cell.contains("\"") || cell.contains("\n")) {
                    out.append('"').append(cell.replace("\"", "\"\"")).append('"');
                } else {
                    out.append(cell);
                }
            }
            out.append('\n');
        }
        Files.write(csv.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
