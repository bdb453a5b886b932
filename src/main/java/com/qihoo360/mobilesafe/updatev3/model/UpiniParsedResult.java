/*
 * Mutable container for a parse outcome: four lists (packages to download, files to download,
 * files to upload and files to delete) and four counts, all filled through setters. The lists are
 * raw ArrayList, so element types are not checked, and each list stays null until its setter runs.
 */
package com.qihoo360.mobilesafe.updatev3.model;

import java.util.ArrayList;

public class UpiniParsedResult {
    private ArrayList downloadPackages;
    private ArrayList downloadFiles;
    private ArrayList uploadFiles;
    private ArrayList deleteFiles;

    /**
     * The counts are set separately from the lists and are never derived from or checked against
     * the list sizes. They have no getters and can only be seen through toString.
     */
    private int pkgcnt;
    private int downloadcnt;
    private int uploadcnt;
    private int delcnt;

    public ArrayList getDownloadPackages() {
        return downloadPackages;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setDownloadPackages(ArrayList downloadPackages) {
        this.downloadPackages = downloadPackages;
    }

    public ArrayList getDownloadFiles() {
        return downloadFiles;
    }

    public void setDownloadFiles(ArrayList downloadFiles) {
        this.downloadFiles = downloadFiles;
    }

    public ArrayList getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(ArrayList uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public ArrayList getDeleteFiles() {
        return deleteFiles;
    }

    public void setDeleteFiles(ArrayList deleteFiles) {
        this.deleteFiles = deleteFiles;
    }

    public void setPkgcnt(int pkgcnt) {
        this.pkgcnt = pkgcnt;
    }

    public void setDownloadcnt(int downloadcnt) {
        this.downloadcnt = downloadcnt;
    }

    public void setUploadcnt(int uploadcnt) {
        this.uploadcnt = uploadcnt;
    }

    public void setDelcnt(int delcnt) {
        this.delcnt = delcnt;
    }

    /**
     * Lists that were never set print as "null".
     */
    @Override
    public String toString() {
        return "UpiniParsedResult [downloadPackages=" + downloadPackages
                + ", downloadFiles=" + downloadFiles + ", uploadFiles="
                + uploadFiles + ", deleteFiles=" + deleteFiles + ", pkgcnt="
                + pkgcnt + ", downloadcnt=" + downloadcnt + ", uploadcnt="
                + uploadcnt + ", delcnt=" + delcnt + "]";
    }

}
