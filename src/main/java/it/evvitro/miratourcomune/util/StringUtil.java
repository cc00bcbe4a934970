package it.evvitro.miratourcomune.util;

public class StringUtil {

	/**
	 * Toglie gli spazi iniziali.
	 */
	public static String trimLeft(String s) {
		return s.replaceAll("^\\s+", "");
	}

	/**
	 * Toglie gli spazi finali.
	 */
	public static String trimRight(String s) {
		return s.replaceAll("\\s+$", "");
	}
}
