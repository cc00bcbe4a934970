/*
 * Shows one item's detail screen. setActivity loads the item by id from MySQLiteHelper and fills
 * the title, image, description and share buttons. It also sets up either the item's stored mp3
 * for the device language or, when there is none, reading the description aloud through the speech
 * engine taken from SplashActivity. play() is the button handler for both modes; it first stops or
 * releases players left by other detail screens, which sit in static fields shared with
 * DetailGalleryActivity. setActivity has to run before onResume, because onResume and
 * setTextToSpeech use the views and fields it sets.
 */
package it.evvitro.miratourcomune;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailMapActivity extends DownloaderActivity {
	protected ImageView imageView = null;
	protected TextView descrizione = null;
	/**
	 * The player of the detail screen most recently set up or resumed. It is static so that a
	 * newly opened screen finds the previous one and can park it in oldmediaPlayer.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * The player this screen made, put back in mediaPlayer when the screen is in front again.
	 */
	protected MediaPlayer myMediaPlayer;
	protected ImageView playView = null;
	protected ImageView ResourcesView = null;
	/**
	 * 1 while the audio track plays and the button shows pause, 0 otherwise; onPrepared,
	 * onCompletion and play() set it.
	 */
	protected int flag = 0;

	protected AlertDialog dialogResult;
	protected EditText myEditText;
	protected TextView preTable;
	protected TableLayout table;

	protected String audio;

	protected List<Item> listaItem;
	protected List<Foto> listaFoto;
	/**
	 * The player of the detail screen in front when this one opened. play() stops it while it
	 * plays, and that screen prepares it again when it comes back.
	 */
	protected static MediaPlayer oldmediaPlayer;
	protected ProgressBar spinner;
	protected ProgressBar spinner2;

	protected int idItemMostra;

	public int id_2;
	
	/**
	 * Audio field of the item for the device language, or null when the description is to be
	 * spoken instead; an IOException while opening the file also sets it back to null.
	 */
	protected String audioLanguage;
	
	protected String tour;
	
	protected String titolo;
	
	/**
	 * The engine built by SplashActivity, shared by reference. While it is null, play() speaks
	 * nothing and the polling thread leaves the icon alone.
	 */
	protected static TextToSpeech textToSpeechDescr;
	/**
	 * Counts presses in speech mode. An even value means the press starts speaking and an odd one
	 * only stops it: from 0 a press speaks and the count becomes 1; the next press stops and it
	 * becomes 2.
	 */
	protected int stato_tts = 0;
	/**
	 * 0 until onPrepared runs. While it is 0, play() prepares the player; after that it toggles
	 * start and pause.
	 */
	protected int ready = 0;
	/**
	 * Set once this screen's player has been prepared, so that preparing it again stops it first.
	 */
	protected boolean prepared = false;
	/**
	 * Thread started by setUtteranceListener, kept so that a second call starts no other thread.
	 */
	protected Thread threadTts = null;
	protected boolean trovato = false;
	
	protected String idenItem;
	protected String idPadre;
	public int idItem;
	protected int idMostra;
	protected int position;
	
	protected Item myItem;
	
	/**
	 * Lets the polling thread reset the icon to play while the engine is silent.
	 */
	protected boolean readyTts = true;

	/**
	 * Requests the overlay action bar before any content view exists, as requestFeature requires,
	 * and installs the custom title view that setActivity fills. The layout itself is set later,
	 * in setActivity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.abs_layout_detail);
		
		textToSpeechDescr = SplashActivity.textToSpeechDescr;
	}

	/**
	 * Makes this screen's player the shared mediaPlayer again, so play() and the listeners act on
	 * it. It hides the sharing spinner shown before a share app started and turns speech mode back
	 * on when there is no audio.
	 */
	protected void onResume() {
		super.onResume();
		if (myMediaPlayer != null)
			mediaPlayer = myMediaPlayer;

		spinner2 = (ProgressBar) findViewById(R.id.progressBar2);
		spinner2.setVisibility(View.GONE);
		
		setTextToSpeech();
	}
	
	/**
	 * Builds the whole screen for item id. The title can be set first because it lives in the
	 * action bar's custom view; every other view is found only after setContentView below.
	 */
	public void setActivity(int id) {
		id_2 = id;

		// Only "it" selects the Italian audio and description; any other language uses the English
		// fields.
		String locale = Locale.getDefault().getLanguage();
		idenItem = String.valueOf(id);

		MySQLiteHelper db = new MySQLiteHelper(this);
		Item item = db.getItem(id);
		
		TextView titleTxtView = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.mytextdetail);
		titolo = item.getTitolo();
		titleTxtView.setText(titolo);
		idPadre = item.getIdPadre();
		idMostra = item.getIdMostra();
		
		tour = item.getCategoria();

		setContentView(R.layout.activity_detail_map);
		
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		spinner.setVisibility(View.INVISIBLE);

		playView = (ImageView) findViewById(R.id.button_play);
		playView.setImageResource(R.drawable.playbutton);

		imageView = (ImageView) findViewById(R.id.gallery_detail);

		listaItem = db.getAllItems();
		
		//check language for audio
		if (locale.equals("it")) {
			if (item.getAudio() != null) {
				audioLanguage = item.getAudio();
			}
		} else {
			if (item.getAudio_en() != null) {
				audioLanguage = item.getAudio_en();
			} else {
				audioLanguage = null;
			}
		}

		//if there is a voice file
		if (audioLanguage != null) {
			// Each call creates a fresh player. The previous one, from this screen or from
			// DetailGalleryActivity, is kept in oldmediaPlayer so that play() can stop it, unless
			// the player parked there still plays.
			if (mediaPlayer == null) {
				if (DetailGalleryActivity.mediaPlayer == null)
					mediaPlayer = new MediaPlayer();
				else {
					if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
						oldmediaPlayer = DetailGalleryActivity.mediaPlayer;
					mediaPlayer = new MediaPlayer();
				}
			} else {
				if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
					oldmediaPlayer = mediaPlayer;
				mediaPlayer = new MediaPlayer();
			}

			// Set while the new player is still idle, before it gets a data source.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {

				if (locale.equals("it")) {
					if (item.getAudio() != null) {
						// Audio files sit in the app's files directory, named by id plus a
						// language suffix; for example, id 12 in Italian reads 12_it.mp3 there.
						String path = getApplicationContext().getFilesDir()
								.getAbsolutePath()
								+ "/" + id + "_it.mp3";
						// MediaPlayer lets the caller close the descriptor once setDataSource
						// returns, which is why the stream is closed right away.
						FileInputStream fis = new FileInputStream(path);
						mediaPlayer.setDataSource(fis.getFD());
						fis.close();
					}

				} else {
					if (item.getAudio_en() != null) {
						String path = getApplicationContext().getFilesDir()
								.getAbsolutePath()
								+ "/" + id + "_en.mp3";
						FileInputStream fis = new FileInputStream(path);
						mediaPlayer.setDataSource(fis.getFD());
						fis.close();
					} else {
						mediaPlayer.release();
						imageView.setClickable(false);
					}

				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Without its audio file the item is read aloud, as an item without audio.
				audioLanguage = null;
			}

			try {

				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							// Runs when asynchronous preparation ends. It starts playback at once,
							// so the first press both prepares and plays, and it swaps the spinner
							// for the pause icon.
							public void onPrepared(MediaPlayer mp) {
								ready=1;
								mediaPlayer.start();
								//fine spinner audio
								spinner.setVisibility(View.GONE);
								playView.setVisibility(View.VISIBLE);
								flag = 1;
								playView.setImageResource(R.drawable.pausebutton);
								imageView.setClickable(true);
							}
						});
				// At the end of the track the button shows play again. The player is kept, so the
				// next press starts the track from the beginning; it is released once its screen
				// has closed.
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								playView.setImageResource(R.drawable.playbutton);
								flag = 0;
							}
						});
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			//hide play button if there is not an audio file 
			playView.setVisibility(View.INVISIBLE);
			spinner.setVisibility(View.GONE);
			imageView.setClickable(false);
		}
		// Only a screen with audio owns a player; onResume and onDestroy act only when this field
		// is set.
		if (audioLanguage != null)
			myMediaPlayer = mediaPlayer;

		Bitmap output = null;
		// InternalStorage holds the image under the item id plus ".jpg". A failed read leaves
		// output null, and setImageBitmap(null) shows no image.
		String Key = String.valueOf(item.getId()) + ".jpg";
		try {
			output = InternalStorage.readImage(this, Key);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//set image
		imageView.setImageBitmap(output);

		descrizione = (TextView) findViewById(R.id.descrizione);

		//base scrolling text
		if (locale.equals("it")) {
			descrizione.setText(item.getDescrizione());
			} else {
			descrizione.setText(item.getDescrizione_en());
			 }

		myEditText = (EditText) findViewById(R.id.editText);
		myEditText.clearFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// idMostra 0 hides the table and its heading; any other value leaves them as laid out.
		if (idMostra == 0) {
			table = (TableLayout) findViewById(R.id.tableLayout);

			table.setVisibility(View.GONE);

			preTable = (TextView) findViewById(R.id.textView3);
			preTable.setVisibility(View.GONE);

		}


		listaFoto = db.getAllIdPadreFotos(idPadre, idenItem);


		ResourcesView = (ImageView) findViewById(R.id.resourcesButton);
		
		myItem = item;

		// Photos that share this item's parent. With none, the resources button is hidden.
		// Otherwise its image depends on the language, on whether the category is "Tour", and for
		// a tour on whether its package download has completed.
		if (listaFoto.size() == 0)
			ResourcesView.setVisibility(View.GONE);
		else {
			if (locale.equals("it")) {
				if (tour == null) {
					ResourcesView.setImageResource(R.drawable.relatedbutton);
				} else if (tour.equals("Tour")) {
					if(myItem.getDownloadPackageCompleted()){
						ResourcesView.setImageResource(R.drawable.tourbutton);
					} else {
						ResourcesView.setImageResource(R.drawable.tourbutton_download);
					}
				} else {
					ResourcesView.setImageResource(R.drawable.relatedbutton);
				}
			} else {
				if (tour == null) {
					ResourcesView.setImageResource(R.drawable.relatedbutton_en);
				} else if (tour.equals("Tour")) {
					if(myItem.getDownloadPackageCompleted()){
						ResourcesView.setImageResource(R.drawable.tourbutton_en);
					} else {
						ResourcesView.setImageResource(R.drawable.tourbutton_en_download);
					}
				} else {
					ResourcesView.setImageResource(R.drawable.relatedbutton_en);
				}
			}
		}

		ImageButton twbutton = (ImageButton) findViewById(R.id.twitter);
		// Sends the stored item image and a text with the title to the first resolved activity
		// whose class name contains "twitter". The image file is made readable by all first, so
		// the other app can open the file Uri. A toast reports when no such activity exists.
		twbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String Key = String.valueOf(myItem.getId()) + ".jpg";

				String titolo = String.valueOf(myItem.getTitolo());

				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("*/*");

				boolean found = false;

				String path = getApplicationContext().getFilesDir()
						.getAbsolutePath()
						+ "/" + Key;
				File f = new File(path);
				f.setReadable(true, false);

				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				share.putExtra(
						Intent.EXTRA_TEXT,
						"Interessante evento dal titolo " + titolo
								+ ": http://www.tourapp.example/app");

				final List<ResolveInfo> activityList = v.getContext()
						.getPackageManager()
						.queryIntentActivities(share, 0);
				for (final ResolveInfo app : activityList) {
					if ((app.activityInfo.name).contains("twitter")) {
						final ActivityInfo activity = app.activityInfo;
						final ComponentName name = new ComponentName(
								activity.applicationInfo.packageName,
								activity.name);
						// With the component set, the intent targets that one activity in a new
						// task. The spinner shown here is hidden again in onResume when this
						// screen returns.
						share.addCategory(Intent.CATEGORY_LAUNCHER);
						share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

						share.setComponent(name);

						spinner2.setVisibility(View.VISIBLE);
						v.getContext().startActivity(share);
						found = true;
						break;
					}
				}
				if (!found)
					Toast.makeText(getApplicationContext(),
							"L'app di twitter non risulta installata",
							Toast.LENGTH_SHORT).show();
			}
		});

		ImageButton gpbutton = (ImageButton) findViewById(R.id.google);
		// Builds the same share but bound to a fixed package. An empty result from
		// queryIntentActivities means that package is not installed, so a toast is shown and
		// nothing starts.
		gpbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String Key = String.valueOf(myItem.getId()) + ".jpg";
				String titolo = String.valueOf(myItem.getTitolo());

				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("*/*");
				share.setPackage("com.google.android.apps.plus");
				String path = getApplicationContext().getFilesDir()
						.getAbsolutePath()
						+ "/" + Key;
				File f = new File(path);
				f.setReadable(true, false);
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				share.putExtra(
						Intent.EXTRA_TEXT,
						"Interessante evento dal titolo " + titolo
								+ ": http://www.tourapp.example/app");

				PackageManager pm = v.getContext().getPackageManager();
				List<ResolveInfo> activityList = pm.queryIntentActivities(share,
						0);
				if (activityList.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"L'app di google plus non risulta installata",
							Toast.LENGTH_SHORT).show();

				} else {
					spinner2.setVisibility(View.VISIBLE);
					startActivity(share);

				}

			}
		});

		ImageButton facebookbutton = (ImageButton) findViewById(R.id.facebook);
		// Unlike the other two buttons, this one attaches no file and starts the chooser without
		// first resolving the package.
		facebookbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.setPackage("com.facebook.katana");
				share.putExtra(Intent.EXTRA_TEXT, "http://www.tourapp.example/app");

				spinner2.setVisibility(View.VISIBLE);
				startActivity(Intent.createChooser(share, "Share with"));
			}
		});

	}

	/**
	 * Acts only in speech mode. It shows the speech play icon, makes the image clickable and
	 * starts the polling thread. onResume calls it after each return, and setUtteranceListener
	 * then starts no second thread.
	 */
	public void setTextToSpeech() {
		if (audioLanguage == null) {
			stato_tts = 0;
			Log.d("stato tts", stato_tts + "");
			imageView.setClickable(true);
			if (textToSpeechDescr != null)
				readyTts = true;
			//play view set visible
			playView.setImageResource(R.drawable.playbuttontts);
			playView.setVisibility(View.VISIBLE);

			setUtteranceListener();
		}
	}

	/**
	 * Every 300 ms, sets the play or pause icon to match the engine's speaking state. One thread
	 * serves the screen until it is destroyed, and an interrupt is caught so polling goes on.
	 */
	private void setUtteranceListener(){
		
		/*per rendere speaking dinamico*/
		
		if(threadTts!=null)
			return;
		threadTts=new Thread (new Runnable(){
			
			@Override
			public void  run(){
				// The loop ends once the activity is destroyed. Icon changes are posted to the UI
				// thread because views may not be touched from this thread.
				while(!isDestroyed()){
				if (textToSpeechDescr != null)
				if(textToSpeechDescr.isSpeaking() == true){
					// While the engine speaks, an even stato_tts shows play and an odd one shows
					// pause. Right after play() starts speech the count is odd, so pause shows.
					if (stato_tts % 2 == 0){
						runOnUiThread(new Runnable(){
									public void  run(){
										playView.setImageResource(R.drawable.playbuttontts);
										playView.setVisibility(View.VISIBLE);
										}
							});
					} else {
						runOnUiThread(new Runnable(){
									public void  run(){
										playView.setImageResource(R.drawable.pausebuttontts);
										playView.setVisibility(View.VISIBLE);
										}
							});
					}
				} else {
					runOnUiThread(new Runnable(){
								public void  run(){
									if(readyTts)
									{
										playView.setImageResource(R.drawable.playbuttontts);
										playView.setVisibility(View.VISIBLE);
									}
									}
						});
				}
				
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}}});
		threadTts.start();
	}
	
	//return internet connectivity status
	@Override
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Toggles playback. It first stops the player of the screen in front before this one, if it
	 * plays, and releases the player of a closed screen.
	 */
	public void play(View view) {
		if(oldmediaPlayer != null)
		{
			if (oldmediaPlayer.isPlaying())
				oldmediaPlayer.stop();
			// Cleared after one use, so only the first press after opening touches the earlier
			// screen's player.
			oldmediaPlayer = null;
		}
		if (DetailGalleryActivity.closedmediaPlayer != null) {
			DetailGalleryActivity.closedmediaPlayer.release();
			// The other class may still hold it parked.
			if (DetailGalleryActivity.oldmediaPlayer == DetailGalleryActivity.closedmediaPlayer)
				DetailGalleryActivity.oldmediaPlayer = null;
			DetailGalleryActivity.closedmediaPlayer = null;
			// Cleared as well, so a later setActivity creates a fresh player instead of parking
			// the released one.
			DetailGalleryActivity.mediaPlayer = null;
		}
		
		
		// Speech mode; a blank audio string also counts as no audio.
		if (audioLanguage == null || audioLanguage.trim().length() == 0) {

			if(DetailMapActivity.textToSpeechDescr != null)
				if(DetailMapActivity.textToSpeechDescr.isSpeaking())
					DetailMapActivity.textToSpeechDescr.stop();
			if (stato_tts % 2 == 0 ) {
				
				// Stops whatever the shared player still plays. If the call throws, the reference
				// is dropped.
				if (mediaPlayer != null){
					try {
						if (mediaPlayer.isPlaying())
							mediaPlayer.stop();
					} catch (Exception e) {
						e.printStackTrace();
						mediaPlayer = null;
					}
				}
				
				//textToSpeech == null nel caso chiudessimo e riaprissimo l'activity
				if (textToSpeechDescr != null) {
					
					// One params map serves every chunk, so all chunks carry the same utterance id
					// built from idItem.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UtteranceSpeakMap"+idItem);
					params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.3");
					
					// speak the description in chunks of at most maxLen characters
					int len = descrizione.getText().length();
					int maxLen = 2000;
					int m = 0, progressivo = 0;
					while (m < len){
						String discorso = descrizione.getText().toString().substring(m,m+Math.min(maxLen,len-m));
						textToSpeechDescr.speak(discorso,(progressivo==0)?TextToSpeech.QUEUE_FLUSH:TextToSpeech.QUEUE_ADD,params);
							m += maxLen;
						progressivo++;
					}
				}
			}
			stato_tts++;
		} else {

			if(DetailMapActivity.textToSpeechDescr != null)
				if(DetailMapActivity.textToSpeechDescr.isSpeaking())
					DetailMapActivity.textToSpeechDescr.stop();
			
			// On the first press, and after coming back, ready is 0. The player is prepared
			// asynchronously, after a stop if it was prepared before, and the button stays hidden
			// behind the spinner until onPrepared runs.
			if (ready == 0) {
				playView.setVisibility(View.INVISIBLE);
				spinner.setVisibility(View.VISIBLE);
				if (prepared)
					mediaPlayer.stop();
				mediaPlayer.prepareAsync();
				prepared = true;
				imageView.setClickable(false);
			} else {
				if (flag == 0) {
					playView.setImageResource(R.drawable.pausebutton);
					Toast.makeText(getApplicationContext(), "Playing sound",
							Toast.LENGTH_SHORT).show();
					mediaPlayer.start();
					flag = 1;

				} else {
					playView.setImageResource(R.drawable.playbutton);
					Toast.makeText(getApplicationContext(), "Pausing sound",
							Toast.LENGTH_SHORT).show();
					mediaPlayer.pause();
					flag = 0;
				} 
			}
		}

	}

	public void onClickReturnHome(View V) {
		ready = 0;
		finish();

	}

	public void relatedResources(View V) {
		
		Log.e("related","si");
		Log.e("idpadre",idPadre+"");
		Log.e("idItem",idItem+"");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches drawable callbacks and empties the view tree under the gallery layout as the
		// screen goes.
		unbindDrawables(findViewById(R.id.gallery_detail_layout));
		System.gc();
		// The player is not stopped here, so audio keeps going after the screen closes. Storing
		// this screen's own player in the static closedmediaPlayer lets the next play() of either
		// detail screen release it.
		if (myMediaPlayer!=null) {
			DetailGalleryActivity.closedmediaPlayer = myMediaPlayer;
			Log.d("destroy", "si");
			}

	}

	/**
	 * Recursively clears each background's callback, then removes a group's children once all of
	 * them have been visited. AdapterView is skipped for removal because it does not support
	 * removeAllViews.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Up navigates to the parent activity declared for this one. The method returns true for every
	 * item, matched or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		}
		return true;
	}

}
