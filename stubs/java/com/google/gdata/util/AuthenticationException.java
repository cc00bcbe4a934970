/*
 * Stand-in for the Google Spreadsheets gdata client (the retired content server of the app): only
 * the members the app calls, working on a local store (see SpreadsheetService).
 */
package com.google.gdata.util;

public class AuthenticationException extends ServiceException {

    public AuthenticationException(String message) {
        super(message);
    }
}
