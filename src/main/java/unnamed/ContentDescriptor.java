package unnamed;

/**
 * Content MIME type metadata.
 */
public interface ContentDescriptor {

	/**
	 * Returns the MIME type of the content.
	 *
	 * @return mime type
	 */
    String getMimeType();

    /**
     * Returns the content charset.
     *
     * @return charset or <code>null</code> if not known.
     */
    String getCharset();

    /**
     * Returns the content transfer encoding.
     *
     * @return transfer encoding
     */
    String getTransferEncoding();

    /**
     * Returns the content length.
     *
     * @return content length
     */
    long getContentLength();

}
