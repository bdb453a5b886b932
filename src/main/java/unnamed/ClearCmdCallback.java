/*
 * Relays events from the system-clear service back to a PC session for one request of a given
 * type. Start and progress events are forwarded only when their type matches the stored one, and a
 * failed send asks the service to pause that type so work stops when the replies have nowhere to
 * go. The final result is sent without a type check and then wakes the handler thread that waits
 * on the shared lock after starting the operation.
 */
package unnamed;

import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

class ClearCmdCallback extends SysClearCallbackStub {
    final ClearCmdHandler handler;
    final int type;
    final PduSession responder;
    /**
     * Lock the requesting thread waits on; onResult notifies it once the FINISHED reply has been
     * sent.
     */
    final Object lock;

    ClearCmdCallback(ClearCmdHandler handler, int type, PduSession responder, Object lock) {
        this.handler = handler;
        this.type = type;
        this.responder = responder;
        this.lock = lock;
    }

    @Override
    public void onCount(int type) throws RemoteException {
        FileUtils.log("ClearCmdHandle", String.format("clear onStart type=%s", type));
        // Events whose type differs from this request's type are dropped without any reply.
        if (type == this.type) {
            // A false return from send is taken as a lost client, so the service is told to pause
            // this type.
            if (!responder.send(new TextPdu(
                    "RET_CLEAR_GARBAGE_CLEAR_ITEM:STARTING:"))) {
                handler.service.pauseClear(type);
                FileUtils.log("ClearCmdHandle", String.format("Clear onStart type=%s,send pdu fail,cancel..", type));
            }
        }
    }

    @Override
    public void onProgress(ProgressInfo result, EntryInfo info) throws RemoteException {
        FileUtils.log("ClearCmdHandle", String.format("clear onProgressUpdate type=%s", result.type));
        if (result.type == this.type) {
            ProgressInfoJson pj = new ProgressInfoJson(result);
            pj.entryInfo = info;
            String message = pj.toJson();
            Pdu pdu = null;
            // The JSON body is streamed as UTF-8 bytes; if that encoding were unavailable the
            // reply falls back to the bare PROGRESS header with no body.
            try {
                pdu = new StreamPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM:PROGRESS:", new ByteArrayInputStream(message.getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                pdu = new TextPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM:PROGRESS:");
            }
            if (!responder.send(pdu)) {
                handler.service.pauseClear(result.type);
                FileUtils.log("ClearCmdHandle", String.format("clear onStart type=%s,send pdu fail,cancel..", this.type));
            }
        }
    }

    @Override
    public void onResult(ResultInfo result) {
        FileUtils.log("ClearCmdHandle", String.format("clear onFinished type=%s", result.type));
        // Building, sending and notifying all happen while holding the lock, and the waiting
        // handler can only resume after this block exits, so it never wakes before the FINISHED
        // reply has been handed to the responder.
        synchronized (lock) {
            String message = handler.toJson(result);
            Pdu pdu = null;
            if (message != null && message.length() > 0) {
                try {
                    pdu = new StreamPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM:FINISHED:", new ByteArrayInputStream(message.getBytes("utf-8")));
                } catch (UnsupportedEncodingException e) {
                    pdu = new TextPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM:FINISHED:");
                }
            } else {
                pdu = new TextPdu("RET_CLEAR_GARBAGE_CLEAR_ITEM:FINISHED:");
            }
            // The send result is ignored here; notify runs either way so the waiting thread is
            // always released.
            responder.send(pdu);
            lock.notify();
        }
    }
}

// vim:set et sw=4 ts=4
