package unnamed;

import android.os.RemoteException;

import com.qihoo360.mobilesafe.opti.service.EntryInfo;
import com.qihoo360.mobilesafe.opti.service.ProgressInfo;
import com.qihoo360.mobilesafe.opti.service.ResultInfo;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * The garbage scan's twin of ClearCmdCallback: forwards one type's scan events to the client as
 * RET_CLEAR_GARBAGE_SCAN replies and wakes the waiting handler with the result.
 */
class ClearScanCallback extends ClearCmdCallback {

    ClearScanCallback(ClearCmdHandler handler, int type, PduSession responder, Object lock) {
        super(handler, type, responder, lock);
    }

    @Override
    public void onCount(int type) throws RemoteException {
        if (type == this.type && !responder.send(new TextPdu("RET_CLEAR_GARBAGE_SCAN:STARTING:"))) {
            handler.service.pauseClear(type);
        }
    }

    @Override
    public void onProgress(ProgressInfo result, EntryInfo info) throws RemoteException {
        if (result.type == this.type) {
            ProgressInfoJson pj = new ProgressInfoJson(result);
            pj.entryInfo = info;
            if (!responder.send(stream("RET_CLEAR_GARBAGE_SCAN:PROGRESS:", pj.toJson()))) {
                handler.service.pauseClear(result.type);
            }
        }
    }

    @Override
    public void onResult(ResultInfo result) {
        synchronized (lock) {
            responder.send(stream("RET_CLEAR_GARBAGE_SCAN:FINISHED:", handler.toJson(result)));
            lock.notify();
        }
    }

    private static Pdu stream(String head, String json) {
        if (json == null || json.length() == 0) {
            return new TextPdu(head);
        }
        try {
            return new StreamPdu(head, new ByteArrayInputStream(json.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            return new TextPdu(head);
        }
    }
}
