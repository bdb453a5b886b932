/*
 * Applies the server's per-package verdict entries to the local scan results. Each entry is parsed
 * in a fixed field order and matched to items by MD5. Fields that differ are copied onto the item.
 * Changed cacheable items are collected for saving, and the listener is notified of each changed
 * item.
 */
package unnamed;

import android.content.Context;

import java.io.InvalidObjectException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ScanResultMerger {
    final LinkedList changedItems = new LinkedList();
    private final List items;

    public ScanResultMerger(List itemList) {
        this.items = itemList;
    }

    public void merge(Context context, byte[] data, CloudScanListener listener) throws InvalidObjectException {
        // A TlvWriter wrapped around the received bytes is used here as a reader; the fields must
        // be read in the order the server wrote them.
        TlvWriter reader = new TlvWriter(data);
        byte[] digest = reader.readBytes();
        byte scanStatus = reader.readByte();
        int flags = reader.readInt();
        String description = reader.readString();
        byte[] analysisData = reader.readBytes();
        String analysisText = reader.readString();
        int value = reader.readInt();

        for (Object itemObj : items) {
            ScanResult result = (ScanResult) itemObj;
            byte[] resultDigest = result.getMd5();

            // Items whose threat name is "MasterKeyExploit" are left untouched even when their MD5
            // matches.
            if (Arrays.equals(resultDigest, digest) && !"MasterKeyExploit".equals(result.threatName)) {
                boolean changed = false;

                // When flag bit 0x40000 is set, the status is forced to 3 and the sent status is
                // ignored. For example, flags 0x40001 give status 3.
                if (hasThreatFlag(flags)) {
                    if (result.status != 3) {
                        result.status = 3;
                        changed = true;
                    }
                } else if (result.status != scanStatus) {
                    result.status = scanStatus;
                    changed = true;
                }

                if (result.cloudFlags != flags) {
                    result.cloudFlags = flags;
                    changed = true;
                }

                // A null description or text means the field was sent with zero length, and the
                // current value is kept.
                if (description != null && !description.equals(result.description)) {
                    result.description = description;
                    changed = true;
                }

                // The analysis is replaced on every match, but this alone does not set changed, so
                // an update to it alone neither notifies nor saves.
                if (analysisData != null) {
                    TlvWriter analysisReader = new TlvWriter(analysisData);
                    result.analysis = new ScanAnalysis(result);
                    result.analysis.action = analysisReader.readByte();
                    result.analysis.url = analysisReader.readString();
                }

                if (analysisText != null && !analysisText.equals(result.cloudText)) {
                    result.cloudText = analysisText;
                    changed = true;
                }

                if (result.cloudValue != value) {
                    result.cloudValue = value;
                    changed = true;
                }

                if (changed) {
                    // Non-cacheable items are still reported to the listener but are not queued
                    // for saving.
                    if (result.cacheable) {
                        changedItems.add(result);
                    }
                    listener.onItemScanned(result);
                }
            }
        }
    }

    private boolean hasThreatFlag(int flags) {
        return (flags & 0x40000) != 0;
    }
}
