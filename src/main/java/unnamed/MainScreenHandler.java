/*
 * Runs MainScreen's UI updates on the thread whose looper was current when this handler was built.
 * Codes 201 to 204 form a chain in which each step queues the next through DeviceInfoUtil and
 * records its own code with setState. Code 303 redraws the battery view. Codes 401 to 403 drive
 * the weather view, and 402 and 403 also clear the stored weather thread so a later minute tick
 * can start a new fetch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.index.MainScreen;

public class MainScreenHandler extends Handler {
    
    final MainScreen screen;

    private MainScreenHandler(MainScreen screen) {
        this.screen = screen;
    }
    
    public MainScreenHandler(MainScreen screen, unnamed.MainScreenServiceConnection connection) {
    	this(screen);
    }

	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null == msg) {
            return;
        }

        switch(msg.what) {
        case 201:
            MainScreen.setPrimaryTitleText(screen, MainScreen.getPrimaryTitleContent(screen));
            MainScreen.setSecondTitleText(screen, MainScreen.getSecondTitleContentText(screen));
            int delta = msg.arg1;
            // The steps run in the order 201, 202, 203, 204, and the three queued messages carry
            // last arguments of 500, 0 and 1000. Only 202 receives the incoming arg1, which it
            // passes on to updateStorageInfo.
            DeviceInfoUtil.sendDelayedMessage(MainScreen.getHandler(screen), 202, delta, -1, null, 500);
            MainScreen.setState(screen, msg.what);
            break;
        case 202:
            MainScreen.updateStorageInfo(screen, msg.arg1);
            DeviceInfoUtil.sendDelayedMessage(MainScreen.getHandler(screen), 203, -1, -1, null, 0);
            MainScreen.setState(screen, msg.what);
            break;
        case 203:
            MainScreen.stopRefresh(screen);
            DeviceInfoUtil.sendDelayedMessage(MainScreen.getHandler(screen), 204, -1, -1, null, 1000);
            MainScreen.setState(screen, msg.what);
            break;
        case 204:
            MainScreen.startRefresh(screen);
            MainScreen.setState(screen, msg.what);
            break;
        case 303:
            MainScreen.refreshBatteryView(screen);
            break;
        case 401:
            MainScreen.getWeatherView(screen).showLoading();
            break;
        case 402:
            MainScreen.getWeatherView(screen).setWeatherData(MainScreen.getWeatherData(screen));
            MainScreen.getWeatherView(screen).showWeather();
            MainScreen.setWeatherThread(screen, null);
            break;
        case 403:
            // not successful
            MainScreen.getWeatherView(screen).showFailure();
            MainScreen.setWeatherThread(screen, null);
            break;
        default:
            break;
        }
    }
}
