package it.evvitro.miratourcomune.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Carica nelle view le immagini scaricate dal downloader (file privati id.jpg), tenendo in memoria
 * le ultime lette.
 */
public class ImageDownloader {

	/**
	 * Contesto da cui leggere i file; lo imposta l'activity che mostra le immagini.
	 */
	public static Context context;

	private static final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(40);

	public void download(int id, ImageView imageView) {
		Bitmap bitmap = cache.get(id);
		if (bitmap == null) {
			try {
				bitmap = InternalStorage.readImage(context, id + ".jpg");
			} catch (Exception e) {
				// nessun file per questo id (celle vuote, segnaposto): la view resta vuota
				bitmap = null;
			}
			if (bitmap == null) {
				imageView.setImageDrawable(null);
				return;
			}
			cache.put(id, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}

	public static void clearCache() {
		cache.evictAll();
	}
}
