/*
 * Keeps configuration files in step between this app and a bound sync peer by comparing per-file
 * timestamps and copying the newer side across. syncFiles drives the loop: it gets the local stamp
 * from getTimestamp and the remote one from the service, pulls remote bytes into applyConfig when
 * the peer is newer, and pushes bytes from readConfigBytes through service.writeConfig when the
 * local copy is newer. Type 0 files live in the app's private files directory and are stamped by
 * modification time; type 1 files are read through FileUtils and stamped from TrafficPrefs.
 * ConfigSyncServiceImpl calls the same methods to answer the peer's requests.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

class ConfigFileSyncer {
    private Context context;

    public ConfigFileSyncer(Context context) {
        this.context = context;
    }

    /**
     * Walks the files in order; any exception for one file, remote failures included, drops that
     * file without a callback and moves to the next. Example: local 1000 and remote 2000 pulls the
     * remote bytes and reports 10 or 11; local 2000 and remote 1000 pushes and reports 20 or 21;
     * equal stamps report -1.
     */
    public void syncFiles(int type, String[] files, ISyncConfigCallBack callback,
            ISyncConfigService service) {
        for (String file : files) {
            try {
                long localTimestamp = getTimestamp(type, file);
                long remoteTimestamp = service.getTimestamp(type, file);

                if (remoteTimestamp > localTimestamp) {
                    byte[] remoteData = service.getConfigData(type, file);
                    applyConfig(type, remoteData, file, remoteTimestamp, true, callback);
                } else {
                    if (remoteTimestamp < localTimestamp) {
                        // The peer's writeConfig answer picks the code, so 20 means the peer
                        // reported its write succeeded.
                        boolean result = service.writeConfig(type, readConfigBytes(type, file),
                                file, localTimestamp);
                        if (callback != null) {
                            callback.onConfigResult(type, file, result ? 20 : 21);
                        }
                    } else {
                        // Equal stamps need no copy, and without a callback there is nothing to
                        // report.
                        if (callback == null) {
                            continue;
                        }
                        callback.onConfigResult(type, file, -1);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Types other than 0 and 1 give 0, so in syncFiles any positive remote stamp counts as newer.
     */
    public long getTimestamp(int type, String file) {
        long result = 0L;
        switch (type) {
            case 0:
                result = getLocalTimestamp(file);
                break;
            case 1:
                result = getBuiltinTimestamp(file);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns null for types other than 0 and 1, or when reading fails.
     */
    public byte[] readConfigBytes(int type, String file) {
        byte[] result = null;
        switch (type) {
            case 0:
                result = readLocalFile(file);
                break;
            case 1:
                result = readBuiltinFile(file);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * With sync true this answers a pull started by syncFiles and reports 10 on success or 11 on
     * failure; with sync false it serves a write requested by the peer, broadcasts a success and
     * reports 20 or 21. Types other than 0 and 1 write nothing and report failure.
     */
    public boolean applyConfig(int type, byte[] data, String name, long timestamp,
            boolean sync, ISyncConfigCallBack callback)
            throws RemoteException {
        boolean success = false;
        switch (type) {
            case 0:
                writeLocalFile(data, name, -1L);
                // falls through: the file is written again together with its timestamp
            case 1:
                success = writeLocalFile(data, name, timestamp);
                break;
            default:
                break;
        }
        if (sync) {
            if (callback != null) {
                callback.onConfigResult(type, name, success ? 10 : 11);
            }
        } else {
            if (success) {
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // get the file name and type.
                Intent intent = new Intent("com.qihoo360.mobilesafe.action.SYNC_CONFIG_SUCCESS");
                intent.putExtra("config_filename", name);
                intent.putExtra("config_type", type);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
            if (callback != null) {
                callback.onConfigResult(type, name, success ? 20 : 21);
            }
        }
        return success;
    }

    /**
     * A missing file gives 0, so any stamp from the other side wins.
     */
    private long getLocalTimestamp(String file) {
        File f = this.context.getFileStreamPath(file);
        if (f.exists()) {
            return f.lastModified();
        }
        return 0L;
    }

    private byte[] readLocalFile(String file) {
        InputStream stream = null;
        try {
            stream = this.context.openFileInput(file);
            byte[] bytes = readStream(stream);
            return bytes;
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * The larger of the two stored stamps is taken as the file's age.
     */
    private long getBuiltinTimestamp(String file) {
        return Math
                .max(TrafficPrefs.readTimestamp(this.context, file), TrafficPrefs.readAssetTimestamp(
                        this.context, file));
    }

    private byte[] readBuiltinFile(String file) {
        InputStream stream = null;
        try {
            stream = FileUtils.openFile(this.context, file);
            byte[] bytes = readStream(stream);
            return bytes;
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * The companion timestamp file is written only when the data write succeeded and timestamp is
     * positive, so the -1 pass in applyConfig writes the data alone.
     */
    private boolean writeLocalFile(byte[] data, String name, long timestamp) {
        File file = this.context.getFileStreamPath(name);
        boolean success = ConfigFileWriter.writeBytes(data, file);
        if ((timestamp > 0L) && (success)) {
            writeTimestampFile(name, timestamp);
        }
        return success;
    }

    /**
     * Stores the stamp as decimal text in a file named name plus ".timestamp" beside the data
     * file; any failure returns false.
     */
    private boolean writeTimestampFile(String name, long timestamp) {
        BufferedWriter writer = null;
        OutputStreamWriter out = null;
        try {
            FileOutputStream fos = this.context.openFileOutput(name + ".timestamp", 0);
            out = new OutputStreamWriter(fos);
            writer = new BufferedWriter(out);
            writer.write(String.valueOf(timestamp));
            writer.flush();
            return true;
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Copies one byte per read call until end of stream; an empty stream gives a zero-length
     * array. An IOException goes to the caller, whose catch then returns null.
     */
    private byte[] readStream(InputStream stream)
            throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        while (true) {
            int data = stream.read();
            if (data == -1) {
                break;
            }
            buffer.write(data);
        }
        byte[] bytes = buffer.toByteArray();
        buffer.close();
        return bytes;
    }

    /**
     * Returns the installed versionCode, or -1 when the package is absent or the lookup throws.
     */
    public int getPackageVersion(String pkg) {
        try {
            PackageInfo pkgInfo = this.context.getPackageManager().getPackageInfo(pkg, 0);
            if (pkgInfo != null) {
                return pkgInfo.versionCode;
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
