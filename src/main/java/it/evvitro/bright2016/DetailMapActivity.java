/*
 * Extends the shared map detail screen for one item. onCreate reads the idItem extra, which
 * defaults to 0 when absent, and passes it to setActivity. relatedResources resets ready and
 * publishes listaFoto to RelatedResourcesActivity's static field. It then either navigates at once
 * or runs the same download-and-poll sequence as the gallery screen before navigating. The
 * navigation methods build intents for this app's screens, and the item id is converted to a
 * String for the resources screen.
 */
package it.evvitro.bright2016;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import it.evvitro.miratourcomune.common.DownloaderInput;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;

public class DetailMapActivity extends it.evvitro.miratourcomune.DetailMapActivity implements InterfaceBaseConnection  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: an intent from goToActivityDetailMap(12) gives idf 12, and an intent without
		// the extra gives 0, which setActivity still receives.
		int idf = getIntent().getIntExtra("idItem", 0);
		Log.e("detailmap idItem", "id="+idf);
		setActivity(idf);
		
	}

	
	/**
	 * Unlike the gallery version, this publishes listaFoto to the static field before the download
	 * check and again before each navigation.
	 */
	@Override
	public void relatedResources(View V)
	{	

        ready = 0;
		it.evvitro.miratourcomune.RelatedResourcesActivity.listaFoto = listaFoto;
		//Verifichaimo se ci sono risorse da scaricare.
		if(!myItem.getDownloadPackageCompleted())
		{
			
			//Creaimo un progress dialog.
		    mProgressDialog = new ProgressDialog(this);
		    // The non-cancelable spinner stays up until the polling thread dismisses it after both
		    // completion flags turn true.
		    mProgressDialog.setIndeterminate(true);
		    mProgressDialog.setMessage(getResources().getString(R.string.loading_data));
		    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    mProgressDialog.setCancelable(false);
		    mProgressDialog.show();
		    //Istanziamo l'oggetto di accesso al DB.
			db.getWritableDatabase();
			
			//Avviamo il tak per lo scaricamento delle galles.
			it.evvitro.miratourcomune.DownloaderActivity.DownloaderAsyncTask downloaderAsyncTask = new it.evvitro.miratourcomune.DownloaderActivity.DownloaderAsyncTask();
				
			// The thread below waits on downloaderImagesCompleted and downloaderAudioCompleted,
			// then reads errore to choose between the error dialog and navigation.
			downloaderAsyncTask.execute(new DownloaderInput("upgrade", listaFoto));
			
			
			//Creiamo un thread per la gestione dell'async.
			Thread thr = new Thread(new Runnable() {
				// Sleeps one second per check with no limit. An interrupt is only printed, and the
				// wait continues.
				public void run() {
		 	
						//Attendiamo il caricamento delle immagini
						while( !downloaderImagesCompleted || !downloaderAudioCompleted)
						{
							try {
								Thread.sleep(1000); //Setto il Delay di esecuzione del Thread
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
						//Nascondo la dialog.
						mProgressDialog.dismiss();
						
						//Verifico se c'è stato un errore di connessione.
						if(errore)
							{
							 //Avvisiamo l'utente dell'errore
					    	 apriDialogErroreConnessione();
							}
						else
						{
							//Imposto il flag ad aver scaricato tutto.
							myItem.setDownloadPackageCompleted(true);
							// Setting the flag before updateRow means later calls on this item
							// skip the download branch.
							db.updateRow(myItem);
                          ready = 0;
							it.evvitro.miratourcomune.RelatedResourcesActivity.listaFoto = listaFoto;
							// Concatenating with "" turns idItem into its String form to match the
							// String parameter, so 42 becomes "42".
							goToActivityResources(idPadre, ""+idItem);
					
							
						}
								
						
				
					
				}
			});
			
			thr.setPriority(Thread.MIN_PRIORITY);
		    thr.start();
		   
		}

		else //Altrimenti richiamiamo la activtiy
		{
            ready = 0;

			it.evvitro.miratourcomune.RelatedResourcesActivity.listaFoto = listaFoto;
            goToActivityResources(idPadre, ""+idItem);

		}
	}

    public void DetailInMap(View V)
    {
        // Resets ready and opens the map detail for the inherited id_2.
        ready = 0;
        goToMapFromDetail(id_2);
    }

    /**
     * Runs the same lookup as the other detail screens, but a match navigates without pausing
     * audio or resetting ready.
     */
    public void DetailMostra(View V)
    {


        if (!myEditText.getText().toString().equals(""))
        {
            String inserted = myEditText.getText().toString();
            // Non-empty text that is not a decimal int shows the alert.
            try {
                idItemMostra = Integer.parseInt(inserted);
            } catch (NumberFormatException e) {
                // Text that is no code matches no item.
                idItemMostra = -1;
            }
            trovato = false;
            for (int i = 0; i < Gallery.getItemsGallery().length; i++)
            {
                // Example: if one gallery item's code is 30, typing 30 sets trovato true and opens
                // the code screen with idItemMostra 30.
                int ItemMostra = Gallery.getItemsGallery()[i].getFoto().getItem().getIdItemMostra();

                if (ItemMostra == idItemMostra)
                {
                    trovato = true;
                }
            }

            if (trovato)
            {

                goToActivityItemMostra(idItemMostra);
            }
            else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                alertDialog.setTitle("Bright 2016");

                alertDialog.setMessage("Il codice non corrisponde a nessun elemento");

                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

                // Showing Alert Dialog
                alertDialog.show();
            }

        }
    }

	@Override
	public void goToActivityHome() {
		// Uses REORDER_TO_FRONT with NO_ANIMATION, the same pattern as the map and more
		// destinations below.
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

	@Override
	public void goToActivityMap() {
		Intent i = new Intent(this, MapActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

	@Override
	public void goToActivityMore() {
		Intent i = new Intent(this, MoreActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailMore(String title, String desc) {
		Intent i = new Intent(this, DetailMoreActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailVideoMore(String title, String desc) {
		Intent i = new Intent(this, DetailMoreVideoActivity.class);
		i.putExtra("title", title);
		i.putExtra("description", desc);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailGallery(int position, int flag) {
		Intent i = new Intent(this, DetailGalleryActivity.class);
		i.putExtra("position", position);
		i.putExtra("flag",flag);
		startActivity(i);
		
	}

	@Override
	public void goToActivityDetailMap(int idItem) {
		Intent i = new Intent(this, DetailMapActivity.class);
		i.putExtra("idItem", idItem);
		startActivity(i);
		
	}

	@Override
	public void goToActivityResources(String idPadre, String idItem) {
		Intent i = new Intent(this, RelatedResourcesActivity.class);
        // tour and titolo go along with both ids, as in the gallery screen's resources intent.
        i.putExtra("tour",tour);
        i.putExtra("titolo",titolo);
		i.putExtra("idPadre",idPadre);
		i.putExtra("idItem", idItem);
		startActivity(i);
		
	}

	@Override
	public void btnHomeClick(View view) {
		goToActivityHome();
		
	}

	@Override
	public void btnMapClick(View view) {
		goToActivityMap();
		
	}

	@Override
	public void btnMoreClick(View view) {
		goToActivityMore();
		
	}

    @Override
    public void goToActivityItemMostra(int idItemMostra)
    {
        Intent i = new Intent(this, DetailCodeActivity.class);
        i.putExtra("idItemMostra", idItemMostra);
        startActivity(i);
    }

    @Override
    public void goToMapFromDetail(int idItem)
    {
        // Passes no titolo extra, unlike the gallery screen's map intent.
        Intent i = new Intent(this , MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem",idItem);
        startActivity(i);
    }

}
