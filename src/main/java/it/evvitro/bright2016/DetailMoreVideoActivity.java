/*
 * Shows a video in a custom action bar screen. The action bar gets a custom layout whose text view
 * shows the title extra on one line. A VideoView with a media controller then starts playing the
 * URI parsed from the description extra. The return handler just finishes the activity.
 */
package it.evvitro.bright2016;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Video detail screen: shows the "title" extra in the action bar and plays the video whose URL
 * arrives in the "description" extra.
 */
public class DetailMoreVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overlay feature has to be requested before setContentView further down, because a
		// window feature cannot be added once content is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.abs_layout_detail);

		String titolo = getIntent().getExtras().getString("title");
		String url = getIntent().getExtras().getString("description");
		TextView titleTxtView = (TextView) getActionBar().getCustomView().findViewById(R.id.mytextdetail);
		// Both newline and carriage return are removed, so a title stored with line breaks still
		// fits the single action bar line.
		titleTxtView.setText(titolo.replace("\n", "").replace("\r", ""));

		setContentView(R.layout.activity_more_video);
		VideoView video = (VideoView) findViewById(R.id.videoMore);
		// The controller gives the user play, pause and seek over the video once it is attached to
		// the VideoView.
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(url));
		video.start();
	}

	/**
	 * Takes a View so that it can serve as a layout onClick handler.
	 */
	public void onClickReturnHome(View V) {
		finish();
	}
}
