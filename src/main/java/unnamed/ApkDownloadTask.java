/*
 * Downloads one app's APK into a per-id cache file and reports each stage of that download to the
 * rest of the app. run picks a storage root and loads the stored record for the id. If the cached
 * file already matches the record's checksum it completes at once; otherwise it opens the file for
 * appending and starts a resumable HTTP download with this task as listener. Each callback updates
 * the shared params bundle, broadcasts it as an intent and saves an AppStateRecord. onOk checks
 * the checksum again before reporting success and sending message 400 to the source messenger. The
 * callbacks read apkFile and apkInfo, which are set only by run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ApkDownloadTask extends BaseAppCenterTask {
    
    private String downloadUrlPrefix = "http://res.examplecorp.example/examplecorpbox/download.php?";
    /**
     * Caller-supplied bundle that every callback changes in place and sends as the broadcast
     * extra, so receivers see the keys added so far (status, progress, path).
     */
    private Bundle params;
    private SoftCenterDbAdapter apkInfoDao;
    private File apkFile;
    /**
     * Selects the at= query value in buildDownloadParams: 1 and 2 map to themselves, any other
     * value gives an empty one.
     */
    private int sourceType;
    /**
     * Read from the "id" key; it names the cache file and keys both the record lookup and the
     * saved state rows.
     */
    private int apkId;
    private AppRecord apkInfo;
    
    public ApkDownloadTask(Context context, Messenger src, Messenger dst, Bundle params, int sourceType) {
        super(context, src, dst);
        this.params = params;
        apkInfoDao = SoftCenterDbAdapter.getInstance(this.context);

        this.sourceType = sourceType;
        // Bundle.getInt yields 0 when "id" is absent, so the task then works on id 0.
        apkId = this.params.getInt("id");
    }
    
    @Override
    public void run() {
        ArrayList<String> storages = PackageUtils.getStoragePaths(context);
        String storagePath;

        // With no storage path reported, the app-private files directory is used as the root
        // instead.
        if (storages.isEmpty()) {
            storagePath = context.getFilesDir().getPath();
        } else {
            storagePath = storages.get(0);
        }

        // Cache layout is <root>/.../appCenterApkCache/<id>.apk, e.g. id 42 gives 42.apk;
        // ApkInfoTask and ApkStatusTask build the same path, so all three must change together.
        apkFile = new File(storagePath + "/examplecorp/appCenterApkCache/", apkId + ".apk");
        apkInfo = apkInfoDao.loadAppInfoById(apkId);
        
        // Without a stored record nothing is sent or saved, because the checksum and the state
        // rows both come from the record.
        if (apkInfo != null) {
            File parentDir = apkFile.getParentFile();
            // The directory must exist before the stream is opened, otherwise FileOutputStream
            // throws FileNotFoundException.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            
            boolean apkValid = isApkValid();
            if (apkFile.exists() && apkValid) {
                // A complete, verified file skips the download; onOk is then reached without a
                // stream having been opened here, which its null check allows for.
                onOk();
            } else {
                try {
                    // Append mode keeps bytes from an earlier partial download; resumeDownload
                    // below starts at the current length, e.g. 300000 bytes on disk resumes at
                    // offset 300000.
                    outputStream = new FileOutputStream(apkFile, true);
                } catch (FileNotFoundException e) {
                    // Returns without any broadcast or state row, so listeners get no error event
                    // for this case.
                    Log.e("AppCenterGetApkTask", "", e);
                    
                    return;
                }

                // With download statistics on, the request goes to the statistics endpoint
                // carrying the real URL as the encoded resurl parameter; otherwise apk_url is
                // fetched directly.
                if (GlobalConfig.getInstance(context).isDownloadStatEnabled()) {
                    downloader = new HttpRequest2(context, joinParams(downloadUrlPrefix, buildDownloadParams()));
                } else {
                    downloader = new HttpRequest2(context, params.getString("apk_url"));
                }
                downloader.setListener(this);
                // append to any partially downloaded file
                downloader.resumeDownload(outputStream, apkFile.length());
            }
        }
    }

    @Override
    public void onStart() {
        // Started is status 2 in both the broadcast and the stored state row.
        params.putInt("apk_status", 2);
        
        Intent i = new Intent("get_apk_on_start");
        i.putExtra("AppCenterGetApkTask", params);
        context.sendBroadcast(i);
        
        AppStateRecord stateRecord = new AppStateRecord();
        stateRecord.id = apkId;
        stateRecord.label = apkInfo.label;
        stateRecord.versionCode = apkInfo.versionCode;
        stateRecord.state = 2;
        
        apkInfoDao.saveAppState(stateRecord);
    }
    
    @Override
    public void onProgress(int progress, long curSize, long totalSize) {
        // Progress is only broadcast, never saved, so the stored state stays 2 until the download
        // stops, succeeds or fails.
        params.putInt("progress", progress);
        params.putLong("current_size", curSize);
        params.putLong("speed", totalSize);
        
        Intent i = new Intent("get_apk_on_progress");
        i.putExtra("AppCenterGetApkTask", params);
        context.sendBroadcast(i);
    }
    
    @Override
    public void onStop() {
        // The stream is flushed and closed before reporting, so a later run appends to a complete
        // partial file.
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            Log.e("AppCenterGetApkTask", "", e);
        }
        
        params.putInt("apk_status", 4);
        
        Intent i = new Intent("get_apk_on_stop");
        i.putExtra("AppCenterGetApkTask", params);
        context.sendBroadcast(i);
        
        AppStateRecord stateRecord = new AppStateRecord();
        stateRecord.id = apkId;
        stateRecord.label = apkInfo.label;
        stateRecord.versionCode = apkInfo.versionCode;
        stateRecord.state = 4;
        
        apkInfoDao.saveAppState(stateRecord);
    }
    
    @Override
    public void onOk() {
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }

            // Checked after closing, so the digest covers every byte written.
            if (isApkValid()) {
                params.putString("apk_path", apkFile.getAbsolutePath());
                params.putInt("apk_status", 5);

                // A one-second pause before the success broadcast; if interrupted, the catch below
                // skips the broadcast, the state save and the messenger reply.
                Thread.sleep(1000);

                Intent i = new Intent("get_apk_on_ok");
                i.putExtra("AppCenterGetApkTask", params);
                context.sendBroadcast(i);

                AppStateRecord stateRecord = new AppStateRecord();
                stateRecord.id = apkId;
                stateRecord.label = apkInfo.label;
                stateRecord.versionCode = apkInfo.versionCode;
                stateRecord.state = 5;

                apkInfoDao.saveAppState(stateRecord);
                
                // The messenger reply is sent only after the success state has been saved.
                notifyDownloaded();
            } else {
                // A file that fails the checksum is deleted so the next run downloads from zero
                // instead of appending to bad bytes.
                apkFile.delete();
                // The broadcast reports error status 3, while the state row gets 4, the same value
                // a stop stores.
                params.putInt("apk_status", 3);

                Intent i = new Intent("get_apk_on_error");
                i.putExtra("AppCenterGetApkTask", params);
                context.sendBroadcast(i);

                AppStateRecord stateRecord = new AppStateRecord();
                stateRecord.id = apkId;
                stateRecord.label = apkInfo.label;
                stateRecord.versionCode = apkInfo.versionCode;
                stateRecord.state = 4;

                apkInfoDao.saveAppState(stateRecord);
            }
        } catch (IOException e) {
            Log.e("AppCenterGetApkTask", "", e);
        } catch (InterruptedException e) {
            Log.e("AppCenterGetApkTask", "", e);
        }
    }
    
    @Override
    public void onError(int errorCode) {
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            Log.e("AppCenterGetApkTask", "", e);
        }

        // Error is broadcast as 3 but stored as state 4, matching the mismatch branch of onOk; the
        // errorCode argument is not used.
        params.putInt("apk_status", 3);

        Intent i = new Intent("get_apk_on_error");
        i.putExtra("AppCenterGetApkTask", params);
        context.sendBroadcast(i);

        AppStateRecord stateRecord = new AppStateRecord();
        stateRecord.id = apkId;
        stateRecord.label = apkInfo.label;
        stateRecord.versionCode = apkInfo.versionCode;
        stateRecord.state = 4;

        apkInfoDao.saveAppState(stateRecord);
    }
    
    /**
     * Builds the twelve key=value pairs of the statistics URL in a fixed order; only resurl is
     * URL-encoded, the other values are inserted as they are.
     */
    private String[] buildDownloadParams() {
        StringBuilder sb;
        
        String resUrl;
        try {
            // String.valueOf turns a missing apk_url into "null" before encoding; UTF-8 is always
            // supported in Java, so the unencoded fallback is in practice not reached.
            resUrl = "resurl=" + URLEncoder.encode(String.valueOf(params.getString("apk_url")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            resUrl = "resurl=" + params.getString("apk_url");
        }
        String resTo = "re=";
        
        String sc;
        // SoftCenter values 0 to 7 each select their own fm value; any other value leaves fm
        // empty.
        switch (params.getInt("SoftCenter")) {
        case 0:
            sc = "fm=padsafesy";
            break;

        case 1:
            sc = "fm=padsafebb";
            break;
            
        case 2:
            sc = "fm=padsafeyx";
            break;
            
        case 3:
            sc = "fm=padsaferj";
            break;
            
        case 4:
            sc = "fm=padsafess";
            break;
            
        case 5:
            sc = "fm=padsafexq";
            break;
            
        case 6:
            sc = "fm=padsafegx";
            break;
            
        case 7:
            sc = "fm=padsafexz";
            break;

        default:
            sc = "fm=";
            break;
        }
        
        String mk = "mk=examplecorpmarket";
        
        String idm = PackageUtils.getImei(context);
        String m;
        // m is the MD5 hex of the device id, or empty when none is available.
        if (idm == null) {
            m = "m=";
        } else {
            m = "m=" + CryptoUtil.md5Hex(idm.getBytes());
        }
        
        // m2 hashes the device id, serial and Android id joined in that order, skipping nulls;
        // when all three are null m2 is left empty.
        sb = new StringBuilder();
        if (idm != null) {
            sb.append(idm);
        }
        String m3 = PackageUtils.getSerialId();
        if (m3 != null) {
            sb.append(m3);
        }
        String m4 = PackageUtils.getAndroidId(context);
        if (m4 != null) {
            sb.append(m4);
        }
        String idr = sb.toString();
        String m2;
        if (idr.length() > 0) {
            m2 = "m2=" + CryptoUtil.md5Hex(idr.getBytes());
        } else {
            m2 = "m2=";
        }
        
        String v = "v=3.2.2";
        
        String at_ref;
        switch (sourceType) {
        case 1:
            at_ref = "at=1";
            break;

        case 2:
            at_ref = "at=2";
            break;
            
        default:
            at_ref = "at=";
            break;
        }
        
        String at_score = "ch=";
        
        String siAndlang = "si=" + apkId;
        
        String fileType = "filetype=apk";
        
        String src = "src=padsafe";
        
        return new String[] { resUrl, resTo, sc, mk, m, m2, v, at_ref, at_score, siAndlang, fileType, src };
    }
    
    /**
     * Appends the pairs to the prefix, which already ends in '?', with '&' between them and none
     * after the last, e.g. {"a=1","b=2"} gives prefix+"a=1&b=2"; an empty array returns the prefix
     * alone.
     */
    public String joinParams(String apkInfoUrlPrefix, String[] params) {
        StringBuilder sb = new StringBuilder();
        
        sb.append(apkInfoUrlPrefix);
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i]);
            if (i < params.length - 1) {
                sb.append('&');
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Clearing the field makes repeated calls do nothing.
     */
    public void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }
    
    /**
     * Compares the record's checksum with the hex digest of the file, ignoring case; it is false
     * whenever the record or either hash is null.
     */
    public boolean isApkValid() {
        String md5 = null;
        if (apkInfo != null) {
            md5 = apkInfo.checksum;
        }
        String fetchedMd5 = Md5Util.toHexString(FileUtils.digest(apkFile));
        
        return md5 != null && fetchedMd5 != null && md5.equalsIgnoreCase(fetchedMd5); 
    }
    
    /**
     * Sends message 400 with id, package name and file path; replyTo lets the receiver answer on
     * this task's reply messenger, and nothing is sent without a source messenger.
     */
    public void notifyDownloaded() {
        if (sourceMessenger != null) {
            AppInfo2  info = new AppInfo2();
            info.id = apkId;
            info.packageName = params.getString("package_name");
            info.apkPath = apkFile.getAbsolutePath();
            
            Message msg = new Message();
            msg.what = 400;
            msg.replyTo = replyMessenger;
            msg.setData(AppInfo2.toBundle(info));
            try {
                sourceMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e("AppCenterGetApkTask", "", e);
            }
        }
    }
}
