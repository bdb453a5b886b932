/*
 * Routes messages for the SoftMgrRemove screen; only what == 1 is acted on, and arg1 picks the
 * call. 1 calls handleStart, 3 and 6 call handleStop, and 4 calls handleFinish and then the
 * controller's notifyFinished. 5 calls handleStop and uploads the action log when config
 * rpc.act.log, default "0", is "1" or "2". Any other arg1 does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.softmgr.SoftMgrRemove;

public class SoftMgrRemoveHandler extends Handler
{
    final SoftMgrRemove softMgr;

    public SoftMgrRemoveHandler(SoftMgrRemove paramSoftMgrRemove)
    {
        this.softMgr = paramSoftMgrRemove;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 1:
        }
        if (msg.arg1 == 1) {
            SoftMgrRemove.handleStart(this.softMgr);
            return;
        }
        if (msg.arg1 == 3) {
            SoftMgrRemove.handleStop(this.softMgr);
            return;
        }
        if(msg.arg1 == 4) {
        	SoftMgrRemove.handleFinish(this.softMgr);
        	SoftMgrRemove.getController(this.softMgr).notifyFinished();
        	return;
        }	
        if (msg.arg1 == 5) {
        	SoftMgrRemove.handleStop(this.softMgr);
        	if ("1".equals(ConfigLoader.getString("rpc.act.log", "0"))||"2".equals(ConfigLoader.getString("rpc.act.log", "0"))) {
        		SoftMgrRemove.getController(this.softMgr).uploadActionLog();
			}
        	
        	return ;
        }
        if(msg.arg1 == 6){
        	SoftMgrRemove.handleStop(this.softMgr);
        }
        return; 
    }
}
