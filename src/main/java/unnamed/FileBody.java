package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * Binary body part backed by a file. If a filename is not explicitly specified,
 * the name of the file is used.
 */
public class FileBody extends AbstractContentBody {

    private final File file;
    private final String fileName;
    private final String charset;

    /**
     * A null fileName falls back to file.getName(). charset may stay null, and getCharset then
     * returns null.
     */
    public FileBody(final File file, final String fileName,
                    final String mimeType, final String charset) {
        super(mimeType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        if (fileName != null) {
            this.fileName = fileName;
        } else {
            this.fileName = file.getName();
        }
        this.charset = charset;
    }

    public FileBody(final File file, final String mimeType,
                    final String charset) {
        this(file, null, mimeType, charset);
    }

    public FileBody(final File file, final String mimeType) {
        this(file, mimeType, null);
    }

    public FileBody(final File file) {
        // With no MIME type given, the body is labelled application/octet-stream.
        this(file, "application/octet-stream");
    }

    /**
     * Writes the file content to the specified <code>OutputStream</code>. The
     * data will be transfered using the <code>binary</code> format.
     *
     * @param out
     *            The output stream to write entity to
     * @exception IOException
     *                If an I/O error occurs
     */
    public void writeTo(final OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        try {
            // The file is reopened on every call, so writeTo can run more than once and sends the
            // file's current content.
            final InputStream in = new FileInputStream(this.file);
            try {
                final byte[] buffer = new byte[4096];
                int l;
                while ((l = in.read(buffer)) != -1) {
                    out.write(buffer, 0, l);
                }
                // out is flushed but never closed; the caller keeps ownership of it. The input is
                // closed even when a read or write fails.
                out.flush();
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            // writeTo declares no checked exceptions, so the IOException passes through unchecked
            // and unchanged.
            throw sneakyThrow(ex);
        }
    }

    public String getTransferEncoding() {
        return "binary";
    }

    public String getCharset() {
        return this.charset;
    }

    public long getContentLength() {
        return this.file.length();
    }

    public String getFilename() {
        return this.fileName;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so thrown leaves as is; the RuntimeException return type only
        // lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }

}
