/*
 * Measures files on disk: it classifies single files by their FileTypes type. It also totals the
 * size and file count under a path into two static fields that each measureDir call resets, so a
 * caller must read them before the next call.
 */
package unnamed;

import java.io.File;
import java.util.LinkedList;

public class DirSizer {
	public static long totalSize = 0L;
	public static int totalFiles = 0;

	public static boolean isCleanableFile(File file) {
		boolean cleanable = false;

		if ((file != null) && (file.exists()) && (!file.isDirectory())) {
			int type = FileTypes.getType(file.getName());
			// Only types 0, 1, 2 and 4 count as cleanable; null, missing files and directories
			// yield false.
			if ((type != 4) && (type != 0) && (type != 1) && (type != 2)) {
				cleanable = false;
			} else {
				cleanable = true;
			}
		}

		return cleanable;
	}

	public static void measureDir(File file) {
		totalSize = 0L;
		totalFiles = 0;

		boolean readable = true;
		if (!file.canRead()) {
			readable = false;
		}

		if (readable) {
			// A readable plain file adds its length but leaves totalFiles at 0, unlike the files
			// found inside a directory.
			if (file.isFile()) {
				totalSize += file.length();
			} else {
				File[] files = file.listFiles();
				// An unreadable path or an unlistable directory leaves both totals at zero.
				if (files == null) {
					return;
				}
				LinkedList queue = new LinkedList();
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					if (f.isDirectory()) {
						queue.offer(f);
					} else {
						totalSize += f.length();
						totalFiles += 1;
					}
				}
				// Breadth-first walk, capped at 10000 subdirectories
				int scanCount = 0;
				while (!queue.isEmpty()) {
					scanCount++;
					if (scanCount > 10000) {
						break;
					}
					file = (File) queue.poll();
					File[] subFiles = file.listFiles();
					if (subFiles == null) {
						continue;
					}
					for (int i = 0; i < subFiles.length; i++) {
						File f = subFiles[i];
						if (f.isDirectory()) {
							queue.offer(f);
						} else {
							totalSize += f.length();
							totalFiles += 1;
						}
					}
				}
			}
		}
	}
}
