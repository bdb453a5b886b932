/*
 * Text packet that also carries a file. The session writes the file's bytes after the packet
 * header and deletes the file afterwards when deleteAfterSend is set.
 */
package unnamed;

import java.io.File;

public class FilePdu extends TextPdu {
    public File file;

    public boolean deleteAfterSend = false;

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        String s = String.format("FilePdu( %d ): %s", this.getType(), this.getText());

        // Without a file, only the type and text line are returned.
        if (file != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(s).append("\r\n");
            sb.append("File: ").append(file.getPath()).append(", Size: ").append(file.length());
            s = sb.toString();
        }

        return s;
    }

}
