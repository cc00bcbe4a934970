/*
 * Feeds a photo grid from the shared Gallery store: getCount, getItem and getView all index
 * Gallery.getItemsGallery(), so the adapter keeps no list of its own. filter narrows
 * MainActivity.listaFoto by title, rebuilds Gallery.mappaGallery from the matches, then calls
 * notifyDataSetChanged so the grid reads the store again. Each cell shows the linked Item's title
 * and either a placeholder or an image fetched by photo id through this adapter's ImageDownloader.
 */
package it.evvitro.miratourcomune.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.miratourcomune.MainActivity;
import it.evvitro.miratourcomune.R;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.util.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GridViewGalleryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    private List<Foto> dataFilter;
    private boolean headerVisibile = true;
    private boolean endGrid = false;
    private boolean scrollUp = true;
    private int myLastVisiblePos = 0;
    private final ImageDownloader imageDownloader = new ImageDownloader();

    public GridViewGalleryAdapter(Context c) {
        mContext = c;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return Gallery.getItemsGallery().length;
    }


    public ItemGallery getItem(int position) {
        int id =  Gallery.getItemsGallery()[position].getFoto().getId();
        return Gallery.getItemsGallery()[position];
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        final ImageView image;
        final TextView titolo;

        //se la view non esiste la genero ;
        if (vi == null) {
            // Inflating with a null root means the layout's own root layout params are not
            // applied. A recycled view skips inflation and only has its children looked up again.
            vi = inflater.inflate(R.layout.grid_item_gallery, null);
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
            ((ImageView) vi.findViewById(R.id.img_download)).setVisibility(View.INVISIBLE);
        }else {
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
            ((ImageView) vi.findViewById(R.id.img_download)).setVisibility(View.INVISIBLE);
        }

            ItemGallery item = Gallery.getItemsGallery()[position];
            // The title is read without a null check, so every Foto shown by this adapter needs a
            // linked Item.
            titolo.setText(item.getFoto().getItem().getTitolo());
            image.setBackgroundColor(Color.TRANSPARENT);

        // posizione della griglia rispetto al primo elemento visibile (valori calcolati ma non usati)
        GridView gr1 = (GridView) parent.findViewById(R.id.gallery);
        // parent must contain, or itself be, a view with id gallery. Otherwise gr1 is null and
        // getParent throws before any image is set.
        View relativeLay = (View) gr1.getParent();
        ImageView image_more = (ImageView) relativeLay.findViewById(R.id.image_more);
        int firstVisibileHeightPadding = 0;
        int firstPos = gr1.getFirstVisiblePosition();
        View viewFirst = gr1.getChildAt(0);
        if (viewFirst != null) {
            firstVisibileHeightPadding = viewFirst.getTop();
        }
        // Counts rows above the first visible cell, rounded up. For example, firstPos 7 with 5
        // items gives 7/5 = 1, remainder 2 > 0, so 2; with the first child's top at -30,
        // paddingTop becomes 2*100 + 30 = 230.
        int puntiGrigliaOrizontale = firstPos / getCount();
        if (firstPos - (getCount() * puntiGrigliaOrizontale) > 0) {
            puntiGrigliaOrizontale++;
        }
        int paddingTop = puntiGrigliaOrizontale * 100 - firstVisibileHeightPadding;

        //Carico l'immagine
        if(item.getFoto().getUrl()== null && !item.getFoto().getAnteprima() ){
            // The placeholder is used only when the photo has no URL and is not marked anteprima.
            // A null URL with anteprima true still goes to the downloader by id.
            image.setImageResource(R.drawable.placeholder);
        }else{

            imageDownloader.download(item.getFoto().getId(), image);
        }
        return vi;
    }

    /**
     * charText must be non-null. An empty string takes MainActivity.listaFoto itself (the same
     * list object, not a copy). Otherwise titles are matched as case-insensitive substrings under
     * the default locale, so "por" and "POR" both match "Porta Nuova".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        dataFilter = new ArrayList<Foto>();
        if (charText.length() == 0) {
            dataFilter = MainActivity.listaFoto;
        }
        else
        {
            for (Foto s : MainActivity.listaFoto)
            {
                if (s.getTitolo().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    dataFilter.add(s);
                }
            }
        }
        try {
            // The map is cleared first, so it ends up holding only the current matches, keyed by
            // photo id; when two photos share an id, the first in list order is kept. An exception
            // stops the rebuild, leaving only the entries added so far.
            Gallery.mappaGallery.clear();
            for (Foto s : dataFilter){
                ItemGallery IG = new ItemGallery();
                s.getItem();
                IG.setFoto(s);
                if(Gallery.mappaGallery.get(s.getId()) == null) {
                    Gallery.mappaGallery.put(s.getId(), IG);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the grid call getCount and getView again, which read Gallery.getItemsGallery().
        notifyDataSetChanged();
    }
}
