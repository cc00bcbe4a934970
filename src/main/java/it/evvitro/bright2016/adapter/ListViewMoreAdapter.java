package it.evvitro.bright2016.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.bright2016.MoreActivity;
import it.evvitro.bright2016.R;
import it.evvitro.miratourcomune.util.ImageDownloader;
import it.evvitro.miratourcomune.models.MoreItem;

import java.util.List;

/**
 * Classe utilizzata come adattatore per le altre informazioni (altre dicono, telefoni utili, ...).
 *
 */
public class ListViewMoreAdapter extends BaseAdapter {
	
	/**
	 * Contesto attuale.
	 */
	private Context mContext;
	/**
	 * Lista degli elementi {@link MoreItem} mostrati.
	 */
	private List Lista = MoreActivity.listaMoreCopia;
	/**
	 * Oggetto {@link android.view.LayoutInflater LayoutInflater} utilizzato per inizializzare l'activity.
	 */
	private static LayoutInflater inflater=null;
	/**
	 * Oggetto {@link ImageDownloader} utilizzata per scaricare l'immagine per l'item .
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();
	
	/**
	 * Costruttore di {@link ListViewMoreAdapter}.
	 * @param c		{@link Context} attuale.
	 */
	public ListViewMoreAdapter(Context c) {
		mContext = c;
	    // inflater is static, so each new adapter replaces it for all instances.
	    inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Numero degli elementi della lista.
	 *  
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
	    // Lista is MoreActivity.listaMoreCopia as read when the adapter was created; if that
	    // static is later reassigned, this adapter keeps the old list.
	    return Lista.size();
	}

	/**
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
	    return Lista.get(position);
	}

	/**
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
	    // Every row reports id 0, so ids cannot tell rows apart.
	    return 0;
	}

	/**
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
	       
	    View vi;
	    
	    ImageView ImageRelated;
	    TextView textItem;
	    // Both branches look up the child views; a recycled view only skips inflation.
	    if (convertView == null){
	    	// Inflating with a null parent ignores the layout params of the XML root.
	    	vi = inflater.inflate(R.layout.grid_item_gallery, null);
		    ImageRelated = (ImageView)vi.findViewById(R.id.grid_image);	
		    textItem = (TextView) vi.findViewById(R.id.title_item);
	    }
	    else{
	    	vi = convertView;
		    ImageRelated = (ImageView)vi.findViewById(R.id.grid_image);	
		    textItem = (TextView) vi.findViewById(R.id.title_item);
	    }
	    
	    // Reset on every bind so recycled views look the same as new ones.
	    ImageRelated.setBackgroundResource(R.drawable.item_gallery_background);

	    // Every element must be a MoreItem, or the cast throws ClassCastException.
	    MoreItem item = (MoreItem)Lista.get(position);
	    ImageRelated.setImageDrawable(item.getImmagine());
	    textItem.setText(item.getTitolo());
	    
	    return vi;
	}

    
}
