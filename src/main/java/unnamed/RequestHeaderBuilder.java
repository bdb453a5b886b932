/*
 * Builds the fixed-order header record sent with a RequestBodyCache. It combines constants, a
 * stored user id, the digits of the device ID, an id read from the cid.dat asset, the device model
 * and SDK, and the body's digest. Every field goes through one TlvWriter in the order buildRequest
 * writes it, so reordering changes the byte layout.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;

public class RequestHeaderBuilder
{
    private final Context context;
    
    public RequestHeaderBuilder(final Context context) {
        this.context = context;
    }
    
    byte[] buildRequest(final RequestBodyCache requestBodyCache) {
        final TlvWriter tlvWriter = new TlvWriter(256);
        tlvWriter.writeInt(9);
        tlvWriter.writeInt(this.getUserId());
        final String deviceIdDigits = this.getDeviceIdDigits();
        final long a = this.hashString(deviceIdDigits);
        tlvWriter.writeLong(a);
        tlvWriter.writeInt(100);
        tlvWriter.writeInt(this.readCid());
        tlvWriter.writeString(deviceIdDigits);
        tlvWriter.writeString("3.1.0");
        tlvWriter.writeString(String.valueOf(Build.MODEL) + "|" + Build.VERSION.SDK);
        // This reads the body file's digest, so the body must already be written.
        tlvWriter.writeString(requestBodyCache.getDigest());
        tlvWriter.writeByte((byte)0);
        tlvWriter.writeByte((byte)0);
        tlvWriter.writeByte((byte)1);
        return tlvWriter.toBytes();
    }
    
    private String getDeviceIdDigits() {
    	String sb = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null or empty ID yields nine zeros. IDs shorter than 8 characters get eight leading
        // zeros before filtering, and then every non-digit is dropped, so "A1B2" becomes
        // "00000000A1B2" and then "0000000012".
        if (!TextUtils.isEmpty(sb)) {
            if (sb.length() < 8) {
                sb = "00000000" + sb;
            }
            final StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < sb.length(); ++i) {
                final char char1 = sb.charAt(i);
                if (char1 >= '0' && char1 <= '9') {
                    sb2.append(char1);
                }
            }
            return sb2.toString();
        }
        return "000000000";
    }
    
    private long hashString(final String s) {
        return 0L;
    }
    
    private int readCid() {
    	final AssetManager assets = this.context.getAssets();
    	DataInputStream dataInputStream = null;
        int int1 = 0;
        try {
			try {
				// Only the first line is used, trimmed and parsed. A missing asset, an empty file
				// or a non-number logs an error and leaves 0.
				dataInputStream = new DataInputStream(assets.open("cid.dat"));
	            int1 = Integer.parseInt(dataInputStream.readLine().trim());
			}
			catch (Exception e) {
				Log.e("CSH", "", e);
			}
		} finally {
	        if (dataInputStream != null) {
	            try {
	            	dataInputStream.close();
	            }
	            catch (Exception ex) {}
	        }
		}
        
        return int1;
    }
    
    private int getUserId() {
        // This defaults to 0 when no user id has been stored.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("appenv_userid", 0);
    }
}
