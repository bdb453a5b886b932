/*
 * Base class for binary cloud requests. A subclass fills requestBuffer in buildRequest. send POSTs
 * that buffer, parses the framed reply, and hands the digest-checked body section to readResponse.
 * send returns 0 on success or a negative code naming the stage that failed. It also adds the
 * bytes sent and received to the caller's two-slot array. The cancelled flag is volatile so
 * another thread can set it; it is checked before the POST and again before parsing.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public abstract class CloudRequest {
    protected final Context context;
    protected final RequestBuffer requestBuffer = new RequestBuffer();
    public volatile boolean cancelled = false;

    public CloudRequest(Context context) {
        this.context = context;
    }

    protected abstract void buildRequest() throws IOException;

    protected abstract void readResponse(TlvReader reader) throws IOException;

    /**
     * Return codes: -1 buildRequest threw; -6 cancelled before sending; -2 no response stream; -3
     * reply not parsed, which also covers cancellation after the POST and a non-zero status; -4 an
     * exception inside the signed section; -5 digest mismatch; 0 success.
     */
    public int send(String url, int[] transferBytes) {
        try {
            buildRequest();
        } catch (IOException e) {
            return -1;
        }

        if (cancelled) {
            return -6;
        }

        HttpClient client = HttpUtil.createClient(
            ProxyUtil.getProxyForContext(context)
        );
        HttpPost post = new HttpPost(url);
        byte[] requestData = requestBuffer.toByteArray();

        if (transferBytes != null) {
            // Slot 0 accumulates request sizes, so a caller that reuses the array across several
            // sends gets the total.
            transferBytes[0] = transferBytes[0] + requestData.length;
        }

        InputStream inputStream = HttpUtil.postBytes(
            client, post, "application/octet-stream", requestData
        );

        int result = -3;

        if (inputStream != null) {
            CountingInputStream countingStream = new CountingInputStream(inputStream);
            TlvReader reader = new TlvReader(countingStream);

            if (!cancelled) {
                byte[] expectedDigest = null;

                try {
                    // Reply layout: an outer bytes section holds an inner header section (a status
                    // int, plus the expected digest when the status is 0), followed by a bytes
                    // section whose content is hashed.
                    int outerSectionEnd = reader.readBytesHeader();
                    int innerSectionEnd = reader.readBytesHeader();
                    int status = reader.readInt();

                    if (status == 0) {
                        expectedDigest = reader.readBytes();
                    }

                    // Skips any inner header fields not read here, so the signed section is read
                    // from its true start.
                    reader.skipTo(innerSectionEnd);

                    if (expectedDigest != null) {
                        // The digest starts before the section header is read, so the hash covers
                        // that header's type byte and length as well as its content.
                        reader.startDigest();
                        int sectionEnd = reader.readBytesHeader();
                        result = -4;
                        readResponse(reader);
                        result = -4;
                        // skipTo feeds any bytes readResponse left unread into the digest, so the
                        // comparison covers the whole section.
                        reader.skipTo(sectionEnd);
                        byte[] actualDigest = reader.finishDigest();

                        if (Arrays.equals(expectedDigest, actualDigest)) {
                            result = 0;
                        } else {
                            result = -5;
                        }
                    }

                    // Consumes the rest of the outer section, even when no signed section was
                    // read.
                    reader.skipTo(outerSectionEnd);
                } catch (Exception e) {
                    // Keep result as-is
                }
            }

            if (transferBytes != null) {
                // Received bytes are counted even when parsing failed or was skipped because of
                // cancellation; the long count is narrowed to int here.
                transferBytes[1] = (int) (transferBytes[1] + countingStream.getByteCount());
            }

            reader.close();
        } else {
            result = -2;
        }

        client.getConnectionManager().shutdown();
        return result;
    }
}
