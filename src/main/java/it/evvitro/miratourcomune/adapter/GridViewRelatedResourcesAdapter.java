/*
 * Feeds a grid of related photos from the shared GalleryRelated store: getCount, getItem and
 * getView all index GalleryRelated.getItemsGallery(). There is no filter here, so whatever fills
 * that store decides the contents. Each cell shows the linked Item's title, a placeholder or an
 * image downloaded by photo id, and badges for Tour items whose package is not yet downloaded.
 */
package it.evvitro.miratourcomune.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.evvitro.miratourcomune.R;
import it.evvitro.miratourcomune.common.GalleryRelated;
import it.evvitro.miratourcomune.common.ItemGallery;
import it.evvitro.miratourcomune.util.ImageDownloader;

public class GridViewRelatedResourcesAdapter extends BaseAdapter{

    private Context mContext;
    private static LayoutInflater inflater = null;

    private final ImageDownloader imageDownloader = new ImageDownloader();

    public GridViewRelatedResourcesAdapter(Context c) {
        mContext = c;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return GalleryRelated.getItemsGallery().length;
    }


    public Object getItem(int position) {
        int id =  GalleryRelated.getItemsGallery()[position].getFoto().getId();
        return GalleryRelated.getItemsGallery()[position];
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        final ImageView image;
        final TextView titolo;

        if (vi == null) {
            vi = inflater.inflate(R.layout.grid_item_gallery, null);
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
        }else {
            image = (ImageView) vi.findViewById(R.id.grid_image);
            titolo = (TextView) vi.findViewById(R.id.title_item);
        }

        // Reset on every call, since recycled cells keep the last position's background and
        // badges.
        image.setBackgroundResource(R.drawable.item_gallery_background);
        ItemGallery item = GalleryRelated.getItemsGallery()[position];

        titolo.setText(item.getFoto().getItem() != null ? item.getFoto().getItem().getTitolo() : "");

        // Only a null URL shows the placeholder; an empty URL still goes to the downloader by
        // photo id.
        if(item.getFoto().getUrl()== null){
            image.setImageResource(R.drawable.placeholder);
        }else{
            imageDownloader.download(item.getFoto().getId(), image);
        }

        // All three badges start hidden. An unfinished Tour (category exactly "Tour", download
        // package not completed) shows the two grid_tour_dowloaded badges, while img_download
        // stays hidden in every case.
        ImageView imgDonw = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded);
        imgDonw.setVisibility(View.INVISIBLE);

        ImageView iv = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded2);
        iv.setVisibility(View.INVISIBLE);

        ImageView iv2 = (ImageView) vi.findViewById(R.id.img_download);
        iv2.setVisibility(View.INVISIBLE);

        if (item.getFoto().getItem()!=null){
            String categoria = item.getFoto().getItem().getCategoria();
            if (categoria!=null && categoria.equals("Tour") && !item.getFoto().getItem().getDownloadPackageCompleted()){
                ImageView iv3 = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded);
                iv3.setVisibility(View.VISIBLE);
                ImageView iv4 = (ImageView) vi.findViewById(R.id.grid_tour_dowloaded2);
                iv4.setVisibility(View.VISIBLE);
            }
        }

        return vi;
    }
}
