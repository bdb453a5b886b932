/*
 * Stores the hour and minute chosen in a time picker on the timer query setting, then calls
 * applyTime, so both values are stored before it runs.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.TimerQuerySetting;

public class TimerTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final TimerQuerySetting setting;
    
    public TimerTimeSetListener(TimerQuerySetting setting)
    {
        this.setting = setting;
    }
    
    @Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
       TimerQuerySetting.setHour(setting, hourOfDay);
       TimerQuerySetting.setMinute(setting, minute);

        TimerQuerySetting.applyTime(setting);
	}
}
