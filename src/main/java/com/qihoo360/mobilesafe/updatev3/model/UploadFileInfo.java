/*
 * Describes one file to upload and serializes it to and from a binary stream. The six-argument
 * constructor computes the MD5 with FileUtils.getFileMd5 on the path at construction time, and the
 * stream constructor fills every field by calling read. write and read use the same field order
 * (an int, three strings, three ints), and any change to one must be mirrored in the other.
 */
package com.qihoo360.mobilesafe.updatev3.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.FileUtils;

public class UploadFileInfo {
    private int index;
    private String check;
    private String path;
    private String md5;
    private int reserved1;
    private int reserved2;
    private int checkOk;

    public UploadFileInfo(int index, String check, String path, int reserved1,
            int reserved2, int checkOk) {
        super();
        this.index = index;
        this.check = check;
        this.path = path;
        this.md5 = FileUtils.getFileMd5(path);
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.checkOk = checkOk;
    }

    /**
     * If read throws partway, the exception propagates and no object is returned.
     */
    public UploadFileInfo(InputStream os) throws IOException {
        read(os);
    }

    public String getPath() {
        return path;
    }

    public int getReserved1() {
        return reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "UploadFileInfo [index=" + index + ", check=" + check
                + ", path=" + path + ", md5=" + md5 + ", r1=" + reserved1
                + ", r2=" + reserved2 + ", check_ok=" + checkOk + "]";
    }

    /**
     * The wrapper is neither flushed nor closed, so the caller keeps ownership of os. writeUTF
     * throws UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535 bytes.
     */
    public void write(OutputStream os) throws IOException {
        DataOutputStream dos = new DataOutputStream(os);
        dos.writeInt(this.index);
        // Null strings are written as empty strings, so after a write and read round trip a null
        // check, path or md5 comes back as "" rather than null.
        if (this.check != null) {
            dos.writeUTF(this.check);
        } else {
            dos.writeUTF("");
        }
        if (this.path != null) {
            dos.writeUTF(this.path);
        } else {
            dos.writeUTF("");
        }
        if (this.md5 != null) {
            dos.writeUTF(this.md5);
        } else {
            dos.writeUTF("");
        }
        dos.writeInt(this.reserved1);
        dos.writeInt(this.reserved2);
        dos.writeInt(this.checkOk);
    }

    public void read(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        // A stream that ends before all seven fields are read throws EOFException.
        this.index = dis.readInt();
        this.check = dis.readUTF();
        this.path = dis.readUTF();
        this.md5 = dis.readUTF();
        this.reserved1 = dis.readInt();
        this.reserved2 = dis.readInt();
        this.checkOk = dis.readInt();
    }
}
