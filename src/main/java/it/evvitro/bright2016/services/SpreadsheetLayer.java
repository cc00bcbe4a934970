package it.evvitro.bright2016.services;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.SpreadsheetFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.data.spreadsheet.WorksheetFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Class that interacts with the Google API.
 * This class allows the developer to interact with the Google Spreadsheet API.
 * Hide the complexity of use a Spreadsheet as data storage.
 *
 */
public class SpreadsheetLayer {

    /**
     * Create a SpreadSheetService authenticated with the username and password
     * @param theUsername username of account with which this estabilish connection
     * @param thePassword password of account with which this estabilish connection
     * @return a SpreadSheetService associated to the user
     * @throws AuthenticationException
     */
    public static SpreadsheetService authenticate(String theUsername, String thePassword)
            throws AuthenticationException {
        // The string is the application name given to the service; every feed below is requested
        // with protocol V3.
        final SpreadsheetService service = new SpreadsheetService("v1");
        service.setProtocolVersion(SpreadsheetService.Versions.V3);
        // Rejected credentials surface here as AuthenticationException.
        service.setUserCredentials(theUsername, thePassword);

        return service;
    }

    /**
     * Same setup as the username and password variant, but requests are authorized with an OAuth2
     * credential.
     */
    public static SpreadsheetService authenticate(GoogleCredential credential)
            throws AuthenticationException {
        final SpreadsheetService service = new SpreadsheetService("v1");
        service.setProtocolVersion(SpreadsheetService.Versions.V3);
        service.setOAuth2Credentials(credential);

        return service;
    }

        /**
         * Get all the cells in the Spreadsheet named as you specified in the variable spreadSheetName and workSheetName
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetFileName name of the Spreadsheet
         * @param theWorksheetFileName name of the WorkSheet
         * @return a list of cells associated to the Spreadsheet
         * @throws IOException
         * @throws ServiceException
         */
        public static ListFeed getCells(SpreadsheetService theSpreadsheetService,String theSpreadsheetFileName,String theWorksheetFileName)
                throws IOException, ServiceException {
            // Throws FileNotFoundException when either the spreadsheet or the worksheet name has
            // no match.
            final WorksheetEntry worksheet = getWorksheet(theSpreadsheetService, theSpreadsheetFileName,theWorksheetFileName);


            final URL listFeedUrl = worksheet.getListFeedUrl();
            // Each entry is one data row; editRow and deleteRow index into this list with a
            // zero-based rowNum.
            final ListFeed listFeed =
                    theSpreadsheetService.getFeed(listFeedUrl, ListFeed.class);
            return listFeed;

        }

        /**
         * Return all information about a WorkSheet in the Spreadsheet specified by theSpreadsheetFileName
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetFileName name of the Spreadsheet
         * @param theWorksheetFileName name of the WorkSheet
         * @return a worksheet handler
         * @throws IOException
         * @throws ServiceException
         */
        public static WorksheetEntry getWorksheet(SpreadsheetService theSpreadsheetService,String theSpreadsheetFileName,String theWorksheetFileName)
                throws IOException, ServiceException {
            final SpreadsheetEntry spreadsheet =
                    getSpreadsheet(theSpreadsheetService, theSpreadsheetFileName);
            final WorksheetFeed worksheetFeed =
                    theSpreadsheetService.getFeed(spreadsheet.getWorksheetFeedUrl(),
                            WorksheetFeed.class);
            final List<WorksheetEntry> worksheets = worksheetFeed.getEntries();
            // Stays null unless a title matches, which triggers the FileNotFoundException below.
            WorksheetEntry worksheetToReturn = null;
            // Iterate through all of the worksheets in the spreadsheet.
            for (WorksheetEntry worksheet : worksheets) {
                // Exact, case-sensitive title match; the loop never breaks, so with duplicate
                // titles the last one wins.
                if(worksheet.getTitle().getPlainText().equals(theWorksheetFileName)) {
                    worksheetToReturn = worksheet;
                }
            }
            if( worksheetToReturn == null) {
                // FileNotFoundException is an IOException, so it fits the declared throws clause.
                throw new FileNotFoundException("Cannot find the required worksheet '" + theWorksheetFileName+"'");
            }
            return worksheetToReturn;

        }

        /**
         * Return all the information about the spreadsheet identified by theSpreadsheetFileName
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetFileName name of the Spreadsheet
         * @return a SpreadsheetEntry object that contains information about the Spreadsheet
         * @throws IOException
         * @throws ServiceException
         */
        public static SpreadsheetEntry getSpreadsheet(SpreadsheetService theSpreadsheetService,String theSpreadsheetFileName)
                throws IOException, ServiceException {
            // Define the URL to request.
            final URL metafeedUrl =
                    new URL("https://spreadsheets.google.com/feeds/spreadsheets/private/full");

            // Make a request to the API and get all spreadsheets.
            final SpreadsheetFeed spreadsheetFeed =
                    theSpreadsheetService.getFeed(metafeedUrl, SpreadsheetFeed.class);
            // Every spreadsheet visible to the account is fetched, and the search below is linear
            // over all of them.
            final List<SpreadsheetEntry> spreadsheets = spreadsheetFeed.getEntries();

            // Iterate through each spreadsheet.
            SpreadsheetEntry theSpreadsheetEntry = null;
            for(SpreadsheetEntry spreadsheetEntry : spreadsheets) {
                // Exact, case-sensitive title match; with duplicate titles the last one wins.
                if(spreadsheetEntry.getTitle().getPlainText().equals(theSpreadsheetFileName)) {
                    theSpreadsheetEntry = spreadsheetEntry;
                }
            }
            if( theSpreadsheetEntry == null) {
                throw new FileNotFoundException("Cannot find the required spreadsheet '" + theSpreadsheetFileName+"'");
            }
            return theSpreadsheetEntry;
        }

        /**
         * Change the row cells in Row rowNum with the new cells information passed in mappa
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetName Name of the Spreadsheet
         * @param theWorksheetName Worksheet name in the spreadsheet
         * @param rowNum Index of the row that we want to modify
         * @param mappa contains the cells that we want to update, as column name to value (e.g. ['username': 'test'])
         * @throws IOException
         * @throws ServiceException
         */
        public static void editRow(SpreadsheetService theSpreadsheetService,String theSpreadsheetName,String theWorksheetName,int rowNum, Map<String, String> mappa) throws IOException, ServiceException {

            final ListFeed listFeed =  getCells(theSpreadsheetService,theSpreadsheetName,theWorksheetName);
            // The whole feed is fetched again on every call; rowNum is zero-based, and an
            // out-of-range value throws IndexOutOfBoundsException.
            ListEntry row = listFeed.getEntries().get(rowNum);
            for ( Map.Entry<String, String> cel : mappa.entrySet()) {
                // Keys must match the worksheet's list-feed column names; setValueLocal changes
                // only the local copy.
                row.getCustomElements().setValueLocal(cel.getKey(), cel.getValue());
            }
            // Nothing reaches the server until this single update request, which carries every
            // changed cell.
            row.update();

        }

        /**
         * Remove the specified row from the desired spreadsheet
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetName Name of the Spreadsheet
         * @param theWorksheetName Worksheet name in the spreadsheet
         * @param rowNum Index of the row that we want to delete
         * @throws IOException
         * @throws ServiceException
         */
        public static void deleteRow(SpreadsheetService theSpreadsheetService,String theSpreadsheetName,String theWorksheetName,int rowNum) throws IOException, ServiceException {
            final ListFeed listFeed =  getCells(theSpreadsheetService,theSpreadsheetName,theWorksheetName);
            // Indices refer to the freshly fetched feed, so rows after a deleted one shift down by
            // one.
            ListEntry row = listFeed.getEntries().get(rowNum);
            row.delete();
        }

        /**
         * Add row to given Spreadsheet
         * @param theSpreadsheetService SpreadSheetService associated to the account running this
         * @param theSpreadsheetName Name of the Spreadsheet
         * @param theWorksheetName Worksheet name in the spreadsheet
         * @param mappa contains the cells that we want to add, as column name to value (e.g. ['username': 'test'])
         * @throws IOException
         * @throws ServiceException
         */
        public static void addRow(SpreadsheetService theSpreadsheetService,String theSpreadsheetName,String theWorksheetName,Map<String, String> mappa) throws IOException, ServiceException {
            final WorksheetEntry worksheet = getWorksheet(theSpreadsheetService, theSpreadsheetName,theWorksheetName);
            // Columns absent from mappa stay empty; a null value in mappa throws
            // NullPointerException at toString().
            ListEntry row = new ListEntry();
            for ( Map.Entry<String, String> cel : mappa.entrySet()) {
                row.getCustomElements().setValueLocal(cel.getKey(), cel.getValue().toString());
            }
            // Inserting into the list feed appends the row after the last data row.
            ListEntry insertedRow = theSpreadsheetService.insert(worksheet.getListFeedUrl(), row);
        }

}
