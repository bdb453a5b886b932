package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
	
	/**
	 * Visits entries until the visitor returns true. Any exception, including one from opening the
	 * archive, ends the walk without being rethrown; a ZipExtractor visitor is marked as failed.
	 */
	public static void forEachEntry(String zipFile, ZipEntryVisitor visitor) {
		ZipFile file = null;
		try {
			file = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = file.entries();
			while (entries.hasMoreElements()) {
				if (visitor.visit(file, entries.nextElement())) {
					break;
				}
			}
		} catch (Exception ex) {
			if (visitor instanceof ZipExtractor) {
				((ZipExtractor) visitor).success = false;
			}
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception ex) {
			}
		}
	}
	
	public static boolean unzip(String zipFile, File dest) {
		ZipExtractor extractor = new ZipExtractor();
		extractor.destDir = dest;
		// success is false if any entry escaped dest or failed to extract.
		forEachEntry(zipFile, extractor);
		return extractor.success;
	}

}
