package it.evvitro.miratourcomune.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import it.evvitro.miratourcomune.common.AudioExtended;
import it.evvitro.miratourcomune.common.BitmapExtended;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Internal storage manager class.
 *
 */
public class InternalStorage {
	
	/**
	 * Static download progress shared across the app; end is set once the last photo of a
	 * collection has been saved.
	 */
	public static Boolean end = false;
	public static Boolean inCorso = false;
	/**
	 * Set total_download before saving collection images, because the last photo is detected as
	 * index total_download - 1.
	 */
	public static Integer total_download = 0;
	public static Integer current_item_download = 0;
	
	/**
	 * Write an object to the internal storage.
	 * 
	 * @param context - current application context
	 * @param key - identifier for the object inside the internal storage 
	 * @param object - object to write
	 * @throws IOException
	 */
	public static void writeObject(Context context, String key, Object object) throws IOException 
    {
        // MODE_PRIVATE replaces any existing file stored under the same key.
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        // The object stream is closed first so its buffered bytes reach the file.
        oos.close();
        fos.close();
    }
	
	/**
	 * Read an object from the internal storage.
	 * 
	 * @param context - current application context
	 * @param key - identifier for the object inside the internal storage 
	 * @return the object searched
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException { 
		
		
        // A missing key throws FileNotFoundException; the stored object needs compatible classes,
        // or reading fails with ClassNotFoundException.
        FileInputStream fis = context.openFileInput(key);
        ObjectInputStream ois = new ObjectInputStream(fis);
        
        Object object = ois.readObject();
        ois.close();
        return object;     

    }
	
	/**
	 * Delete an object from the internal storage.
	 * 
	 * @param context - current application context
	 * @param key - identifier for the object inside the internal storage 	
	 * @throws IOException
	 */
	public static void deleteFile(Context context, String key) throws IOException { 
		
		
        // Any failure is swallowed, so callers cannot tell whether a file was removed.
        try {
			context.deleteFile(key);
		} catch (Exception e) {
			
		}

    }
	
	/**
	 * Save an image to the internal storage.
	 * 
	 * @param bitmap - image bitmap to write.
	 * @param code - identifier for the bitmap inside the internal storage.
	 * @param context - current application context.
	 * @return true if save operation is successful.
	 */
	public static boolean saveImageToInternalStorage(Bitmap bitmap, String code, Context context){

		boolean test = true;
		try {
			
			
			
			// Stored under code + ".jpg"; readImage must be given that full name.
			FileOutputStream fos = context.openFileOutput(code + ".jpg", Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			
        } catch (Exception e) {

        	Log.e("saveToInternalStorage()", e.getMessage());

        	test = false;

        }

		return test;
	}
	
	/**
	 * Check the urls of an audio; no file is written to the internal storage.
	 * 
	 * @param audio - audio to check.
	 * @param code - identifier for the audio inside the internal storage.
	 * @param context - current application context.
	 * @return true unless an error occurs.
	 */
	public static boolean saveAudioToInternalStorage(AudioExtended audio, String code, Context context){

		// Nothing is written; the result only tells whether reading the urls threw, as with a null
		// audio.
		boolean test = true;
		try {
			
			if(audio.getUrl() != null && audio.getUrl().trim().length() > 0){}
			if(audio.getUrl_en() != null && audio.getUrl_en().trim().length() > 0){}

			
        } catch (Exception e) {

        	Log.e("saveToInternalStorage()", e.getMessage());

        	test = false;

        }

		return test;
	}
	
	
	/**
	 * Save a collection of images to the internal storage.
	 * 
	 * @param imageExtended - image bitmap collection to write.
	 * @param code - identifier for the bitmap inside the internal storage.
	 * @param context - current application context.
	 * @return true if save operation is successful.
	 */
	public static boolean saveImageToInternalStorage(BitmapExtended imageExtended, String code, Context context){

		boolean test = true;
		try {
			
			Bitmap bitmap = imageExtended.getBitmap();
			
			FileOutputStream fos = context.openFileOutput(code + ".jpg", Context.MODE_PRIVATE);
			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			
			// With total_download 5, saving the photo at index 4 sets end; images outside a
			// collection (total 0) never set it.
			if(imageExtended.getTotalFotoInCollection()>0 && (imageExtended.getIndexFotoInCollection() == (total_download -1)))
				end = true;
        } catch (Exception e) {

        	Log.e("saveToInternalStorage()", e.getMessage());

        	test = false;

        }

		return test;
	}
	
	
	
	/**
	 * Read an image to the internal storage.
	 * 
	 * @param context - current application context.
	 * @param key - image's key for search in the storage.
	 * @return the image.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Bitmap readImage(Context context, String key) throws IOException, ClassNotFoundException { 
		
		Bitmap bitmap = null;
		
        FileInputStream fis = context.openFileInput(key);

		// decodeStream returns null for data it cannot decode; the key must include the ".jpg"
		// suffix added when saving.
		bitmap = BitmapFactory.decodeStream(fis);
		fis.close();
        
        return bitmap;     

    }

	
}
