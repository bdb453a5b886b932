/*
 * Runs the PC-side garbage scan and clear commands by binding to the system optimisation service
 * and driving it through its start, pause, resume and status calls. dispatch maps each command
 * name to a handler and serialises requests with the same name; each handler checks the type
 * argument, binds the service if needed, checks its status and then acts. Scan and clear-item
 * requests block the calling thread on a fresh lock until a callback notifies it, with replies
 * streamed through the session, so they return null instead of a reply PDU. The connection object
 * holds the session, disconnect reply and lock only while such a request runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.opti.service.ResultInfo;
import com.qihoo360.mobilesafe.pcdaemon.DaemonException;

import net.minidev.json.JSONObject;

public class ClearCmdHandler extends AppCommandHandler {
    private final GarbageServiceConnection serviceConnection;
    /**
     * Null until a bind succeeds; handleUnbind resets it so the next command binds again through
     * ensureServiceBound.
     */
    SysClearService service = null;

    public ClearCmdHandler(Context context) {
        super(context);
        serviceConnection = new GarbageServiceConnection(this);
    }

    /**
     * Matches the same five names dispatch handles, ignoring case, so for example
     * "cmd_clear_garbage_scan" is accepted.
     */
    public boolean isClearCommand(String cmdName) {
        return "CMD_CLEAR_GARBAGE_SCAN".equalsIgnoreCase(cmdName)
            || "CMD_CLEAR_GARBAGE_SCAN_CANCEL".equalsIgnoreCase(cmdName)
            || "CMD_CLEAR_GARBAGE_CLEAR_ITEM".equalsIgnoreCase(cmdName)
            || "CMD_CLEAR_GARBAGE_CLEAR_ITEM_CANCEL".equalsIgnoreCase(cmdName)
            || "CMD_CLEAR_GARBAGE_UNBIND".equalsIgnoreCase(cmdName);
    }

    @Override
    public Pdu dispatch(Pdu request, PduSession responder) {
        Pdu ret = null;
        String cmdName = request.getCommand();
        // Each branch locks the interned String literal, so two requests with the same command
        // wait for each other while different commands may run at once; any other code locking the
        // same literal shares this lock.
        if ("CMD_CLEAR_GARBAGE_SCAN".equalsIgnoreCase(cmdName)) {
            synchronized ("CMD_CLEAR_GARBAGE_SCAN") {
                ret = handleScan(request, responder);
            }
        } else if ("CMD_CLEAR_GARBAGE_SCAN_CANCEL".equalsIgnoreCase(cmdName)) {
            synchronized ("CMD_CLEAR_GARBAGE_SCAN_CANCEL") {
                ret = handleScanCancel(request, responder);
            }
        } else if ("CMD_CLEAR_GARBAGE_CLEAR_ITEM".equalsIgnoreCase(cmdName)) {
            synchronized ("CMD_CLEAR_GARBAGE_CLEAR_ITEM") {
                ret = handleClearItem(request, responder);
            }
        } else if ("CMD_CLEAR_GARBAGE_CLEAR_ITEM_CANCEL".equalsIgnoreCase(cmdName)) {
            synchronized ("CMD_CLEAR_GARBAGE_CLEAR_ITEM_CANCEL") {
                ret = handleClearItemCancel(request, responder);
            }
        } else if ("CMD_CLEAR_GARBAGE_UNBIND".equalsIgnoreCase(cmdName)) {
            synchronized ("CMD_CLEAR_GARBAGE_UNBIND") {
                ret = handleUnbind(request, responder);
            }
        } else {
            // Unknown commands get an error reply rather than null.
            ret = new TextPdu("ERR_FAILED:This cmd is not be support");
        }
        return ret;
    }

    private Pdu handleUnbind(Pdu request, PduSession responder) {
        try {
            // Unbinding a connection that is not bound makes Android throw, which is returned as
            // ERR_FAILED with the exception message.
            context.unbindService(serviceConnection);
            this.service = null;
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_UNBIND:OK:");
        } catch (Throwable ex) {
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_UNBIND:ERR_FAILED:" + ex.getMessage());
        }
    }

    private Pdu handleClearItemCancel(Pdu request, PduSession responder) {
        try {
            String[] args = request.getArgs();
            int type = -1;
            if (args != null && args.length > 0) type = FileUtils.parseInt(args[0], -1);
            // Only types 0, 1 and 2 pass; a missing first argument leaves -1 and is rejected with
            // an error reply.
            if (type != 2
                && type != 0
                && type != 1) {
                throw new DaemonException("Invalid scan type,it's must be one of 0,1,2");
            }
            ensureServiceBound();
            int stat = this.service.queryCount(type);
            // Cancel is accepted only when queryCount reports 2, the status the start handlers
            // report as clearing; it then calls resumeClear for that type, and any other status
            // becomes an error reply.
            if (stat == 2) {
                this.service.resumeClear(type);
                return new TextPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM_CANCEL:OK:");
            } else {
                throw new DaemonException("The operation is not running");
            }
        } catch (Throwable ex) {
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_CLEAR_ITEM_CANCEL:ERR_FAILED:" + ex.getMessage());
        }
    }

    private Pdu handleClearItem(Pdu request, PduSession responder) {
        try {
            String[] args = request.getArgs();
            int type = -1;
            if (args != null && args.length > 0) type = FileUtils.parseInt(args[0], -1);
            if (type != 2
                && type != 0
                && type != 1) {
                throw new DaemonException("Invalid scan type,it's must be one of 0,1,2");
            }

            // Optional second argument is a comma-separated id list, e.g. "4,7" gives {4,7}, with
            // -1 passed to parseInt as the fallback for unreadable entries; a missing or empty
            // argument leaves ids null, and String.split drops trailing empty entries.
            int[] ids = null;
            if (args != null && args.length > 1) {
                String strIds = args[1];
                if (!TextUtils.isEmpty(strIds)) {
                    String[] sids = strIds.split(",");
                    if (sids != null && sids.length > 0) {
                        ids = new int[sids.length];
                        for (int i = 0; i < sids.length; ++i) {
                            ids[i] = FileUtils.parseInt(sids[i], -1);
                        }
                    }
                }
            }

            ensureServiceBound();
            // Session and disconnect reply are registered before the status query, so they stay
            // attached for the whole request until the finally block clears them.
            serviceConnection.setSession(responder);
            serviceConnection.setDisconnectMessage("RET_CLEAR_GARBAGE_CLEAR_ITEM:ERR_FAILED:Service has disconnected");
            int stat = this.service.queryCount(type);

            // Only status -1 counts as idle; 1, 2, 3 and any other value become a BUSY error reply
            // naming the state.
            if (stat != -1) {
                switch (stat) {
                case 1 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:is scanning");
                case 2 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:is clearing");
                case 3 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:no support");
                default:
                    throw new DaemonException("ERROR_SERVICE_BUSY:unkown status " + stat);
                }
            }
            // A new lock per request; it is registered with the connection and passed to the
            // callback, whose onResult notifies it.
            Object lock = new Object();
            serviceConnection.setLock(lock);
            // The lock is held before starting the service, so a fast onResult cannot notify
            // before this thread reaches wait; onResult blocks until wait releases the lock.
            synchronized (lock) {
                int nResult = this.service.startScan(type, ids, new ClearCmdCallback(this, type, responder, lock));
                // 0 means started, -1 becomes NOTHING_TO_CLEAR, and any other code becomes a BUSY
                // error.
                if (nResult != 0) {
                    if (nResult == -1) {
                        throw new DaemonException("ERROR_SERVICE_NOTHING_TO_CLEAR:");
                    }
                    throw new DaemonException("ERROR_SERVICE_BUSY:" + nResult);
                }
                FileUtils.log("ClearCmdHandle", String.format("MyClear end exe clear %s,waiting", type));
                // wait at most three minutes for the clear to finish
                lock.wait(60 * 3 * 1000L);
            }
            // Returns null whether woken by onResult or by the 180000 ms timeout; any replies have
            // already gone out through the responder.
            return null;
        } catch (Throwable ex) {
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_CLEAR_ITEM:ERR_FAILED:" + ex.getMessage());
        } finally {
            // Clears the per-request state on every exit path, including the error replies above.
            this.serviceConnection.setSession((PduSession)null);
            this.serviceConnection.setDisconnectMessage((String)null);
            this.serviceConnection.setLock((Object)null);
        }
    }

    private Pdu handleScanCancel(Pdu request, PduSession responder) {
        try {
            String[] args = request.getArgs();
            int type = -1;
            if (args != null && args.length > 0) type = FileUtils.parseInt(args[0], -1);
            if (type != 2
                && type != 0
                && type != 1) {
                throw new DaemonException("Invalid scan type,it's must be one of 0,1,2");
            }
            ensureServiceBound();
            int stat = this.service.queryCount(type);
            // Scan cancel is accepted only for status 1 and calls pauseClear; other states, such
            // as -1 when idle, give an error that includes the status.
            if (stat == 1) {
                this.service.pauseClear(type);
                return new TextPdu("RET_CLEAR_GARBAGE_SCAN_CANCEL:OK:");
            } else {
                throw new DaemonException("The operation is not running stat=" + stat);
            }
        } catch (Throwable ex) {
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_SCAN_CANCEL:ERR_FAILED:" + ex.getMessage());
        }
    }

    private Pdu handleScan(Pdu request, PduSession responder) {
        try {
            String[] args = request.getArgs();
            int type = -1;
            if (args != null && args.length > 0) type = FileUtils.parseInt(args[0], -1);
            if (type != 2
                && type != 0
                && type != 1) {
                throw new DaemonException("Invalid scan type,it's must be one of 0,1,2");
            }

            int[] ids = null;
            if (args != null && args.length > 1) {
                String strIds = args[1];
                if (!TextUtils.isEmpty(strIds)) {
                    String[] sids = strIds.split(",");
                    if (sids != null && sids.length > 0) {
                        ids = new int[sids.length];
                        for (int i = 0; i < sids.length; ++i) {
                            ids[i] = FileUtils.parseInt(sids[i], -1);
                        }
                    }
                }
            }

            ensureServiceBound();
            serviceConnection.setSession(responder);
            serviceConnection.setDisconnectMessage("RET_CLEAR_GARBAGE_SCAN:ERR_FAILED:Service has be disconnected");
            int stat = this.service.queryCount(type);
            if (stat != -1) {
                switch (stat) {
                case 1 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:is scanning");
                case 2 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:is clearing");
                case 3 :
                    throw new DaemonException("ERROR_SERVICE_BUSY:no support");
                default:
                    throw new DaemonException("ERROR_SERVICE_BUSY:unkown status " + stat);
                }
            }
            Object lock = new Object();
            serviceConnection.setLock(lock);
            synchronized (lock) {
                // Starts through startClear with a ClearScanCallback holding the same lock; a
                // non-zero result first calls pauseClear on the type, then replies BUSY with the
                // code.
                int nResult = this.service.startClear(type, ids, new ClearScanCallback(this, type, responder, lock));
                if (0 != nResult) {
                    // try stop it;
                    this.service.pauseClear(type);
                    throw new DaemonException("ERROR_SERVICE_BUSY:" + nResult);
                } else {
                    FileUtils.log("ClearCmdHandle", " scan waiting...");
                    // Waits with no timeout, so this thread stays blocked until something holding
                    // the lock notifies it.
                    lock.wait();
                }
            }
        } catch (Throwable ex) {
            return TextPdu.fromUtf8("RET_CLEAR_GARBAGE_SCAN:ERR_FAILED:" + ex.getMessage());
        } finally {
            this.serviceConnection.setSession((PduSession)null);
            this.serviceConnection.setDisconnectMessage((String)null);
            this.serviceConnection.setLock((Object)null);
        }
        // Reached after a successful wait; replies were sent through the responder, so no reply
        // PDU is returned.
        return null;
    }

    /**
     * Synchronized on the handler, so only one thread runs the bind loop at a time even though
     * dispatch lets different commands run together.
     */
    private synchronized void ensureServiceBound() {
        final int try_count = 3;
        int cur_count = 1;
        // Up to three bind attempts, each followed by a two-second sleep before service is checked
        // again; the loop is skipped once service is non-null. If service is still null after the
        // third try the method returns normally, the caller's next service call throws
        // NullPointerException, and its catch turns that into an ERR_FAILED reply.
        while (this.service == null && cur_count <= try_count) {
            Intent intent = new Intent("com.qihoo360.mobilesafe.opti.SYS_OPTI").setClass(this.context, com.qihoo360.mobilesafe.service.SafeManageService.class);
            boolean result = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            if (!result) {
                // A false bindService return stops at once with BIND_SERVICE_FAIL instead of
                // retrying.
                throw new DaemonException("BIND_SERVICE_FAIL:");
            }
            cur_count += 1;
            // give the service time to connect before checking again
            try {
                Thread.sleep(2000);
            } catch(Exception ex) {
            }
        }
    }

    /**
     * Builds the FINISHED payload: type and resultStatus are always present, while resultMsg,
     * resultMsgVariable, list and extra are added only when non-empty, so a result with no message
     * and empty arrays serialises to just those two fields.
     */
    String toJson(ResultInfo result) {
        JSONObject json = new JSONObject();

        json.put("type", result.type);
        json.put("resultStatus", result.resultStatus);
        if (!TextUtils.isEmpty(result.resultMsg)) {
            json.put("resultMsg", result.resultMsg);
        }
        if (result.resultMsgVariable != null && result.resultMsgVariable.length > 0) {
            json.put("resultMsgVariable", result.resultMsgVariable);
        }
        if (result.list != null && result.list.size() > 0) {
            json.put("list", result.list);
        }

        if (result.extra != null && result.extra.length > 0) {
            json.put("extra", result.extra);
        }

        return json.toJSONString();
    }
}

// vim:set et sw=4 ts=4
