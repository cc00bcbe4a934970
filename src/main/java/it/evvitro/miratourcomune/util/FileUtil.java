package it.evvitro.miratourcomune.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Copia lo stream in un nuovo file della cartella indicata e lo restituisce.
	 */
	public static File createFileFromInputStream(InputStream inputStream, File dir) throws IOException {
		File file = File.createTempFile("stream", null, dir);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int count;
		while ((count = inputStream.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		out.close();
		inputStream.close();
		return file;
	}
}
