/*
 * Extracts one zip entry per visit call under destDir; ZipUtils.unzip sets destDir, runs the walk
 * and returns success. visit returns true to stop at the first failure and records that failure in
 * success. Entries that resolve outside destDir are refused before anything is written.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipExtractor implements ZipEntryVisitor {
	
	File destDir;
	boolean success = true; 
	
	@Override
	public boolean visit(ZipFile zipFile, ZipEntry entry) throws IOException {
		boolean stop = true;
		
		File destFile = new File(destDir, entry.getName());
		// Canonical paths resolve ".." segments, so an entry named "../x" fails this check.
		if (!isInside(destDir, destFile)) {
			success = false; // entry outside destination, stop
			return stop;
		}
		if (entry.isDirectory()) {
			if (!destFile.exists() && !destFile.mkdirs()) {
				success = false; // dir not created, stop
			} else {
				stop = false;
			}
		} else {
			File destParent = destFile.getParentFile();
			if (destParent.exists() || destParent.mkdirs()) {
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(destFile);
					IoUtils.copy(in, out);
					// stop becomes false only after the copy completes, so any exception leaves it
					// true and ends the walk.
					stop = false;
				} catch (Exception ex) {
					success = false; // IO maybe failed, stop
				} finally {
					// An exception from close leaves visit. ZipUtils.forEachEntry catches it and
					// sets success to false.
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}
			} else {
				success = false; // parent dir not created, stop
			}
		}
		
		return stop;
	}

	private static boolean isInside(File baseDir, File file) throws IOException {
		// A null baseDir becomes new File(""), whose canonical path is the current working
		// directory.
		String base = new File(baseDir == null ? "" : baseDir.getPath()).getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps "/data/app" from matching "/data/apple". The equals test
		// accepts the directory itself.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

}
