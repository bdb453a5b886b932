package com.qihoo360.mobilesafe.updatev3.model;

/**
 * One data file named by the update ini: the name it gets in the files directory, its size in
 * bytes and the MD5 the downloaded copy must have.
 */
public class DownloadFileInfo {
    private final String fileName;
    private final int size;
    private final String md5;

    public DownloadFileInfo(String fileName, int size, String md5) {
        this.fileName = fileName;
        this.size = size;
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo [fileName=" + fileName + ", size=" + size + ", md5=" + md5 + "]";
    }
}
