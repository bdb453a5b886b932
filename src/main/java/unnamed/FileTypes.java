package unnamed;

import java.util.Locale;

/**
 * File kinds by name extension: 0 audio, 1 video, 2 image, 4 other media (ringtones, playlists),
 * 3 documents; -1 for the rest.
 */
public class FileTypes {
	private static final String[][] EXTENSIONS = {
			{ "mp3", "wav", "ogg", "aac", "m4a", "wma", "flac", "amr" },
			{ "mp4", "3gp", "avi", "mkv", "wmv", "rmvb", "mov", "flv" },
			{ "jpg", "jpeg", "png", "gif", "bmp", "webp" },
			{ "txt", "doc", "pdf", "xls", "ppt", "htm", "html" },
			{ "mid", "midi", "imy", "ota", "m3u", "pls" } };

	public static int getType(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return -1;
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
		for (int type = 0; type < EXTENSIONS.length; type++) {
			for (String known : EXTENSIONS[type]) {
				if (known.equals(ext)) {
					return type;
				}
			}
		}
		return -1;
	}
}
