/*
 * Moves the SoftCenterDisk to its next entry when message 2 arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.index.view.SoftCenterDisk;

public class SoftCenterHandler2 extends Handler
{
	final SoftCenterDisk disk;
	
	public SoftCenterHandler2(SoftCenterDisk paramSoftCenterDisk)
	{
		this.disk = paramSoftCenterDisk;
	}
	
	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 2: 
			// There is no break, so super.handleMessage also runs after showNext.
			SoftCenterDisk.showNext(this.disk);
		default: 
			super.handleMessage(paramMessage);
		}
	}
}
