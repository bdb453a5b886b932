package com.qihoo360.mobilesafe.ui.toolbox.scanfee;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe.base.view.PadCheckBox;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.Calendar;

import unnamed.PadCheckBoxListener;
import unnamed.TimerDaySelectListener;
import unnamed.TimerTimeSetListener;
import unnamed.TrafficPrefs;

/**
 * Timer query: once a month, on the chosen day and time, the SMS fee query sends the queries
 * ticked here (balance, traffic, value-added services). The timer is an alarm that opens
 * SMSQueryPage with "timer".
 */
public class TimerQuerySetting extends PadScrollActivity implements View.OnClickListener, PadCheckBoxListener {

    /** The views the timer's listeners update. */
    public static class ViewHolder {
        public TextView dayText;
        public TextView timeText;
    }

    private final ViewHolder holder = new ViewHolder();
    private int hour, minute;
    private PadCheckBox timerSwitch, balance, traffic, vas;

    public static ViewHolder getViewHolder(TimerQuerySetting t) { return t.holder; }
    public static void setHour(TimerQuerySetting t, int hour) { t.hour = hour; }
    public static void setMinute(TimerQuerySetting t, int minute) { t.minute = minute; }

    /** Stores the time set and moves the alarm to it. */
    public static void applyTime(TimerQuerySetting t) {
        TrafficPrefs.setTimerQueryHour(t, t.hour);
        TrafficPrefs.setTimerQueryMinute(t, t.minute);
        t.showTime();
        if (TrafficPrefs.isTimerQuerySwitch(t))
            scheduleTimerQuery(t);
    }

    /**
     * Sets the alarm to the next time of the stored day, hour and minute, or cancels it when the
     * timer is off.
     */
    public static void scheduleTimerQuery(TimerQuerySetting t) {
        Context context = t.getApplicationContext();
        PendingIntent query = PendingIntent.getActivity(context, 0,
                new Intent(context, SMSQueryPage.class).putExtra("timer", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!TrafficPrefs.isTimerQuerySwitch(t)) {
            alarms.cancel(query);
            return;
        }
        alarms.set(AlarmManager.RTC_WAKEUP, nextTime(TrafficPrefs.getTimerQueryDay(t), t.hour, t.minute,
                System.currentTimeMillis()), query);
    }

    /** The next moment after now on the given day of a month (or its last day, if shorter) at hour:minute. */
    public static long nextTime(int day, int hour, int minute, long now) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.add(Calendar.MONTH, 1);
            next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return next.getTimeInMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanfee_timer_query);
        addTitle((ViewGroup) findViewById(R.id.id_timer_root), getString(R.string.netmgr_timer_title));
        setTitle(getString(R.string.netmgr_timer_title));
        holder.dayText = (TextView) findViewById(R.id.id_timer_day);
        holder.timeText = (TextView) findViewById(R.id.id_timer_time);
        timerSwitch = (PadCheckBox) findViewById(R.id.id_timer_switch);
        balance = (PadCheckBox) findViewById(R.id.id_timer_balance);
        traffic = (PadCheckBox) findViewById(R.id.id_timer_traffic);
        vas = (PadCheckBox) findViewById(R.id.id_timer_vas);
        // Unset values (100) start at day 1, 9:00.
        int day = TrafficPrefs.getTimerQueryDay(this);
        if (day == 100)
            TrafficPrefs.setTimerQueryDay(this, day = 1);
        hour = TrafficPrefs.getTimerQueryHour(this) == 100 ? 9 : TrafficPrefs.getTimerQueryHour(this);
        minute = TrafficPrefs.getTimerQueryMinute(this) == 100 ? 0 : TrafficPrefs.getTimerQueryMinute(this);
        holder.dayText.setText(getString(R.string.scan_fee_timer_query_day_set,
                getResources().getStringArray(R.array.net_manage_clean_date)[day - 1]));
        showTime();
        timerSwitch.setChecked(TrafficPrefs.isTimerQuerySwitch(this));
        balance.setChecked(TrafficPrefs.isTimerQueryBalance(this));
        traffic.setChecked(TrafficPrefs.isTimerQueryTraffic(this));
        vas.setChecked(TrafficPrefs.isTimerQueryVas(this));
        for (PadCheckBox box : new PadCheckBox[] {timerSwitch, balance, traffic, vas})
            box.setOnCheckedChangeListener(this);
        holder.dayText.setOnClickListener(this);
        holder.timeText.setOnClickListener(this);
    }

    private void showTime() {
        holder.timeText.setText(String.format("%02d:%02d", hour, minute));
    }

    @Override
    public void onClick(View v) {
        if (v == holder.dayText) {
            new AlertDialog.Builder(this).setItems(R.array.net_manage_clean_date, new TimerDaySelectListener(this)).show();
        } else {
            new TimePickerDialog(this, new TimerTimeSetListener(this), hour, minute, true).show();
        }
    }

    @Override
    public void onCheckedChanged(PadCheckBox box, boolean isChecked, boolean isDown) {
        if (box == timerSwitch) {
            TrafficPrefs.setTimerQuerySwitch(this, isChecked);
            scheduleTimerQuery(this);
        } else if (box == balance) {
            TrafficPrefs.setTimerQueryBalance(this, isChecked);
        } else if (box == traffic) {
            TrafficPrefs.setTimerQueryTraffic(this, isChecked);
        } else {
            TrafficPrefs.setTimerQueryVas(this, isChecked);
        }
    }

    @Override
    public void onToggleFinished() {
    }
}
