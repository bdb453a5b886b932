package unnamed;

import java.io.OutputStream;

/**
 * MIME content body that can write itself to an output stream.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Writes the entity content out to the output stream.
     *
     * @param out
     *            The output stream to write entity to
     */
    void writeTo(OutputStream out);

    /**
     * Returns <code>ContentBody</code> filename.
     *
     * @return the filename
     */
    String getFilename();

}
