/*
 * Runs on AppCacheService's helper looper and turns the type codes posted by notifyType into
 * broadcasts to the remote observer lists. Types 0 and 6 announce a start to scan or clean
 * observers with an indeterminate ProgressInfo and a count of 0. Type 1 builds the entries and
 * sends the scan result, and types 7 and 8 send a clean result. After a result, every observer in
 * that list is unregistered. An exception from any single observer is swallowed so the rest still
 * receive the event.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

class ServiceHandler extends Handler {
    final AppCacheService service;

    public ServiceHandler(AppCacheService appcacheservice, Looper looper) {
        super(looper);
        service = appcacheservice;
    }

    public void quit2() {
        // Quitting the looper drops pending messages, so type codes posted after stop are never
        // broadcast.
        getLooper().quit();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2: {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    // A bundle without "type" reads as 0 and is handled as a scan start.
                    switch (bundle.getInt("type", 0)) {
                        case 0: {
                            ProgressInfo progressinfo2 = new ProgressInfo();
                            // -1 for both progress and max marks the progress as indeterminate at
                            // start.
                            progressinfo2.progress = -1;
                            progressinfo2.max = -1;
                            int i = service.scanObservers.beginBroadcast();
                            for (int j = 0; j < i; j++) {
                                try {
                                    ((ProgressCallback)service.scanObservers.getBroadcastItem(j)).onCount(0);
                                    ((ProgressCallback)service.scanObservers.getBroadcastItem(j)).onProgress(progressinfo2, null);
                                }
                                catch (Exception exception2) { }
                            }

                            service.scanObservers.finishBroadcast();
                            break;
                        }
                        case 1: {
                            ResultInfo resultinfo2 = new ResultInfo();
                            resultinfo2.type = 0;
                            resultinfo2.extra = null;
                            // buildEntries resets and refills fileCount and totalSize, so those
                            // fields are read only after this call.
                            resultinfo2.list = service.buildEntries();
                            // A positive total selects a message template with two placeholders,
                            // filled from resultMsgVariable: %1$s with the item count and %2$s
                            // with the formatted size, e.g. 2 and the formatted 700 bytes.
                            // Otherwise a message without variables is used.
                            if (service.totalSize > 0) {
                                resultinfo2.resultMsg = "\u53D1\u73B0%1$s\u4E2A\u53EF\u6E05\u7406\u9879\uFF0C\u6E05\u7406\u53EF\u8282\u7701%2$s\u7A7A\u95F4";
                                resultinfo2.resultMsgVariable = new String[] {
                                    String.valueOf(service.fileCount), FileUtils.formatSize(service.totalSize)
                                };
                            } else {
                                resultinfo2.resultMsg = "\u6CA1\u6709\u53D1\u73B0\u7F13\u5B58\u6587\u4EF6";
                            }
                            resultinfo2.resultStatus = 0;
                            int l = service.scanObservers.beginBroadcast();
                            for (int i1 = 0; i1 < l; i1++)
                                try {
                                    ((ProgressCallback)service.scanObservers.getBroadcastItem(i1)).onResult(resultinfo2);
                                }
                                catch (Exception exception3) { }

                            // finishBroadcast must come before clearListeners, which starts its
                            // own broadcast, and a RemoteCallbackList allows only one broadcast at
                            // a time.
                            service.scanObservers.finishBroadcast();
                            service.clearListeners(service.scanObservers);
                            break;
                        }
                        case 6: {
                            ProgressInfo progressinfo1 = new ProgressInfo();
                            progressinfo1.progress = -1;
                            progressinfo1.max = -1;
                            int k = service.cleanObservers.beginBroadcast();
                            for (int l1 = 0; l1 < k; l1++) {
                                try {
                                    ((ProgressCallback)service.cleanObservers.getBroadcastItem(l1)).onCount(0);
                                    ((ProgressCallback)service.cleanObservers.getBroadcastItem(l1)).onProgress(progressinfo1, null);
                                }
                                catch (Exception exception1) { }
                            }

                            service.cleanObservers.finishBroadcast();
                            break;
                        }
                        case 7: {
                            ResultInfo resultinfo1 = new ResultInfo();
                            resultinfo1.type = 0;
                            resultinfo1.resultMsg = "\u7F13\u5B58\u6E05\u7406\u5DF2\u53D6\u6D88\uFF01";
                            // Type 7 comes from a scanner finish with a true flag and carries
                            // status 1; type 8 below carries status 0.
                            resultinfo1.resultStatus = 1;
                            int i2 = service.cleanObservers.beginBroadcast();
                            for (int k1 = 0; k1 < i2; k1++)
                                try {
                                    ((ProgressCallback)service.cleanObservers.getBroadcastItem(k1)).onResult(resultinfo1);
                                }
                                catch (Exception exception4) { }

                            service.cleanObservers.finishBroadcast();
                            service.clearListeners(service.cleanObservers);
                            break;
                        }
                        case 8: {
                            ResultInfo resultinfo = new ResultInfo();
                            resultinfo.type = 0;
                            resultinfo.resultMsg = "\u5B9A\u671F\u6E05\u7406\u624B\u673A\u5783\u573E\uFF0C\u65F6\u523B\u4FDD\u6301\u624B\u673A\u6574\u6D01";
                            resultinfo.resultStatus = 0;
                            int j1 = service.cleanObservers.beginBroadcast();
                            for (int l2 = 0; l2 < j1; l2++)
                                try {
                                    ((ProgressCallback)service.cleanObservers.getBroadcastItem(l2)).onResult(resultinfo);
                                }
                                catch (Exception exception5) { }

                            service.cleanObservers.finishBroadcast();
                            service.clearListeners(service.cleanObservers);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Called for every message after the switch; the base Handler implementation does nothing.
        super.handleMessage(message);
    }
}
