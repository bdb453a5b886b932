/*
 * Collects a server response into a private file and, once an expected hash is set, verifies and
 * parses it. Callers write through getOutputStream or reopenOutputStream, set expectedHash, then
 * call readEntries. readEntries closes the writer, compares the file's hex digest, inflates the
 * file and feeds each record to an EntryCallback. Negative results name the step that failed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class ResponseCache
{
    private final File file; 
    public String expectedHash;
    private FileOutputStream stream = null;
    
    public ResponseCache(final Context context) {
        this.expectedHash = null;
        this.file = context.getFileStreamPath(String.format("zres_%d", System.currentTimeMillis() & 0xFFFFL));
    }
    
    public int readEntries(final EntryCallback entryCallback) {
        // Return codes: -53 means no expected hash, -51 means no output stream was opened, -52
        // means a digest mismatch, -99 means a parse error, and 0 covers everything else.
        if (TextUtils.isEmpty(this.expectedHash)) {
            return -53;
        }
        if (this.stream == null) {
            return -51;
        }
        try {
            // Closing finishes the file before it is hashed. Afterwards only reopenOutputStream
            // yields a usable stream, since getOutputStream returns this closed one.
            this.stream.close();
        }
        catch (IOException ex) {}
        final String hash = new String(Hex.encodeHex(IoUtils.digest(this.file)));
        if (!this.expectedHash.equals(hash)) {
            return -52;
        }
        TlvReader tlvReader = null;
        try {
            // The file is zlib-compressed, and InflaterInputStream decompresses it while reading.
            tlvReader = new TlvReader(new InflaterInputStream(new FileInputStream(this.file)));
            // A nonzero leading value ends reading with result 0 and no callbacks.
            if (tlvReader.readIntValue() != 0) {
                return 0;
            }
            // n is the remaining total, and each record subtracts its count plus 5, so n = 50 with
            // count = 20 leaves 25.
            int n = tlvReader.readCount();
            while (n > 0) {
                final int count = tlvReader.readCount();
                if (count <= 0) {
                    continue;
                }
                final String string = tlvReader.readString();
                final int intValue = tlvReader.readIntValue();
                final int intValue2 = tlvReader.readIntValue();
                String decode = tlvReader.readString();
                // Non-empty values are Base64 text decoded with the platform charset; an empty
                // value is passed on as read.
                if (!TextUtils.isEmpty(decode)) {
                    decode = new String(Base64.decodeBase64(decode.getBytes()));
                }
                // A false return from the callback stops reading, still with result 0.
                if (!entryCallback.onEntry(string, intValue, intValue2, decode, tlvReader.readIntValue())) {
                    break;
                }
                n -= (count + 5);
            }
        }
        catch (Exception ex2) {
            Log.e("CSR", "", ex2);
            return -99;
        }
        finally {
            if (tlvReader != null) {
                tlvReader.close();
            }
        }
        return 0;
    }
    
    public OutputStream getOutputStream() throws FileNotFoundException {
        if (this.stream == null) {
            this.stream = new FileOutputStream(this.file);
        }
        return this.stream;
    }
    
    public OutputStream reopenOutputStream() throws IOException {
        if (this.stream != null) {
            this.stream.close();
        }
        // Opening without append truncates the file, discarding bytes written before.
        this.stream = new FileOutputStream(this.file);
        return this.stream;
    }
    
    public void delete() {
        if (this.stream != null) {
            try {
                this.stream.close();
            }
            catch (IOException ex) {}
        }
        if (this.file.exists()) {
            this.file.delete();
        }
    }
}
