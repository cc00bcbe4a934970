/*
 * Handles the code-entry screen's buttons and its navigation to the app's other screens. Each goTo
 * method builds an explicit Intent for one target activity and adds item ids or text as extras,
 * and the bar button handlers only delegate to them. DetailMostra checks a typed numeric code
 * against every gallery item, then either opens a new code screen for it or shows an alert.
 * DetailMostra and DetailInMap both pause the inherited mediaPlayer when flag is 1 and set flag to
 * 0 before leaving.
 */
package it.evvitro.bright2016;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.interfaces.InterfaceBaseConnection;

public class DetailCodeActivity extends it.evvitro.miratourcomune.DetailCodeActivity implements InterfaceBaseConnection{



    /**
     * Pauses the audio when flag is 1, brings the FilterActivity forward, then opens the
     * map detail for id_2.
     */
    public void DetailInMap(View V)
    {
        if (flag == 1)
        {

            mediaPlayer.pause();
            flag = 0;
        }
        // FilterActivity is started first and the map detail second, so the map detail ends up
        // above it. REORDER_TO_FRONT brings forward an existing FilterActivity instead of creating
        // another.
        Intent i = new Intent(this, FilterActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        overridePendingTransition(R.anim.slideright, R.anim.hold);

        goToMapFromDetail(id_2);

    }

    /**
     * Handles the code button by storing the parsed code and the match result in the inherited
     * idItemMostra and trovato, then navigating or alerting.
     */
    public void DetailMostra(View V)
    {
        // Empty input does nothing. Any other text that is not a decimal int shows the alert.
        if (!myEditText.getText().toString().equals(""))
        {
            String inserted = myEditText.getText().toString();
            try {
                idItemMostra = Integer.parseInt(inserted);
            } catch (NumberFormatException e) {
                // Text that is no code matches no item.
                idItemMostra = -1;
            }
            // Scans every gallery item without stopping early. trovato is set here only on a match.
            trovato = false;
            for (int i = 0; i < Gallery.getItemsGallery().length; i++)
            {
                // Example: typing 12 sets idItemMostra to 12, and trovato ends true if any gallery
                // photo's item reports idItemMostra 12. Typing abc gives -1, which matches only an
                // item whose own code is -1.
                int ItemMostra = Gallery.getItemsGallery()[i].getFoto().getItem().getIdItemMostra();

                if (ItemMostra == idItemMostra)
                {
                    trovato = true;
                }
            }

            if (trovato)
            {
                if (flag == 1)
                {
                    mediaPlayer.pause();
                    flag = 0;
                }
                // Opens DetailCodeActivity with the code in the idItemMostra extra, and no intent
                // flags are set.
                goToActivityItemMostra(idItemMostra);
            }
            else
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                alertDialog.setTitle("Bright 2016");

                alertDialog.setMessage("Il codice non corrisponde a nessun elemento");

                // The listener is empty, so the button only closes the dialog.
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
		// REORDER_TO_FRONT brings an existing MainActivity forward, and NO_ANIMATION suppresses
		// the transition. The map and more destinations use the same pair of flags.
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
		// DetailMoreActivity reads these values back under the same title and description keys.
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
		// With CLEAR_TOP also set, an existing RelatedResourcesActivity is reached by finishing
		// the screens above it. Only the two ids travel as extras.
		Intent i = new Intent(this, RelatedResourcesActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("idPadre",idPadre);
		i.putExtra("idItem", idItem);
		
		startActivity(i);
		
	}


	@Override
	public void btnHomeClick(View view) {
		// The button handlers only delegate, so changing a destination means editing the matching
		// goTo method.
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
    public void goToActivityItemMostra(int idItemMostra) {
        Intent i = new Intent(this, DetailCodeActivity.class);
        i.putExtra("idItemMostra", idItemMostra);
        startActivity(i);
    }
    @Override
    public void goToMapFromDetail(int idItem) {
        // Unlike the gallery screen's version of this method, this one passes no titolo extra with
        // idItem.
        Intent i = new Intent(this, MapDetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("idItem",idItem);
        startActivity(i);
    }

	

}
