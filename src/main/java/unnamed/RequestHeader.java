/*
 * Builds the common header that goes before every cloud request payload. It writes a fixed leading
 * byte, the device token, client and build details, the network type, the database version, the
 * number passed at construction (100 for device info, 102 for package upload) and the payload MD5
 * as TLV fields, wrapped into one bytes entry.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class RequestHeader {
    protected final Context context;
    protected final int protocolVersion;
    /**
     * The caller must set this before serialize. A null value is written as a zero-length bytes
     * field.
     */
    protected byte[] digest;

    public RequestHeader(Context context, int protocolVersion) {
        this.context = context;
        this.protocolVersion = protocolVersion;
    }

    public byte[] serialize() {
        TlvWriter writer = new TlvWriter(2048);
        writer.writeByte((byte) 10);
        writer.writeString(DeviceInfo.getDeviceToken(context));
        writer.writeInt(AppConfig.retryLimit);
        writer.writeString(DeviceInfo.getClientId(context));
        // Falls back to "0.1" when no config name is set.
        writer.writeString(AppConfig.configName != null ? AppConfig.configName : "0.1");
        writer.writeString(Build.MANUFACTURER);
        writer.writeString(Build.MODEL);
        // The SDK level is narrowed to one byte.
        writer.writeByte((byte) Build.VERSION.SDK_INT);
        writer.writeString(Build.VERSION.RELEASE);
        writer.writeString(String.valueOf(NetworkUtils.getNetworkType(context)));
        writer.writeString(ScanHelper.dbVersion);
        writer.writeInt(this.protocolVersion);
        writer.writeBytes(this.digest);
        return writer.toBytes();
    }
}
