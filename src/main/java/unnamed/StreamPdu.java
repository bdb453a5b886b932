/*
 * Type 2 packet whose command text is the payload and whose body is read from an input stream. The
 * session writes the stream's bytes after the header and closes the stream afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamPdu extends Pdu {


    public InputStream stream;

    public StreamPdu() {

    }

    public StreamPdu(String cmd, InputStream stream) {
        this.type = 2;
        try {
            // Characters outside ASCII are encoded as '?'. If the charset is unavailable, payload
            // stays null and the session then sends no length field.
            this.payload = cmd.getBytes("ASCII").clone();
        } catch (UnsupportedEncodingException e) {
            this.payload = null;
            e.printStackTrace();
        }
        this.stream = stream;
    }


    @Override
    public String toString() {
        String s = String.format("StreamPdu(%d): %s", this.getType(), this.getText());

        if (stream != null) {
            try {
                // available() reports only what can be read without blocking, so the size shown
                // may be less than the full stream.
                s = String.format("%s  Input Size: %d", s, stream.available());
            } catch (IOException e) {
                //
            }
        }

        return s;
    }

}
