package it.evvitro.bright2016.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import it.evvitro.miratourcomune.common.BitmapExtended;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class InternalStorage {

    /**
     * Process-wide download progress state shared by every caller.
     */
    public static Boolean end = false;
    public static Boolean inCorso = false;
    public static Integer total_download = 0;
    public static Integer current_item_download = 0;

    private InternalStorage() { }

    /**
     * The key becomes a file name in the app's private storage, replacing any existing file; the
     * object must be Serializable.
     */
    public static void writeObject(Context context, String key, Object object) throws IOException {
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }

    /**
     * The caller casts the result to the type that was written; a key never written throws
     * FileNotFoundException.
     */
    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        FileInputStream fis = context.openFileInput(key);
        ObjectInputStream ois = new ObjectInputStream(fis);
        Object object = ois.readObject();
        ois.close();
        return object;

    }
    /**
     * Missing files and any exception are swallowed, so this never throws despite the signature.
     */
    public static void deleteFile(Context context, String key) throws IOException{
        try {
            context.deleteFile(key);
        }
        catch(Exception e){}
    }

    /**
     * Writes the file as name + ".jpg", so readImage needs the key with that suffix; failures
     * return false instead of throwing.
     */
    public static boolean saveImageToInternalStorage(Bitmap image, String name, Context context) {
        try {
            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            FileOutputStream fos = context.openFileOutput(name+".jpg", Context.MODE_PRIVATE);

            // Writing the bitmap to a file, compressed as a JPEG with 100% quality
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.close();

            return true;
        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
            return false;
        }
    }

    public static boolean saveImageToInternalStorage(BitmapExtended imageExtended, String name, Context context) {
        try {
            Bitmap image = imageExtended.getBitmap();
            // Use the compress method on the Bitmap object to write image to
            // the OutputStream
            FileOutputStream fos = context.openFileOutput(name+".jpg", Context.MODE_PRIVATE);

            // Writing the bitmap to a file, compressed as a JPEG with 100% quality
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.close();

            // Mark the download as finished when the last photo of the collection is saved
            if(imageExtended.getTotalFotoInCollection() > 0 && imageExtended.getIndexFotoInCollection() == (total_download -1)){
                end = true;
            }

            return true;
        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
            return false;
        }
    }

    /**
     * The key is the full file name including ".jpg"; the result is null when the data can't be
     * decoded.
     */
    public static Bitmap readImage(Context context, String key) throws IOException, ClassNotFoundException {
        FileInputStream fis = context.openFileInput(key);

        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        fis.close();
        return bitmap;

    }
}
