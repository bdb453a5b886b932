/*
 * Handles four text commands: uninstall an app, delete a file, or return the icon of an installed
 * app or an APK file. Each is answered with a TextPdu status string or a StreamPdu carrying the
 * image. Construction binds a root-shell service through ShellExecutor, and RootServiceConnection2
 * later fills rootClient. uninstallApp uses root when that client is available and otherwise opens
 * the system uninstall screen. Failures come back as ERR_ status strings rather than exceptions,
 * except for an unsupported command in execute.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class RootAppCommandHandler extends AppCommandHandler {
    /**
     * Stays null until the root service connects, so requests that arrive earlier take the UI
     * uninstall path.
     */
    IRootClient rootClient = null;
    private Context context;
    private ServiceConnection rootConnection = new RootServiceConnection2(this);

    public RootAppCommandHandler(Context context) {
        super(context);
        this.context = context;
        registerService();
    }

    @Override
    public void release() {
        unregisterService();
    }

    public boolean isSupported(String command) {
        return "CMD_APP_UNINSTALL".equalsIgnoreCase(command) ||
                "CMD_DELETE_FILE".equalsIgnoreCase(command) ||
                "CMD_GET_APP_ICON".equalsIgnoreCase(command) ||
                "CMD_GET_APK_ICON".equalsIgnoreCase(command);
    }

    /**
     * Only type 1 with one of the four commands is handled. Any other type, or a type-1 command
     * that matches none of them, falls through to default and throws.
     */
    public Pdu execute(Pdu pdu, PduSession pduSession) {
        switch (pdu.type) {
        case 1:
            String cmd = pdu.getCommand();
            String[] args = pdu.getArgs();
            if ("CMD_APP_UNINSTALL".equalsIgnoreCase(cmd))
                synchronized ("CMD_APP_UNINSTALL") {
                    // A missing argument passes null, which uninstallApp answers with ERR_FAILED.
                    pdu = uninstallApp((args.length > 0) ? args[0] : null);
                    break;
                }
            if ("CMD_DELETE_FILE".equalsIgnoreCase(cmd))
                synchronized ("CMD_DELETE_FILE") {
                    pdu = deleteFile(pdu, pduSession);
                    break;
                }
            if ("CMD_GET_APP_ICON".equalsIgnoreCase(cmd))
                synchronized ("CMD_GET_APP_ICON") {
                    pdu = getAppIcon(pdu, pduSession);
                    break;
                }
            if ("CMD_GET_APK_ICON".equalsIgnoreCase(cmd))
                synchronized ("CMD_GET_APK_ICON") {
                    pdu = getApkIcon(pdu, pduSession);
                    break;
                }
        default:
            throw new UnsupportedOperationException("This cmd not be supported");
        }
        return pdu;
    }

    private Pdu uninstallApp(String pkgName) {
        Pdu pdu = null;
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                // getPackageInfo throws NameNotFoundException for an unknown package. The catch
                // below turns that into ERR_FAILED, like any other failure.
                PackageInfo pkgInfo = this.context.getPackageManager().getPackageInfo(pkgName, 0);
                if (pkgInfo != null) {
                    if ((this.rootClient == null) || (!this.rootClient.isAvailable())) {
                        PackageUtils.showUninstall(this.context, pkgName);
                        pdu = new TextPdu("RET_APP_UNINSTALL:UNINSTALL_BY_UI");
                    } else {
                        // removeDatas is true for system apps and updated system apps, taken from
                        // the FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP bits tested below.
                        boolean removeDatas = isSystemApp(pkgInfo) || isUpdatedSystemApp(pkgInfo);

                        boolean result = uninstallPackage(pkgName, removeDatas);
                        if (result)
                            pdu = new TextPdu("RET_APP_UNINSTALL:OK:");
                        else
                            pdu = new TextPdu("RET_APP_UNINSTALL:ERR_FAILED:");
                    }
                }
            }
        } catch (Exception e) {
        }
        if (pdu == null)
            pdu = new TextPdu("RET_APP_UNINSTALL:ERR_FAILED:");
        return pdu;
    }

    private boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & 0x1) != 0;
    }

    private boolean isUpdatedSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & 0x80) != 0;
    }

    private boolean uninstallPackage(String packageName, boolean removeDatas) {
        RootCallback callback = new RootCallback();
        if (this.rootClient != null) {
            // The callback gets the root client only when one has connected; FeatureUtil receives
            // the callback either way.
            callback.setRootClient(this.rootClient);
        }
        return FeatureUtil.uninstallPackage(this.context, callback, packageName, removeDatas);
    }

    private void registerService() {
        ShellExecutor.bindService(this.context.getApplicationContext(), this.rootConnection);
    }

    private void unregisterService() {
        ShellExecutor.unbindService(this.context.getApplicationContext(), this.rootConnection);
    }

    private Pdu deleteFile(Pdu pdu, PduSession pduSession) {
        TextPdu textPdu;
        try {
            String path = pdu.getArg();
            File file = new File(path);
            // A missing file answers ERR_NOT_FOUND. Any exception here, including File rejecting a
            // null path, gives ERR_FAILED.
            if (!file.exists()) {
                textPdu = new TextPdu("RET_DELETE_FILE:ERR_NOT_FOUND:");
            } else {
                String resultCmd = "RET_DELETE_FILE:";
                try {
                    boolean result = file.delete();
                    resultCmd = resultCmd + (result ? "OK:" : "ERR_FAILED:");
                    // Media index rows are removed only after the file itself was deleted.
                    if (result)
                        deleteFromMediaStore(this.context, file.getPath());
                } catch (Exception ex) {
                    resultCmd = resultCmd + "ERR_FAILED:";
                }
                textPdu = new TextPdu(resultCmd);
            }
        } catch (Exception e) {
            textPdu = new TextPdu("RET_DELETE_FILE:ERR_FAILED:");
        }
        return textPdu;
    }

    private void deleteFromMediaStore(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            int numDeleted = 0;
            // Lowercasing both sides makes the path match case-insensitively in each of the audio,
            // video and image tables on external storage.
            numDeleted += resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "LOWER(_data)=?",
                    new String[]{path.toLowerCase(Locale.US)});

            numDeleted += resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "LOWER(_data)=?",
                    new String[]{path.toLowerCase(Locale.US)});

            numDeleted += resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "LOWER(_data)=?",
                    new String[]{path.toLowerCase(Locale.US)});

            FileUtils.log("AppCmdHanlder", "deleteFileFromMediaLib deleted=" + numDeleted + ",path=" + path);
        } catch (Throwable e) {
            FileUtils.logError("AppCmdHanlder", "deleteFileFromMediaLib", e);
        }
    }

    private Pdu getAppIcon(Pdu pdu, PduSession pduSession) {
        Pdu retPdu;
        try {
            String packageName = pdu.getArg();
            // A package that isn't installed surfaces as NameNotFoundException and answers
            // ERR_NOT_FOUND. Other failures answer ERR_FAILED followed by the exception message.
            InputStream is = AppIconProvider.getAppIconStream(this.context, packageName);
            if (is != null)
                retPdu = new StreamPdu("RET_GET_APP_ICON:OK:" + packageName, is);
            else
                retPdu = new TextPdu("RET_GET_APP_ICON:ERR_FAILED:");
        } catch (PackageManager.NameNotFoundException nnfe) {
            retPdu = new TextPdu("RET_GET_APP_ICON:ERR_NOT_FOUND:");
        } catch (Exception e) {
            retPdu = new TextPdu("RET_GET_APP_ICON:ERR_FAILED:" + e.getMessage());
        }
        return retPdu;
    }

    private Pdu getApkIcon(Pdu pdu, PduSession pduSession) {
        Pdu retPdu;
        try {
            // Never taken; lets the NameNotFoundException handler below compile.
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            String apkPath = pdu.getArg();
            // getApkIconStream falls back to the default icon for an unreadable APK, so a bad path
            // answers OK with that icon unless it can't be drawn either.
            InputStream is = AppIconProvider.getApkIconStream(this.context, apkPath);
            if (is != null)
                retPdu = new StreamPdu("RET_GET_APK_ICON:OK:" + apkPath, is);
            else
                retPdu = new TextPdu("RET_GET_APK_ICON:ERR_FAILED:");
        } catch (PackageManager.NameNotFoundException nnfe) {
            retPdu = new TextPdu("RET_GET_APK_ICON:ERR_NOT_FOUND:");
        } catch (Exception e) {
            retPdu = new TextPdu("RET_GET_APK_ICON:ERR_FAILED:" + e.getMessage());
        }
        return retPdu;
    }
}
