/*
 * Serves the system-exam commands of a remote session by passing them to a bound ExamService and
 * turning its callbacks into reply PDUs. handle sends each accepted command to one method. scan,
 * repair and repairItem bind on demand, register an ExamResultListener tied to a random session id
 * and a new HandlerThread, send a STARTING reply, start the service job and then block on a
 * per-call lock until a posted task calls notifyAll. The cancel, unbind and score commands answer
 * at once, and startExam only launches an activity and a broadcast. The format methods render
 * service records as BEGIN/END text blocks that the listener's tasks send.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.pcdaemon.DaemonException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;

public class ExamHandler extends BaseCmdHandler {
    /**
     * Log tag and worker-thread name suffix. Each session command rewrites it with its own session
     * id, so it always reflects the most recent command, not a fixed session.
     */
    String tag = "ExamHandle";

    public ExamHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(String s) {
        // Matching ignores case, so "cmd_system_exam_scan" is accepted. handle compares the same
        // way, and every name accepted here has a branch there.
        return "CMD_SYSTEM_EXAM_SCAN_START".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_SCAN".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_SCAN_CANCEL".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_REPAIR".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_REPAIR_CANCEL".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_REPAIR_ITEM".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_UNBIND".equalsIgnoreCase(s) ||
                "CMD_SYSTEM_EXAM_SAVESCORE".equalsIgnoreCase(s);
    }

    /**
     * Each command runs on the calling thread. scan, repair and repairItem keep that thread
     * waiting until their run notifies its lock.
     */
    @Override
    public Pdu handle(Pdu pdu, PduSession session) {
        Pdu ret;
        String cmd = pdu.getCommand();
        if ("CMD_SYSTEM_EXAM_SCAN_START".equalsIgnoreCase(cmd)) {
            // String literals are interned, so each block locks one process-wide object per
            // command name. Two SCAN requests run one after another, while a SCAN and a REPAIR
            // take different locks and can overlap.
            synchronized ("CMD_SYSTEM_EXAM_SCAN_START") {
                ret = startExam(pdu);
            }
        } else if ("CMD_SYSTEM_EXAM_SCAN".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_SCAN") {
                ret = scan(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_SCAN_CANCEL".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_SCAN_CANCEL") {
                ret = cancelScan(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_REPAIR".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_REPAIR") {
                ret = repair(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_REPAIR_CANCEL".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_REPAIR_CANCEL") {
                ret = cancelRepair(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_REPAIR_ITEM".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_REPAIR_ITEM") {
                ret = repairItem(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_UNBIND".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_UNBIND") {
                ret = unbind(pdu, session);
            }
        } else if ("CMD_SYSTEM_EXAM_SAVESCORE".equalsIgnoreCase(cmd)) {
            synchronized ("CMD_SYSTEM_EXAM_SAVESCORE") {
                ret = saveScore(pdu, session);
            }
        } else {
            // Reached only for a command outside the eight names that canHandle accepts.
            ret = new TextPdu("ERR_FAILED:This cmd is not be support");
        }
        return ret;
    }
    /**
     * Proxy to the exam service; null means not bound. In this class only unbind sets it back to
     * null, and bindExamService waits for it to become non-null without assigning it.
     */
    ExamService exam_service = null;

    // Tries to bind up to three times, waiting for the connection callback between attempts
    private synchronized void bindExamService() {
        // The worst case is three bindService calls and 6000 ms of sleep, all while holding this
        // object's monitor, so isServiceBound callers on other threads wait for the whole loop.
        int i = 1;
        while (exam_service == null && i <= 3) {
            Intent serviceIntent = new Intent("com.qihoo360.mobilesafe.service.ExamService")
                    .setClassName(context, "com.qihoo360.mobilesafe.service.ExamService");
            boolean ret = context.bindService(serviceIntent, exam_service_conn, Context.BIND_AUTO_CREATE);
            if (!ret) {
                // A false return from bindService ends the loop at once with no retry, and the
                // caller's reply becomes ERR_FAILED:BIND_SERVICE_FAIL:.
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            i++;
            try {
                Thread.sleep(2000);
            } catch (Exception exception) {
            }

        }
    }
    /**
     * Shared by every command. scan, repair and repairItem overwrite its session, disconnect reply
     * text and lock before each run, so it holds only the latest of those runs.
     */
    private final ServiceConnectionHandler exam_service_conn = new ServiceConnectionHandler(this);

    private synchronized boolean isServiceBound() {
        if (exam_service != null) {
            return true;
        }
        return false;
    }

    /**
     * Undoes a run whose service call did not start: it stops the worker looper and unregisters
     * the listener. Both steps share one try, and all errors are swallowed.
     */
    private void releaseRun(HandlerThread thread, ExamResultListener pcl) {
        try {
            thread.getLooper().quit();
            exam_service.removeListener(pcl);
        } catch (Exception ex) {
        }
    }

    private Pdu saveScore(Pdu pdu, final PduSession session) {
        Pdu ret = null;
        try {
            // Rewritten on every command so that later log lines carry the current session id; for
            // example, session 7 gives "ConnectSession(7) ExamHandle".
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            if (!this.isServiceBound()) {
                this.bindExamService();
            }
            // Checked again because bindExamService can return after its three attempts with
            // exam_service still null.
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            final String[] params = pdu.getArgs();
            int score = -1;
            if (null != params && params.length > 0) {
                // Both arguments must be zero or more, and -1 is the fallback. Arguments
                // "80","100" pass, while a missing second argument leaves max at -1 and fails with
                // the same message as a bad score.
                score = UtilityManager.parseInt(params[0], -1);
            }
            if (score < 0) {
                throw new DaemonException("the status is invalid");
            }

            int max = -1;
            if (null != params && params.length > 1) {
                max = UtilityManager.parseInt(params[1], -1);
            }
            if (max < 0) {
                throw new DaemonException("the status is invalid");
            }

            exam_service.saveScore(score, max);

            String securityGrade = exam_service.getSecurityGrade();

            // The grade is sent as Base64 of its UTF-8 bytes, which contains no ':' to clash with
            // the reply fields; for example, "A" becomes "QQ==". A null grade throws here and
            // becomes an ERR_FAILED reply.
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_SAVESCORE:OK:" + new String(Base64.encodeBase64(securityGrade.getBytes("utf-8")), "utf-8"));
        } catch (Throwable ex) {
            // Catching Throwable turns binding failures, invalid arguments and runtime errors
            // alike into ERR_FAILED plus the exception message, which is the text "null" when the
            // message is absent.
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_SAVESCORE:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu unbind(Pdu pdu, final PduSession session) {
        Pdu ret;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            // unbindService throws IllegalArgumentException when this connection is not bound.
            // That skips clearing exam_service and yields an ERR_FAILED reply.
            context.unbindService(exam_service_conn);
            // Cleared so the next command binds again instead of reusing the old proxy.
            exam_service = null;
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_UNBIND:OK:");
        } catch (Throwable ex) {
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_UNBIND:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    /**
     * Repairs the items the client names. The reply for a started run goes out through the
     * session, so this method returns null then and returns a PDU only on failure.
     */
    private Pdu repairItem(Pdu pdu, final PduSession session) {
        Pdu ret = null;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            String rest = pdu.getArg();
            if (TextUtils.isEmpty(rest)) {
                throw new DaemonException("The data can not be null");
            }
            // The argument is a list of Base64 items separated by ';', e.g. "YQ==;Yg==" decodes to
            // "a" and "b". split drops trailing empty strings, so an argument made only of
            // separators, such as ";;", gives an empty array and is rejected below.
            String[] params = rest.split(";");
            if (null == params || params.length <= 0) {
                throw new DaemonException("The data can not be null");
            }
            final List<String> data = new ArrayList<String>(params.length);
            for (String param : params) {
                try {
                    // UTF-8 is a charset every Java platform must support, so the empty catch
                    // never drops an entry in practice.
                    data.add(new String(Base64.decodeBase64(param.getBytes("utf-8")), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (!this.isServiceBound()) {
                this.bindExamService();
            }
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            // The service runs one job at a time: an exam or repair already under way makes this
            // request fail instead of queueing.
            if (exam_service.isExamRunning()) {
                throw new DaemonException("EXAM_IS_RUNING:");
            }
            if (exam_service.isRepairRunning()) {
                throw new DaemonException("REPAIR_IS_RUNING:");
            }
            // A new lock per call pairs this call's wait only with the tasks of this call's
            // listener.
            final Object lock = new Object();
            exam_service_conn.setCallback(session);
            exam_service_conn.setName("RET_SYSTEM_EXAM_REPAIR_ITEM:ERR_FAILED:Service has disconnected");
            exam_service_conn.setLock(lock);
            // The random id tags this run, and the listener drops callbacks that carry any other
            // id. nextInt can be negative, giving e.g. "session-id--42".
            final String sessionId = "session-id-" + new Random().nextInt();
            // The listener posts its tasks to this thread's looper, so they run one at a time, in
            // posting order, apart from the command thread.
            final HandlerThread thread = new HandlerThread("doSystemSecurityRepairItem-" + tag);
            thread.start();
            final Handler workHandler = new Handler(thread.getLooper());
            final ExamResultListener pcl =
                    new ExamResultListener(this, exam_service, session, "RET_SYSTEM_EXAM_REPAIR_ITEM:", sessionId, workHandler, false, lock);
            exam_service.addListener(pcl);
            // STARTING goes out before the service call, so the client can see STARTING followed
            // by ERR_FAILED.
            // Results are sent to the session by the listener's tasks, which notify this lock.
            // The request is made while holding lock, so no task can notify before the wait.
            synchronized (lock) {
                boolean started;
                try {
                    session.send(TextPdu.fromUtf8("RET_SYSTEM_EXAM_REPAIR_ITEM:STARTING:"));
                    started = exam_service.repairItems(sessionId, data);
                } catch (Throwable ex) {
                    releaseRun(thread, pcl);
                    throw ex;
                }
                if (!started) {
                    releaseRun(thread, pcl);
                    // A false return means the service started nothing, which is reported as
                    // EXAM_MUST_BE_FIRST. The worker and listener are released first so they do
                    // not outlive the refused request.
                    throw new DaemonException("EXAM_MUST_BE_FIRST:");
                }
                // Returns on the first notifyAll on lock. ProgressTask issues one after each
                // result it sends, and FinishTask issues one at the end, so this can return before
                // the job ends while later results are still sent by the worker thread.
                lock.wait();
            }
        } catch (Throwable ex) {
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_REPAIR_ITEM:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu scan(Pdu pdu, final PduSession session) {
        Pdu ret = null;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            if (!this.isServiceBound()) {
                this.bindExamService();
            }
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            if (exam_service.isExamRunning()) {
                throw new DaemonException("EXAM_IS_RUNING:");
            }
            if (exam_service.isRepairRunning()) {
                throw new DaemonException("REPAIR_IS_RUNING:");
            }
            final HandlerThread thread = new HandlerThread("doSystemSecurityScan-" + tag);
            thread.start();
            final String sessionId = "session-id-" + new Random().nextInt();
            final Object lock = new Object();
            // Gives the shared connection handler this run's session, its disconnect reply text
            // and the lock this thread is about to wait on.
            exam_service_conn.setCallback(session);
            exam_service_conn.setName("RET_SYSTEM_EXAM_SCAN:ERR_FAILED:Service has disconnected");
            exam_service_conn.setLock(lock);
            final Handler workHandler = new Handler(thread.getLooper());
            // The true flag makes FinishTask fetch the malware list and attach it when it is
            // non-empty.
            ExamResultListener pcl = new ExamResultListener(this, exam_service, session, "RET_SYSTEM_EXAM_SCAN:", sessionId, workHandler, true, lock);
            exam_service.addListener(pcl);
            synchronized (lock) {
                try {
                    session.send(TextPdu.fromUtf8("RET_SYSTEM_EXAM_SCAN:STARTING:"));
                    // The result of startScan is not examined; the only start failure handled here
                    // is a thrown exception.
                    exam_service.startScan(sessionId, false);
                } catch (Throwable ex) {
                    releaseRun(thread, pcl);
                    throw ex;
                }
                lock.wait();
            }
        } catch (Throwable ex) {
            ret = new TextPdu("RET_SYSTEM_EXAM_SCAN:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu repair(Pdu pdu, final PduSession session) {
        Pdu ret = null;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            if (!this.isServiceBound()) {
                this.bindExamService();
            }
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            if (exam_service.isExamRunning()) {
                throw new DaemonException("EXAM_IS_RUNING:");
            }
            if (exam_service.isRepairRunning()) {
                throw new DaemonException("REPAIR_IS_RUNING:");
            }
            final Object lock = new Object();
            exam_service_conn.setCallback(session);
            exam_service_conn.setName("RET_SYSTEM_EXAM_REPAIR:ERR_FAILED:Service has disconnected");
            exam_service_conn.setLock(lock);
            final String sessionId = "session-id-" + new Random().nextInt();
            final HandlerThread thread = new HandlerThread("doSystemSecurityRepairItem-" + tag);
            thread.start();
            final Handler workHandler = new Handler(thread.getLooper());
            final ExamResultListener pcl =
                    new ExamResultListener(this, exam_service, session, "RET_SYSTEM_EXAM_REPAIR:", sessionId, workHandler, false, lock);
            exam_service.addListener(pcl);
            synchronized (lock) {
                boolean started;
                try {
                    session.send(TextPdu.fromUtf8("RET_SYSTEM_EXAM_REPAIR:STARTING:"));
                    // The service returns false when it refuses to repair, which is reported as
                    // EXAM_MUST_BE_FIRST, the same as in repairItem.
                    started = exam_service.repair(sessionId);
                } catch (Throwable ex) {
                    releaseRun(thread, pcl);
                    throw ex;
                }
                if (!started) {
                    releaseRun(thread, pcl);
                    throw new DaemonException("EXAM_MUST_BE_FIRST:");
                }
                lock.wait();
            }
        } catch (Throwable ex) {
            ret = new TextPdu("RET_SYSTEM_EXAM_REPAIR:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu cancelScan(final Pdu pdu, PduSession session) {
        Pdu ret;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            if (!this.isServiceBound()) {
                UtilityManager.log(tag, " Service has not connect,Connect to it");
                this.bindExamService();
            } else {
                UtilityManager.log(tag, " Service has connected!");
            }
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            // Only a running exam can be cancelled, and not while a repair runs.
            if (!exam_service.isExamRunning()) {
                throw new DaemonException("EXAM_IS_NOT_RUNING:");
            }
            if (exam_service.isRepairRunning()) {
                throw new DaemonException("REPAIR_IS_RUNING:");
            }
            // OK is replied as soon as cancellation is requested, without waiting for the scan's
            // own finish reply on its session.
            exam_service.cancelExam();
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_SCAN_CANCEL:OK:");
        } catch (Throwable ex) {
            ret = new TextPdu("RET_SYSTEM_EXAM_SCAN_CANCEL:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu cancelRepair(final Pdu pdu, PduSession session) {
        Pdu ret;
        try {
            tag = "ConnectSession(" + session.getId() + ") " + "ExamHandle";
            if (!this.isServiceBound()) {
                UtilityManager.log(tag, "Service has not connect,Connect to it");
                this.bindExamService();
            }
            if (!this.isServiceBound()) {
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            // The mirror of cancelScan: a repair must be running and no exam.
            if (!exam_service.isRepairRunning()) {
                throw new DaemonException("REPAIR_IS_NOT_RUNING:");
            }
            if (exam_service.isExamRunning()) {
                throw new DaemonException("EXAM_IS_RUNING:");
            }
            exam_service.cancelRepair();
            ret = TextPdu.fromUtf8("RET_SYSTEM_EXAM_REPAIR_CANCEL:OK:");
        } catch (Throwable ex) {
            ret = new TextPdu("RET_SYSTEM_EXAM_REPAIR_CANCEL:ERR_FAILED:" + ex.getMessage());
        }
        return ret;
    }

    private Pdu startExam(final Pdu pdu) {
        Pdu ret;
        try {
            Intent intent = new Intent("com.qihoo360.mobilesafe.exam.action.STARTEXAM");
            // Android requires this flag when startActivity is called from a context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Intent serviceIntent = new Intent("com.qihoo.action.exam.START_EXAM");
            // Sent only after startActivity succeeds. An ActivityNotFoundException skips the
            // broadcast and is reported as PACKAGE_NOT_FOUND.
            context.sendBroadcast(serviceIntent);
            ret = new TextPdu("RET_SYSTEM_EXAM_SCAN_START:OK:");
        } catch (ActivityNotFoundException ex) {
            ret = new TextPdu("RET_SYSTEM_EXAM_SCAN_START:ERR_FAILED:PACKAGE_NOT_FOUND");
        } catch (Throwable ex) {
            // Other errors carry the exception class first, e.g. "SecurityException:" followed by
            // its message.
            String err = ex.getClass().getSimpleName() + ":" + ex.getMessage();
            ret = new TextPdu("RET_SYSTEM_EXAM_SCAN_START:ERR_FAILED:" + err);
        }
        return ret;
    }

    /**
     * Renders one record as a block of KEY:value lines ending in CRLF between BEGIN:PKG_ID_INFO
     * and END:PKG_ID_INFO. FinishTask joins these blocks for the malware list. Null strings become
     * empty values, so a null name gives "PACKAGENAME:".
     */
    String formatSettingsItem(SettingsItem item) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("packageName", item.name == null ? "" : item.name);
        map.put("physicalPathFileString", item.summary == null ? "" : item.summary);
        map.put("isInstalledApk", item.enabled);
        map.put("isSystem", item.selected);
        map.put("type", item.priority);
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:PKG_ID_INFO\r\n");
        // HashMap iteration order is unspecified, so the order of lines inside a block is not
        // fixed and readers must match lines by key.
        for (String key : map.keySet()) {
            // Locale.US keeps the upper-casing independent of the device locale, so
            // "isInstalledApk" always becomes "ISINSTALLEDAPK", even under a Turkish locale.
            String k = key.toUpperCase(Locale.US);
            sb.append(k).append(":").append(map.get(key)).append("\r\n");
        }
        sb.append("END:PKG_ID_INFO\r\n");
        return sb.toString();
    }

    /**
     * Same block format for one exam result, tagged EXAM_RESULT_INFO. onExamResult formats each
     * result with it, and ProgressTask sends the block as a PROGRESS item.
     */
    String formatExamResultInfo(ExamResultInfo info) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isDangerous", info.checked);
        map.put("description", info.description == null ? "" : info.description);
        map.put("sendToDaemon", info.title == null ? "" : info.title);
        map.put("buttonText", info.suggestion == null ? "" : info.suggestion);
        map.put("statusText", info.detail == null ? "" : info.detail);
        map.put("grpType", info.grpType);
        map.put("examResultTypeID", info.examResultTypeID);
        map.put("couldAutoRepair", info.enabled);
        map.put("curProgress", info.minScore);
        map.put("maxProgress", info.maxScore);
        map.put("reduceScore", info.reduceScore);
        map.put("showButton", info.fixable);
        map.put("floatValue", info.weight);
        map.put("stringValue", info.tip == null ? "" : info.tip);
        map.put("intValue", info.level);
        // DATA appears only when extra is non-empty. It is Base64 of the UTF-8 bytes, which holds
        // no ':' or line break; for example, "x" becomes "eA==".
        if (!TextUtils.isEmpty(info.extra)) {
            try {
                map.put("data", new String(Base64.encodeBase64(info.extra.getBytes("utf-8")), "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:EXAM_RESULT_INFO\r\n");
        for (String key : map.keySet()) {
            String k = key.toUpperCase(Locale.US);
            sb.append(k).append(":").append(map.get(key)).append("\r\n");
        }
        sb.append("END:EXAM_RESULT_INFO\r\n");
        return sb.toString();
    }

    /**
     * Block for one repair record, tagged REPAIR_TASK_ITEM and sent as a PROGRESS item through
     * onRepairItem. The keys do not follow the record's field names; for example, startTime is
     * written as TASKGROUP.
     */
    String formatSettingsRecord(SettingsRecord record) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskTypeID", record.level);
        map.put("taskGroup", record.startTime);
        map.put("plusScore", record.endTime);
        map.put("isRepaired", record.enabled);
        map.put("description", record.title == null ? "" : record.title);
        map.put("statusText", record.summary == null ? "" : record.summary);
        map.put("floatValue", record.ratio);
        map.put("stringValue", record.tag == null ? "" : record.tag);
        map.put("intValue", record.mode);
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:REPAIR_TASK_ITEM\r\n");
        for (String key : map.keySet()) {
            String k = key.toUpperCase(Locale.US);
            sb.append(k).append(":").append(map.get(key)).append("\r\n");
        }
        sb.append("END:REPAIR_TASK_ITEM\r\n");
        return sb.toString();
    }

}
