/*
 * Turns messages posted to its looper into callbacks on every ExamListener registered with the
 * helper, so listeners are called on this handler's thread. Each what code from 1 to 8 selects one
 * listener method; code 0 instead drops the helper's cloud virus list. Payloads arrive either in
 * message.obj (results and settings records) or in a Bundle with msgCode, message and delayTime
 * keys. A missing bundle falls back to zero, null or the helper's scanSource. A listener that
 * throws is logged and skipped, so the rest still get the event.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

class ExamEventHandler extends Handler {
    
    ExamEventHandler(
            ExamServiceHelper examservicehelper) {
        helper = examservicehelper;
    }
    
    @Override
    public void handleMessage(Message message) {
        // Shared loop index that starts at zero; only one case runs per message, so it is never
        // reused.
        int g = 0;
        switch(message.what) { 
        
        case 0:
            // The list is cleared before being nulled so any other holder of the same list sees it
            // empty; the null check makes repeated code 0 messages harmless.
            if(helper.cloudVirusList != null) {
                helper.cloudVirusList.clear();
                helper.cloudVirusList = null;
            }
            break;
            
        case 1: {
            // The cast expects senders of code 1 to put an ExamResultInfo in obj; any other type
            // throws here, outside the try.
            ExamResultInfo item = (ExamResultInfo)message.obj;
            // The count from beginBroadcast bounds the loop, and finishBroadcast always follows
            // because each listener exception is caught inside the loop.
            int k = helper.callbacks.beginBroadcast();
            for(; g < k; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onItemReport(helper.ownerName, item);
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
        
        // Codes 2 and 3 pass scanSource to listeners, while codes 1, 4, 5 and 6 pass ownerName.
        case 2: {
            Bundle bundle = message.getData();
            int msgCode;
            String s2;
            int delayTime;
            // Without a bundle, listeners still get the call, with code 0, null text and no delay.
            if(bundle != null) {
                msgCode = bundle.getInt("msgCode");
                s2 = bundle.getString("message");
                delayTime = bundle.getInt("delayTime");
            } else {
                delayTime = 0;
                s2 = null;
                msgCode = 0;
            }
            int l = helper.callbacks.beginBroadcast();
            for(; g < l; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onTextProgress(helper.scanSource, msgCode, s2, delayTime);
                }
                catch(Exception exception2) {
                    exception2.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
        
        case 3: {
            // Senders of code 3 must put a SettingsRecord in obj; any other type throws
            // ClassCastException before the broadcast begins.
            SettingsRecord settingrecord = (SettingsRecord)message.obj;
            int i1 = helper.callbacks.beginBroadcast();
            for(; g < i1; g++) {
                try {    
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onStatusReport(helper.scanSource, settingrecord);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
                
        case 4: {
            Bundle bundle1 = message.getData();
            // Only the message string is used for path reports, and a missing bundle sends a null
            // path.
            String s1 = bundle1 != null ? bundle1.getString("message") : null;
            int i2 = helper.callbacks.beginBroadcast();
            for(; g < i2; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onPathReport(helper.ownerName, s1);    
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
        
        // Uses the same bundle keys as code 2 except delayTime, with 0 and null when the bundle is
        // absent.
        case 5: {
            Bundle bundle2 = message.getData();
            int msgCode;
            String s3;
            if(bundle2 != null) {
                msgCode = bundle2.getInt("msgCode");
                s3 = bundle2.getString("message");
            } else {
                s3 = null;
                msgCode = 0;
            }
            int g2 = helper.callbacks.beginBroadcast();
            for(; g < g2; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onCodeMessage(helper.ownerName, msgCode, s3);    
                }
                catch(Exception exception4) {
                    exception4.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
                
        // Completion event carrying no payload beyond the owner name.
        case 6: {
            int h = helper.callbacks.beginBroadcast();
            for(; g < h; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onDone(helper.ownerName);    
                }
                catch(Exception exception5) {
                    exception5.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
                
        case 7: {
            Bundle bundle3 = message.getData();
            String s7;
            // Here a missing bundle falls back to scanSource instead of null; code 8 does the same
            // for notices.
            if(bundle3 != null)
                s7 = bundle3.getString("message");
            else
                s7 = helper.scanSource;
            int j = helper.callbacks.beginBroadcast();
            for(; g < j; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onMessage(s7);    
                }
                catch(Exception exception6) {
                    exception6.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
               
        case 8: {
            Bundle bundle4 = message.getData();
            String s7;
            if(bundle4 != null)
                s7 = bundle4.getString("message");
            else
                s7 = helper.scanSource;
            int k1 = helper.callbacks.beginBroadcast();
            for(; g < k1; g++) {
                try {
                    ((ExamListener) helper.callbacks.getBroadcastItem(g)).onNotice(s7);    
                }
                catch(Exception remoteexception) {
                    remoteexception.printStackTrace();
                }
            }
            helper.callbacks.finishBroadcast();
            break;
        }
        
        // Unknown codes are ignored.
        default:
            break;
        }
    }
    
    /**
     * Source of the listener list and of the names passed with each event; it is read on every
     * message, so changes to those fields show up in the next event.
     */
    final ExamServiceHelper helper;
}
