package unnamed;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Called once per entry. An IOException thrown here ends ZipUtils.forEachEntry quietly.
 */
public interface ZipEntryVisitor {
	/**
	 * @return <code>true</code> to stop visiting further entries
	 */
	boolean visit(ZipFile zipFile, ZipEntry entry) throws IOException;
}
