package com.qihoo360.mobilesafe.support;

import com.qihoo360.mobilesafe.updatev3.model.DeleteFileInfo;
import com.qihoo360.mobilesafe.updatev3.model.DownloadFileInfo;
import com.qihoo360.mobilesafe.updatev3.model.DownloadPackageInfo;
import com.qihoo360.mobilesafe.updatev3.model.UpiniParsedResult;
import com.qihoo360.mobilesafe.updatev3.model.UploadFileInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.FileUtils;

/**
 * Parser of the update ini (written in Java). Each line under a section is one comma-separated
 * record:
 * <pre>
 * [package]  url,md5,version,size,force,description   (the description may hold commas)
 * [download] fileName,size,md5
 * [upload]   path,rangeFrom,rangeTo
 * [delete]   path
 * </pre>
 * Empty lines and lines starting with ';' or '#' are skipped.
 */
public class NativeManager {

    /** Returns null when the file can't be read or a record is malformed. */
    public static UpiniParsedResult parseUpdateIni(String path) {
        ArrayList packages = new ArrayList();
        ArrayList downloads = new ArrayList();
        ArrayList uploads = new ArrayList();
        ArrayList deletes = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                if ("package".equals(section)) {
                    String[] f = line.split(",", 6);
                    packages.add(new DownloadPackageInfo(packages.size(), "", f[0], f[1], f[2],
                            f.length > 5 ? f[5] : "", Integer.parseInt(f[3].trim()),
                            Integer.parseInt(f[4].trim()), 0));
                } else if ("download".equals(section)) {
                    String[] f = line.split(",");
                    downloads.add(new DownloadFileInfo(f[0].trim(), Integer.parseInt(f[1].trim()),
                            f[2].trim()));
                } else if ("upload".equals(section)) {
                    String[] f = line.split(",");
                    uploads.add(new UploadFileInfo(uploads.size(), "", f[0].trim(),
                            Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()), 0));
                } else if ("delete".equals(section)) {
                    deletes.add(new DeleteFileInfo(line));
                }
            }
        } catch (Exception e) {
            FileUtils.log("NativeManager", "", e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        UpiniParsedResult result = new UpiniParsedResult();
        result.setDownloadPackages(packages);
        result.setPkgcnt(packages.size());
        result.setDownloadFiles(downloads);
        result.setDownloadcnt(downloads.size());
        result.setUploadFiles(uploads);
        result.setUploadcnt(uploads.size());
        result.setDeleteFiles(deletes);
        result.setDelcnt(deletes.size());
        return result;
    }
}
