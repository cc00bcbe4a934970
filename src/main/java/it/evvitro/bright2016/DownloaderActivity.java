/*
 * Subclasses the shared downloader screen, overriding menu selection only to delegate upward.
 */
package it.evvitro.bright2016;

import android.view.MenuItem;

public class DownloaderActivity extends it.evvitro.miratourcomune.DownloaderActivity {
	
	@Override
	public boolean onOptionsItemSelected(MenuItem arg0) {
		return super.onOptionsItemSelected(arg0);
	}

}
