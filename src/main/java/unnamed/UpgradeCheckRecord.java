/*
 * Keeps the version from the last successful upgrade check together with the wall-clock time it
 * was saved. The two values are persisted to a private app file and also carried across processes
 * as a Parcelable. save writes a version with the current time, and load reads both back into a
 * fresh record. getVersion hands out the version only while the saved time is under eight hours
 * old and not in the future. The parcel and the file both store an int followed by a long.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 记录升级检查成功的版本和时间
 */
public class UpgradeCheckRecord implements Parcelable {
    /**
     * Delegates to UpgradeCheckRecordCreator, which builds records through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new UpgradeCheckRecordCreator();

    private static final String FILENAME = "appmgr_upgrade_last_saved_info";

    /**
     * -1 means no usable version; it stays -1 when load finds no file or cannot read one.
     */
    private int version = -1;
    /**
     * Milliseconds from System.currentTimeMillis at save time. At 0, getVersion returns -1 for any
     * clock more than eight hours past the epoch.
     */
    private long savedTime = 0;
    
    public UpgradeCheckRecord() {
    }
    
    public UpgradeCheckRecord(Parcel source) {
        readFromParcel(source);
    }
    
    /**
     * 获取上次检查的 version，超过 8 小时没检查或系统时间被反向调整则返回 -1
     * @return        返回上次保存的 version
     */
    public int getVersion() {
        //检查超过 8 小时没检查或系统时间被反向调整
        long currentTime = System.currentTimeMillis();
        // Eight hours is 28,800,000 ms. Saved at time T and read at T + 28,800,000, the version is
        // still returned; at T + 28,800,001 the result is -1. A current time below savedTime means
        // the clock was moved backwards, which also gives -1.
        if(currentTime - savedTime > 8 * 3600L * 1000L || 
                currentTime < savedTime) {
            return -1;
        }
        
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: the int version first, then the
     * long time.
     */
    public void readFromParcel(Parcel source) {
        version = source.readInt();
        savedTime = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeLong(savedTime);
    }

    /**
     * 从文件中读取最近一次保存成功时记录的 version 和时间，如果该文件不存在或读取失败，则返回 version 为 -1 的记录
     * @param ctx  系统的 Context
     * @return     返回从文件中读取到的记录
     */
    public static UpgradeCheckRecord load(Context ctx) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        
        UpgradeCheckRecord r = new UpgradeCheckRecord();
        File file = ctx.getFileStreamPath(FILENAME);
        // A missing file leaves the defaults (version -1, savedTime 0). Read errors are swallowed.
        // If readInt succeeds but readLong fails, version is set while savedTime stays 0, so
        // getVersion still reports -1.
        if(file.exists()) {
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                r.version = ois.readInt();
                r.savedTime = ois.readLong();
            } catch(Exception ex) {
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    // fis is closed separately so the file is released even when the
                    // ObjectInputStream constructor threw and ois stayed null.
                    if (fis != null) {
                        fis.close();
                    }
                } catch(Exception ex) {
                }
            }
        }
        
        return r;
    }
    
    /**
     * 忽略异常，将当前的 version 和当前时间序列化到文件中
     * @param ctx  系统 Context
     */
    public static void save(Context ctx, int version) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        
        // getFileStreamPath resolves the name inside the app's private files directory.
        // FileOutputStream truncates any earlier record.
        File file = ctx.getFileStreamPath(FILENAME);
        try {
            fos = new FileOutputStream(file);
            // ObjectOutputStream writes a stream header before the int and long. load's
            // ObjectInputStream expects that header, so both sides must keep using object streams.
            oos = new ObjectOutputStream(fos);
            oos.writeInt(version);
            oos.writeLong(System.currentTimeMillis());
        } catch(Exception ex) {
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch(Exception ex) {
            }
        }
        
        // Runs with the file's absolute path even when writing failed, because the exceptions
        // above are swallowed.
        FileUtils.handleSavedFile(file.getAbsolutePath());
    }
}
