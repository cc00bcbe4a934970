/*
 * Extends the shared gallery detail screen. After the base setup, onCreate records the current
 * item's id and puts the trimmed title in the action bar. relatedResources opens the
 * related-resources screen at once when the item is already marked downloaded. Otherwise it shows
 * a blocking spinner, starts the shared downloader task on listaFoto, and polls once a second on a
 * background thread until the inherited image and audio completion flags are both true. The map,
 * code and related-resources paths set ready to 0 before leaving, while the bar buttons only
 * navigate.
 */
package it.evvitro.bright2016;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import it.evvitro.miratourcomune.common.DownloaderInput;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.TextFitTextView;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;

public class DetailGalleryActivity extends it.evvitro.miratourcomune.DetailGalleryActivity implements InterfaceBaseConnection{

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on super.onCreate having set myItem, and DetailInMap later sends this id_2 to the
		// map detail.
		id_2= myItem.getId();
        Log.e("idItem==",""+id_2);
	
		
        // The title view is looked up inside the action bar's custom view, so the base onCreate
        // must already have set that view. trim drops surrounding whitespace, so "  Sala 1\n"
        // becomes "Sala 1".
        TextFitTextView titleTxtView = (TextFitTextView)this.getActionBar().getCustomView().findViewById(R.id.mytextdetail);
		titleTxtView.setFitTextToBox(true);
        titleTxtView.setText(titolo.trim());
		                 
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
	
	
	//Click sul bottone Mappa.
	public void DetailInMap(View V)
	{
        // Resets ready to 0 before navigating, as the other item-leaving paths in this class do.
        ready = 0;
        goToMapFromDetail(id_2);
	}

    /**
     * Runs the same lookup as the code screen's DetailMostra, but on a match it resets ready
     * instead of pausing audio.
     */
    public void DetailMostra(View V)
    {


        if (!myEditText.getText().toString().equals(""))
        {
            String inserted = myEditText.getText().toString();
            // Expects a decimal int; any other text shows the alert, and empty text is filtered
            // out above.
            try {
                idItemMostra = Integer.parseInt(inserted);
            } catch (NumberFormatException e) {
                // Text that is no code matches no item.
                idItemMostra = -1;
            }
            trovato = false;
            for (int i = 0; i < Gallery.getItemsGallery().length; i++)
            {
                // Example: with gallery items whose codes are 5, 7 and 7, typing 7 sets trovato
                // true. Typing 8 or a7 leaves it false, because a7 parses to -1.
                int ItemMostra = Gallery.getItemsGallery()[i].getFoto().getItem().getIdItemMostra();

                if (ItemMostra == idItemMostra)
                {
                    trovato = true;
                }
            }

            if (trovato)
            {

                ready = 0;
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
	//Apre le risorse correlate, scaricandole prima se necessario.
	public void relatedResources(View V)
	{	
		
		//Verifichaimo se ci sono risorse da scaricare.
		if(!myItem.getDownloadPackageCompleted())
		{
		//Creaimo un progress dialog.
	    mProgressDialog = new ProgressDialog(this);
	    // The spinner is indeterminate and not cancelable, so the user waits until the polling
	    // thread dismisses it.
	    mProgressDialog.setIndeterminate(true);
	    mProgressDialog.setMessage(getResources().getString(R.string.loading_data));
	    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.show();
	    //Istanziamo l'oggetto di accesso al DB.
		db.getWritableDatabase();
		
		//Avviamo il tak per lo scaricamento delle galles.
		it.evvitro.miratourcomune.DownloaderActivity.DownloaderAsyncTask downloaderAsyncTask = new it.evvitro.miratourcomune.DownloaderActivity.DownloaderAsyncTask();
			
		// The thread below waits on downloaderImagesCompleted and downloaderAudioCompleted and
		// then reads errore. The download must set those fields for this method ever to finish.
		downloaderAsyncTask.execute(new DownloaderInput("upgrade", listaFoto));
		
		
		//Creiamo un thread per la gestione dell'async.
		Thread thr = new Thread(new Runnable() {
			// Checks both flags once a second with no time limit, and the loop ends only when both
			// are true.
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
						// myItem is marked downloaded before updateRow receives it, so later calls
						// on this item take the direct branch without downloading.
						db.updateRow(myItem);
                     ready = 0;

						// The photo list reaches the next screen only through this static field,
						// because the intent carries only ids, titolo and tour.
						it.evvitro.miratourcomune.RelatedResourcesActivity.listaFoto = listaFoto;
						goToActivityResources(idPadre, idItem);
                        // Applies the slideright and hold animations, and it must follow
                        // startActivity to take effect.
                        overridePendingTransition(R.anim.slideright, R.anim.hold);
				
						
					}
							
					
			
				
			}
		});
		
			// The low priority keeps the polling loop from competing with the UI thread.
			thr.setPriority(Thread.MIN_PRIORITY);
		    thr.start();
		   
		}

		else //Altrimenti richiamiamo la activtiy
		{
            // The item is already downloaded, so there is no spinner or thread and navigation
            // happens immediately.
            ready = 0;
			it.evvitro.miratourcomune.RelatedResourcesActivity.listaFoto = listaFoto;
			goToActivityResources(idPadre, idItem);
		}
	}

	@Override
	public void goToActivityHome() {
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
		// Targets the shared base DetailMapActivity, not the subclass in this package that the
		// other screens here open.
		Intent i = new Intent(this, it.evvitro.miratourcomune.DetailMapActivity.class);
		i.putExtra("idItem", idItem);
		startActivity(i);
		
	}

	@Override
	public void goToActivityResources(String idPadre, String idItem) {
		// Sets no clear-top or reorder flags, unlike the code and more screens. titolo and tour go
		// along with the two ids.
		Intent i = new Intent(this, RelatedResourcesActivity.class);
		i.putExtra("idPadre",idPadre);
		i.putExtra("idItem", idItem);
        i.putExtra("titolo",titolo);
        i.putExtra("tour",tour);
		startActivity(i);
		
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
        // Adds titolo beside idItem, and REORDER_TO_FRONT reuses an existing MapDetailActivity.
        Intent i = new Intent(this, MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem",idItem);
        i.putExtra("titolo",titolo);
        startActivity(i);
    }

	@Override
	public void btnHomeClick(View view) {
		// The bar buttons navigate without resetting ready.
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

}
