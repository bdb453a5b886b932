/*
 * Registration request that ScanTask sends when no device token is stored. It packs device
 * identifiers into one TLV entry, puts that entry's MD5 in the header, and saves the bytes the
 * server returns as the device token.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class DeviceInfoRequest extends CloudRequest {
    private final RequestHeader header;

    public DeviceInfoRequest(Context context) {
        super(context);
        this.header = new RequestHeader(context, 100);
    }

    @Override
    protected void buildRequest() throws IOException {
        TlvWriter writer = new TlvWriter(512);
        writer.writeString(DeviceInfo2.getImei(this.context));
        writer.writeString(DeviceInfo2.getCpuSerial());
        writer.writeString(DeviceInfo2.getBuildSerial());
        writer.writeString(DeviceInfo2.getAndroidId(this.context));
        // A null string is written as a zero-length field, which keeps the remaining fields in
        // their positions.
        writer.writeString(null);
        writer.writeString(DeviceInfo2.getWifiMacAddress(this.context));
        byte[] data = writer.toBytes();
        // The digest must be set before serialize, because serialize writes it into the header.
        this.header.digest = HashUtils.digest("MD5", data);
        byte[] header = this.header.serialize();
        // The outer length covers both parts, each of which toBytes has already wrapped with its
        // own 5-byte prefix.
        RequestWriter.writeHeader(this.requestBuffer, header.length + data.length);
        this.requestBuffer.write(header);
        this.requestBuffer.write(data);
    }

    @Override
    protected void readResponse(TlvReader reader) throws IOException {
        // readBytes returns null when the entry has zero length.
        byte[] response = reader.readBytes();
        DeviceInfo.saveDeviceToken(this.context, response);
    }
}
