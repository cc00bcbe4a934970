package it.evvitro.bright2016.common;

import android.graphics.drawable.Drawable;

import it.evvitro.miratourcomune.common.ItemGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Oggetto con la mappaGallery delle immagini di una risorsa correlata; ha una {@link Map mappaGallery} di immagini {@link ItemGallery ItemGallery}. 
 * Le immagini sono quelle del download - {@link ItemGallery}
 */
public class GalleryRelated implements Serializable {

	/**
	 * Variabile che contiene una lista  {@link ItemGallery ItemGallery}.
	 */
	public static ArrayList<ItemGallery> listaPerCaricamento;
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5473062098817156777L;
	/**
	 * Variabile che contiene la gallery {@link ItemGallery ItemGallery}.
	 */
	public static Map<Integer, ItemGallery> mappaGalleryRelated = new LinkedHashMap<Integer, ItemGallery>();
	
	/**
	 * Chiave utilizzata per accedere all'oggetto dallo storage interno
	 */
	public static String keyStorage = "gallery";	
	
	/**
	 * Preleva tutti i thumb delle immagini.
	 * @return	la lista dei thumb delle immagini.
	 */
	public static Drawable[] getThumbImages(){
		// Snapshot of the thumbnails in insertion order; later changes to the map do not affect
		// it.
		Object[] arrayItem = mappaGalleryRelated.values().toArray();
		Drawable[] thumbImages = new Drawable[arrayItem.length];
		
		for(int i=0;i<arrayItem.length;i++)
		{
			thumbImages[i] =((ItemGallery)arrayItem[i]).imageThumb;			
		}
		return thumbImages;
	}
	
	/**
	 * Preleva tutti gli items delle immagini.
	 * @return	la lista degli items delle immagini.
	 */
	public static ItemGallery[] getItemsGallery(){
		// Snapshot of the items in the same order as getThumbImages, so the same index refers to
		// the same item.
		Object[] arrayItem = mappaGalleryRelated.values().toArray();
		ItemGallery[] out = new ItemGallery[arrayItem.length];
		
		for(int i=0;i<arrayItem.length;i++)
		{
			out[i] =(ItemGallery)arrayItem[i];			
		}
		return out;
	}
	
	/**
	 * Metodo utilizzato per recuperare il {@link #keyStorage}
	 * @return {@link #keyStorage}
	 */
	public static String getKeyStorage() {
		// The default value equals Gallery.keyStorage, so both classes name the same storage key
		// unless one is changed.
		return keyStorage;
	}

}
