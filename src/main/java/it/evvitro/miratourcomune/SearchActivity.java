/*
 * Search screen holding a static photo list, a gallery adapter and a search field; its return
 * button starts MainActivity with no intent flags.
 */
package it.evvitro.miratourcomune;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import it.evvitro.miratourcomune.adapter.GridViewGalleryAdapter;
import it.evvitro.miratourcomune.models.Foto;

import java.util.List;

public class SearchActivity extends BaseActivity {

	public static List<Foto> listaFoto;
	protected GridViewGalleryAdapter adapter;
	protected EditText inputSearch;

	public void onClickReturnHome(View v) {

		Intent i = new Intent(this, MainActivity.class);

		startActivity(i);

	}
}
