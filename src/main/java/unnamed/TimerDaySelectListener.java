/*
 * Handles a choice in the timer-query day dialog: stores the day, shows its label, closes the
 * dialog and reschedules the timed query if the timer switch is on.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.TimerQuerySetting;
import com.qihoo360.mobilesafe_mobilepad.R;

public class TimerDaySelectListener implements DialogInterface.OnClickListener
{
    final TimerQuerySetting setting;
    
    public TimerDaySelectListener(TimerQuerySetting setting)
    {
        this.setting = setting;
    }
    
    @Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is zero-based, so the first row stores day 1, and the same index picks the label
		// from net_manage_clean_date.
		TrafficPrefs.setTimerQueryDay(setting, which + 1);

        TimerQuerySetting.getViewHolder(setting).dayText.setText(setting.getString(
                R.string.scan_fee_timer_query_day_set, setting.getResources()
                        .getStringArray(R.array.net_manage_clean_date)[which]));

		dialog.dismiss();

		if (TrafficPrefs.isTimerQuerySwitch(setting))
		{
            TimerQuerySetting.scheduleTimerQuery(setting);
		}
	}
    
}
