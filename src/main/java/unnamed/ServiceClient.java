/*
 * Base for the list managers. It sends commands to a remote service through a Messenger and passes
 * replyTo so the service can answer. It also keeps item maps keyed by id in step with server data.
 * updateEntries flags matched entries with reservedNumber2 = 1, and removeStale then deletes
 * entries still at 0. parseXml reads the list XML from app-private storage, or failing that from
 * the bundled assets, and hands the parsed items to an ItemListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 通过 Messenger 与服务端通信。
 */
public class ServiceClient {
    /**
     * Most senders do nothing when this or serviceMessenger is null; sendCancel and sendAppStatus
     * check only serviceMessenger.
     */
    private Messenger replyTo;
    private Messenger serviceMessenger;
    private Context context;

    public ServiceClient(Context context, Messenger replyTo, Messenger messenger) {
        this.replyTo = replyTo;
        this.serviceMessenger = messenger;
        // Keeps the application context, which outlives any Activity that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 用服务端返回的数据更新已有条目。
     * 
     * @param bundle
     * @param map
     * @return
     */
    protected boolean updateEntries(Bundle bundle, LinkedHashMap map) {
        // Returns true whenever both inputs are non-null, even if no id matched. Server items
        // whose id is absent from map are ignored, so this never adds entries.
        boolean ret = false;
        
        if (bundle != null && map != null) {
            ret = true;

            ItemList list = ItemList.fromBundle(bundle);
            ArrayList<AppItem> items = list.items;
            for(AppItem item : items) {
                AppItem currItem = (AppItem) map.get(item.id);
                if (currItem != null) {
                	//保留状态标识
                	currItem.reservedNumber2 = 1;
                    // Only the listed fields are overwritten; others, such as progress and
                    // reservedNumber3, keep their local values.
                    currItem.label = item.label;
                    currItem.description = item.description;
                    currItem.downloadTimes = item.downloadTimes;
                    currItem.totalSize = item.totalSize;
                    currItem.score = item.score;
                    currItem.apkStatus = item.apkStatus;
                    currItem.iconPath = item.iconPath;
                    currItem.iconUrl = item.iconUrl;
                    currItem.apkUrl = item.apkUrl;
                    currItem.apkPath = item.apkPath;
                    currItem.packageName = item.packageName;
                    currItem.apkMd5 = item.apkMd5;
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Sets reservedNumber3 to -1 on each entry, which makes AppLoadTask take its lenient fill.
     * Returns false only for a null map.
     */
    protected boolean resetStatus(LinkedHashMap map) {
        boolean ret = false;
        
        if (map != null) {
            ret = true;
            for(Object i : map.keySet()) {
                AppItem item = (AppItem) map.get(i);
                item.reservedNumber3 = -1;
            }
        }
        
        return ret;
    }

    protected boolean removeStale(LinkedHashMap map) {
        boolean ret = false;
        
        if (map != null) {
            ret = true;
            // Iterates over a shallow copy's keys so entries can be removed from the original map
            // without a ConcurrentModificationException.
            LinkedHashMap copy = (LinkedHashMap) map.clone();
            Set keys = copy.keySet();
            for(Object key : keys) {
                AppItem appItem = (AppItem) map.get(key);
                if (appItem != null && appItem.reservedNumber2 == 0) {
                    map.remove(key);
                }
            }
        }
        
        return ret;
    }

    /**
     * 打开系统设置。
     * 
     * @param context
     */
    public void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK is required when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 向服务端发送消息。
     * 
     * @param what
     * @param args
     */
    protected void sendMessage(int what, String[] args) {
        // The message is dropped without notice when either messenger is missing; a
        // RemoteException is only logged.
        if (replyTo == null || serviceMessenger == null) {
            return;
        }
        
        Message msg = new Message();
        msg.what = what;
        msg.replyTo = replyTo;
        Bundle b = new Bundle();
        // The ids travel under the key "SoftCenter", which is also the key the string-command and
        // download requests use for their payloads.
        b.putStringArray("SoftCenter", args);
        msg.setData(b);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e("SoftCenter", "", e);
        }
    }

    //解析XML文件，统一使用ItemXmlHandler
    public void parseXml(Context context, String name, ItemListener callback) {
        // Any failure, including a missing stream or bad XML, is printed and swallowed, so callers
        // get no error result.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // ItemXmlHandler matches tags by local name, which only a namespace-aware parser reports.
        spf.setNamespaceAware(true);
        try {
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            ItemXmlHandler parser = new ItemXmlHandler();
            parser.setListener(callback);
            xr.setContentHandler(parser);

            InputStream is = openStream(context, name);
            // The stream is closed in finally even when parsing throws.
            try {
                xr.parse(new InputSource(is));
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a non-empty file of this name in the app's private files directory, so that copy
     * takes precedence over the bundled asset. An empty file is closed and skipped. Returns null
     * if neither source opens.
     */
    public InputStream openStream(Context context, String name) {
        InputStream is = null;
        try {
            File file = context.getFileStreamPath(name);
            // openFileInput throws when the file is absent; the exception is swallowed and control
            // falls through to the asset fallback.
            FileInputStream fis = context.openFileInput(name);
            if (file.length() != 0) {
                is = fis;
            } else {
                fis.close();
            }
        } catch (Exception e) {
            // ignore
        }

        if (is == null) {
            try {
                is = context.getAssets().open(name);
            } catch (Exception e) {
                // ignore
            }
        }

        return is;
    }

    /**
     * A true result only means the message was handed to the messenger, not that the service acted
     * on it.
     */
    public boolean requestRefresh() {
        boolean ret = false;
        
        if (replyTo != null && serviceMessenger != null) {
            Message msg = new Message();
            msg.what = 250;
            msg.replyTo = replyTo;
            try {
                serviceMessenger.send(msg);
                ret = true;
            } catch (RemoteException e) {
            }
        }
        
        return ret;
    }

    /**
     * Synchronized on this client, so sends from this method and sendStringCommand never
     * interleave.
     */
    public synchronized boolean sendIntCommand(int command) {
        boolean ret = false;
        
        if (replyTo != null && serviceMessenger != null) {
            Message msg = new Message();
            msg.what = 300;
            msg.replyTo = replyTo;
            msg.arg1 = command;
            try {
                serviceMessenger.send(msg);
                ret = true;
            } catch (RemoteException e) {
            }
        }
        
        return ret;
    }

    public synchronized boolean sendStringCommand(String command) {
        boolean ret = false;
        
        // A null or empty command is not sent and yields false.
        if (replyTo != null && serviceMessenger != null && !TextUtils.isEmpty(command)) {
            Message msg = new Message();
            msg.what = 300;
            msg.replyTo = replyTo;
            Bundle b = new Bundle();
            b.putString("SoftCenter", command);
            msg.setData(b);
            try {
                serviceMessenger.send(msg);
                ret = true;
            } catch (RemoteException e) {
            }
        }
        
        return ret;
    }
    
    public void launchApp(String packageName) {
        AppLauncher.launchApp(context, packageName);
    }

    /**
     * Return codes: 1 for a null item, 2 for missing messengers, 3 when
     * FileUtils.isNetworkAvailable is false, else 0. Zero is returned even if the send throws.
     */
    public int requestDownload(AppItem item, int source) {
        if (item == null) {
            return 1;
        }

        if (replyTo == null || serviceMessenger == null) {
            return 2;
        }
        if (!FileUtils.isNetworkAvailable(context)) {
            return 3;
        }

        // The message code selects resume or new download; the id, label, URL, package, size, MD5
        // and source in the bundle describe the app to fetch.
        Message msg = new Message();
        // 状态 8 时继续下载，否则发起新下载
        if (item.apkStatus == 8) {
            msg.what = 203;
        } else {
            msg.what = 200;
        }
        msg.replyTo = replyTo;
        Bundle data = new Bundle();
        data.putInt("id", item.id);
        data.putString("label", item.label);
        data.putString("apk_url", item.apkUrl);
        data.putString("package_name", item.packageName);
        data.putLong("total_size", item.totalSize);
        data.putString("apk_md5", item.apkMd5);
        data.putInt("SoftCenter", source);
        msg.setData(data);
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
        }

        return 0;
    }

    /**
     * Needs only serviceMessenger, so replyTo may be null here. Returns true even if the send
     * throws.
     */
    public boolean sendCancel(int id) {
        if (serviceMessenger == null) {
            return false;
        }

        Message msg = new Message();
        msg.what = 201;
        msg.replyTo = replyTo;
        msg.arg1 = id;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
        }

        return true;
    }

    /**
     * Sends a DownloadTaskInfo bundle carrying only id, package name, path and status. item must
     * be non-null, because its fields are read without a check.
     */
    public void sendAppStatus(AppItem item) {
        if (serviceMessenger == null) {
            return;
        }

        Message msg = new Message();
        msg.what = 400;
        msg.replyTo = replyTo;
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.id = item.id;
        info.packageName = item.packageName;
        info.apkPath = item.apkPath;
        info.apkStatus = item.apkStatus;
        msg.setData(DownloadTaskInfo.toBundle(info));
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
        }
    }

}
