package it.evvitro.miratourcomune.util;

/**
 * Class used for declare app's constant.
 * 
 */
public class Constants {
	
	//add your information here
	public static final String client_id = "YOUR_CLIENT_ID";
	public static final String client_email = "YOUR_SERVICE_ACCOUNT_EMAIL";
	
	
	public static final Boolean log_enabled = false;

	/**
	 * SpreadsheetLayer matches titles exactly, so renaming the spreadsheet or worksheet requires
	 * changing these values.
	 */
	public static final String SPREADSHEETS_GALLERY = "Immagini";
	
	public static final String WORKSHEET_GALLERY = "Foglio1";
	
	/**
     * Request code for picking account.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 1;
    /**
     * Request code for confirming non-account access request.
     */
    public static final int REQUEST_AUTHORIZATION = 2;
    
    /**
     * Request code for storing file.
     */
    public static final int RESULT_STORE_FILE = 4;
    
	/**
	 * Dialog ids reuse the values 1 and 2 of the request codes, so the two sets must not be
	 * handled in the same switch.
	 */
	public static final int DIALOG_ERROR_ID = 1;
	public static final int DIALOG_CONFIRM_ID = 2;
    
	public static final String DOWNLOADER_LAST_UPDATE_CONTROL = "dateControl";
    public static final String DOWNLOADER_LAST_UPDATE = "2015-06-23 14:19:04";
    public static final String DOWNLOADER_IMPIANTO = "impianto"; //value indica se il download e da fare per un nuovo impianto
    public static final String DOWNLOADER_UPGRADE = "upgrade"; //value indica se il download e per un aggiornamento dei contenuti
    
    /**
     * Only these four values, or null, pass PackageTypeUtil.isPackageTypeValid; only base, gratis
     * and null are visible.
     */
    public static final String PACKAGE_TYPE_BASE = "base";
    public static final String PACKAGE_TYPE_GRATIS = "gratis";
    public static final String PACKAGE_TYPE_PAGAMENTO = "pagamento";
    public static final String PACKAGE_TYPE_ELEMENTO = "elemento";
    
    public static final String APP_KEY="YOUR_APP_KEY";
	public static final String APP_SECRET="YOUR_APP_SECRET";
	
}
