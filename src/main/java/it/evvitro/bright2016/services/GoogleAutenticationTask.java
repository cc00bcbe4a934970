/*
 * Builds a SpreadsheetService off the UI thread through SpreadsheetLayer.authenticate, taking the
 * username and password as the first two parameters.
 */
package it.evvitro.bright2016.services;

import android.os.AsyncTask;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.util.AuthenticationException;

public class GoogleAutenticationTask extends AsyncTask<String, Void, SpreadsheetService> {

    @Override
    protected SpreadsheetService doInBackground(String... params) {

        SpreadsheetService service = null;
        try {
            // Connect to Google Spreadsheet service using the parameters (username and password)
            service = SpreadsheetLayer.authenticate(params[0], params[1]);
        } catch (AuthenticationException e) {
            // The failure is only printed, so the caller receives null instead of a service.
            e.printStackTrace();
        }
        return service;

    }

}
