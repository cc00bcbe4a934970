package it.evvitro.bright2016.common;

import android.graphics.drawable.Drawable;

import it.evvitro.miratourcomune.common.ItemGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Oggetto con la mappaGallery delle immagini principale; ha una {@link Map mappaGallery} di immagini {@link ItemGallery ItemGallery}. 
 * Le immagini sono quelle del download - {@link ItemGallery}.
 *
 */
public class Gallery implements Serializable{
	/**
	 * Every field here is static: it is shared across the process, and serializing a Gallery
	 * instance writes none of it.
	 */
	public static ArrayList<ItemGallery> listaPerCaricamento;
	private static final long serialVersionUID = -5469590540616906797L;
	/**
	 * Variabile che contiente le immagini {@link ItemGallery ItemGallery}.
	 */
	public static Map<Integer, ItemGallery> mappaGallery = new LinkedHashMap<Integer, ItemGallery>();
	/**
	 * LinkedHashMap keeps insertion order, so the arrays returned below follow the order in which
	 * items were added.
	 */
	public static Map<Integer, ItemGallery> mappaCoordinate = new LinkedHashMap<Integer, ItemGallery>();
	/**
	 * Chiave utilizzata per accedere all'oggetto dallo storage interno
	 */
	public static String keyStorage = "gallery"; 
	/**
	 * Variabile con il valore <code>true</code> se l'oggetto necessita di essere salvato nello storage interno
	 */
	public static Boolean mustSave = false;
	
	/**
	 * Variabile con il valore <code>true</code> quando l'oggetto Gallery sta caricando o scaricando i dati.
	 */
	public static Boolean onDownload = false;
	
	/**
	 * Prelevo la thumb di tutte le immagini.
	 */
	public static Drawable[] getThumbImages() {
		// Returns a snapshot: later changes to the map do not change the array. An empty map gives
		// an empty array.
		Object[] arrayItem = mappaGallery.values().toArray();
		Drawable[] thumbImages = new Drawable[arrayItem.length];

		for(int i=0;i<arrayItem.length;i++) {
			thumbImages[i] =((ItemGallery)arrayItem[i]).imageThumb;
		}
		return thumbImages;
	}
	
	/**
	 * Same snapshot as getItemsGallery, taken from mappaCoordinate instead of mappaGallery.
	 */
	public static ItemGallery[] getItemsCoordinateGallery() {
		Object[] arrayItem = mappaCoordinate.values().toArray();
		ItemGallery[] out = new ItemGallery[arrayItem.length];

		for(int i=0;i<arrayItem.length;i++) {
			out[i] =(ItemGallery)arrayItem[i];
			
		}
		return out;
	}	
	public static ItemGallery[] getItemsGallery() {
		Object[] arrayItem = mappaGallery.values().toArray();
		ItemGallery[] out = new ItemGallery[arrayItem.length];
		
		for(int i=0;i<arrayItem.length;i++) {
			out[i] =(ItemGallery)arrayItem[i];
			
		}
		return out;
	}
	/**
	 * Variabile che contiene {@link #keyStorage}.
	 * @return
	 */
	public static String getKeyStorage() {
		return keyStorage;
	}

	/**
	 * Variabile che contiene {@link #onDownload}.
	 * @return
	 */
	public static Boolean getOnDownload() {
		// Returns the Boolean wrapper, which is null only if null was passed to setOnDownload.
		return onDownload;
	}

	/**
	 * Metodo utilizzato per impostare la {@link #onDownload}.
	 * @param onDownload 	variabile
	 */
	public static void setOnDownload(Boolean onDownload) {
		Gallery.onDownload = onDownload;
	}

	/**
	 * Variabile che contiene {@link #mustSave}.
	 * @return
	 */
	public static Boolean getMustSave() {
		return mustSave;
	}

	/**
	 * Metodo utilizzato per impostare la {@link #mustSave}.
	 * @param mustSave	variabile
	 */
	public static void setMustSave(Boolean mustSave) {
		Gallery.mustSave = mustSave;
	}
}
