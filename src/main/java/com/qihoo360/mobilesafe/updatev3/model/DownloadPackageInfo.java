/*
 * Holds one downloadable package entry: index, check string, URL, MD5, version, description, size,
 * force flag and check result. The constructor sets these once and getters read them. It is
 * Serializable, and index, check and check_ok have no getters, so they appear only in toString.
 */
package com.qihoo360.mobilesafe.updatev3.model;

import java.io.Serializable;

public class DownloadPackageInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances still deserialize after
     * compatible field changes instead of failing with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int index;
    private String check;
    private String url;
    private String md5;
    private String version;
    private String description;
    private int size;
    private int force;
    private int check_ok;

    /**
     * Values are stored as given, with no validation, so null strings and any int values pass
     * through.
     */
    public DownloadPackageInfo(int index, String check, String url,
            String md5, String version, String description, int size,
            int force, int check_ok) {
        super();
        this.index = index;
        this.check = check;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.description = description;
        this.size = size;
        this.force = force;
        this.check_ok = check_ok;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public int getSize() {
        return size;
    }

    public int getForce() {
        return force;
    }

    @Override
    public String toString() {
        return "DownloadPackageInfo [index=" + index + ", check=" + check
                + ", url=" + url + ", md5=" + md5 + ", version=" + version
                + ", description=" + description + ", size=" + size
                + ", force=" + force + ", check_ok=" + check_ok + "]";
    }

}
