/*
 * Sends the final reply of a run and then releases both threads involved. It runs on the run's
 * worker thread under listener.lock and builds "status:" plus the Base64 of any message. A scan
 * with a non-empty malware list gets a stream of PKG_ID_INFO blocks; every other run gets a text
 * reply.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

class FinishTask implements Runnable {

    final ExamResultListener listener;

    final int status;

    final String message;

    final boolean success;

    FinishTask(ExamResultListener listener, int status, String message, boolean success) {
        this.listener = listener;
        this.status = status;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        synchronized (listener.lock) {
            try {
                String msg = status + ":";
                msg += TextUtils.isEmpty(message) ? "" :
                        new String(Base64.encodeBase64(message.getBytes("utf-8")), "utf-8");

                if (listener.withMalware) {
                    List<SettingsItem> mal = listener.handler.exam_service.getMalwareList();
                    if (mal != null && mal.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (SettingsItem m : mal) {
                            sb.append(listener.handler.formatSettingsItem(m));
                        }
                        // For example, a finished scan with malware, status -1 and no message
                        // gives "RET_SYSTEM_EXAM_SCAN:FINISHED:OK:MALWARE:-1:", with the blocks as
                        // the stream body.
                        msg = listener.prefix + "FINISHED:" + (success ? "OK:" : "CANCELED:") + "MALWARE:"
                                + msg;
                        listener.session.send(new StreamPdu(msg, new ByteArrayInputStream(
                                sb.toString().getBytes("utf-8"))));
                    } else {
                        msg = listener.prefix + "FINISHED:" + (success ? "OK:" : "CANCELED:") + "NO_MALWARE:"
                                + msg;
                        listener.session.send(TextPdu.fromUtf8(msg));
                    }
                } else {
                    msg = listener.prefix + "FINISHED:" + (success ? "OK:" : "CANCELED:") + "NO_MALWARE:"
                            + msg;
                    listener.session.send(TextPdu.fromUtf8(msg));
                }
            } catch (Exception e) {
                UtilityManager.log(listener.handler.tag, "onEnd", e);
            } finally {
                try {
                    // Quitting in finally stops the worker even when sending failed, and
                    // Looper.quit drops any messages still queued. notifyAll then wakes the
                    // command thread waiting on the same lock; it may do so because this block
                    // holds that lock.
                    listener.workHandler.getLooper().quit();
                    listener.lock.notifyAll();
                } catch (Exception e) {
                }
            }
        }
    }
}
