/*
 * Shows a list of area names, one per row, in the weather view's area spinner layout, using a
 * holder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe.index.view.WeatherView;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.List;

public class WeatherAreaAdapter extends BaseAdapter
{
	private List                areas;
	private LayoutInflater      inflater;
	final WeatherView weatherView;
	
	public WeatherAreaAdapter(WeatherView paramWeatherView, Context paramContext, List paramList)
	{
		this.weatherView = paramWeatherView;
		this.areas = paramList;
		this.inflater = LayoutInflater.from(paramContext);
	}
	
	public int getCount()
	{
		return this.areas.size();
	}
	
	public String getAreaName(int paramInt)
	{
		// The list must hold String entries, or this cast fails.
		return (String) this.areas.get(paramInt);
	}
	
	public Object getItem(int paramInt)
	{
		return getAreaName(paramInt);
	}
	
	public long getItemId(int paramInt)
	{
		// Positions serve as ids, so ids change when the list changes.
		return paramInt;
	}
	
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		Object localObject;
		if (paramView != null)
		{
			// A recycled row already carries its holder in the tag. A new row is inflated without
			// a parent, its text view is looked up once and the holder is attached.
			localObject = (WeatherAreaViewHolder) paramView.getTag();
		}
		else
		{
			paramView = inflater.inflate(R.layout.weather_view_area_spinner_item, null);
			localObject = new WeatherAreaViewHolder(this);
			((WeatherAreaViewHolder) localObject).areaText = ((TextView) paramView.findViewById(R.id.weather_view_area_spinner_item_area));
			paramView.setTag(localObject);
		}
		((WeatherAreaViewHolder) localObject).areaText.setText(getAreaName(paramInt));
		
		return paramView;
	}
}
