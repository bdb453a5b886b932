/*
 * Drives two message chains for the screen. Codes 201 to 204 form a staged refresh: each stage
 * updates part of the screen and records its code as the refresh step. Until 204, each stage also
 * passes the next code to sendDelayedMessage with a delay of 500, 0 or 1000. Codes 401 to 403 show
 * loading, data or error in the weather view, and 402 and 403 also clear the stored weather
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.index.MainScreen1;

public class WeatherHandler extends Handler {

    final MainScreen1 screen;

	private WeatherHandler(MainScreen1 screen) {
		this.screen = screen;
	}

	// Access constructor; the tag is not used.
	public WeatherHandler(MainScreen1 screen, ScreenAccessTag tag) {
		this(screen);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (null == msg) {
			return;
		}
		int which = msg.what;
		if (which == 201) {
			MainScreen1.setPrimaryTitleText(screen, MainScreen1.getPrimaryTitle(screen));
			MainScreen1.setSecondTitleText(screen, MainScreen1.getSecondTitle(screen));
			// The arg1 of 201 is passed on as the arg1 of 202, which uses it as the capacity bar
			// target.
			int storageTarget = msg.arg1;
			DeviceInfoUtil.sendDelayedMessage(MainScreen1.getHandler(screen),
					202, storageTarget, -1, null, 500);
			MainScreen1.setRefreshStep(screen, which);
		} else if (which == 202) {
			int memoryTarget = msg.arg1;
			MainScreen1.updateCapacityBars(screen, memoryTarget);
			DeviceInfoUtil.sendDelayedMessage(MainScreen1.getHandler(screen),
					203, -1, -1, null, 0);
			MainScreen1.setRefreshStep(screen, which);
		} else if (which == 203) {
			MainScreen1.onDiskTick(screen);
			DeviceInfoUtil.sendDelayedMessage(MainScreen1.getHandler(screen),
					204, -1, -1, null, 1000);
			MainScreen1.setRefreshStep(screen, which);
		} else if (which == 204) {
			MainScreen1.onPowerTick(screen);
			MainScreen1.setRefreshStep(screen, which);
		} else if (which == 401) {
			MainScreen1.getWeatherView(screen).showLoading();
		} else if (which == 402) {
			MainScreen1.getWeatherView(screen).setWeatherData(MainScreen1.getWeatherInfo(screen));
			MainScreen1.getWeatherView(screen).showWeather();
			MainScreen1.setWeatherThread(screen, null);
		} else if (which == 403) {
			MainScreen1.getWeatherView(screen).showError();
			MainScreen1.setWeatherThread(screen, null);
		} else if (which == 303){
			MainScreen1.refreshPowerItem(screen);
		} else if(which == 304) {
			// Uses a fixed target of 101 instead of a message argument.
			int memoryTarget = 101;
			MainScreen1.updateCapacityBars(screen, memoryTarget);
		} 
	}
}
