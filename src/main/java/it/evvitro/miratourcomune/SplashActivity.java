/*
 * Splash screen that prepares shared state for the app. It builds the static coordinate map of
 * gallery items from the database and creates a shared text-to-speech engine for Italian or UK
 * English. A background thread rebuilds that engine when the device language changes. The screen
 * can also show a non-cancelable connection-error dialog whose OK button runs a listener supplied
 * by the caller.
 */
package it.evvitro.miratourcomune;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.evvitro.miratourcomune.common.CustomLog;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.SpreadsheetConnection;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends DownloaderActivity {	

	public static Thread thrSetActivity = null;
	public SpreadsheetConnection spreadsheetConnection;
	public static TextToSpeech textToSpeechDescr;	
	protected boolean impiantoConcluso;
	protected static boolean downloaded = false;
	protected ProgressBar spinner;
	protected TextView textDownload;
	protected AlertDialog dialogResult;
	public static boolean checkUpdateDate = false;
	protected Context currentContext = this; 
	/**
	 * Field initializers run in order, so currentContext already holds this activity when the
	 * helper is built.
	 */
	protected MySQLiteHelper db = new MySQLiteHelper(currentContext);
	protected String data = "data";
	protected String first = "first";
	protected String inCorso = "inCorso";
	protected String lang; 
	protected TextView textSlogan;
	protected List<Foto> listaFoto;
	

	public void preparazioneCoordinateMappa(){
		// This local list hides the listaFoto field, which this method leaves unset.
		List<Foto> listaFoto = db.getAllItemsExceptHotel();
		
		try{			
		// The map is cleared first so no items from an earlier build remain; when an id repeats,
		// only the first photo with that id is kept.
		Gallery.mappaCoordinate.clear();
		Iterator<Foto> iterator = listaFoto.iterator();			
		while(iterator.hasNext()){
		Foto c = iterator.next();	
		ItemGallery item = new ItemGallery();
		c.getItem();
		item.setFoto(c);
			if(Gallery.mappaCoordinate.get(c.getId())==null)
			Gallery.mappaCoordinate.put(c.getId(), item);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}	
		
	@Override
    public void onDestroy() {
        super.onDestroy();   
        CustomLog.w("Splash", "Destroy App");

    }
	
	public boolean onOptionsItemSelected(MenuItem item){
		
		// Every menu item is reported as unhandled.
		return false;
	}

	
	protected void initializeTextToSpeech(){


		// The language is reduced to two values, "it" or "eng", and the watcher compares only
		// these.
		lang = Locale.getDefault().getLanguage();

		if(!lang.equals("it")) {

				lang = "eng";
		} 

		// The engine is static and created once, so later calls reuse it and only start another
		// watcher thread.
		if(textToSpeechDescr == null){

			if(Locale.getDefault().getLanguage().equals("it")){

				textToSpeechDescr = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {

						// The language is set in onInit because the engine can only take it once
						// initialization has finished.
						textToSpeechDescr.setLanguage(Locale.ITALIAN);

					}
				});	
			}
			else{

				textToSpeechDescr = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {

						textToSpeechDescr.setLanguage(Locale.UK);

					}
				});	

			}
		}

		
		// Background watcher: recreates the TTS engine when the device language changes
		Thread thr = new Thread(new Runnable() {

			@Override
			public void run() {				


				// The flag turns false only when a change is detected while the engine is
				// speaking; otherwise the loop polls every second.
				Boolean linguaNonCambiata = true;

				while(linguaNonCambiata){


					try {

						String currLang = Locale.getDefault().getLanguage();	

						if(!currLang.equals("it")) {

							currLang = "eng"; 
						} 

						if(!currLang.equals(lang)){

							if(textToSpeechDescr.isSpeaking()){

								textToSpeechDescr.stop();
								
								linguaNonCambiata = false;
							}

							// The old engine is shut down and replaced before lang is updated, so
							// the next poll compares against the new language.
							textToSpeechDescr.shutdown();

							textToSpeechDescr = null;			

							if(Locale.getDefault().getLanguage().equals("it")){			

								textToSpeechDescr = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

									@Override
									public void onInit(int status) {

										textToSpeechDescr.setLanguage(Locale.ITALIAN);
									}
								});	
							}
							else{

								textToSpeechDescr = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

									@Override
									public void onInit(int status) {

										textToSpeechDescr.setLanguage(Locale.UK);
									}
								});	

							}
							
							lang = currLang;
							Log.d("cambio Lingua TTS", "Effettuato");

						}
						
						Thread.sleep(1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		});

		// Minimum priority keeps the polling from competing with UI work.
		thr.setPriority(Thread.MIN_PRIORITY);
		thr.start();
	}


	public void apriDialogErroreConnessione(DialogInterface.OnClickListener cl) {

				try {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);

					alertDialogBuilder.setMessage(R.string.messaggio_problemi_connessione);

					// The caller's listener decides what OK does, and setCancelable(false) stops
					// the back key or an outside tap from dismissing the dialog without it.
					alertDialogBuilder.setPositiveButton("OK",cl);


					dialogResult = alertDialogBuilder.create();

					dialogResult.setCancelable(false);

					dialogResult.show();

				} catch (Exception ex) {};
		
	}
	
	
}
