/*
 * Shows the detail screen of one gallery item, picked by the "position" extra from
 * Gallery.getItemsGallery() when the "flag" extra is 0 and from GalleryRelated.getItemsGallery()
 * otherwise, with its title, stored image, description for the locale, share buttons and a list of
 * related photos from the database. onCreate also builds a fresh static player for the item's mp3
 * when it has audio, parking the earlier one, and counts a view in the database. play() first
 * stops parked players and releases the player of a closed screen, then either prepares, starts or
 * pauses the mp3, or reads the description aloud through the shared TextToSpeech engine. onResume
 * puts this screen's player back into the static field shared with DetailMapActivity. For items
 * read aloud it starts a thread that keeps the play button's icon in step with the engine.
 * onDestroy parks the player for a later play() to release.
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
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.util.Log;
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

import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.GalleryRelated;
import it.evvitro.miratourcomune.common.TextFitTextView;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.sqlite.MySQLiteHelper;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailGalleryActivity extends DownloaderActivity
{
	/**
	 * The player of the detail screen in front when this one opened. play() stops it while it
	 * plays, and that screen prepares it again when it comes back.
	 */
	protected static MediaPlayer oldmediaPlayer;
	/**
	 * The player of a closed detail screen of either class, parked by onDestroy. The next play()
	 * releases it.
	 */
	protected static MediaPlayer closedmediaPlayer;
	/**
	 * The player bound to the detail screen in front. onCreate replaces it with a new one for
	 * items with audio, play() drives it, and onResume restores it from myMediaPlayer.
	 * DetailMapActivity has a field of the same name, which is consulted when this one is null.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * The player this screen made, put back in mediaPlayer when the screen is in front again.
	 */
	protected MediaPlayer myMediaPlayer;
	public static int oneTimeOnly = 0;
	/**
	 * Copied from SplashActivity.textToSpeechDescr at the end of onCreate. When it is null, every
	 * reading path skips speaking.
	 */
	protected static TextToSpeech textToSpeechDescr;
	protected ImageView v;

	protected ImageView imageView = null;
	protected TextView descrizione = null;
	protected ImageView playView = null;
	protected ImageView ResourcesView = null;
	protected ImageView mapView = null;
	protected ProgressBar spinner;
	protected TextView preTable;
	/**
	 * 1 after start(), 0 after pause() or when playback completes; play() toggles on it once the
	 * player is ready.
	 */
	protected int mediaplayerIsRunning = 0;
	protected String idItem;
	/**
	 * 0 until onPrepared sets it to 1. While it is 0, play() prepares instead of toggling.
	 * onClickReturnHome sets it back to 0.
	 */
	protected int ready = 0;
	/**
	 * Set once this screen's player has been prepared, so that preparing it again stops it first.
	 */
	protected boolean prepared = false;
	protected TableLayout table;
	protected boolean trovato = false;
	protected List<Item> listaItem;
	protected String audio;
	/**
	 * 0 hides the table and its heading text.
	 */
	protected int idMostra;
	protected int id_2;
	protected String titolo;
	protected String tour;
	protected String var;
	/**
	 * Read from the "flag" extra: 0 selects the Gallery array, any other value the GalleryRelated
	 * array.
	 */
	protected int flag1;
	/**
	 * Photos sharing this item's parents, merged with photos under each nonzero parent id, leaving
	 * out photos whose idItem is this item. When it is empty, the resources button is hidden.
	 */
	protected List<Foto> listaFoto;
	protected Item myItem;
	protected AlertDialog dialogResult;
	protected EditText myEditText;
	protected ProgressBar spinner2;
	protected Bitmap bitmap;
	protected static int oldPosition = -1;
	/**
	 * Index into whichever static gallery array flag1 selects.
	 */
	public int position;
	/**
	 * Comma separated parent ids, split in onCreate; must be non-null there.
	 */
	protected String idPadre;
	protected String Coordinate;
	/**
	 * The audio field for the current language, or null when the item is read aloud; play() treats
	 * a blank value like null.
	 */
	protected String audioLanguage;
	/**
	 * A Boolean object so that null can mean the database read failed.
	 */
	protected Boolean social_enabled;
	/**
	 * Non-null once setUtteranceListener has started its polling thread, which stops it from
	 * starting a second one.
	 */
	protected Thread threadTts = null;
	/**
	 * Counts presses of play() on the reading path: even means the next press starts reading, odd
	 * means it only stops. The polling thread shows the pause icon while speaking when it is odd.
	 */
	protected int stato_tts = 0;
	/**
	 * The polling thread resets the icon to play only while this is true.
	 */
	protected boolean readyTts = true;
	protected int idItemMostra;
	
	/**
	 * Built with the activity as context at construction. onCreate declares a local helper of the
	 * same name and uses that one in its body.
	 */
	protected MySQLiteHelper db = new MySQLiteHelper(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        MySQLiteHelper db=new MySQLiteHelper(this);
        
	    // The feature must be requested before setContentView, which both branches call later. The
	    // action bar overlays the content.
	    getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	   
	    // Only the custom view is shown, so the title comes from the TextFitTextView in
	    // abs_layout_detail.
	    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getActionBar().setCustomView(R.layout.abs_layout_detail);
	    

	    
	    // Only "it" selects Italian titles, descriptions and audio; any other language uses the
	    // English fields.
	    String locale=Locale.getDefault().getLanguage();
	    // The intent must carry extras, or getExtras() returns null here; a missing key reads as
	    // 0.
	    position=getIntent().getExtras().getInt("position");
	  	
	  
	
		flag1=getIntent().getExtras().getInt("flag");
		
		// Scanned below to find the item whose id equals id_2.
		listaItem=db.getAllItems();
			
		
		
		if(flag1==0)
		{
	        
	    
		    
		    TextFitTextView titleTxtView = (TextFitTextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);
		    
			titleTxtView.setFitTextToBox(true);
		    
		    
			// The length check guards only the title. The reads that follow index the array
			// directly, so position must be in range.
			if(Gallery.getItemsGallery().length>position)
			titolo=Gallery.getItemsGallery()[position].getFoto().getItem().getTitolo();
		    
		    
		    if(titolo!=null)
		    titleTxtView.setText(titolo.trim());
			
			
			idPadre=Gallery.getItemsGallery()[position].getFoto().getItem().getIdPadre();
			idMostra=Gallery.getItemsGallery()[position].getFoto().getItem().getIdMostra();
			id_2=Gallery.getItemsGallery()[position].getFoto().getItem().getId();
			tour=Gallery.getItemsGallery()[position].getFoto().getItem().getCategoria();
			// The gallery lists carry no sharing flag, so it is read from the stored item. When that
			// throws, social_enabled stays null and the check below enables sharing by default.
			try
			{
				social_enabled=db.getItem(id_2).getSocialeEnabled();
			}
			catch(Exception e)
			{
				
			}

			if(social_enabled==null)
			{
				social_enabled=true;
			}

			// The string form of the item id, used in the mp3 file name and in the photo queries.
			idItem=String.valueOf(id_2);
			
			// Views are looked up only after this call; the data above needed no views.
			setContentView(R.layout.activity_gallery_detail);

			  
		    // Shown when a share app is launched and hidden again by onResume once the screen
		    // returns.
		    spinner2=(ProgressBar)findViewById(R.id.progressBar2);		
		    
		    
	
		   
		    spinner=(ProgressBar)findViewById(R.id.progressBar1);
		    spinner.setVisibility(View.INVISIBLE);
		    	    
		    playView=(ImageView)findViewById(R.id.button_play);
		    playView.setImageResource(R.drawable.playbutton);

		    
		    imageView=(ImageView)findViewById(R.id.gallery_detail);
		    // Disabling sharing hides the share table and its label but leaves the listeners
		    // attached.
		    if(!social_enabled)
		    {
		    	TableLayout tl=(TableLayout)findViewById(R.id.table_socials);
		    	tl.setVisibility(View.INVISIBLE);
		    	TextView textViewShare=(TextView)findViewById(R.id.textShare);
		    	textViewShare.setVisibility(View.INVISIBLE);
		    	
		    }
		    
		    // Shares the stored image and a text with the first resolved ACTION_SEND activity
		    // whose class name contains "twitter", starting it explicitly by component.
		    ImageButton twbutton=(ImageButton)findViewById(R.id.twitter);
			twbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// The same key used to load the image below; for example, an idItem of 42
					// gives "42.jpg", looked up in the app's files directory.
					String Key=String.valueOf(Gallery.getItemsGallery()[position].getFoto().getIdItem());
					String path;
					Key+=".jpg";		
					final Intent intent = new Intent ();
					intent.setAction ( Intent.ACTION_SEND );
					intent.setType("*/*");
					
					path=getApplicationContext().getFilesDir().getAbsolutePath()+"/"+Key;
			        File f = new File(path);
			        // With ownerOnly false the file becomes readable by all users, so the
			        // receiving app can open the file URI.
			        f.setReadable(true,false);		         
			    
			        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f) );
			        intent.putExtra(Intent.EXTRA_TEXT, "Interessante evento dal titolo "+titolo+": http://www.sample-tour.example/app");
			        
				    PackageManager pm = v.getContext().getPackageManager();
				    // Lists every activity able to take an ACTION_SEND of any type; the loop picks
				    // one by name.
				    List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				    
				    boolean flag=false;
				    for(ResolveInfo app : activityList)
				    {

				        if (app.activityInfo.name.contains("twitter"))
				        {
				        	flag=true;

				            final  ActivityInfo activity = app.activityInfo;
				            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				            // Launcher category, new task flags and an explicit component make the
				            // intent start only that activity.
				            intent.addCategory(Intent.CATEGORY_LAUNCHER);
				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				            intent.setComponent(name);
				            spinner2.setVisibility(View.VISIBLE);
				            v.getContext().startActivity(intent);
				            break;
				        }
				   }
				// Reached when no resolved activity name matched.
				if(!flag)
				{
				    Toast.makeText(getApplicationContext(), "L'app di twitter non risulta installata", Toast.LENGTH_SHORT).show();
				
				}	
				}


		      });
		    
		    // setPackage limits resolution to one package, so an empty query result means that app
		    // is not installed.
		    ImageButton gpbutton=(ImageButton)findViewById(R.id.google);
		    gpbutton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    		
					String Key=String.valueOf(Gallery.getItemsGallery()[position].getFoto().getIdItem());
					String path;
					Key+=".jpg";		
					final Intent intent = new Intent ();
					intent.setAction ( Intent.ACTION_SEND );
					intent.setType("*/*");
					intent.setPackage ( "com.google.android.apps.plus" );
					
					path=getApplicationContext().getFilesDir().getAbsolutePath()+"/"+Key;
			        File f = new File(path);
			        f.setReadable(true,false);		         
			    
			        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f) );
			        intent.putExtra(Intent.EXTRA_TEXT, "Interessante evento dal titolo "+titolo+": http://www.sample-tour.example/app");
			    PackageManager pm = v.getContext().getPackageManager();
				List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				if (activityList.size() == 0) {
		                Toast.makeText(getApplicationContext(), "L'app di google plus non risulta installata", Toast.LENGTH_SHORT).show();
		               
		            } else
		            {
			           
			    		spinner2.setVisibility(View.VISIBLE);			    	
		            	startActivity ( intent );
		            }
		            	
		        
		    	}
		    });
		    
		    // Sends only the share_social string as plain text, through a chooser, when an
		    // activity of the set package has "facebook" in its class name.
		    ImageButton facebookbutton=(ImageButton)findViewById(R.id.facebook);
		    facebookbutton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    
				    String stringshare=getResources().getString(R.string.share_social);
				    
					Intent intent =new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.setPackage("com.facebook.katana");
				    intent.putExtra(Intent.EXTRA_TEXT, stringshare);
					
				    PackageManager pm = v.getContext().getPackageManager();
				    List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				    boolean flag=false;
				    for(ResolveInfo app : activityList)
				    {

				        if (app.activityInfo.name.contains("facebook"))
				        {
				        	flag=true;

				        	spinner2.setVisibility(View.VISIBLE);
				      
				            startActivity(Intent.createChooser(intent, "Share with"));
				     
				            break;
				        }
				   }
				if(!flag)
				{
				    Toast.makeText(getApplicationContext(), "L'app di facebook non risulta installata", Toast.LENGTH_SHORT).show();
				}
		    	}
		    	
		    	
		    	});
		
		    
		    // On the entry whose id matches id_2, either sets up the player for its mp3 or, with
		    // no audio, hides the play button.
		    for(Item i:listaItem)
		    {
		    	String est = null;
		    	if(i.getId()==id_2)
		    	{
		            // Italian locales use getAudio with suffix "_it". Every other locale uses
		            // getAudio_en with "_en".
		            if(locale.equals("it"))
		            {
		            	if(i.getAudio() != null)
		            	{		            		
		            		audioLanguage=i.getAudio();
		            		est = "_it";
		            	}
		            }
		            else
		            {
		               	if(i.getAudio_en() != null)
		            	{
		            		audioLanguage=i.getAudio_en();
		            		est = "_en";
		            	}
		               	else
		               	{
		               		audioLanguage = null;
		               	}
		            }
		            // audioLanguage is still null here when no audio field applied, since nothing
		            // earlier in onCreate assigns it.
		            if(audioLanguage!=null)
		            {
		            	Log.d("audio:", audioLanguage);
		            	
		            	// The previous static player is never reused. It is parked in
		            	// oldmediaPlayer, so the first press of play() stops it, and a fresh
		            	// player is built for this item. When both players exist, only this
		            	// class's own one is parked. A parked player that still plays stays
		            	// parked until a play() stops it.
		            	if(mediaPlayer == null){
		            		
		            		// For example, when a map detail screen left its player in
		            		// DetailMapActivity.mediaPlayer and this field is null, that player is
		            		// parked unless a parked one is still playing.
		            		if(DetailMapActivity.mediaPlayer == null){
		            			mediaPlayer=new MediaPlayer();
		            		}else{
		            			if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
		            				oldmediaPlayer = DetailMapActivity.mediaPlayer;
		            			mediaPlayer=new MediaPlayer();
		            		}
		            			
		            	}else{
		            		if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
		            			oldmediaPlayer = mediaPlayer;
		            		mediaPlayer=new MediaPlayer();
		            	}
					    // Must be set before the player is prepared.
					    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					    FileInputStream fm;
					    try {
							// For example, idItem "42" with est "_it" gives the files directory
							// plus "/42_it.mp3".
							String absolutePath =getApplicationContext().getFilesDir().getAbsolutePath()+"/"+ idItem + est+ ".mp3";
						    fm = new FileInputStream(absolutePath);
							// setDataSource(FileDescriptor) lets the caller close the descriptor
							// once it returns, so the stream is closed at once.
							mediaPlayer.setDataSource(fm.getFD());
							fm.close();
						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
						} catch (SecurityException e1) {
							e1.printStackTrace();
						} catch (IllegalStateException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
							// Without its audio file the item is read aloud, as an item without audio.
							audioLanguage = null;
						}
				  
				  
					
					try
					{
						// Listeners are attached now, but preparation starts only on the first
						// play() press.
						mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					         
							@Override
							public void onPrepared(MediaPlayer arg0) {
							// Playback starts as soon as preparation ends. The button changes from
							// spinner to pause, and the image, made unclickable by play(), becomes
							// clickable again.
							ready=1;
					         mediaPlayer.start();
					        
					         
					         spinner.setVisibility(View.GONE);
					         playView.setVisibility(View.VISIBLE);
					         mediaplayerIsRunning=1;
					         playView.setImageResource(R.drawable.pausebutton);
					         
					         imageView.setClickable(true);
					        
					         
					         
							}
					    });
		    
						mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer arg0) {
								
								// ready stays 1, so the next press calls start() again, which
								// replays from the beginning after completion.
								spinner.setVisibility(View.INVISIBLE);	
								playView.setImageResource(R.drawable.playbutton);
								mediaplayerIsRunning=0;
								
							}

							
						
						});
					}
					catch(IllegalStateException ex)
					{
						ex.printStackTrace();
					} 
		
		            }
		    	else
		    	{
		    		// The play button is made visible again after this loop, and onResume turns it
		    		// into the reading button.
		    		playView.setVisibility(View.INVISIBLE);
		    		imageView.setClickable(false);
		    	}
		    	}
		    }
		    
		    // On IOException the placeholder is shown. On ClassNotFoundException, or when output
		    // is null, the image view is left unchanged.
		    Bitmap output = null;
		    
			String Key=String.valueOf(Gallery.getItemsGallery()[position].getFoto().getIdItem());
			Key+=".jpg";		

			
			try
			{
				output=InternalStorage.readImage(this, Key);
			} catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			} catch (IOException e1)
			{
				e1.printStackTrace();
				imageView.setImageResource(R.drawable.placeholder);
			}
			
			
			if(output!=null)
			{
			    
			  
				imageView.setImageBitmap(output);
		 
			}

		    
		   
		    
		    descrizione=(TextView)findViewById(R.id.descrizione);
		 
		    if(locale.equals("it"))
		    descrizione.setText(Gallery.getItemsGallery()[position].getFoto().getItem().getDescrizione());
		    else
		    descrizione.setText(Gallery.getItemsGallery()[position].getFoto().getItem().getDescrizione_en());
		  
		    Coordinate=Gallery.getItemsGallery()[position].getFoto().getItem().getCoordinate();
		
		}
		else
		{
	  
		    
		    
		    // Same layout and steps as the Gallery branch, reading from the related array.
		    TextFitTextView titleTxtView = (TextFitTextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);
		    
			titleTxtView.setFitTextToBox(true);
		    
			if(locale.equals("it"))
		    titolo=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getTitolo();
			else
			titolo=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getTitoloEN();
			
		    if(titolo!=null)
		    titleTxtView.setText(titolo.trim());
			
			
			idPadre=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getIdPadre();
			idMostra=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getIdMostra();
			id_2=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getId();
			tour=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getCategoria();
		
			idItem=String.valueOf(id_2);
			setContentView(R.layout.activity_gallery_detail);	  
		    
		          
		    
		   
		    spinner=(ProgressBar)findViewById(R.id.progressBar1);
		    spinner.setVisibility(View.INVISIBLE);
		    	    
		    playView=(ImageView)findViewById(R.id.button_play);
		    playView.setImageResource(R.drawable.playbutton);
		    
		    imageView=(ImageView)findViewById(R.id.gallery_detail);
		    
		     
		    
		    ImageButton twbutton=(ImageButton)findViewById(R.id.twitter);
			twbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					String Key=String.valueOf(GalleryRelated.getItemsGallery()[position].getFoto().getIdItem());
					// This local title comes from the photo, not the item, and shadows the field
					// in the share text.
					String titolo=String.valueOf(GalleryRelated.getItemsGallery()[position].getFoto().getTitolo());
					String path;
					Key+=".jpg";		
					final Intent intent = new Intent ();
					intent.setAction ( Intent.ACTION_SEND );
					intent.setType("*/*");
					
					path=getApplicationContext().getFilesDir().getAbsolutePath()+"/"+Key;
			        File f = new File(path);
			        f.setReadable(true,false);		         
			    
			        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f) );
			        intent.putExtra(Intent.EXTRA_TEXT, "Interessante evento dal titolo "+titolo+": http://www.sample-tour.example/app");
			     
					List<ResolveInfo> activityList = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
				    
				    boolean flag=false;
				    for(ResolveInfo app : activityList)
				    {

				        if (app.activityInfo.name.contains("twitter"))
				        {
				        	flag=true;

				            final  ActivityInfo activity = app.activityInfo;
				            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				            intent.addCategory(Intent.CATEGORY_LAUNCHER);
				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				            intent.setComponent(name);
				            // In this branch spinner2 is looked up only in onResume, which runs
				            // before any click can arrive.
				            spinner2.setVisibility(View.VISIBLE);
				            v.getContext().startActivity(intent);
				            break;
				        }
				   }
				if(!flag)
				{
				    Toast.makeText(getApplicationContext(), "L'app di twitter non risulta installata", Toast.LENGTH_SHORT).show();
				
				}	
				}


		      });
		    
		    ImageButton gpbutton=(ImageButton)findViewById(R.id.google);
		    gpbutton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    		
					String Key=String.valueOf(GalleryRelated.getItemsGallery()[position].getFoto().getIdItem());
					String titolo=String.valueOf(GalleryRelated.getItemsGallery()[position].getFoto().getTitolo());
					String path;
					Key+=".jpg";		
					final Intent intent = new Intent ();
					intent.setAction ( Intent.ACTION_SEND );
					intent.setType("*/*");
					intent.setPackage ( "com.google.android.apps.plus" );
					
					
					path=getApplicationContext().getFilesDir().getAbsolutePath()+"/"+Key;
			        File f = new File(path);
			        f.setReadable(true,false);		         
			    
			        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f) );
			        intent.putExtra(Intent.EXTRA_TEXT, "Interessante evento dal titolo "+titolo+": http://www.sample-tour.example/app");
			    PackageManager pm = v.getContext().getPackageManager();
				List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				if (activityList.size() == 0) {
		                Toast.makeText(getApplicationContext(), "L'app di google plus non risulta installata", Toast.LENGTH_SHORT).show();
		               
		            } else
		            {
			         
			    		spinner2.setVisibility(View.VISIBLE);			    	
		            	startActivity ( intent );
		            }
		            	
		        
		    	}
		    });
		    
		    ImageButton facebookbutton=(ImageButton)findViewById(R.id.facebook);
		    facebookbutton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
					
					Intent intent =new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.setPackage("com.facebook.katana");
				    // Only the fixed link is shared here, not the share_social string.
				    intent.putExtra(Intent.EXTRA_TEXT, "http://www.sample-tour.example/app");
					
				    PackageManager pm = v.getContext().getPackageManager();
				    List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				    boolean flag=false;
				    for(ResolveInfo app : activityList)
				    {

				        if (app.activityInfo.name.contains("facebook"))
				        {
				        	flag=true;

				        	spinner2.setVisibility(View.VISIBLE);
				        	
				      
				            startActivity(Intent.createChooser(intent, "Share with"));
				     
				            break;
				        }
				   }
				if(!flag)
				{
				    Toast.makeText(getApplicationContext(), "L'app di facebook non risulta installata", Toast.LENGTH_SHORT).show();
				}
		    	}
		    	
		    	
		    	});
	
		    Log.d("idMostra: ", Integer.toString(idMostra));
		    for(Item i:listaItem)
		    {
		    	String est = null;
		    	if(i.getId()==id_2)
		    	{
		            if(locale.equals("it"))
		            {
		            	if(i.getAudio() != null)
		            	{		            		
		            		audioLanguage=i.getAudio();
		            		est = "_it";
		            	}
		            }
		            else
		            {
		               	if(i.getAudio_en() != null)
		            	{
		            		audioLanguage=i.getAudio_en();
		            		est = "_en";
		            	}
		               	else
		               	{
		               		audioLanguage = null;
		               	}
		            		
		
		            }
		            
		           
		            
		            
				    // Same player parking and setup as in the Gallery branch.
				    if(audioLanguage!=null)
				    {
				    
				    	
				    	if(mediaPlayer == null){
				    		
				    		if(DetailMapActivity.mediaPlayer == null){
				    			mediaPlayer=new MediaPlayer();
				    		}else{
				    			if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
				    				oldmediaPlayer = DetailMapActivity.mediaPlayer;
				    			mediaPlayer=new MediaPlayer();
				    		}
				    			
				    	}else{
				    		if (oldmediaPlayer == null || !oldmediaPlayer.isPlaying())
				    			oldmediaPlayer = mediaPlayer;
				    		mediaPlayer=new MediaPlayer();
				    	}
				    	
			

					    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					    FileInputStream fm;
					    try {
					    	
							String absolutePath =getApplicationContext().getFilesDir().getAbsolutePath()+"/"+ idItem + est+ ".mp3";
						    fm = new FileInputStream(absolutePath);
							mediaPlayer.setDataSource(fm.getFD());
							fm.close();
						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
						} catch (SecurityException e1) {
							e1.printStackTrace();
						} catch (IllegalStateException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
							// Without its audio file the item is read aloud, as an item without audio.
							audioLanguage = null;
						}
				  
				  
					
					try
					{
						mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					         
							@Override
							public void onPrepared(MediaPlayer arg0) {
							ready=1;
					         mediaPlayer.start();
					        
					         
					         spinner.setVisibility(View.GONE);
					         playView.setVisibility(View.VISIBLE);
					         mediaplayerIsRunning=1;
					         playView.setImageResource(R.drawable.pausebutton);
					         
					         imageView.setClickable(true);
					        
					         
					         
							}
					    });
		    
						mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer arg0) {
								
								spinner.setVisibility(View.INVISIBLE);	
								playView.setImageResource(R.drawable.playbutton);
								mediaplayerIsRunning=0;
								
							}

							
						
						});
					    
					    
					} 
					
					
					catch(IllegalStateException ex)
					{
						ex.printStackTrace();
					} 		
				    }
				    else
				    {
				    	
				    	playView.setVisibility(View.INVISIBLE);
				    	imageView.setClickable(false);
				    	
				    }
		    	
		    	
		    	}  
		    }
		    
		    Bitmap output = null;
		    
			// The image key here comes from the photo's getId, while the share buttons use
			// getIdItem.
			String Key=String.valueOf(GalleryRelated.getItemsGallery()[position].getFoto().getId());
			Key+=".jpg";		

			
			try
			{
				output=InternalStorage.readImage(this, Key);
			} catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			} catch (IOException e1)
			{
				e1.printStackTrace();
				imageView.setImageResource(R.drawable.placeholder);
			}
			
			
			if(output!=null)
			{
			    
			  
				imageView.setImageBitmap(output);
		 
			}
		    
		    
		    descrizione=(TextView)findViewById(R.id.descrizione);
		    if(locale.equals("it"))
		    descrizione.setText(GalleryRelated.getItemsGallery()[position].getFoto().getItem().getDescrizione());
		    else
		    descrizione.setText(GalleryRelated.getItemsGallery()[position].getFoto().getItem().getDescrizione_en());
		    
		    Coordinate=GalleryRelated.getItemsGallery()[position].getFoto().getItem().getCoordinate();
		
		}
	
		// The field gets no focus and the soft keyboard stays hidden when the screen opens.
		myEditText=(EditText)findViewById(R.id.editText);
		myEditText.clearFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		// Items without coordinates lose the map button.
		if(Coordinate==null)
		{
			mapView=(ImageView)findViewById(R.id.mapButton);
			 mapView.setVisibility(View.GONE);
		}
		if(idMostra==0)
		{	
			table=(TableLayout)findViewById(R.id.tableLayout);
			table.setVisibility(View.GONE);
		    preTable=(TextView)findViewById(R.id.textView3);
		    preTable.setVisibility(View.GONE);
		}
      
    
		    // listTemp gathers candidates, while listaFoto starts from the same query and only
		    // grows through the merge below.
		    List<Foto> listTemp=db.getAllIdPadreFotos(idPadre,idItem);
		    listaFoto=db.getAllIdPadreFotos(idPadre,idItem);
		   
		    
		    // For example, "0,12,15" adds the photos queried with ("0", "12") and ("0", "15").
		    // Entries equal to "0" are skipped.
		    String[] listaPadri=idPadre.split(",");
		    System.out.println("BUGTRACE IDPADRE "+idPadre);
		    for(int i=0;i<listaPadri.length;i++)
		    {
		    	if(!listaPadri[i].contentEquals("0"))
		    	{
		    		
		    		System.out.println("BUGTRACE listapadri "+listaPadri[i]);
		    		listTemp.addAll(db.getAllIdPadreFotos("0", listaPadri[i])); 
		
		    	}		    
		    }			
			
		    // Adds each candidate that listaFoto does not already contain by equals and whose
		    // idItem differs from this item's id.
		    for(int i=0;i<listTemp.size();i++)
			{
		    	
		    	if(listaFoto!=null)
		    	{
				    	if(!listaFoto.contains(listTemp.get(i)))
				    	{
				    		if(!(listTemp.get(i).getIdItem()==Integer.parseInt(idItem)))
				    		listaFoto.add(listTemp.get(i));
				    	}
		    	}
			
			}
			
		 
		    
		    ResourcesView=(ImageView)findViewById(R.id.resourcesButton);
		    // The item must exist in the database, since its view count is read below.
		    myItem=db.getItem(id_2);
		    playView.setVisibility(View.VISIBLE);
		    
	   
		    	// A tour item whose package is not yet downloaded loses the play and map buttons
		    	// and shows a download button; alpha 65 of 255 makes its background faint.
		    	if(tour!=null && tour.equalsIgnoreCase("tour") && !myItem.getDownloadPackageCompleted())
		    	{
					  playView.setVisibility(View.INVISIBLE);
					  
					  ImageButton imgMap=(ImageButton)findViewById(R.id.mapButton);
					  imgMap.setVisibility(View.INVISIBLE);
					  ImageButton buttDownload=(ImageButton)findViewById(R.id.butt_download);
					  buttDownload.getBackground().setAlpha(65);
					  buttDownload.setVisibility(View.VISIBLE);
					  ImageView imgDownload=(ImageView)findViewById(R.id.img_gallery_detail_download);
					  imgDownload.setVisibility(View.VISIBLE);
					 
			    }
		    
		    	
		    if(listaFoto.size()==0)
		    {
			    ResourcesView.setVisibility(View.GONE);
			    
	
		    }
		    else
		    {
		    
		    	// A downloaded tour shows the tour icon and an undownloaded one the download
		    	// variant. A null or other category shows the related icon and marks the item as
		    	// downloaded, which updateRow below saves.
		    	if(locale.equals("it"))
		    	{
		    		if(tour==null)
		    		{
		    		ResourcesView.setImageResource(R.drawable.relatedbutton);
		    		myItem.setDownloadPackageCompleted(true);
		    		}
		    		else
		    		{
			    		if(tour.equalsIgnoreCase("Tour"))
			    		{
			    			if(myItem.getDownloadPackageCompleted())
			    			ResourcesView.setImageResource(R.drawable.tourbutton);
			    			else
			    			ResourcesView.setImageResource(R.drawable.tourbutton_download);
	
			    		}
			    		else
			    		{
			    		ResourcesView.setImageResource(R.drawable.relatedbutton);
			    		myItem.setDownloadPackageCompleted(true);
	
			    		}
		    		}
		    	}
		    	else
		    	{
		    		if(tour==null)
			    		{
			    		ResourcesView.setImageResource(R.drawable.relatedbutton_en);
			    		myItem.setDownloadPackageCompleted(true);
			    		}
			    		else
			    		{
				    		if(tour.equalsIgnoreCase("Tour"))
				    		{
			    				if(myItem.getDownloadPackageCompleted())
				    			ResourcesView.setImageResource(R.drawable.tourbutton_en);
				    			else
				    			ResourcesView.setImageResource(R.drawable.tourbutton_en_download);
				    		}
				    		else
				    		{
				    		ResourcesView.setImageResource(R.drawable.relatedbutton_en);
				    		myItem.setDownloadPackageCompleted(true);
		
				    		}
			    		}
		    		
		    	}
		    }
		
		Log.d("idItem", String.valueOf(myItem.getnVisualizzazioni()));
		// Every run of onCreate adds one view and writes the whole item back.
		int visualizzazioni = myItem.getnVisualizzazioni()+1;
		myItem.setnVisualizzazioni(visualizzazioni);
		db.updateRow(myItem);
		// Kept only for items with audio, so onResume and onDestroy act on this screen's own
		// player.
		if(audioLanguage!=null)
			myMediaPlayer=mediaPlayer;
		 textToSpeechDescr = SplashActivity.textToSpeechDescr;

	}
	
	/* setTextToSpeech 
	 * La funzione setta una variabile stato_tts per il cambio di aspetto del bottone in modalità text to speech
	 * e lancia la funzione setUtteranceListener
	 * */
	
	@Override
	protected void onResume() {
		super.onResume();
		// Another detail screen may have replaced the static player meanwhile; this binds play()
		// to this screen's player again.
		if(myMediaPlayer!=null)
			mediaPlayer=myMediaPlayer;
    	setTextToSpeech();
    	// Hides the spinner shown when a share app was launched, once the screen is back in front.
    	spinner2=(ProgressBar)findViewById(R.id.progressBar2);	
    	spinner2.setVisibility(View.GONE);
	}

	public void setTextToSpeech()
    {
    	// Acts only for items without audio. Setting stato_tts to 0 makes the next press start
    	// reading.
    	if(audioLanguage==null)
    	{  
		    stato_tts=0;
		    Log.d("stato tts", ""+stato_tts);
			imageView.setClickable(true);
		    if(textToSpeechDescr != null)
		    readyTts=true;
		    // The play button is hidden for undownloaded tours, and then neither the reading icon
		    // nor the polling thread is set up.
		    if(playView.getVisibility()==View.VISIBLE)
		    {
		    	playView.setImageResource(R.drawable.playbuttontts);
		    	playView.setVisibility(View.VISIBLE);
		    	setUtteranceListener();
		    }
    	}
    }
	
	/* setUtteranceListener 
	 * La funzione aggiorna lo stato del bottono per la lettura dei testi con Text to Speech sulla base dello stato correte.
	 * */
	private void setUtteranceListener() {

		// One such thread serves the screen for its whole life.
		if(threadTts != null)
			return;
				threadTts = new Thread(new Runnable(){
				

		@Override
		public void run() {

			// This loop polls the engine every 300 ms until the screen is destroyed.
			while(!isDestroyed())
			{
				// Each pass chooses the icon from the engine state. While speaking it shows play
				// when stato_tts is even and pause when it is odd; when silent it shows play if
				// readyTts allows.
				if(textToSpeechDescr != null){
					
					if(textToSpeechDescr.isSpeaking()){
						
						if(stato_tts%2 == 0){
							// Views may only be touched on the UI thread, so each icon change is
							// posted there.
							runOnUiThread(new Runnable(){
							  	@Override
							  	public void run(){
							  		playView.setImageResource(R.drawable.playbuttontts);
							    	playView.setVisibility(View.VISIBLE);	
							  	} });
						}else{
							
							runOnUiThread(new Runnable(){
								  	@Override
								  	public void run(){
								  		playView.setImageResource(R.drawable.pausebuttontts);	 
								    	playView.setVisibility(View.VISIBLE);	
								  	} });
						}
					}else{
						runOnUiThread(new Runnable(){
						  	@Override
						  	public void run(){ 
						  		if(readyTts){
							  		playView.setImageResource(R.drawable.playbuttontts);
							    	playView.setVisibility(View.VISIBLE);	
						  		}
						  	} });
					}
				}
					try {
						// Sets the 300 ms polling interval. An interrupt is logged and polling
						// goes on.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
			}	
			});

      threadTts.start();
	}
 
	/* play 
	 * La funzione effettua il play della traccia audio o dell'audio realizzato con Text to Speech sulla base dei casi
	 * */
	public void play(View v)
	{
		
		  // The player of the screen in front before this one, or taken from DetailMapActivity, is
		  // stopped if it plays, but not released, because that screen may come back. The player of
		  // a closed screen is released, and DetailMapActivity.mediaPlayer is cleared too, so that
		  // class no longer holds the released instance.
		  if(oldmediaPlayer != null){
			  if(oldmediaPlayer.isPlaying())
				  oldmediaPlayer.stop();
              oldmediaPlayer = null; 
        	}
		  if(closedmediaPlayer != null){
			  closedmediaPlayer.release();
			  // The other class may still hold it parked.
			  if(DetailMapActivity.oldmediaPlayer == closedmediaPlayer)
				  DetailMapActivity.oldmediaPlayer = null;
			  closedmediaPlayer = null;
			  DetailMapActivity.mediaPlayer = null;
		  }
		  // A blank audio field counts as no audio, so the description is read aloud.
		  if(audioLanguage==null || audioLanguage.trim().length() == 0)
		  {	
			  if(textToSpeechDescr != null)
			  {
				  // Any reading in progress stops on every press, so an odd stato_tts press acts
				  // as stop.
				  if(textToSpeechDescr.isSpeaking())
				  	textToSpeechDescr.stop();
			  }
			if(stato_tts%2 == 0){
				
				// Stops whatever static player is still playing. If that throws, the reference is
				// dropped.
				if(mediaPlayer != null)
				{
					try
					{
			              if(mediaPlayer.isPlaying())
			            	  mediaPlayer.stop();
					}
					catch (Exception e) {
						e.printStackTrace();
						mediaPlayer = null;
					}
				}
			  	if(textToSpeechDescr != null)
			  	{
				  	HashMap<String, String> params = new HashMap<String, String>();
		            // The utterance id includes the item id. The volume parameter is 0.3 on a
		            // scale where 1 is loudest.
		            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UtteranceSpeak" + idItem);
		            params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.3");
					
					int len = descrizione.getText().length();
					int maxLen = 2000;
					int i = 0;
					int progressivo =0;

					// il testo viene letto a blocchi di maxLen caratteri: il primo svuota la coda, gli altri si accodano
					while (i < len) 
					{
						// For example, 4500 characters are read as 0 to 2000, 2000 to 4000 and
						// 4000 to 4500; the last substring end is i plus the shorter of maxLen and
						// what remains.
						String discorso = descrizione.getText().toString().substring(i, Math.min(maxLen, len-i)+i);
		        		textToSpeechDescr.speak(discorso, progressivo == 0?TextToSpeech.QUEUE_FLUSH:TextToSpeech.QUEUE_ADD, params);
					    i += maxLen;
						Log.d("avanzamento tts", ""+i);
						progressivo++;
					}	
			  	}
			}
			// Incremented on every press, so presses alternate between start and stop while the
			// engine keeps speaking.
			stato_tts++;
	
		  }
		  else
		  {
  			  if(textToSpeechDescr != null)
			  {
				  if(textToSpeechDescr.isSpeaking())
				  	textToSpeechDescr.stop();
			  }
			  // On the first press, and after coming back, the player is prepared asynchronously.
			  // A player prepared before is stopped first. The spinner replaces the button, and the
			  // image stays unclickable until onPrepared restores both.
			  if(ready==0)
			  {
					playView.setVisibility(View.INVISIBLE);
					spinner.setVisibility(View.VISIBLE);
					// The player is null here only if it was cleared, for instance by an exception
					// in the reading path.
					if(mediaPlayer==null)
					mediaPlayer=new MediaPlayer();
					// A stopped player accepts prepareAsync again, so a player prepared before is
					// stopped and prepared anew.
					if(prepared)
						mediaPlayer.stop();
					mediaPlayer.prepareAsync();
					prepared = true;
					imageView.setClickable(false);
				
			  }
			  else
			  {
				  // Once prepared, presses toggle between start and pause, keeping the icon and
				  // mediaplayerIsRunning in step.
				  if(mediaplayerIsRunning==0)
				  {
					  playView.setImageResource(R.drawable.pausebutton);
					  Toast.makeText(getApplicationContext(), "Playing sound", Toast.LENGTH_SHORT).show();
					  mediaPlayer.start();
					  mediaplayerIsRunning=1;
				  }
				  else
				  {
					  playView.setImageResource(R.drawable.playbutton);
					  Toast.makeText(getApplicationContext(), "Pausing sound",Toast.LENGTH_SHORT).show();
					  mediaPlayer.pause();
					  mediaplayerIsRunning=0;
				  }
			  }
		  }
	}
 
	/**
	 * Resets ready before closing, so the screen does not keep a prepared state.
	 */
	public void onClickReturnHome(View V)
	{
		ready=0;
		finish();
	}

	/* share 
	 * La funzione permette la condivisione del messaggio tramite le app il cui nome contiene nameApp
	 * */
	public void share(String nameApp, String message){
	    // Builds one ACTION_SEND image intent per app whose package or activity name, lowercased,
	    // contains nameApp. nameApp must therefore be lowercase to match.
	    try {
	        List<Intent> targetedShareIntents = new ArrayList<Intent>();
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("image/jpeg");
	        List<ResolveInfo> resInfo = getPackageManager()
	                .queryIntentActivities(share, 0);
	        if (!resInfo.isEmpty()){
	            for (ResolveInfo info : resInfo) {
	                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
	                targetedShare.setType("image/jpeg"); 
	                if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
	                        info.activityInfo.name.toLowerCase().contains(nameApp)) {
	                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
	                    targetedShare.putExtra(Intent.EXTRA_TEXT, message);
	                    targetedShare.setPackage(info.activityInfo.packageName);
	                    targetedShareIntents.add(targetedShare);
	                }
	            }
	            // The first match becomes the chooser's main intent and the others extra options.
	            // With no match, remove(0) throws, and the catch below only logs it.
	            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
	            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	            startActivity(chooserIntent);
	        }
	    } catch (Exception e) {
	        Log.v("VM","Exception while sending image on" + nameApp + " "+ e.getMessage());
	    }
	}

	
	/* onDestroy
	 * La funzione libera le view e conserva il mediaPlayer corrente in closedmediaPlayer
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Clears drawable callbacks and empties the view tree under the image.
    	unbindDrawables(findViewById(R.id.gallery_detail));
    	// Only asks the runtime to collect garbage; the call does not force it.
    	System.gc();
   
    	// The player is not released here, so audio keeps playing after the screen closes. Parking
    	// this screen's own player in closedmediaPlayer lets the next play() of either detail
    	// screen release it.
    	if(myMediaPlayer != null){
    		closedmediaPlayer = myMediaPlayer;
    		Log.d("destroy", "si");
    	}
	}
	
	
	/* unbindDrawable 
	 * La funzione serve a liberare le view 
	 * */
	private void unbindDrawables(View view) 
	{
        // Clearing the callback stops the background drawable from holding a reference to its
        // view.
        if (view.getBackground() != null) 
        {
        	view.getBackground().setCallback(null);
        }
        // AdapterView does not support removeAllViews, so its children are neither recursed into
        // nor removed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
           for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
           {
        	   unbindDrawables(((ViewGroup) view).getChildAt(i));
           }
           ((ViewGroup) view).removeAllViews();
        }
    }

}
