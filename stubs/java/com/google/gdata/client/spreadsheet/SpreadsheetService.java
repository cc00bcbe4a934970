/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.client.spreadsheet;

import com.google.api.client.auth.oauth2.Credential;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetFeed;
import com.google.gdata.data.spreadsheet.WorksheetFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The store is a folder named by the system property "spreadsheet.store" (default
 * stubs/spreadsheets): one folder per spreadsheet title, one CSV file per worksheet title, whose
 * first row names the columns. Feed URLs below the metafeed are file URLs into that folder.
 * Sign-in is not rebuilt: any credential is accepted.
 */
public class SpreadsheetService {

    public static final class Versions {
        public static final String V3 = "3.0";
    }

    public SpreadsheetService(String applicationName) {
    }

    public void setProtocolVersion(String protocolVersion) {
    }

    public void setUserCredentials(String username, String password) throws AuthenticationException {
    }

    public void setOAuth2Credentials(Credential credential) {
    }

    /** The spreadsheet metafeed (any URL that is not a file URL), a worksheet feed or a list feed. */
    public <F> F getFeed(URL feedUrl, Class<F> feedClass) throws IOException, ServiceException {
        if (feedClass == SpreadsheetFeed.class) {
            return feedClass.cast(new SpreadsheetFeed(new File(System.getProperty("spreadsheet.store", "stubs/spreadsheets"))));
        }
        if (feedClass == WorksheetFeed.class) {
            return feedClass.cast(new WorksheetFeed(ListFeed.file(feedUrl)));
        }
        if (feedClass == ListFeed.class) {
            return feedClass.cast(new ListFeed(ListFeed.file(feedUrl)));
        }
        throw new ServiceException("Unknown feed " + feedClass.getName());
    }

    /** Appends the row to the worksheet whose list feed URL is given. */
    public <E> E insert(URL feedUrl, E entry) throws IOException, ServiceException {
        ((ListEntry) entry).insertInto(ListFeed.file(feedUrl));
        return entry;
    }
}
