/*
 * Shows the splash screen and decides whether the initial data load can run. It reads a saved
 * completion flag, shows a connection dialog when nothing was ever loaded and the device is
 * offline, and otherwise starts setActivity on a background thread. That thread starts a download
 * unless one is already flagged in InternalStorage, then waits on InternalStorage.end. When the
 * wait ends without errore, it stores the flag, rebuilds Gallery.mappaCoordinate from the database
 * and opens MainActivity.
 */
package it.evvitro.bright2016;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.evvitro.bright2016.util.Constants;
import it.evvitro.miratourcomune.common.DownloaderInput;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;
import java.util.List;

public class SplashActivity extends it.evvitro.miratourcomune.SplashActivity implements InterfaceBaseConnection{

	 	/**
	 	 * Static, so it counts onResume calls across every instance of this activity in the
	 	 * process, including a recreated one.
	 	 */
	 	private static int firstTime = 0;

			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
		        // Window features must be requested before setContentView, or Android throws at
		        // runtime.
		        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY); 
			    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				setContentView(R.layout.activity_splash);
				
				 textDownload = (TextView) findViewById(R.id.textDownload);
				 textDownload.setVisibility(View.INVISIBLE);
				
				spinner = (ProgressBar) findViewById(R.id.progressBar1);	
				spinner.setVisibility(View.INVISIBLE);
			
				initializeTextToSpeech();
			
				db.getWritableDatabase();
					textDownload.setVisibility(View.VISIBLE);
					setDownload();

			}

			private void setDownload(){
				System.out.println("XXX setDownload");
				try {
					// If the stored value cannot be deserialized the load counts as unfinished. On
					// an IOException the field keeps whatever value it already had.
					impiantoConcluso = (Boolean)InternalStorage.readObject(this,first);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
					impiantoConcluso = false;
				} catch (IOException e) {
					e.printStackTrace();
				} 
				// The error dialog appears only when no load has ever completed and there is no
				// connection. With earlier data the flow goes on offline.
				if (!impiantoConcluso && !isConnected()){
					setDialogErroreConnessione();
				}
				else {
					// The null check keeps a single setActivity thread. A later call with the load
					// still unfinished only shows the spinner again.
					if (thrSetActivity == null){
						thrSetActivity = new Thread( new Runnable( ) { @Override public void run( ) { setActivity();} } ) ;
						thrSetActivity.start();
						System.out.println("XXX setAcyivity");
					}
					else if (!impiantoConcluso){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								spinner = (ProgressBar) findViewById(R.id.progressBar1);
								spinner.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}


			public void setDialogErroreConnessione(){
				try{
					// The thread can still be null here, for example when reached from setDownload
					// before any thread was created. The resulting exception is printed and
					// ignored. Clearing the field lets the next setDownload start a fresh thread.
					thrSetActivity.interrupt();
				}catch(Exception e){
					e.printStackTrace();
				}
				thrSetActivity = null;

				// OK retries setDownload when a connection is present. Otherwise it reopens this
				// dialog, so the user loops until online.
				apriDialogErroreConnessione(new DialogInterface.OnClickListener() {
					public	void onClick(DialogInterface dialog, int which) {
						if (isConnected()){//controllo se c'è internet
							try{
								thrSetActivity.interrupt();
							}catch(Exception e){
								e.printStackTrace();
							}
							thrSetActivity = null;
							setDownload();
						}
						else{
							setDialogErroreConnessione();
						}

					}
				});

			}

			@Override
			public void apriDialogErroreConnessione(DialogInterface.OnClickListener cl){
				try{
					// The dialog cannot be cancelled, so only OK closes it. Any exception while
					// building or showing it is swallowed and no dialog appears.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentContext);
					alertDialogBuilder.setMessage(R.string.messaggio_problemi_connessione);
					alertDialogBuilder.setPositiveButton ("OK", cl);
					dialogResult = alertDialogBuilder.create();
					dialogResult.setCancelable(false);
					dialogResult.show();
				}catch(Exception e){}
			}

			private void setActivity(){
				try {
					impiantoConcluso = (Boolean)InternalStorage.readObject(this,first);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
					impiantoConcluso = false;
				} catch (IOException e) {
					e.printStackTrace();
				} 
				try {
					// Stores 0 under the key "filter" on every run of this method.
					InternalStorage.writeObject(this, "filter",0);
				} catch (IOException e) {e.printStackTrace(); }
				// This method runs off the UI thread, so view changes must go through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						spinner = (ProgressBar) findViewById(R.id.progressBar1);
						spinner.setVisibility(View.VISIBLE);
					}
				});
				// inCorso is set before the task starts, so a second call does not launch another
				// download. Offline with a finished earlier load sets end at once, which releases
				// the wait loop below.
				if (!InternalStorage.inCorso){
					if(isConnected()){
						InternalStorage.inCorso  = true;
						new it.evvitro.miratourcomune.DownloaderActivity.DownloaderAsyncTask().execute(new DownloaderInput("impianto", null,Constants.spreadsheetNameResources));
					}
					else{
						if (impiantoConcluso){
							InternalStorage.end = true;
						}
						else{						
							apriDialogErroreConnessione();
						}
					}
				}
				// Polls end every 100 ms; if end turns true after about 1 s, that is roughly ten
				// sleeps. The finally block also runs after an interrupt, so an interrupted wait
				// goes on as if the load had ended.
				Thread threadPathabookApi = new Thread() {
					@Override
					public void run() {
						try {	
							while (!InternalStorage.end){
								sleep(100);
							}
						} catch (InterruptedException e) {
						} finally {
							// Saving true under first makes the next launch's read succeed and
							// skip the offline dialog. Both following calls run on this polling
							// thread.
							if (!errore){
								impiantoConcluso = true;
								try {
									InternalStorage.writeObject(currentContext, first,impiantoConcluso);
								} catch (IOException e) { e.printStackTrace(); }	
								preparazioneCoordinateMappa();
								goToActivityHome();
							}
						}
					}
				};
				threadPathabookApi.start();

			}

			@Override
			public void preparazioneCoordinateMappa(){
				// Clears and refills the shared coordinate map from every database item except
				// hotels. When ids repeat, the first item is kept. An exception is printed and
				// leaves the map partly filled.
				List <Foto> listaFoto = db.getAllItemsExceptHotel();
				try{					
						Gallery.mappaCoordinate.clear();
						for (Foto foto : listaFoto){
							ItemGallery itemGallery = new ItemGallery();				
							foto.getItem();
							itemGallery.setFoto(foto);
							
							if (Gallery.mappaCoordinate.get(foto.getId()) == null){
								Gallery.mappaCoordinate.put(foto.getId(), itemGallery);
							}
						}
				}catch (Exception e){
					e.printStackTrace();
				}
			}




			@Override
			protected void onResume() {
						super.onResume();
						// The first resume stays on the splash; every later one, such as returning
						// here by Back, jumps straight to MainActivity.
						if(firstTime > 0) //dal secondo onResume in poi torna alla home
						{
							goToActivityHome();
						}

						firstTime++;               
			}

			/**
			 * These navigation callbacks have no effect on the splash screen.
			 */
			@Override
			public void btnHomeClick(View view) {}
			@Override
			public void btnMapClick(View view) {}
			@Override
			public void btnMoreClick(View view) {}
			@Override
			public void goToActivityDetailGallery(int position, int index) {}
			@Override
			public void goToActivityDetailMap(int position) {}
			@Override
			public void goToActivityDetailMore(String title, String text) {}
			@Override
			public void goToActivityDetailVideoMore(String title, String url) {}
			@Override
			public void goToActivityHome() {
				Intent i = new Intent(this, MainActivity.class);
				// setFlags replaces any earlier flags. REORDER_TO_FRONT brings an existing
				// MainActivity forward instead of stacking a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
			}
			@Override
			public void goToActivityItemMostra(int position) {}
			@Override
			public void goToActivityMap() {}
			@Override
			public void goToActivityMore() {}
			@Override
			public void goToActivityResources(String title, String url) {}
			@Override
			public void goToMapFromDetail(int position) {}
	
	
}
