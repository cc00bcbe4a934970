/*
 * Shows the detail screen for one gallery item. onCreate finds the item in
 * Gallery.getItemsGallery() by the intent's code, shows its cached JPEG, title, code and
 * description, and prepares a MediaPlayer when the database row with the same id has audio. play
 * toggles start and pause through flag, relatedResources pauses, and onDestroy releases the
 * player.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;
import java.util.List;

public class DetailCodeActivity extends BaseActivity{

    protected int idIMostra;
    protected ImageView v;
    protected int idMostra;
    protected int id_2;
    protected String idPadre;
    protected MediaPlayer mediaPlayer;
    protected EditText myEditText;
    /**
     * Scratch value of the search loop; afterwards it holds the last gallery item's code, not the
     * matched one.
     */
    protected int idItemMostra;
    protected String var;
    /**
     * Gallery index of the matching item; stays 0 if nothing matches, so the first item is shown.
     */
    protected int position;
    protected List<Item> listaItem;

    protected static int oneTimeOnly = 0;

    /**
     * Playback state: 0 not playing, 1 playing; play and relatedResources switch it.
     */
    protected int flag = 0;
    protected boolean trovato = false;

    protected ImageView imageView = null;
    protected ImageView playView = null;
    protected TextView codice = null;
    protected TextView titolo = null;
    protected TextView descrizione = null;
    protected Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);

        // DB connection initialization code section
        MySQLiteHelper db = new MySQLiteHelper(this);
        // These rows are searched below by getId() to find the item's audio source.
        listaItem = db.getAllItems();

        // Window features can only be requested before setContentView, so this must come first.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.abs_layout_detail);

        // The launching intent must carry extras; getInt returns 0 when the idItemMostra key is
        // absent.
        idIMostra = getIntent().getExtras().getInt("idItemMostra");

        // No break, so the last match wins: codes matching at indices 2 and 5 leave position 5. An
        // empty gallery makes the lookups below throw.
        for(int i=0; i<Gallery.getItemsGallery().length; i++) {
            idItemMostra = Gallery.getItemsGallery()[i].getFoto().getItem().getIdItemMostra();
            if(idItemMostra==idIMostra) {
                position =i;
            }
        }

        idMostra = Gallery.getItemsGallery()[position].getFoto().getItem().getIdMostra();

        // Database id that links this gallery item to a row in listaItem.
        id_2 = Gallery.getItemsGallery()[position].getFoto().getItem().getId();


        setContentView(R.layout.activity_detail_code);

        //-----------------------------------------
        playView = (ImageView) findViewById(R.id.button_play);

        playView.setImageResource(R.drawable.playbutton);

        //----------------------------------------
        // get the image
        imageView = (ImageView) findViewById(R.id.gallery_detail);

        //audio streaming player
        //***********************************************************
        for(Item i:listaItem){
            // Each matching row with audio creates a player; if ids repeat, mediaPlayer keeps the
            // last one.
            if(i.getId()==id_2){
                if(i.getAudio()!=null){
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Failures are only printed; preparation is still attempted afterwards.
                    try {
                        mediaPlayer.setDataSource(i.getAudio());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Returns at once; preparation continues in the background and ends in the
                        // listener below.
                        mediaPlayer.prepareAsync();

                        //set a clickable false to the image while we are loading the audio stream
                        imageView.setClickable(false);

                        // set on prepared listener for image view to become clickable again after we've loaded the audio stream
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Called on the main thread, which created the player, so the
                                // views can be updated here.
                                playView.setImageResource(R.drawable.playbutton);
                                imageView.setClickable(true);

                            }
                        });
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }


                }
            }

        }
        //***********************************************************

        //-------------------------------------------------------------------------------
        Bitmap output = null;
        // File name is the photo id plus ".jpg": photo 42 reads "42.jpg".
        String key = String.valueOf(Gallery.getItemsGallery()[position].getFoto().getId()) + ".jpg";
        try {
            output = InternalStorage.readImage(this, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a read error output is still null, leaving the image empty.
        imageView.setImageBitmap(output);


        //----------------------------------------

        // get the title
        titolo = (TextView) findViewById(R.id.titolo);
        titolo.setText(Gallery.getItemsGallery()[position].getFoto().getItem().getTitolo());

        // get the code variable

        codice = (TextView) findViewById(R.id.codice);
        // Code 17 shows as "(Codice 17)".
        String code = "("+"Codice "+Integer.toString(idIMostra)+")";
        codice.setText(code);

        // get the description
        descrizione = (TextView) findViewById(R.id.descrizione);
        descrizione.setText(Gallery.getItemsGallery()[position].getFoto().getItem().getDescrizione());

        myEditText = (EditText) findViewById(R.id.editText);
        myEditText.clearFocus();

        // Keeps the soft keyboard hidden on entry despite the EditText on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    //METODO PER PLAY/PAUSE DEL SUONO
    public void play(View view) {
        // No player is created when the item has no audio
        if (mediaPlayer == null) {
            return;
        }

        // flag 0 starts or resumes playback and sets 1; flag 1 pauses and sets 0.
        if (flag == 0)
        {
            Toast.makeText(getApplicationContext(), "Playing sound",
                    Toast.LENGTH_SHORT).show();
            mediaPlayer.start();
            flag = 1;
        }
        else {
            Toast.makeText(getApplicationContext(), "Pausing sound",
                    Toast.LENGTH_SHORT).show();
            mediaPlayer.pause();
            flag = 0;

        }
    }

    public void onClickReturnHome(View view) {
        // The class is resolved from the running package name, so it opens that package's
        // MainActivity.
        Intent intent = new Intent().setClassName(this, getPackageName() + ".MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void relatedResources(View view)
    {
        // flag is 1 only after play started an existing player, so mediaPlayer is non-null here.
        if(flag==1)
        {
            mediaPlayer.pause();
            flag = 0;

        }
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer is null when the item has no audio, hence the check before release.
        super.onDestroy();
        // The streamed audio ends with its screen.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow: returns to the parent activity declared for this one in the manifest.
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return true;

    }
}
