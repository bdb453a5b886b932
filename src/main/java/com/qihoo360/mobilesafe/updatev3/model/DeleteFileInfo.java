package com.qihoo360.mobilesafe.updatev3.model;

/**
 * A file the update ini tells the client to delete; a relative path is taken inside the files
 * directory.
 */
public class DeleteFileInfo {
    private final String path;

    public DeleteFileInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "DeleteFileInfo [path=" + path + "]";
    }
}
