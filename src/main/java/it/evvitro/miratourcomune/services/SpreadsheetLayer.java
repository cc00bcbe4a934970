/*
 * Wraps the GData spreadsheet API. It builds a protocol-V3 service from either a username and
 * password or an OAuth2 credential. Lookups run in a chain: a spreadsheet by title from the
 * account's feed, then a worksheet by title inside it, then that worksheet's list feed of rows.
 * Editing, deleting and adding rows all start from this chain, so each call fetches the
 * spreadsheet and worksheet feeds from the server again, and no state is kept between calls. A
 * title that matches nothing surfaces as a FileNotFoundException.
 */
package it.evvitro.miratourcomune.services;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.DateTime;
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

/**
 * Google spreadsheet api wrapper.
 * 
 */
public class SpreadsheetLayer {
	
	/**
     * Authenticate.
     *
     * @param username username
     * @param password password
     * @return spreadsheet service
     * @throws AuthenticationException exception
     */

	public static SpreadsheetService authenticate(String username, String password) throws AuthenticationException {
	

		SpreadsheetService service = new SpreadsheetService("v1");
		// Both overloads set the protocol to V3; the string passed to the constructor is only the
		// application name GData sends with its requests.
		service.setProtocolVersion(SpreadsheetService.Versions.V3);
		// GData performs the password login in this call, so bad credentials throw
		// AuthenticationException here rather than on the first feed request.
		service.setUserCredentials(username, password);
		
		return service;
	}
	
	/**
	 * SpreadsheetConnection uses this overload, passing a credential built for a service account.
	 */
	public static SpreadsheetService authenticate(GoogleCredential certificate) throws AuthenticationException{
		
		// Set up the Spreadsheet Service.
        SpreadsheetService service = new SpreadsheetService("v1");
        service.setProtocolVersion(SpreadsheetService.Versions.V3);
		service.setOAuth2Credentials(certificate);
		
		return service;
		
	}
	
	public static ListFeed getCells(SpreadsheetService service, String spreadsheetTitle, String worksheetTitle) throws IOException, ServiceException {
	
		
	
		WorksheetEntry worksheet = getWorksheet(service, spreadsheetTitle, worksheetTitle);
	
		// The list feed holds one ListEntry per data row in sheet order, keyed by column header,
		// so index 0 is the first row below the header.
		URL listFeedUrl = worksheet.getListFeedUrl();
	
		ListFeed listFeed = service.getFeed(listFeedUrl, ListFeed.class);
	
		return listFeed;
	}

	public static DateTime getLastModificationDate(SpreadsheetService service, String spreadsheetTitle, String worksheetTitle) throws IOException, ServiceException {
		WorksheetEntry worksheet = getWorksheet(service, spreadsheetTitle, worksheetTitle);
		// Gives the worksheet entry's updated timestamp, found with the same title lookup as the
		// row methods.
		return worksheet.getUpdated();
	}
	public static WorksheetEntry getWorksheet(SpreadsheetService service, String spreadsheetTitle, String worksheetTitle) throws IOException, ServiceException {
	
		WorksheetEntry worksheet = null;
		SpreadsheetEntry spreadsheet = getSpreadsheet(service, spreadsheetTitle);
		WorksheetFeed worksheetFeed = service.getFeed(spreadsheet.getWorksheetFeedUrl(), WorksheetFeed.class);
		List<WorksheetEntry> worksheets = worksheetFeed.getEntries();
	
		// The loop never breaks, so if several worksheets share the title the last one wins; with
		// titles A, B, A and worksheetTitle A, the third entry is chosen.
		for (WorksheetEntry entry : worksheets) {
			if ( entry.getTitle().getPlainText().equals(worksheetTitle) ) {
				worksheet = entry;
			}
		}
	
		if ( worksheet == null ) {
			// FileNotFoundException is an IOException, so it fits the declared throws clause and
			// callers can catch it alongside network errors.
			throw new FileNotFoundException("Cannot find the required worksheet '" + worksheetTitle + "'");
		}
	
		return worksheet;
	}
	
	public static SpreadsheetEntry getSpreadsheet(SpreadsheetService service, String spreadsheetTitle) throws IOException, ServiceException {
	
		SpreadsheetEntry spreadsheet = null;
	
		// The private full metafeed lists every spreadsheet the authenticated account can see,
		// which is why the title match below searches across all of them.
		URL metafeedUrl = new URL("https://spreadsheets.google.com/feeds/spreadsheets/private/full");
		SpreadsheetFeed spreadsheetFeed = service.getFeed(metafeedUrl, SpreadsheetFeed.class);
		List<SpreadsheetEntry> spreadsheets = spreadsheetFeed.getEntries();
	
		for ( SpreadsheetEntry entry : spreadsheets ) {
			// The same last-match rule applies: duplicate spreadsheet titles resolve to the last
			// one in the feed.
			if ( entry.getTitle().getPlainText().equals(spreadsheetTitle) ) {
				spreadsheet = entry;
			}
		}
	
		if ( spreadsheet == null ) {
			throw new FileNotFoundException("Cannot find the required spreadsheet '" + spreadsheetTitle + "'");
		}
	
		return spreadsheet;
	}

	
	public static void editRow(SpreadsheetService service, String spreadsheetTitle,  String worksheetTitle, int rowNumber, Map<String, String> cells) throws IOException, ServiceException {
		
	
		ListFeed listFeed = getCells(service, spreadsheetTitle, worksheetTitle);
	
		// rowNumber is a zero-based index into the freshly fetched data rows, so 2 means the third
		// row under the header; an index past the end throws IndexOutOfBoundsException from
		// List.get.
		ListEntry row = listFeed.getEntries().get(rowNumber);
		for(Map.Entry<String,String> cel :cells.entrySet()){
			// Map keys must be list-feed column keys, and setValueLocal changes only the local
			// copy until update sends it.
			row.getCustomElements().setValueLocal(cel.getKey(), cel.getValue());
		}
		// The whole row is sent back, so any column missing from the map keeps the value it had
		// when the feed was fetched.
		row.update();
	}
	
	public static void deleteRow(SpreadsheetService service, String spreadsheetTitle,  String worksheetTitle, int rowNumber) throws IOException, ServiceException {
		
		ListFeed listFeed = getCells(service, spreadsheetTitle, worksheetTitle);
		ListEntry row = listFeed.getEntries().get(rowNumber);
		// Rows after the deleted one move up, so on the next fetch their indexes are one lower.
		row.delete();
	}
	
	public static void addRow(SpreadsheetService service, String spreadsheetTitle,  String worksheetTitle, Map<String, String> cells) throws IOException, ServiceException {
		
		
		WorksheetEntry worksheet = getWorksheet(service, spreadsheetTitle, worksheetTitle);
		ListEntry row = new ListEntry();
		for(Map.Entry<String,String> cel :cells.entrySet()){
			// Values are set only on the local entry; nothing reaches the server until the insert
			// below.
			row.getCustomElements().setValueLocal(cel.getKey(), cel.getValue().toString());
		}
		
		// A list-feed insert appends the new row after the last data row of the worksheet.
		ListEntry entry = service.insert(worksheet.getListFeedUrl(), row);
	}
}
