/*
 * Per-row cache of the area text view, with a link to its adapter.
 */
package unnamed;

import android.widget.TextView;

class WeatherAreaViewHolder
{
	TextView            areaText;
	final WeatherAreaAdapter adapter;
	
	WeatherAreaViewHolder(WeatherAreaAdapter paramWeatherAreaAdapter)
	{
		this.adapter = paramWeatherAreaAdapter;
	}
}
