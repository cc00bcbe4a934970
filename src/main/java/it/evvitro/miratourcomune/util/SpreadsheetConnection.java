/*
 * Lazily builds and caches a spreadsheet service that authenticates as a service account, reading
 * the account's P12 key from the app's assets. The first call to getSpreadsheetService does the
 * work and later calls return the cached instance. If building fails, the field stays null and the
 * next call tries again.
 */
package it.evvitro.miratourcomune.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.gdata.client.spreadsheet.SpreadsheetService;

import it.evvitro.miratourcomune.services.SpreadsheetLayer;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class SpreadsheetConnection {

    private AssetManager am;

    private Context currentContext;

    /**
     * Stays null until the first build succeeds and is set back to null when a build fails.
     */
    public SpreadsheetService spreadsheetService;

    public SpreadsheetConnection(AssetManager am, Context currentContext) {
        this.am = am;

        this.currentContext = currentContext;
    }

    public SpreadsheetService getSpreadsheetService() {


        // Because only null triggers a build, a failed attempt is retried on the next call, while
        // a successful service is reused and never rebuilt.
        if (spreadsheetService == null) {

            try {

                // The P12 key is copied into the cache dir because the credential builder reads it
                // from a File; the copy is deleted once the key is read.
                InputStream inputStream = am.open("certificates/aef3479fb366.p12");

                File file = FileUtil.createFileFromInputStream(inputStream, currentContext.getCacheDir());

                JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

                HttpTransport httpTransport = new NetHttpTransport();

                // The service account identity comes from Constants.client_email. The credential
                // asks for the Drive and spreadsheet feed scopes, and its private key is read from
                // the copied P12 file.
                GoogleCredential credential = new GoogleCredential.Builder().setTransport(httpTransport)
                        .setJsonFactory(JSON_FACTORY).setServiceAccountId(Constants.client_email)
                        .setTokenServerEncodedUrl("https://accounts.google.com/o/oauth2/token")
                        .setServiceAccountScopes(Arrays.asList("https://www.googleapis.com/auth/drive",
                                "https://spreadsheets.google.com/feeds",
                                "https://docs.google.com/feeds"))
                        .setServiceAccountPrivateKeyFromP12File(file)
                        .build();
                file.delete();

                // Passes the credential to SpreadsheetLayer, which wraps it in a V3 spreadsheet
                // service.
                spreadsheetService = SpreadsheetLayer.authenticate(credential);

            } catch (Exception e) {
                // Any failure, from opening the asset to building the credential, ends here, so
                // callers must handle a null return.
                Log.d("AUTENTICAZIONE: ", "non riuscita");
                e.printStackTrace();
                spreadsheetService = null;
            }

        }

        return spreadsheetService;
    }

}
