/*
 * Fetches metadata for a list of app ids as a JSON array and answers over a Messenger with reply
 * codes chosen by taskType. For list types 1, 4, 7, 10 and 28, run first tries a cache file in the
 * files directory that is younger than 30 minutes, copying it into the same buffer the download
 * would fill and calling onOk directly; otherwise it downloads with this task as listener. onOk
 * parses the buffer and, only for network data, saves each entry as an AppRecord (later read by
 * the download and status tasks) and rewrites the cache. sendResult turns the array into a list
 * bundle or one detail record, and onError sends the type's error code. The cacheExpired field,
 * set in run and read in onOk, decides whether data is persisted.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfoTask extends BaseAppCenterTask {
	
    private String apkInfoUrlPrefix = "http://api.examplecorp.example/index/getSoftInfoByIds?sids=";
    private SoftCenterDbAdapter apkInfoDao;
    private ApkStatusChecker apkCacheChecker;
    private String storagePath;
    private String[] ids;
    /**
     * Request kind; it chooses the cache file, the shape of the reply and the message codes.
     */
    private int taskType;
    
    private final String hotRecommCacheName = "hot_recomm_cache";
    private final String newPdtRankCacheName = "new_pdt_rank_cache";
    private final String padNecessaryCacheName = "pad_necessary_cache";
    private final String padAppCacheName = "pad_app_cache";
    private final String homePageCacheName = "home_page_cache";
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1800000.
     */
    private final int cacheTimeout = 30 * 60 * 1000;
    /**
     * True means the buffer holds network data that must be saved; false means it came from the
     * cache.
     */
    private boolean cacheExpired;
    
    public ApkInfoTask(Context context, Messenger src, Messenger dst, String[] ids, int taskType) {
        super(context, src, dst);
        ArrayList<String> storages = PackageUtils.getStoragePaths(this.context);
        if (storages.isEmpty()) {
            storagePath = this.context.getFilesDir().getPath();
        } else {
            storagePath = storages.get(0);
        }
        apkInfoDao = SoftCenterDbAdapter.getInstance(this.context);
        apkCacheChecker = new ApkStatusChecker(this.context);
        
        this.ids = ids;
        this.taskType = taskType;
    }
    
    @Override
    public void run() {
        // A fresh buffer each run; the cache read and the download both write into it and onOk
        // reads it.
        outputStream = new ByteArrayOutputStream();
        
        cacheExpired = isCacheExpired();
        
        // If reading the cache fails, control falls through to the network while cacheExpired
        // stays false, so that response is sent but neither saved nor cached.
        if (!cacheExpired) {
            try {
                readCache();
                
                // Runs synchronously on this thread, then returns so no request is made.
                onOk();
                
                return;
            } catch (IOException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            }
        }
        
        downloader = new HttpRequest2(context, joinUrl(apkInfoUrlPrefix, ids));
        downloader.setListener(this);
        // The downloader fills outputStream and then invokes this task's callbacks.
        downloader.download(outputStream);
    }
    
    @Override
    public void onStart() {
        // nothing
    }
    
    @Override
    public void onProgress(int progress, long curSize, long totalSize) {
        // nothing
    }

    @Override
    public void onStop() {
        // nothing
    }

    @Override
    public void onOk() {
        try {
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            String content = outputStream.toString();
            
            JSONArray obj = new JSONArray(content);
            
            // Records are saved before the cache is written; if writing the cache throws, the
            // saved records stay, onError sends the error code and no result is sent.
            if (cacheExpired) {
                saveApkInfo(obj);
                writeCache(content);
            }
            
            sendResult(obj);
        } catch (JSONException e) {
            Log.e("AppCenterGetApkInfoTask", "", e);
            
            onError(0);
        } catch (NumberFormatException e) {
            Log.e("AppCenterGetApkInfoTask", "", e);

            onError(0);
        } catch (IOException e) {
            Log.e("AppCenterGetApkInfoTask", "", e);
            
            onError(0);
        } catch (ConcurrentModificationException e) {
            Log.e("AppCenterGetApkInfoTask", "", e);
        }
    }
    
    // only list request types have a cache file
    private File getCacheFile() {
        // Types without a case get null, which isCacheExpired treats as expired and the read and
        // write methods skip, so type 13 and 16 requests always go to the network.
        File cacheFile = null;
        
        switch (taskType) {
        case 1:
            cacheFile = new File(context.getFilesDir().getPath(), hotRecommCacheName);
            break;
            
        case 4:
            cacheFile = new File(context.getFilesDir().getPath(), newPdtRankCacheName);
            break;
            
        case 7:
            cacheFile = new File(context.getFilesDir().getPath(), padNecessaryCacheName);
            break;
            
        case 10:
            cacheFile = new File(context.getFilesDir().getPath(), padAppCacheName);
            break;
            
        case 28:
            cacheFile = new File(context.getFilesDir().getPath(), homePageCacheName);
            break;
            
        default:
            break;
        }
        
        return cacheFile;
    }
    
    /**
     * File.lastModified returns 0 for a missing file, making the age huge and the cache expired; a
     * file written 10 minutes ago gives 600000 < 1800000 and counts as fresh.
     */
    private boolean isCacheExpired() {
        boolean expired = true;
        
        File cacheFile = getCacheFile();
        if (cacheFile != null) {
            long timestamp = System.currentTimeMillis();
            long fileDate = cacheFile.lastModified();
            
            if (timestamp - fileDate < cacheTimeout) {
                expired = false;
            }
        }
        
        return expired;
    }
    
    /**
     * Copies the cache file into outputStream in 4096-byte chunks.
     */
    private void readCache() throws IOException {
        File cacheFile = getCacheFile();
        if (cacheFile != null) {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(cacheFile));
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            
            byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            
            if (bis != null) {
                bis.close();
            }
            
            if (bos != null) {
                // Closing the buffered stream flushes its last partial buffer into outputStream;
                // closing a ByteArrayOutputStream has no effect, so onOk can still read it.
                bos.close();
            }
        }
        
    }
    
    /**
     * Overwrites the whole file with the default charset; the new modification time restarts the
     * 30-minute window.
     */
    private void writeCache(String content) throws IOException {
        File cacheFile = getCacheFile();
        if (cacheFile != null) {
            FileWriter fw = new FileWriter(cacheFile);
            fw.write(content);
            fw.flush();
            fw.close();
        }
    }
    
    /**
     * Each entry has its own try, so a malformed entry is logged and skipped while the others are
     * still saved.
     */
    private void saveApkInfo(JSONArray obj) {
        for (int i = 0; i < obj.length(); i++) {
            try {
                AppRecord infoRecord = new AppRecord();
                
                JSONObject info = obj.getJSONObject(i);
                infoRecord.id = info.getInt("id");
                infoRecord.label = info.getString("name");
                String category = info.getString("categoryName");
                // Only the text before the first space of categoryName is stored, in the company
                // field.
                infoRecord.company = category.split(" ")[0];
                infoRecord.packageName = info.getString("packageName");
                // The size value times 1024 goes into timestamp, e.g. 2048 becomes 2097152;
                // ApkStatusTask reads timestamp back as the total size for progress.
                infoRecord.timestamp = info.getLong("size") * 1024;
                infoRecord.score = info.getDouble("rating");
                infoRecord.downloadTimes = info.getLong("downloadTimes");
                infoRecord.versionName = info.getString("versionName");
                infoRecord.versionCode = info.getInt("versionCode");
                infoRecord.iconUrl = info.getString("iconUrl");
                infoRecord.apkUrl = info.getString("downloadUrl");
                infoRecord.signature = info.getString("signature");
                // This becomes the checksum that ApkDownloadTask.isApkValid compares against the
                // downloaded file.
                infoRecord.checksum = info.getString("apkMd5");
                
                apkInfoDao.saveAppInfo(infoRecord);
            } catch (JSONException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            } catch (NumberFormatException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            }
        }
    }
    
    /**
     * List types, including 13, build a numbered bundle of items; type 16 builds one detailed
     * record; any other type sends nothing.
     */
    private void sendResult(JSONArray obj) {
        
        switch (taskType) {
        case 1:
        case 7:
        case 4:
        case 13:
        case 10:
        case 28:{
            Bundle resultSet = new Bundle();
            // i walks the input while j counts only items that parsed, so keys stay contiguous:
            // with three entries and the second malformed, the keys are "0" and "1".
            for (int i = 0, j = 0; i < obj.length(); i++) {
                try {
                    AppItem item = new AppItem();
                    
                    JSONObject info = obj.getJSONObject(i);
                    item.id = info.getInt("id");
                    item.label = info.getString("name");
                    String category = info.getString("categoryName");
                    item.categoryName = category.split(" ")[0];
                    item.packageName = info.getString("packageName");
                    item.totalSize = info.getLong("size") * 1024;
                    item.score = info.getDouble("rating");
                    item.downloadTimes = info.getLong("downloadTimes");
                    item.description = info.getString("description");
                    item.versionName = info.getString("versionName");
                    item.versionCode = info.getInt("versionCode");
                    item.iconPath = null;
                    item.iconUrl = info.getString("iconUrl");
                    // Same cache layout as ApkDownloadTask; the file may not exist yet.
                    item.apkPath = storagePath + "/examplecorp/appCenterApkCache/" + item.id + ".apk";
                    item.apkUrl = info.getString("downloadUrl");
                    item.apkSign = info.getString("signature");
                    item.apkMd5 = info.getString("apkMd5");
                    item.apkStatus = apkCacheChecker.getUpdateStatus(item.id);
                    
                    resultSet.putBundle(String.valueOf(j++), AppItem.toBundle(item));
                } catch (JSONException e) {
                    Log.e("AppCenterGetApkInfoTask", "", e);
                } catch (NumberFormatException e) {
                    Log.e("AppCenterGetApkInfoTask", "", e);
                }
            }
            
            try {
                Message msg = new Message();
                // reply code for each list request type
                switch (taskType) {
                case 1:
                    // Each success code is the type plus one, e.g. 28 gives 29.
                    msg.what = 2;
                    break;

                case 7:
                    msg.what = 8;
                    break;
                    
                case 4:
                    msg.what = 5;
                    break;
                    
                case 13:
                    msg.what = 14;
                    break;
                    
                case 10:
                    msg.what = 11;
                    break;
                    
                case 28:
                    msg.what = 29;
                    break;
                    
                default:
                    break;
                }
                msg.setData(resultSet);
                
                // Results go to replyMessenger, not to the source messenger.
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            } catch (NumberFormatException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            }
            
            break;
        }

        case 16: {
            try {
                AppInfo3 info = new AppInfo3();
                // Only the first array element is used; an empty array throws JSONException here
                // and leads to error code 18.
                JSONObject data = obj.getJSONObject(0);
                
                info.id = data.getInt("id");
                info.label = data.getString("name");
                info.packageName = data.getString("packageName");
                info.totalSize = data.getLong("size") * 1024;
                info.baikeName = data.getString("baikeName");
                info.score = data.getDouble("rating");
                info.downloadTimes = data.getLong("downloadTimes");
                info.description = data.getString("description");
                info.developer = data.getString("developer");
                info.versionName = data.getString("versionName");
                info.versionCode = data.getInt("versionCode");
                info.updateTime = data.getString("updateTime");
                info.updateInfo = data.getString("updateInfo");
                info.priceInfo = data.getString("priceInfo");
                info.isFree = data.getInt("isFree");
                info.isAd = data.getInt("isAd");
                info.isPush = data.getInt("isPush");
                info.isPlugin = data.getInt("isSdk");
                info.isSecurity = data.getInt("isSecurity");
                info.iconPath = null;
                info.iconUrl = data.getString("iconUrl");
                // Screenshot URLs arrive as one space-separated string.
                info.screenshotUrls = data.getString("screenhotsUrl").split(" ");
                info.apkPath = storagePath + "/examplecorp/appCenterApkCache/" + info.id + ".apk";
                info.apkUrl = data.getString("downloadUrl");
                info.apkSign = data.getString("signature");
                info.apkMd5 = data.getString("apkMd5");
                info.apkStatus = apkCacheChecker.getUpdateStatus(info.id);
                // Percentage of the file already on disk, e.g. 512000 of 1024000 bytes gives 50; a
                // missing file has length 0 and gives 0.
                info.progress = (int)(new File(info.apkPath).length() * 100.0f / info.totalSize);
                
                Message msg = new Message();
                msg.what = 17;
                msg.setData(AppInfo3.toBundle(info));
                
                replyMessenger.send(msg); 
            } catch (JSONException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
                
                onError(0);
            } catch (RemoteException e) {
                Log.e("AppCenterGetApkInfoTask", "", e);
            }
            
            break;
        }
        }
    }

    @Override
    public void onError(int errorType) {
        Message msg = new Message();
        
        // error reply code for each request type
        switch (taskType) {
        case 1:
            msg.what = 3;
            break;
            
        case 7:
            msg.what = 9;
            break;
            
        case 4:
            msg.what = 6;
            break;
            
        case 13:
            msg.what = 15;
            break;
            
        case 16:
            msg.what = 18;
            break;
            
        case 10:
            msg.what = 12;
            break;
            
        case 28:
            msg.what = 30;
            break;
            
        default:
            break;
        }
        
        try {
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("AppCenterGetApkInfoTask", "", e);
        }
        
    }
    
    /**
     * Appends the ids separated by commas without encoding, e.g. {"5","9"} gives prefix+"5,9"; an
     * empty array returns the prefix alone.
     */
    public String joinUrl(String urlPrefix, String[] ids) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(urlPrefix);
        
        for (int i = 0; i < ids.length; i++) {
            sb.append(ids[i]);
            if (i < ids.length - 1) {
                sb.append(',');
            }
        }
        
        return sb.toString();
    }
}
