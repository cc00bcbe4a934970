/*
 * Feeds a photo grid from the shared Gallery store and marks Tour entries whose download package
 * is not complete with badges. filter reads MoreActivity.listaFoto. If that list is null and a
 * search text is given, filter first reloads it from MainActivity.db using two codes saved through
 * InternalStorage, then appends two fixed entries. The matches replace Gallery.mappaGallery, and
 * notifyDataSetChanged makes the grid redraw from Gallery.getItemsGallery().
 */
package it.evvitro.miratourcomune.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.miratourcomune.MainActivity;
import it.evvitro.miratourcomune.MoreActivity;
import it.evvitro.miratourcomune.R;
import it.evvitro.miratourcomune.common.Gallery;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.models.Foto;
import it.evvitro.miratourcomune.models.Item;
import it.evvitro.miratourcomune.util.ImageDownloader;
import it.evvitro.miratourcomune.util.InternalStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GridViewMoreAdapter extends BaseAdapter {

    private Context mContext;
    private static LayoutInflater inflater = null;
    private List<Foto> dataFilter;
    private final ImageDownloader imageDownloader = new ImageDownloader();

    public GridViewMoreAdapter(Context c) {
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
            vi = inflater.inflate(R.layout.grid_item_gallery, null);
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
        }else {
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
        }

        // Background, title and badges are set on every call because a recycled cell still carries
        // the previous position's state.
        image.setBackgroundResource(R.drawable.item_gallery_background);
        ItemGallery item = Gallery.getItemsGallery()[position];
        // The title comes from the linked Item; an entry without one shows no title.
        titolo.setText(item.getFoto().getItem() != null ? item.getFoto().getItem().getTitolo() : "");
        //Carico l'immagine
        if (item.getFoto().getUrl() == null) {
            // Only a null URL gets the placeholder. Any other value, including an empty string, is
            // fetched by photo id.
            image.setImageResource(R.drawable.placeholder);

        } else {
            imageDownloader.download(item.getFoto().getId(), image);
        }

        // All three badges are hidden first and shown below only for an unfinished Tour, so a
        // recycled cell never keeps badges from another item.
        ImageView imgDonw = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded);
        imgDonw.setVisibility(View.INVISIBLE);

        ImageView iv = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded2);
        iv.setVisibility(View.INVISIBLE);

        ImageView iv2 = (ImageView) vi.findViewById(R.id.img_download);
        iv2.setVisibility(View.INVISIBLE);

        // Badges appear when the linked Item's category is exactly "Tour" (case-sensitive; a null
        // category is skipped) and getDownloadPackageCompleted is false. Once the package
        // completes, the next redraw hides them.
        if (item.getFoto().getItem()!=null){
            String categoria = item.getFoto().getItem().getCategoria();
            if (categoria!=null && categoria.equals("Tour") && !item.getFoto().getItem().getDownloadPackageCompleted()){
                ImageView imgDonwl2 = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded);
                imgDonwl2.setVisibility(View.VISIBLE);

                ImageView iv3 = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded2);
                iv3.setVisibility(View.VISIBLE);

                ImageView iv4 = (ImageView) vi.findViewById(R.id.img_download);
                iv4.setVisibility(View.VISIBLE);
            }
        }

        return vi;
    }


    /**
     * charText must be non-null. With an empty string the list is taken as is, with no rebuild. If
     * MoreActivity.listaFoto is null at that point, iterating it throws inside the try, and the
     * map is left empty after the clear.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        dataFilter = new ArrayList<Foto>();
        if (charText.length() == 0) {
            dataFilter = MoreActivity.listaFoto;
        }
        else
        {
            // The rebuild writes to the static MoreActivity.listaFoto. Later calls, including
            // empty-text ones, reuse the rebuilt list and its two extra entries.
            if(MoreActivity.listaFoto==null){//se null ricostruisco la lista foto dai filtri salvati
                int filtro = 0;
                int filtro2 = 0;
                String nomeFile = "filter";
                String nomeFile2 = "filter2";
                // Both codes start at 0. A ClassNotFoundException resets both to 0. An IOException
                // keeps whatever was read before it, so a failed second read after a good first
                // read leaves filtro set and filtro2 at 0.
                try {
                    filtro = (Integer)(InternalStorage.readObject(mContext, nomeFile));
                    filtro2 = (Integer)(InternalStorage.readObject(mContext, nomeFile2));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    filtro = 0;
                    filtro2 = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // filtro chooses the query family and filtro2 the scope within it: 1 and 2 pick
                // the Tour-only and except-Tour queries, and any other value picks the unscoped
                // one. For example, filtro 1 with filtro2 2 runs
                // getItemsbyCategoryExceptTourAlphabetically. A filtro outside 0 to 2 falls back
                // to getAllItemsExceptHotel whatever filtro2 holds.
                if(filtro==2){
                    if (filtro2==1){
                        MoreActivity.listaFoto = MainActivity.db.getAllItemsbyViewsandTour();
                    }else if(filtro2==2){
                        MoreActivity.listaFoto = MainActivity.db.getAllItemsbyViewsandNoTour();
                    }else
                        MoreActivity.listaFoto = MainActivity.db.getAllItemsbyViews();
                }
                else if(filtro==0){
                    if (filtro2==1) {
                        MoreActivity.listaFoto = MainActivity.db.getItemsbyCategory("Tour");
                    }
                    else if(filtro2==2){
                        MoreActivity.listaFoto = MainActivity.db.getItemsbyCategoryExceptTour();
                    }
                    else
                        MoreActivity.listaFoto = MainActivity.db.getAllItemsExceptHotel();
                }
                else if(filtro==1){
                    if (filtro2==1) {
                        MoreActivity.listaFoto = MainActivity.db.getItemsbyCategoryAlphabetically("Tour");
                    }else if(filtro2==2){
                        MoreActivity.listaFoto = MainActivity.db.getItemsbyCategoryExceptTourAlphabetically();
                    }
                    else
                        MoreActivity.listaFoto = MainActivity.db.getAllItemsAlphabetically();
                }else{
                    MoreActivity.listaFoto = MainActivity.db.getAllItemsExceptHotel();
                }
                // Two fixed entries are appended after whichever query ran: photos 1000 and 1001,
                // with empty titles and URLs and anteprima true, linked to Items 1000 and 1001
                // with empty titles and category. An empty title never contains a non-empty search
                // text, so these entries are shown only when a later empty search hands over the
                // whole list. Their empty URL then makes getView download by id instead of showing
                // the placeholder.
                Item item = new Item();
                item.setId(1000);
                item.setTitolo("");
                item.setTitoloEN("");
                item.setDescrizione("");
                item.setDescrizione_en("");
                item.setIdItemMostra(1004);
                item.setIdPadre("");
                item.setIdMostra(1000);
                item.setCoordinate("");
                item.setnVisualizzazioni(0);
                item.setAudio("");
                item.setAudio_en("");
                item.setCategoria("");
                Foto f = new Foto();
                f.setId(1000);
                f.setTitolo("");
                f.setTitoloEN("");
                f.setDescrizione("");
                f.setUrl("");
                f.setIdItem(1000);
                f.setAnteprima(true);
                f.setUrlthumbnail("");
                Item item2 = new Item();
                item2.setId(1001);
                item2.setTitolo("");
                item2.setTitoloEN("");
                item2.setDescrizione("");
                item2.setDescrizione_en("");
                item2.setIdItemMostra(1002);
                item2.setIdPadre("");
                item2.setIdMostra(1001);
                item2.setCoordinate("");
                item2.setnVisualizzazioni(0);
                item2.setAudio("");
                item2.setAudio_en("");
                item2.setCategoria("");
                f.setItem(item);
                Foto f2 = new Foto();
                f2.setId(1001);
                f2.setTitolo("");
                f2.setTitoloEN("");
                f2.setDescrizione("");
                f2.setUrl("");
                f2.setIdItem(1001);
                f2.setAnteprima(true);
                f2.setUrlthumbnail("");
                f2.setItem(item2);
                MoreActivity.listaFoto.add(f);
                MoreActivity.listaFoto.add(f2);
            }
            // Uses the same case-insensitive substring test on the Foto title as the
            // empty-text-free branch of the gallery adapter.
            for (Foto s : MoreActivity.listaFoto)
            {
                if (s.getTitolo().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    dataFilter.add(s);
                }
            }
        }
        try {
            // Rebuilt as in the gallery adapter: cleared, then keyed by photo id, with the first
            // photo of a duplicate id kept.
            Gallery.mappaGallery.clear();
            for (Foto s : dataFilter){
                ItemGallery IG = new ItemGallery();
                Item item = s.getItem();
                IG.setFoto(s);
                if(Gallery.mappaGallery.get(s.getId()) == null) {
                    Gallery.mappaGallery.put(s.getId(), IG);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

}
