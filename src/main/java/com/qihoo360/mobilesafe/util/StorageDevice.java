/*
 * Plain record of one storage location: its type (system, internal or external), its total and
 * free size, and its path, all in public, unchecked fields.
 */
package com.qihoo360.mobilesafe.util;

public class StorageDevice {
    public StorageDeviceType type;
    public long totalSize;
    public long freeSize;
    public String path;

    @Override
    public String toString() {
        return "StorageDevice [type=" + type + ", totalSize=" + totalSize
                + ", freeSize=" + freeSize + ", path=" + path + "]";
    }

    public enum StorageDeviceType {
        SYSTEM, INTERNAL, EXTERNAL;
    }
}
