/*
 * Pairs a line chart of upload or download speed with a circular readout. Samples go into
 * SpeedChartView through updateSpeed; the chart reports back through onValuesChanged, which
 * forwards the values plus the most recently formatted speed text to SpeedChartCircle. Start and
 * stop of drawing are applied to both views, and the chart is released when this layout is
 * detached.
 */
package com.qihoo360.mobilesafe.netmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.ChartValuesListener;
import unnamed.FileUtils;

/**
 * 上，下行流量
 */
public class SpeedChartLayout extends RelativeLayout
        implements
            ChartValuesListener
{
    private Context context;
    private SpeedChartView chartView;
    private SpeedChartCircle circleView;

    private String lastSpeedText;

    public SpeedChartLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.netmgr_speed_chart_layout, this);
        chartView = (SpeedChartView) findViewById(R.id.id_chart_line);
        chartView.setValuesListener(this);
        circleView = (SpeedChartCircle) findViewById(R.id.id_chart_circle);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        chartView.release();
    }

    public void updateSpeed(boolean isUpload, float ratio, float bytesPerSecond)
    {
        // Formatted before the chart is updated so the text is ready if the chart calls back for
        // this sample; the long cast drops any fractional bytes.
        lastSpeedText = FileUtils.formatSize((long) bytesPerSecond);
        chartView.updateSpeed(isUpload, ratio, bytesPerSecond);
    }

    public void stopDrawing()
    {
        chartView.stopDrawing();
        circleView.stopDrawing();
    }

    public void startDrawing()
    {
        chartView.startDrawing();
        circleView.startDrawing();
    }

    @Override
    public void onValuesChanged(boolean isUpload,
            float ratio, float bytesPerSecond)
    {
        // lastSpeedText is still null if the chart calls back before the first updateSpeed.
        circleView.updateSpeed(isUpload, lastSpeedText, ratio, bytesPerSecond);
    }
}
