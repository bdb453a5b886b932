/*
 * Uploads a batch of scan results and merges the verdicts the server returns. buildRequest
 * serializes each item that has a usable MD5 into its own TLV entry. It wraps all entries in one
 * bytes section and puts that section's MD5 in the header. readResponse passes each returned entry
 * to a ScanResultMerger, which updates the matching items and notifies the listener, then saves
 * the changed cacheable items. The packages list is the caller's list, which is a fragment view in
 * ScanTask, so merged changes show up in the caller's data.
 */
package unnamed;

import android.content.Context;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public class PackageUploadRequest extends CloudRequest {
    public final List packages;
    private final RequestHeader header;
    final CloudScanListener listener;

    public PackageUploadRequest(Context context, List packages, CloudScanListener listener) {
        super(context);
        this.packages = packages;
        this.header = new RequestHeader(context, 102);
        this.listener = listener;
    }

    @Override
    protected void buildRequest() {
        int totalSize = 0;
        LinkedList serializedItems = new LinkedList();

        for (Object pkg : packages) {
            ScanResult scanResult = (ScanResult) pkg;

            // Checked for each item so that stopScan can cut serialization short. The check after
            // the loop then returns with requestBuffer empty, and send sees cancelled and returns
            // -6.
            if (cancelled) {
                break;
            }

            byte[] digestBytes = scanResult.getMd5();
            // Items whose MD5 is missing or shorter than 16 bytes are not sent.
            if (digestBytes != null && digestBytes.length >= 16) {
                TlvWriter tlvWriter = new TlvWriter(1024);
                tlvWriter.writeInt(scanResult.getVersionCode());
                tlvWriter.writeBytes(scanResult.getSignatureDigest());
                tlvWriter.writeBytes(digestBytes);

                // A label longer than 256 characters is cut to the first 256 plus "...": a
                // 300-character label becomes 259 characters.
                if (scanResult.label.length() > 256) {
                    tlvWriter.writeString(scanResult.label.substring(0, 256) + "...");
                } else {
                    tlvWriter.writeString(scanResult.label);
                }

                tlvWriter.writeString(scanResult.packageName);
                tlvWriter.writeString(scanResult.getVersionName());

                // When extraInfo is null no string field is written at all, so that entry has one
                // field fewer than the others.
                if (scanResult.extraInfo != null) {
                    if (scanResult.extraInfo.length() > 256) {
                        tlvWriter.writeString(scanResult.extraInfo.substring(0, 256) + "...");
                    } else {
                        tlvWriter.writeString(scanResult.extraInfo);
                    }
                }

                tlvWriter.writeBytes(scanResult.getExtraDigest());
                tlvWriter.writeInt(scanResult.localFlags);
                // Status is narrowed to one byte; -1 still fits.
                tlvWriter.writeByte((byte) scanResult.status);
                tlvWriter.writeInt(scanResult.cloudValue);
                byte[] serialized = tlvWriter.toBytes();
                serializedItems.add(serialized);
            }
        }

        if (cancelled) {
            return;
        }

        // Sums the entry lengths, each of which already includes its own 5-byte prefix from
        // toBytes.
        for (Object bytesObj : serializedItems) {
            byte[] bytes = (byte[]) bytesObj;
            totalSize += bytes.length;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Builds the same 5-byte section header that RequestWriter.writeHeader produces, so
            // the MD5 covers the type byte, the length and all entries. Two entries of 40 and 60
            // bytes give type 5 and length 100.
            ByteBuffer sizeHeader = ByteBuffer.allocate(5);
            sizeHeader.put((byte) 5);
            sizeHeader.putInt(totalSize);
            byte[] headerBytes = sizeHeader.array();
            digest.update(headerBytes);

            for (Object bytesObj : serializedItems) {
                byte[] bytes = (byte[]) bytesObj;
                digest.update(bytes);
            }

            this.header.digest = digest.digest();
            byte[] headerData = this.header.serialize();
            RequestBuffer requestBuffer = this.requestBuffer;
            // The outer length is the header bytes, plus the 5-byte section header, plus the
            // entries.
            int totalPayloadSize = totalSize + (headerData.length + 5);
            RequestWriter.writeHeader(requestBuffer, totalPayloadSize);
            this.requestBuffer.write(headerData);
            this.requestBuffer.write(headerBytes);

            for (Object bytesObj : serializedItems) {
                byte[] bytes = (byte[]) bytesObj;
                this.requestBuffer.write(bytes);
            }
        } catch (Exception e) {
            // Silently fail
        }
    }

    /**
     * Entries are read until readBytes throws EOFException at the end of the stream; that is the
     * normal way out of the loop. Other exceptions propagate to send.
     */
    @Override
    protected void readResponse(TlvReader reader) throws IOException {
        ScanResultMerger merger = new ScanResultMerger(packages);

        try {
            // Read entries until the stream ends
            while (true) {
                merger.merge(context, reader.readBytes(), listener);
            }
        } catch (EOFException e) {
            // Only changed items that were marked cacheable are saved. Nothing is saved if the
            // helper fails to open.
            if (!merger.changedItems.isEmpty()) {
                ScanHelper helper = new ScanHelper(context);
                if (helper.open()) {
                    helper.saveResults(merger.changedItems);
                    helper.close();
                }
            }
        }
    }
}
