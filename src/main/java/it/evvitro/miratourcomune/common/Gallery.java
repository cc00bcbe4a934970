package it.evvitro.miratourcomune.common;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All state is static and shared by the whole process; the LinkedHashMap fields keep insertion
 * order, which fixes the order of every array below.
 */
public class Gallery implements Serializable {
	private static final long serialVersionUID = -5469590540616906797L;


	/**
	 * mappa utilizzata per la galleria qualora prese delle foto da internet e deve contenere le url e le thumb
	 */
	public static Map<Integer,ItemGallery> mappaGallery=new LinkedHashMap<Integer,ItemGallery>();

	/**
	 * per caricare a blocchi la lista che poi vado a spostare sopra alla mappaGallery
	 */
	public static ArrayList<ItemGallery> listaPerCaricamento;
		
	/**
	 * mappa utilizzata per avere traccia delle coordinate dei dati sotto gli item
	 */
	public static Map<Integer,ItemGallery> mappaCoordinate=new LinkedHashMap<Integer,ItemGallery>();
	
	/**
	 * chiave univoca per lo storage della mappa
	 */
	public static String keyStorage="gallery";
		
	/**
	 * variabile che informa l'app che i dati della gallery sono da salvare nel localstorage
	 */
	public static Boolean mustSave=false;
	
	/**
	 * variabile utilizzata per informare l'utente che c'e' un download in corso e quindi che non può
	 * avviare un'altro download
	 */
	public static Boolean onDownload=false;  
	
	
	//metodi per la eventuale galleria
	
	public static Drawable[] getThumbImages(){
		// Index i here matches index i of getItemsGallery while mappaGallery is unchanged between
		// the calls; an empty map gives an empty array.
		Object[] arrayItem=mappaGallery.values().toArray();
		Drawable[] thumbImages=new Drawable[arrayItem.length];
		for(int i=0;i<arrayItem.length;i++){
			thumbImages[i]=((ItemGallery)(arrayItem[i])).imageThumb;
		}
		
		return thumbImages;
	}
	

	
	/**
	 * The array is a new copy, but its elements are the same ItemGallery objects held by
	 * mappaCoordinate.
	 */
	public static ItemGallery[] getItemsCoordinateGallery(){
		Object[] arrayItem=mappaCoordinate.values().toArray();
		ItemGallery[] out=new ItemGallery[arrayItem.length];
		for(int i=0;i<arrayItem.length;i++){
			out[i]=(ItemGallery)(arrayItem[i]);
		}
		
		return out;
	}
	
	
	public static ItemGallery[] getItemsGallery(){
		Object[] arrayItem=mappaGallery.values().toArray();
		ItemGallery[] out=new ItemGallery[arrayItem.length];
		for(int i=0;i<arrayItem.length;i++){
			out[i]=(ItemGallery)(arrayItem[i]);
		}
		
		return out;
	}
	
	public static String getKeyStorage() {
		return keyStorage;
	}

	public static Boolean getOnDownload() {
		return onDownload;
	}
	
	public static  void setOnDownload(Boolean isDownloading) {
		onDownload = isDownloading;
	}

	public static Boolean getMustSave() {
		return mustSave;
	}
	
	public static  void setMustSave(Boolean condizione) {
		mustSave = condizione;
	}	
	
}
