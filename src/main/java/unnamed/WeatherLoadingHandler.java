/*
 * Drives a WeatherView's status text. Message 0 cycles through three loading strings every 500 ms;
 * message 1 shows the failure text and makes the status view clickable.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.index.view.WeatherView;
import com.qihoo360.mobilesafe_mobilepad.R;

public class WeatherLoadingHandler extends Handler
{
	final WeatherView weatherView;
	int               loadingStep = 0;
	
	public WeatherLoadingHandler(WeatherView paramWeatherView)
	{
		this.weatherView = paramWeatherView;
	}
	
	public void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 0: 
			// Clicks on the status view are off while loading.
			WeatherView.getStatusView(this.weatherView).setOnClickListener(null);
			// loadingStep++ % 3 yields 0, 1, 2, 0 across successive messages, so the text steps
			// through loading1, loading2 and loading3.
			switch (this.loadingStep++ % 3)
			{
			case 0: 
				WeatherView.getStatusView(this.weatherView).setText(WeatherView.getViewContext(this.weatherView).getString(R.string.loading1));
				break;
			case 1: 
				WeatherView.getStatusView(this.weatherView).setText(WeatherView.getViewContext(this.weatherView).getString(R.string.loading2));
				break;
			case 2: 
				WeatherView.getStatusView(this.weatherView).setText(WeatherView.getViewContext(this.weatherView).getString(R.string.loading3));
			}
			// Each message 0 queues the next one, so the cycle keeps itself going.
			WeatherView.getLoadingHandler(this.weatherView).sendEmptyMessageDelayed(0, 500L);
			break;
		case 1: 
			// The weather view itself handles the click.
			WeatherView.getStatusView(this.weatherView).setOnClickListener(this.weatherView);
			WeatherView.getStatusView(this.weatherView).setText(WeatherView.getViewContext(this.weatherView).getString(R.string.load_failed));
			return;
		}
	}
}
