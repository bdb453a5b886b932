/*
 * Serializes app records into a private file that forms a request body, then exposes its digest
 * and a read stream over it. writeBody must run first, because getDigest hashes the file as
 * written and getInputStream opens it for sending. The layout is one leading byte, a 4-byte
 * big-endian length, then one encodeEntry record per app that has a hash. delete closes the stream
 * and removes the file.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

public class RequestBodyCache
{
    private final File file;
    private int dataLength;
    private FileInputStream stream;
    
    RequestBodyCache(final Context context) {
    	this.stream = null;
    	this.dataLength = 0;
        // The name uses only the low 16 bits of the clock (0 to 65535), so name values repeat
        // every 65536 ms.
        this.file = context.getFileStreamPath(String.format("reqbody_%d", System.currentTimeMillis() & 0xFFFFL));
    }
    
    boolean writeBody(final List list) {
        RandomAccessFile randomAccessFile = null;
        boolean b;
        try {
			try {
				randomAccessFile = new RandomAccessFile(this.file, "rw");
	            randomAccessFile.write(5);
	            // placeholder for the total length, filled in once all entries are written
	            randomAccessFile.writeInt(0);
	            for (final AppInfo appInfo : (List<AppInfo>) list) {
	                // Apps with a null or empty hash are skipped and add no bytes.
	                if (!TextUtils.isEmpty(appInfo.hash)) {
	                    final byte[] encodeEntry = this.encodeEntry(appInfo);
	                    randomAccessFile.write(encodeEntry);
	                    this.dataLength += encodeEntry.length;
	                }
	            }
	            // Offset 1 is just past the leading byte. For entries of 40 and 60 bytes the
	            // length written is 100, and the file is 105 bytes long.
	            randomAccessFile.seek(1L);
	            randomAccessFile.writeInt(this.dataLength);
	            b = true;
			}
			catch (Exception e) {
				// On any failure the partly written file stays on disk and false is returned.
				Log.e("CSB", "", e);
				b = false;
			}
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (Exception ex) {}
			}
		}
        
        return b;
    }
    
    /**
     * Returns the hex string of IoUtils.digest over the cache file. RequestHeaderBuilder embeds
     * it, so it must be read after writeBody.
     */
    String getDigest() {
        return new String(Hex.encodeHex(IoUtils.digest(this.file)));
    }
    
    InputStream getInputStream() throws FileNotFoundException {
        // The stream is opened lazily once; every later call returns the same stream at its
        // current position.
        if (this.stream == null) {
            this.stream = new FileInputStream(this.file);
        }
        return this.stream;
    }
    
    void delete() {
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
    
    private byte[] encodeEntry(final AppInfo obj) {
        final TlvWriter tlvWriter = new TlvWriter(256);
        if (TextUtils.isEmpty(obj.key)) {
            // A missing key is built and stored on the AppInfo itself, so later encodes reuse it.
            obj.key = AppInfo.buildKey(obj.packageName, obj.versionCode, obj.hash);
        }
        tlvWriter.writeString(obj.key);
        String s;
        // System apps are marked by appending "@S" to the package name.
        if (obj.isSystem) {
            s = String.valueOf(obj.packageName) + "@S";
        }
        else {
            s = obj.packageName;
        }
        tlvWriter.writeString(s);
        tlvWriter.writeString(String.valueOf(obj.versionCode));
        tlvWriter.writeString(obj.hash);
        tlvWriter.writeString(obj.signature);
        // The size is narrowed to int, so values above Integer.MAX_VALUE wrap.
        tlvWriter.writeInt((int)obj.size);
        String s2;
        // The label falls back to the package name when it is empty or longer than 100 characters,
        // as a 120-character label would be.
        if (!TextUtils.isEmpty(obj.label) && obj.label.length() <= 100) {
            s2 = obj.label;
        }
        else {
            s2 = obj.packageName;
        }
        tlvWriter.writeString(s2);
        return tlvWriter.toBytes();
    }
}
