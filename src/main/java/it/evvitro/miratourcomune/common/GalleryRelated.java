package it.evvitro.miratourcomune.common;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Same layout as Gallery but backed by mappaGalleryRelated; keyStorage holds the same string as
 * Gallery.keyStorage.
 */
public class GalleryRelated implements Serializable {

	private static final long serialVersionUID = 5473062098817156777L;
	
	public static Map<Integer,ItemGallery> mappaGalleryRelated=new LinkedHashMap<Integer,ItemGallery>();

	/**
	 * chiave univoca per lo storage della mappa
	 */
	public static String keyStorage="gallery";
	
	/**
	 * per caricare a blocchi la lista che poi vado a spostare sopra alla mappaGallery
	 */
	public static ArrayList<ItemGallery> listaPerCaricamento;
	
	//metodi per la eventuale galleria
	
	public static Drawable[] getThumbImages(){
		// Order follows insertion into mappaGalleryRelated, matching getItemsGallery index by
		// index.
		Object[] arrayItem=mappaGalleryRelated.values().toArray();
		Drawable[] thumbImages=new Drawable[arrayItem.length];
		for(int i=0;i<arrayItem.length;i++){
			thumbImages[i]=((ItemGallery)(arrayItem[i])).imageThumb;
		}
		
		return thumbImages;
	}
	
	
	public static ItemGallery[] getItemsGallery(){
		Object[] arrayItem=mappaGalleryRelated.values().toArray();
		ItemGallery[] out=new ItemGallery[arrayItem.length];
		for(int i=0;i<arrayItem.length;i++){
			out[i]=(ItemGallery)(arrayItem[i]);
		}
		
		return out;
	}
	
	public static String getKeyStorage() {
		return keyStorage;
	}

}
