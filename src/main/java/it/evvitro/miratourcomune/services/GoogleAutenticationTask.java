/*
 * Runs the username and password login off the main thread and returns the resulting spreadsheet
 * service as the task result. The username is the first argument and the password is the second.
 */
package it.evvitro.miratourcomune.services;

import android.os.AsyncTask;

import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.util.AuthenticationException;

/**
 * google's autentication async task.
 *
 */
public class GoogleAutenticationTask extends AsyncTask<String, Void, SpreadsheetService> {

    @Override
    protected SpreadsheetService doInBackground(String... params) {

        SpreadsheetService service = null;
        try {
            service = SpreadsheetLayer.authenticate(params[0],params[1]);
        }
        catch (AuthenticationException e) {
            // A rejected login is only printed, so the service stays null and the task delivers
            // null instead of throwing.
            e.printStackTrace();
        }

        return service;
    }

}
