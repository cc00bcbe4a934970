/*
 * Loads a tour's item catalogue from a remote spreadsheet into the local SQLite database and
 * fetches each item's thumbnail and Italian and English audio into private app storage.
 * DownloaderAsyncTask works in one of two modes. In "impianto" (setup) mode it authenticates with
 * a service-account key, compares the sheet's LastUpdate against the stored setup date, inserts or
 * updates changed rows, and queues media for "base" and "gratis" items. In "upgrade" mode it
 * downloads media for a given list of Foto whose items are not yet complete. ImagesDownloader and
 * AudioDownloader run on the thread pool and report through counters and flags shared with the
 * task and the activity, while InternalStorage.end tells a polling thread when to store the date.
 * Any error sets the shared errore flag, and the next onPostExecute then shows a dialog that
 * cannot be cancelled.
 */
package it.evvitro.miratourcomune;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import it.evvitro.miratourcomune.common.AudioExtended;
import it.evvitro.miratourcomune.common.BitmapExtended;
import it.evvitro.miratourcomune.common.CustomLog;
import it.evvitro.miratourcomune.common.DownloaderInput;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Idpadre;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.services.SpreadsheetLayer;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.Constants;
import it.evvitro.miratourcomune.util.FileUtil;
import it.evvitro.miratourcomune.util.InternalStorage;
import it.evvitro.miratourcomune.util.PackageTypeUtil;
import it.evvitro.miratourcomune.util.SpreadsheetConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity that owns the download state. Its fields are read and written by the inner task and
 * both downloaders, so every instance of those classes created here shares one set of flags.
 */
public class DownloaderActivity extends BaseActivity
{
    // global context instance to use in inner class
    public Context currentContext = this;
    /**
     * Holds the dialog most recently built by either apriDialogErroreConnessione; each new error
     * replaces this reference.
     */
    public AlertDialog dialogResult;
    // local database connection instance
    public MySQLiteHelper db = new MySQLiteHelper(currentContext);
    /**
     * Shared error flag, reset at the start of each doInBackground. Once it is true, every later
     * onPostExecute of the task or of a downloader shows the connection dialog instead of saving.
     */
    public boolean errore = false;
    public boolean downloaderCompleted = false;
    /**
     * Static, so it keeps the sheet-wide LastUpdate text for other screens in the same process; it
     * is set only when controlLastUpdateTime finds a value.
     */
    public static String lastUpdateForSplash = null;
    /**
     * Set only when the audio counters reach lista.size(), which needs lista, and lista is set
     * only in upgrade mode. In setup mode this flag stays false and the poll in onPostExecute ends
     * only through InternalStorage.end.
     */
    public boolean downloaderAudioCompleted = false;
    /**
     * Same rule as the audio flag, driven by the image counters in ImagesDownloader.onPostExecute.
     */
    public boolean downloaderImagesCompleted = false;
    private SpreadsheetService spreadsheetService = null;
    /**
     * AudioDownloader calls setMessage on this in upgrade mode, so it must be assigned before
     * then; if it is null, the exception is caught there and sets errore.
     */
    public ProgressDialog mProgressDialog;


    /**
     * Shows the connection-error dialog with an OK button that only dismisses it. Any exception
     * from building or showing the dialog is swallowed, so in that case no dialog appears.
     */
    public void apriDialogErroreConnessione()
    {
        try
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);

            // set dialog message
            alertDialogBuilder.setMessage(R.string.messaggio_problemi_connessione)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                // OK just closes the dialog; the task's own version of this method finishes the
                // activity and exits instead.
                public void onClick(DialogInterface dialog,int id) {
                }
            });


            // create alert dialog
            dialogResult = alertDialogBuilder.create();

            // show it

            dialogResult.setCancelable(false);

            dialogResult.show();

        }
        catch(Exception e)
        {
        }

    }


    /**
     * Background task that takes one DownloaderInput. The list it returns is the empty list built
     * in downloaderImpianto, or null in any other mode, and onPostExecute does not read it.
     */
    public class DownloaderAsyncTask extends AsyncTask<DownloaderInput, Void,List<Item> > {
        /**
         * Set only in upgrade mode. Both downloaders compare their counter sums with its size, so
         * while it is null the completion flags are never set.
         */
        public List<Foto> lista =  null;
        /**
         * Images decoded successfully. The downloader adds this to currentImageNoDownloded and
         * compares the sum with lista.size().
         */
        public int currentImageDownloded =0;
        /**
         * Incremented once for each audio task that runs, whether or not any file was written.
         */
        public int currentAudioDownloded =0;
        /**
         * Images skipped or failed: a null URL, an item already complete, a non-200 response, a
         * missing entity, or an exception.
         */
        public int currentImageNoDownloded =0;
        public int currentAudioNoDownloded =0;
        /**
         * Either "impianto" or "upgrade". The polling thread reads it later to decide whether to
         * store the spreadsheet date.
         */
        public String typeDownloader;
        private SpreadsheetConnection spreadsheetConnection = null;
        private SpreadsheetService service = null;
        /**
         * Sheet-wide date from the first "Dati App" row that has LastUpdate. It is null when the
         * sheet could not be read or no row has the value.
         */
        public Timestamp lastUpdate;

        /**
         * Date of the last stored setup, read back from internal storage. It is null on first
         * install or when the stored text matches neither format.
         */
        private Timestamp dataImpianto = null;

        private DownloaderInput downIn = null;
        /**
         * Raw LastUpdate text later stored under "data". It is reset to empty on each check, stays
         * empty when the sheet has no rows, and ends null when every row lacks the value.
         */
        private String sdata_spreadsheet="";

        @Override
        protected void onPreExecute()
        {

        }

        /**
         * Resets the shared flags so a rerun starts clean, then dispatches on the input's type.
         * Only params[0] is used. A type other than the two known ones does nothing and returns
         * null, and a null type throws at the equals call.
         */
        @Override
        public List<Item>  doInBackground(DownloaderInput... params) {
            errore = false;
            downloaderCompleted = false;
            downloaderAudioCompleted = false;
            downloaderImagesCompleted = false;

            spreadsheetConnection = new SpreadsheetConnection(getAssets(),currentContext);
            // In setup mode, downloaderImpianto replaces this service with one authenticated by
            // the credential before any sheet is read; upgrade mode never uses it.
            this.service = spreadsheetConnection.getSpreadsheetService();

            downIn = params[0];
            typeDownloader = downIn.getDownloaderType();
            LinkedList<Item> listItems = null;
            if (this.typeDownloader.equals("impianto"))
            {
                listItems = downloaderImpianto() ;
            }
            else if (this.typeDownloader.equals("upgrade"))
            {
                // Unchecked cast, so the input object must really be a List of Foto, or the loop
                // in downloaderUpgrade throws ClassCastException.
                lista = (List<Foto>) downIn.getDownloaderObject();
                downloaderUpgrade(lista);
            }
            return listItems;
        }

        /**
         * Runs on the UI thread once the spreadsheet work ends, while media downloads may still be
         * running. Errors that the downloaders raise later are shown by their own onPostExecute.
         */
        @Override
        protected void onPostExecute(List<Item> lista)
        {
            CustomLog.i("Async-Example", "Lettura Spreadsheet conclusa");
            if (errore)
            {
                apriDialogErroreConnessione();
            }
            else
            {

                // waits in background until the downloads end, then stores the spreadsheet date
                Thread thr = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Polls every two seconds. It leaves the loop when both completion flags
                        // are true or InternalStorage.end is set, and an interrupt is logged and
                        // the loop goes on.
                        while(!downloaderAudioCompleted || !downloaderImagesCompleted)
                        {
                            try {
                                if(InternalStorage.end) break;
                                else
                                {
                                    Thread.sleep(2000);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        // Set here too, so anything checking end sees completion even when the
                        // loop ended through the two flags.
                        InternalStorage.end=true;

                        try {
                            // The stored value is the raw LastUpdate text, which the next run
                            // reads back as the installation date. Only the setup task has read
                            // it from the sheet.
                            if(typeDownloader.equals("impianto"))
                            InternalStorage.writeObject(currentContext, "data", sdata_spreadsheet);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                // The thread only waits and writes one value, so it runs at lowest priority.
                thr.setPriority(Thread.MIN_PRIORITY);
                thr.start();




            }

        }


        /**
         * For each Foto whose item is not complete, starts one audio and one image download.
         * Already complete items count as skipped in both counters, so each entry adds exactly one
         * to each counter pair. With four entries of which one is complete, the pairs start at one
         * skipped each and reach four when the other three downloads report.
         */
        private void downloaderUpgrade(List<Foto> lista){
            BitmapExtended be;
            AudioExtended ad;

            for ( Foto f: lista )
            {

                if (!f.getItem().getDownloadPackageCompleted()) {
                    // The image key is the item id, which later names the saved file.
                    be = new BitmapExtended(f.getUrl(), f.getIdItem());


                    ad = new AudioExtended(f.getItem().getAudio(), "" + f.getIdItem());
                    ad.setUrl_en(f.getItem().getAudio_en());
                    // The full item goes with the audio so AudioDownloader can mark it visible and
                    // complete and update its database row.
                    ad.setCompleteItem(f.getItem());

                    downloadAudio(ad);


                    downloadImages(be);
                }
                else
                {
                    currentAudioNoDownloded++;
                    currentImageNoDownloded++;
                }
            }

        }

        /**
         * Returns true when an update is needed. It returns false, and sets InternalStorage.end,
         * only when both dates are known and the stored setup date is not before the sheet date. A
         * missing sheet date or a missing stored date always means update.
         */
        private boolean controlLastUpdateTime()
        {
            ListFeed cells = null;
            try {
                // A failed read is only logged. cells stays null, lastUpdate stays null, and the
                // method returns true.
                cells =  SpreadsheetLayer.getCells(service, downIn.getDownloaderFileUrl(), "Dati App");

            } catch (Exception e) {
                e.printStackTrace();
            }
            lastUpdate  = null;

            sdata_spreadsheet="";
            if(cells!= null)
            {
                for (ListEntry row : cells.getEntries()) {


                    // The first row with a non-null value wins. Timestamp.valueOf needs the form
                    // yyyy-[m]m-[d]d hh:mm:ss[.f...], and its IllegalArgumentException is not
                    // caught here, so it reaches downloaderImpianto's catch and sets errore.
                    sdata_spreadsheet = row.getCustomElements().getValue("LastUpdate");


                    System.out.println("XXX SDATA da spreadsheet :" +sdata_spreadsheet);


                    if(sdata_spreadsheet !=null)
                    {
                        this.lastUpdate =  Timestamp.valueOf(sdata_spreadsheet);
                        lastUpdateForSplash  =  lastUpdate.toString();
                        break;
                    }
                }
            }

            dataImpianto =  null;

            Object data = null;
            String sdata = null;
            try {
                // A missing entry, or a null object whose toString throws, ends in the catch and
                // leaves sdata null.
                data=  InternalStorage.readObject(currentContext, "data");
                sdata = data.toString();
                System.out.println("XXX SDATA da database internal :"+sdata);

            } catch (Exception e1) {
                System.out.println("XXX SDATA ERRORE da database internal :"+sdata);

                e1.printStackTrace();
                sdata= null;
            }
            if(sdata !=null)
            {
                try {
                    // The stored value is normally the raw sheet text, so the Timestamp format is
                    // tried first.
                    dataImpianto = Timestamp.valueOf(sdata);

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                    try
                    {
                        // Fallback for text in the Date.toString layout. Day and month names are
                        // parsed in the default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy");
                        ParsePosition pos = new ParsePosition(0);

                        // With a ParsePosition, parse returns null instead of throwing on a
                        // mismatch; the getTime call then throws, and the catch leaves
                        // dataImpianto null.
                        Date stringDate = sdf.parse(sdata, pos);

                        dataImpianto =  new Timestamp(stringDate.getTime());
                    }
                    catch(Exception ex1)
                    {
                        ex1.printStackTrace();
                        dataImpianto = null;
                    }

                }




            }

            // Equal dates also mean no update, because the date stored after the last setup is
            // this same sheet text.
            if( dataImpianto != null && lastUpdate != null && !dataImpianto.before(lastUpdate))
            {
                System.out.println("XXX NO UPDATE ");
                InternalStorage.end=true;
                return false;

            }
            else
            {
                System.out.println("XXX UPDATEt :");
                return true;
            }
        }

        /**
         * Authenticates, checks whether the sheet is newer, then walks "Foglio1" and writes each
         * new or changed row as an item, its parent links, and its preview Foto. Pictures for
         * "base" and "gratis" rows are collected and started in finally, after their count is
         * published. Any failure sets errore, but the finally block still runs.
         */
        private LinkedList<Item>  downloaderImpianto(){

            Item p;
            Foto f;
            BitmapExtended be;
            AudioExtended ad;
            Idpadre ip;
            int current_count=0;
            int total_count=0;
            LinkedList<Item> listItems = new LinkedList<Item>();
            LinkedList<BitmapExtended> pictures = new LinkedList<BitmapExtended>();

            try
            {

                AssetManager am = getAssets();
                // The key is copied from assets into the cache directory because the credential
                // builder reads the P12 key from a File; the copy is deleted once the key is read.
                java.io.InputStream inputStream = am.open("certificates/aef3479fb366.p12");
                File file = FileUtil.createFileFromInputStream(inputStream,currentContext.getCacheDir());
                JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

                HttpTransport httpTransport = new NetHttpTransport();
                // Service-account credential signed with the P12 key, with Drive and spreadsheet
                // feed scopes.
                GoogleCredential credential = new GoogleCredential.Builder()
                        .setTransport(httpTransport)
                        .setJsonFactory(JSON_FACTORY)
                        .setServiceAccountId("YOUR_SERVICE_ACCOUNT_ID@developer.gserviceaccount.com")
                        .setTokenServerEncodedUrl("https://accounts.google.com/o/oauth2/token")
                        .setServiceAccountScopes(Arrays.asList("https://www.googleapis.com/auth/drive","https://spreadsheets.google.com/feeds","https://docs.google.com/feeds"))
                        .setServiceAccountPrivateKeyFromP12File(file)
                        .build();
                file.delete();
                // This authenticated service is the one that controlLastUpdateTime and getCells
                // read through.
                service = SpreadsheetLayer.authenticate(credential);

		  	  	/*
		  	  	 * ********************************************
		  	  	 * Metodo per recuperare le celle del file
		  	  	 * remoto
		  	  	 * 
		  	  	 * parametri: 1) oggetto spreadsheetService 
		  	  	 * 			  2) chiave del file 
		  	  	 * 			  3) nome del worksheet
		  	  	 * 
		  	  	 * ********************************************
		  	  	 */
                if(controlLastUpdateTime())
                {
                    // The map stays empty unless a previous setup exists and is older than the
                    // sheet. So on first install, or when the sheet has no date, every row is
                    // handled as an insert.
                    Map<Integer, Item> itemFromDB = new HashMap<Integer, Item>();

                    if(lastUpdate != null && dataImpianto!= null && dataImpianto.before(lastUpdate))
                    {
                        //item da db
                        itemFromDB  =  db.getAllItemsInMap();
                    }

                    try
                    {
                        // An IOException or ServiceException here sets errore and is rethrown to
                        // the outer handlers, which set it again; the finally block still runs.
                        ListFeed cells =  SpreadsheetLayer.getCells(service, downIn.getDownloaderFileUrl(), "Foglio1");
                        // Starts at the row count and drops for each row that is skipped, so it
                        // ends as the number of rows inserted or updated.
                        total_count = cells.getEntries().size();
                        current_count =0;
                        int j = 0;



                        for (ListEntry row : cells.getEntries())
                        {

                            j++;


                            p = new Item();
                            f = new Foto();
                            ip = new Idpadre();

                            // Rows whose id is "#" are placeholders and are skipped. A missing
                            // idItem makes equals throw, which ends the whole loop through the
                            // outer catch with errore set.
                            if(row.getCustomElements().getValue("idItem").equals("#"))
                            {
                                total_count=total_count-1;
                                continue;
                            }



                            Timestamp dateRow = null;

                            // A missing or unparsable row date falls back to the sheet-wide date.
                            String value = row.getCustomElements().getValue("LastUpdate");

                            try {
                                dateRow = Timestamp.valueOf(value);

                            } catch (Exception e) {

                                dateRow = lastUpdate;



                            }


                            Item itemDb=null;
                            Timestamp dateRowDb=null;
                            if(itemFromDB != null)
                            {
                                // The id must be an integer; a NumberFormatException ends the loop
                                // through the outer catch.
                                itemDb = itemFromDB.get(Integer.parseInt(row.getCustomElements().getValue("idItem")));
                            }
                            int insert_update_row = 0; // 0 -> nessun aggiornamento | 1 -> insert | 2-> update
                            // An item absent from the map is inserted. One present is updated only
                            // when its stored date is before the row date, otherwise it is
                            // skipped.
                            if(itemDb==null)
                                insert_update_row = 1;
                            else
                            {


                                try {
                                    // The stored date is the sheet date of the run that last wrote
                                    // the item; if it cannot be parsed, the item is not updated.
                                    dateRowDb = Timestamp.valueOf(itemDb.getDateUpdate());

                                } catch (Exception e) {

                                }

                                // Suppose the last run stored its sheet date for this item. A row
                                // whose own date is later than that becomes an update, while a row
                                // dated the same or earlier is skipped.
                                if(dateRow!=null && dateRowDb !=null &&  dateRowDb.before(dateRow))
                                {
                                    insert_update_row=2;
                                }



                            }

                            if(insert_update_row==0)
                            {
                                total_count=total_count-1;
                                continue;
                            }

                            p.setId(Integer.parseInt(row.getCustomElements().getValue("idItem")));

                            Log.d("***idItem: ", p.getId()+ "***");

                            p.setDescrizione(row.getCustomElements().getValue("descrizioneIT"));
                            p.setDescrizione_en(row.getCustomElements().getValue("descrizioneEN"));
                            String sSocial = row.getCustomElements().getValue("socialEnabled");
                            // Boolean of a String is true only for "true" in any case; null or any
                            // other text gives false.
                            Boolean boolSocial = new Boolean(sSocial);
                            p.setSocialeEnabled(boolSocial);
                            p.setCoordinate(row.getCustomElements().getValue("Coordinate"));
                            p.setCategoria(row.getCustomElements().getValue("categoria"));
                            // An invalid download type falls back to "base"; a missing one stays null.
                            if (PackageTypeUtil.isPackageTypeValid(row.getCustomElements().getValue("download")))
                            {
                                p.setPackageType(row.getCustomElements().getValue("download"));
                            }
                            else
                            {
                                p.setPackageType("base");
                            }
                            // Visibility is derived from the final package type, so the "base"
                            // fallback applies here as well.
                            p.setVisible(PackageTypeUtil.isItemVisible(p.getPackageType()));
                            //eliminazioni padri associato all'item

                            if(insert_update_row==2)
                            {

                                // Old parent links are removed before the current ones are added,
                                // so a parent taken off the sheet does not stay linked.
                                db.deletePadriFromId(Integer.parseInt(row.getCustomElements().getValue("idItem")));

                            }
                            //Aggiungo padri

                            if(row.getCustomElements().getValue("IdPadre") == null){
                                p.setIdPadre("0");
                                ip.setIdPadre(0);
                                ip.setIdItem(Integer.parseInt(row.getCustomElements().getValue("idItem")));
                                switch (insert_update_row)
                                {
                                    case 1:
                                        db.addIdPadre(ip);
                                        break;
                                    case 2:
                                        db.addIdPadre(ip);
                                        break;
                                }
                            }

                            else{
                                String padri = row.getCustomElements().getValue("IdPadre");
                                p.setIdPadre(padri);
                                // Comma-separated parent ids, each stored as its own link: "3,7"
                                // adds links to parents 3 and 7, reusing one Idpadre object. A
                                // space after a comma makes parseInt throw.
                                String[] arrayPadri = padri.split(",");
                                for(int i=0; i<arrayPadri.length;i++)
                                {

                                    ip.setIdPadre(Integer.parseInt(arrayPadri[i]));
                                    ip.setIdItem(Integer.parseInt(row.getCustomElements().getValue("idItem")));
                                    switch (insert_update_row)
                                    {
                                        case 1:
                                            db.addIdPadre(ip);
                                            break;
                                        case 2:
                                            db.addIdPadre(ip);
                                            break;
                                    }
                                }

                            }


                            // Missing optional numbers default to 0; present ones must parse as
                            // integers.
                            if(row.getCustomElements().getValue("IdMostra") == null)
                                p.setIdMostra(0);
                            else
                                p.setIdMostra(Integer.parseInt(row.getCustomElements().getValue("IdMostra")));

                            if(row.getCustomElements().getValue("IdItemMostra") == null)
                                p.setIdItemMostra(0);

                            else

                                p.setIdItemMostra(Integer.parseInt(row.getCustomElements().getValue("IdItemMostra")));


                            p.setTitolo(row.getCustomElements().getValue("titolo"));
                            p.setTitoloEN(row.getCustomElements().getValue("titoloEN"));

                            if(row.getCustomElements().getValue("NumeroVisualizzazioni") == null)
                                p.setnVisualizzazioni(0);
                            else
                                p.setnVisualizzazioni(Integer.parseInt(row.getCustomElements().getValue("NumeroVisualizzazioni")));

                            p.setAudio(row.getCustomElements().getValue("audioIT"));
                            p.setAudio_en(row.getCustomElements().getValue("audioEN"));



                            // "base" and "gratis" items are marked complete and their media
                            // fetched now. Other types, and a missing one, are stored as incomplete
                            // and left for the "upgrade" path, which downloads only items whose
                            // flag is false.
                            if(Constants.PACKAGE_TYPE_BASE.equals(p.getPackageType()) || Constants.PACKAGE_TYPE_GRATIS.equals(p.getPackageType()))
                                p.setDownloadPackageCompleted(true);
                            else
                                p.setDownloadPackageCompleted(false);



                            // The item's date is the sheet-wide LastUpdate, not the row's own
                            // date, and the next run compares the row date against it. So a row is
                            // updated again only if its own date is later than the sheet date of
                            // the run that last wrote it.
                            // Without a sheet-wide date, the row's own date is kept.
                            Timestamp itemDate = lastUpdate != null ? lastUpdate : dateRow;
                            p.setDateUpdate(itemDate != null ? itemDate.toString() : null);


                            // insert_update_row is 1 or 2 here, so exactly one of the two writes
                            // runs.
                            switch (insert_update_row)
                            {
                                case 1:
                                    db.addItem(p);
                                    break;
                                case 2:
                                    db.updateRow(p);
                                    break;
                            }

                            // One preview Foto per item, keyed by the item id and holding the
                            // thumbnail URL.
                            f.setId(Integer.parseInt(row.getCustomElements().getValue("idItem")));
                            f.setTitolo(row.getCustomElements().getValue("titolo"));
                            f.setTitoloEN(row.getCustomElements().getValue("titoloEN"));
                            f.setDescrizione("");
                            f.setUrl(row.getCustomElements().getValue("thumbnail"));
                            f.setIdItem(Integer.parseInt(row.getCustomElements().getValue("idItem")));
                            f.setAnteprima(true);
                            f.setUrlthumbnail("");

                            // Aggiungo immagini al DB
                            switch (insert_update_row)
                            {
                                case 1:
                                    db.addFoto(f);
                                    break;
                                case 2:
                                    db.updateFoto(f);
                                    break;
                            }

                            // Key, index and total travel with the picture so the saved file and
                            // the progress fields can be set after download.
                            be = new BitmapExtended(f.getUrl(), f.getIdItem());
                            ad = new AudioExtended(p.getAudio(), ""+f.getIdItem());
                            ad.setUrl_en(p.getAudio_en());



                            // The index is the position among the pictures downloaded here.
                            // total_count may still shrink as later rows are skipped, so early
                            // images can carry a larger total than the final one.
                            be.setIndexFotoInCollection(current_count);
                            be.setTotalFotoInCollection(total_count);

                            // Only "base" and "gratis" items get media now. Any other package type
                            // is left for upgrade mode.
                            if(Constants.PACKAGE_TYPE_BASE.equals(p.getPackageType()) || Constants.PACKAGE_TYPE_GRATIS.equals(p.getPackageType()))
                            {
                                ad.setCompleteItem(p);
                                downloadAudio(ad);


                                // Queued rather than started, so the downloads begin in finally
                                // after total_download is set.
                                pictures.add(be);
                                // Only the pictures downloaded here are counted.
                                current_count=current_count+1;
                            }


                        }



                    }
                    catch (IOException ioe) {
                        ioe.printStackTrace();
                        errore = true;
                        // Rethrown so the outer handlers end the whole setup; rows already written
                        // stay in the database.
                        throw (ioe);
                    } catch (ServiceException se) {
                        se.printStackTrace();
                        errore = true;
                        throw (se);
                    }
                }


            } catch (AuthenticationException ae) {
                ae.printStackTrace();
                errore = true;
            }

            catch (Exception e) {
                e.printStackTrace();
                errore = true;
            }

            finally {

                // total_download holds the number of pictures downloaded here. When it is 0 and no
                // error occurred, end is set so that nothing waits for downloads that never start.
                InternalStorage.inCorso=false;

                // current_count counts only the pictures queued here, not every inserted row.
                InternalStorage.total_download = current_count;

                if(InternalStorage.total_download ==0 && !errore)
                    InternalStorage.end=true;
                // The pictures start once their total is known, because saving the last one sets end.
                for (BitmapExtended picture : pictures)
                    downloadImages(picture);
            }


            // Nothing is added to this list, so setup always returns it empty.
            return listItems;
        }


        /**
         * Error dialog for the task and the downloaders. Its OK button finishes the activity and
         * exits the process, so an error during download ends the app. Each downloader that sees
         * errore calls this again and replaces dialogResult.
         */
        public void apriDialogErroreConnessione()
        {
            try
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);

                // set dialog message
                alertDialogBuilder.setMessage(R.string.messaggio_problemi_connessione)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                DownloaderActivity.this.finish();
                                System.exit(0);
                            }
                        });


                // mostro il dialog
                dialogResult = alertDialogBuilder.create();

                // mostro non cancellabile.

                dialogResult.setCancelable(false);

                dialogResult.show();

            }
            catch(Exception e)
            {
            }

        }

        /**
         * A null URL is counted as skipped. Otherwise the download runs on the thread pool, so
         * images load in parallel instead of on the default serial executor.
         */
        private void downloadImages(BitmapExtended be) {
            System.out.println("XXX Download immagine");
            if(be.getUrl() != null)
                new ImagesDownloader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,be);
            else currentImageNoDownloded++;
        }

        private void downloadAudio(AudioExtended au){
            System.out.println("XXX Download audio");
            // Starts the audio task if either language has a URL, and the task itself skips blank
            // ones. With both URLs null, the item is counted as skipped.
            if(au.getUrl() != null || au.getUrl_en() != null )
                new AudioDownloader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,au);
            else currentAudioNoDownloded++ ;
        }

        /**
         * Downloads one picture off the UI thread, then saves it on the UI thread and updates the
         * progress fields.
         */
        public class ImagesDownloader extends AsyncTask<BitmapExtended, Void, BitmapExtended>
        {

            @Override
            protected BitmapExtended doInBackground(BitmapExtended... param) {
                // downloadBitmap returns null on any failure.
                BitmapExtended b =  param[0];
                b = downloadBitmap(b);
                return b;

            }


            @Override
            public void onPostExecute(BitmapExtended result)
            {



                // errore is shared, so an error from any other task also stops this image from
                // being saved.
                if (errore)
                {

                    apriDialogErroreConnessione();
                }
                else{
                    try
                    {
                        CustomLog.i("Async-Example", "Inizio salvataggio immagine "+result.getIndexFotoInCollection());
                        // A null result throws here; the exception is logged and nothing is saved.
                        InternalStorage.saveImageToInternalStorage(result,String.valueOf(result.getKey()),currentContext);

                        // Exposes the index of the last saved picture as progress for other
                        // screens.
                        InternalStorage.current_item_download = result.getIndexFotoInCollection();
                        CustomLog.i("Async-Example", "Fine salvataggio immagine "+result.getIndexFotoInCollection());

                    } catch (Exception e) {
                        CustomLog.i("Error in onPostExecute Dowload", e.getMessage());

                    }
                    // Only upgrade mode has lista, so only there can this set the flag.
                    if(lista!= null && (currentImageDownloded+currentImageNoDownloded)==lista.size())
                    {
                        downloaderImagesCompleted = true;

                    }


                }



            }

            /**
             * Issues a GET and, on 200, decodes the whole body into a Bitmap wrapped with the same
             * key, index and total. Each outcome adds once to a counter. It returns null on a
             * non-200 status, a missing entity, or an exception, and an exception also sets
             * errore.
             */
            public  BitmapExtended downloadBitmap(BitmapExtended b) {
                String url = b.getUrl();
                final DefaultHttpClient client = new DefaultHttpClient();
                final HttpGet getRequest = new HttpGet(url);
                BitmapExtended bmp = null;
                try {
                    HttpResponse response = client.execute(getRequest);
                    final int statusCode = response.getStatusLine().getStatusCode();
                    // Returns at once, so this failure is counted here and not again at the end of
                    // the method.
                    if (statusCode != HttpStatus.SC_OK) {
                        CustomLog.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                        currentImageNoDownloded++;
                        return null;

                    }

                    final HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = null;
                        try {
                            inputStream = entity.getContent();

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // decodeStream returns null for data it cannot decode, and the null
                            // bitmap is still wrapped and counted as downloaded.
                            Bitmap bitmap =  BitmapFactory.decodeStream(inputStream);

                            options.inSampleSize = calculateInSampleSize(options,180,120);

                            options.inJustDecodeBounds = false;

                            bmp = new BitmapExtended(bitmap,b.getKey());
                            bmp.setIndexFotoInCollection(b.getIndexFotoInCollection());
                            bmp.setTotalFotoInCollection(b.getTotalFotoInCollection());
                            currentImageDownloded++;



                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // Consuming the entity releases the connection behind the response.
                            entity.consumeContent();
                        }
                        return bmp;

                    }
                } catch ( Exception e) {
                    getRequest.abort();
                    CustomLog.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + url + e.toString());
                    // Sets the shared flag, so this and every later onPostExecute show the exit
                    // dialog.
                    errore=true;
                }

                currentImageNoDownloded++;
                return null;

            }


            /**
             * Returns the power-down factor for the shorter side. For a 720x480 image with a
             * 180x120 target, the width is larger, so the factor is round(480/120) = 4. For
             * 600x900 it is round(600/180) = 3, and an image already within both limits gives 1.
             */
            public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
                // Raw height and width of image
                final int height = options.outHeight;
                final int width = options.outWidth;
                int inSampleSize = 1;

                if (height > reqHeight || width > reqWidth) {

                    // Calculate ratios of height and width to requested height and width
                    if (width > height) {
                        inSampleSize = Math.round((float)height / (float)reqHeight);
                    } else {
                        inSampleSize = Math.round((float)width / (float)reqWidth);
                    }
                }
                return inSampleSize;
            }

        }

        /**
         * Downloads an item's audio files off the UI thread, then on the UI thread marks the item
         * complete in the database and updates upgrade progress.
         */
        public class AudioDownloader extends AsyncTask<AudioExtended, Void, AudioExtended>
        {

            @Override
            protected AudioExtended  doInBackground(AudioExtended... param) {
                AudioExtended b =  param[0];
                // Calls this class's own downloadAudio, which writes the files, not the task's
                // method of the same name.
                b = downloadAudio(b);

                return b;
            }


            @Override
            public void onPostExecute(AudioExtended result)
            {



                // A shared error from any task shows the exit dialog and skips the database
                // update.
                if (errore)
                {

                    apriDialogErroreConnessione();
                }
                else
                {
                    try
                    {

                        // "base" and "elemento" items become visible and complete once their audio
                        // task runs. "gratis" items were already marked complete during setup.
                        if((Constants.PACKAGE_TYPE_BASE.equals(result.getCompleteItem().getPackageType()) || Constants.PACKAGE_TYPE_ELEMENTO.equals(result.getCompleteItem().getPackageType())))
                        {
                            result.getCompleteItem().setVisible(true);
                            result.getCompleteItem().setDownloadPackageCompleted(true);
                            // The helper is recreated if it is null, because this code runs long
                            // after the task that used it.
                            if(db==null)
                            {
                                db = new MySQLiteHelper(currentContext);

                            }
                            db.updateRow(result.getCompleteItem());
                        }


                        if(lista!= null)
                        {
                            // The completion check needs lista, so only upgrade mode can set the
                            // audio flag.
                            if((currentAudioDownloded+currentAudioNoDownloded) == lista.size())
                            {
                                downloaderAudioCompleted = true;
                            }
                            int perc = (currentAudioDownloded*100)/ lista.size();


                            // Replaces the progress dialog text with the loading message;
                            // mProgressDialog must exist in upgrade mode.
                            mProgressDialog.setMessage(getResources().getString(R.string.loading_data));

                        }


                    }
                    catch(Exception e)
                    {
                        CustomLog.i("Error in onPostExecute Dowload", e.getMessage());
                        // Any failure here, including a null progress dialog, marks the run as
                        // failed.
                        errore=true;
                    }



                }



            }

            /**
             * Fetches the Italian file, then the English one, skipping either URL that is null or
             * blank. Each response with status 200 and a body is streamed to its own private file.
             * The counter grows once per call whatever the outcome, so "downloaded" counts
             * finished attempts. Example: an Italian 404 and an English 200 leave only the _en
             * file, and the counter still grows by one.
             */
            public  AudioExtended downloadAudio(AudioExtended b) {
                String url = b.getUrl();
                if(b.getUrl() != null && b.getUrl().trim().length()>0)
                {
                    final DefaultHttpClient client = new DefaultHttpClient();
                    final HttpGet getRequest = new HttpGet(url);

                    try {
                        HttpResponse response = client.execute(getRequest);
                        final int statusCode = response.getStatusLine().getStatusCode();
                        // A non-200 response writes no Italian file; the English one is still fetched.
                        if (statusCode != HttpStatus.SC_OK) {
                            CustomLog.w("AudioDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                        }
                        else
                        {
                            final HttpEntity entity = response.getEntity();
                            if (entity != null)
                            {
                                InputStream inputStream = null;
                                OutputStream out = null;
                                try
                                {
                                    inputStream = entity.getContent();

                                    // MODE_PRIVATE overwrites the file <key>_it.mp3 in private
                                    // app storage. English goes to <key>_en.mp3.
                                    out=   currentContext.openFileOutput( b.getKey()+"_it.mp3",Context.MODE_PRIVATE);


                                    // Copies in 2048-byte chunks until read returns -1.
                                    byte data[] = new byte[2048];

                                    int count=0;

                                    boolean end = false;

                                    do
                                    {

                                        // The end is checked at the top of the loop, so the pass
                                        // after read returns -1 exits; a read of 0 bytes just
                                        // loops again.
                                        if(count==-1)
                                        {
                                            end = true;
                                            break;
                                        }

                                        data = new byte[2048];
                                        count = inputStream.read(data);

                                        if(count >0)
                                        {
                                            out.write(data, 0, count);

                                        }
                                    } while(!end);

                                    out.close();
                                }
                                finally {
                                    if (out != null) {
                                        out.close();
                                    }
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }

                                    // Releases the connection behind the response even when
                                    // copying failed.
                                    entity.consumeContent();
                                }


                            }
                        }

                    } catch ( Exception e) {
                        getRequest.abort();
                        CustomLog.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + url + e.toString());
                        // Sets the shared flag, so the exit dialog follows; the English file is
                        // still tried afterwards.
                        errore=true;
                    }
                }
                // The English URL is handled independently, whatever happened to the Italian one.
                url = b.getUrl_en();

                if(b.getUrl_en() != null && b.getUrl_en().trim().length()>0)
                {
                    final DefaultHttpClient client = new DefaultHttpClient();
                    final HttpGet getRequest = new HttpGet(url);
                    try {
                        HttpResponse response = client.execute(getRequest);
                        final int statusCode = response.getStatusLine().getStatusCode();
                        // A non-200 response writes no English file; an Italian file already
                        // written stays on disk, and the item is counted once below.
                        if (statusCode != HttpStatus.SC_OK) {
                            CustomLog.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                        }

                        // The entity is read on every status but written only on 200.
                        final HttpEntity entity = response.getEntity();
                        if (statusCode == HttpStatus.SC_OK && entity != null) {

                            InputStream inputStream = null;
                            OutputStream out = null;
                            try {
                                inputStream = entity.getContent();
                                byte data[] = new byte[2048];
                                out=   currentContext.openFileOutput( b.getKey()+"_en.mp3",Context.MODE_PRIVATE);

                                int count=0;

                                boolean end = false;

                                do
                                {

                                    if(count==-1)
                                    {
                                        end = true;
                                        break;
                                    }

                                    // The buffer is reused; only the first count bytes of each
                                    // read are written.
                                    count = inputStream.read(data);

                                    if(count >0)
                                        out.write(data, 0, count);
                                } while(!end);



                                out.close();

                            }
                            finally {
                                if (out != null) {
                                    out.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                // Releases the connection whether or not the copy finished.
                                entity.consumeContent();
                            }


                        }

                    } catch ( Exception e) {
                        getRequest.abort();
                        CustomLog.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + url + e.toString());
                        errore=true;
                    }
                }

                // Counted even when both URLs were blank or both downloads failed.
                currentAudioDownloded++;

                return b;

            }



            /**
             * Same rule as the image downloader's method: a 720x480 image with a 180x120 target
             * gives round(480/120) = 4.
             */
            public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
                // Raw height and width of image
                final int height = options.outHeight;
                final int width = options.outWidth;
                int inSampleSize = 1;

                if (height > reqHeight || width > reqWidth) {

                    // Calculate ratios of height and width to requested height and width
                    if (width > height) {
                        inSampleSize = Math.round((float)height / (float)reqHeight);
                    } else {
                        inSampleSize = Math.round((float)width / (float)reqWidth);
                    }
                }
                return inSampleSize;
            }






        }

    }





}
