/*
 * Process-wide configuration singleton. It reads a CID from assets/cid.dat, decrypts the settings
 * file gc.rc with DES into a GlobalInfo, and lets some CID values override flags. It then writes
 * every flag into TrafficPrefs under "gc_key_" plus the flag name. The is*Enabled queries read
 * those preferences, not the GlobalInfo. initCipher must run before applyCid, because loading the
 * settings decrypts with the cipher.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class GlobalConfig {
    
    // CID，从 assets/cid.dat 读取
    private int cid = -1;
    // 加密配置文件名
    private final String fileName = "gc.rc";

    // DES加解密工具
    private Cipher cipher;
    // 密钥
    private Key key;

    // 单例
    private static GlobalConfig instance;

    private Context context;
    
    /**
     * updateInfo creates this object once and reload reuses it, so flags missing from a later
     * settings file keep their earlier values.
     */
    private GlobalInfo info;
    
    /**
     * Order matters. The cipher is ready before applyCid reads the encrypted file, and loadCid
     * runs while cid is still -1, so it reads the asset.
     */
    private GlobalConfig(Context c) {
        context = c;
        // 初始化DES密码库
        initCipher();
        // 根据 CID 初始化配置数据
        cid = loadCid(c);
        applyCid(cid);
    }
    
    /**
     * Synchronized so concurrent first calls create a single instance. Later calls ignore their
     * Context and return the existing object.
     */
    public static synchronized GlobalConfig getInstance(Context c) {
        if (instance == null) {
            instance = new GlobalConfig(c);
        }
        return instance;
    }

    /**
     * loadCid reads the asset only while cid is negative. After a successful load, this call
     * re-applies the same CID, rereads gc.rc and rewrites the preferences.
     */
    public void reload(Context c) {
        cid = loadCid(c);
        applyCid(cid);
    }

    /**
     * A missing value, or a lookup that throws, counts as 1. Only exactly 1 means enabled, so a
     * stored 0 or 2 returns false.
     */
    public boolean isPowerEnabled() {
        int power = 1;
        try {
            power = TrafficPrefs.getIntPref(context, "gc_key_" + info.powerKey(), 1);
        } catch (Exception e) {
        }
        if (power == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same rule as isPowerEnabled for the root flag: missing or unreadable means 1, and
     * only 1 is true. CheckScheduler reads it to decide on its sixth task.
     */
    public boolean isRootEnabled() {
        int root = 1;
        try {
            root = TrafficPrefs.getIntPref(context, "gc_key_" + info.rootKey(), 1);
        } catch (Exception e) {
        }
        return (root == 1) ? true : false;
    }
    
    /**
     * Unlike the other two flags, this one defaults to 0, so it is off unless the stored value is
     * exactly 1.
     */
    public boolean isDownloadStatEnabled() {
        int stat = 0;
        try {
            stat = TrafficPrefs.getIntPref(context, "gc_key_" + info.downloadStatKey(), 0);
        } catch (Exception e) {
        }
        if (stat == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the CID copied into GlobalInfo, which is -1 if cid.dat could not be read.
     */
    public int getCid() {
        return info.getCid();
    }
    
    /**
     * File values are loaded first. A CID equal to one of the BuildCodes values then overrides
     * some of them, and the result is saved. A CID matching none of them saves the file values
     * unchanged, and only the first matching branch runs.
     */
    private void applyCid(int cid) {
        updateInfo(cid);
        if (cid == BuildCodes.getVersionCode()) {
            applyModeOne();
        } else if (cid == BuildCodes.getChannelCode()) {
            applyModeTwo();
        } else if (cid == BuildCodes.getPatchCode()) {
            applyModeThree();
        }
        saveSettings();
    }
    
    private void updateInfo(int cid) {
        if (info == null) {
            info = new GlobalInfo();
        }
        info.setCid(cid);
        loadSettings(context);
    }
    
    /**
     * Forces root to 0 for this CID, overriding whatever gc.rc set.
     */
    private void applyModeOne() {
        info.setRoot(0);
    }
    
    /**
     * Forces power to 0 for this CID, overriding whatever gc.rc set.
     */
    private void applyModeTwo() {
        info.setPower(0);
    }
    
    /**
     * Makes no change, so this CID keeps the file values.
     */
    private void applyModeThree() {
        
    }

    /**
     * Uses the provider's default mode and padding for DES and initialises for decryption only.
     * Failures are only printed, and construction continues.
     */
    private void initCipher() {
        try {
            cipher = Cipher.getInstance("DES");

            key = buildKey("<config-key>");
            cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the first line of cid.dat only while cid is negative. Surrounding spaces are trimmed,
     * so " 12 " gives 12. A missing file, empty file or non-numeric line is logged and leaves cid
     * unchanged, which is -1 on first use. The stream is closed in every outcome.
     */
    private int loadCid(Context c) {
        DataInputStream dis = null;
        try {
            if (cid < 0) {
                dis = new DataInputStream(c.getAssets().open("cid.dat"));
                String line = dis.readLine();
                cid = Integer.parseInt(line.trim());
            }
        } catch (Exception e) {
            FileUtils.logError("GlobalConfig", "CID", e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
        return cid;
    }
    
    /**
     * Copies at most the first 8 bytes of the string, in the platform default encoding, into an
     * 8-byte DES key. A shorter string leaves the remaining bytes at 0, and a longer one is cut
     * off. The key is also stored in the field.
     */
    private Key buildKey(String keyStr) {
        byte[] key = keyStr.getBytes();
        byte[] encrypt = new byte[8];
        for (int i = 0; i < encrypt.length && i < key.length; i++) {
            encrypt[i] = key[i];    
        }

        this.key = new SecretKeySpec(encrypt, "DES");
        return this.key;
    }
    
    /**
     * Decrypts gc.rc line by line and applies each name=number line to the matching GlobalInfo
     * field. Lines starting with #, lines without "=" and values that are not plain integers are
     * skipped. For example, "power=0" sets power to 0, "power= 0" is skipped, and unknown names
     * are ignored.
     */
    private void loadSettings(Context c) {
        // 全局配置表单
        BufferedReader reader = null;
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(FileUtils.openFile(context, fileName));
            CipherInputStream cis = new CipherInputStream(dis, cipher);
            reader = new BufferedReader(new InputStreamReader(cis));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                // split drops trailing empty parts, so "power=" yields one element and is skipped.
                // For "a=1=2" only "1" is used as the value.
                String[] values = line.split("=");
                if (values.length < 2) {
                    continue;
                }
                String name = values[0];
                int vali;
                try {
                    vali = Integer.valueOf(values[1]);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (info.examKey().equals(name)) {
                    info.setExam(vali);
                } else if (info.sysclearKey().equals(name)) {
                    info.setSysclear(vali);
                } else if (info.netmgrKey().equals(name)) {
                    info.setNetmgr(vali);
                } else if (info.malwareKey().equals(name)) {
                    info.setMalware(vali);
                } else if (info.appmgrKey().equals(name)) {
                    info.setAppmgr(vali);
                } else if (info.powerKey().equals(name)) {
                    info.setPower(vali);
                } else if (info.sysdetectKey().equals(name)) {
                    info.setSysdetect(vali);
                } else if (info.settingsKey().equals(name)) {
                    info.setSettings(vali);
                } else if (info.feedbackKey().equals(name)) {
                    info.setFeedback(vali);
                } else if (info.rootKey().equals(name)) {
                    info.setRoot(vali);
                } else if (info.downloadStatKey().equals(name)) {
                    info.setDownloadStat(vali);
                }
            }
        } catch (Exception e) {
            // Any read or decrypt error stops parsing. Fields already set are kept and are still
            // saved by applyCid.
            FileUtils.logError("GlobalConfig", "settings", e);
        } finally {
            // Closing the reader also closes the wrapped streams down to dis. The second close
            // covers the case where the reader was never created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }

            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Writes each of the eleven flags as an int preference under "gc_key_" plus its name, for
     * example gc_key_root. The is*Enabled methods read these keys back.
     */
    private void saveSettings() {
        TrafficPrefs.putIntPref(context, "gc_key_" + info.examKey(), info.getExam());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.sysclearKey(), info.getSysclear());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.netmgrKey(), info.getNetmgr());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.malwareKey(), info.getMalware());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.appmgrKey(), info.getAppmgr());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.powerKey(), info.getPower());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.sysdetectKey(), info.getSysdetect());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.settingsKey(), info.getSettings());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.feedbackKey(), info.getFeedback());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.rootKey(), info.getRoot());
        TrafficPrefs.putIntPref(context, "gc_key_" + info.downloadStatKey(), info.getDownloadStat());
    }
    
}
