/*
 * Animates the percentage label of a CircleProgressbar. Each frame writes a whole-number percent
 * between the clamped start and end values and recolors the label from the bar's color level.
 * Callers set the start and end percent before starting; both default to 0.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo360.mobilesafe.netmgr.view.CircleProgressbar;
import com.qihoo360.mobilesafe_mobilepad.R;

/**
 * 进度条动画器
 * 
 * 
 */
public class CircleProgressAnimation extends Animation {

	
	/* 待显示动画的视图控件 */
    final CircleProgressbar progressBar;
    
    /* 上次显示的百分比 */
    private int lastPercent = -1;
    
    /* 动画起始百分比 */
    private int startPercent = 0;
    
    /* 动画结束百分比 */
    private int endPercent = 0;
    
    
    /**
     * 构造函数
     * @param progress	待显示动画的视图控件
     */
    public CircleProgressAnimation(CircleProgressbar progress) {
        this.progressBar = progress;
    }
    
    
    /**
     * 设置动画起始百分比
     * @param percent	百分比
     */
    public void setStartPercent(int percent) {
    	// Clamps to 0..100, so -5 becomes 0 and 120 becomes 100.
    	if (percent <= 0) 
    	{
    		percent = 0;
    	} else if (percent >= 100) {
    		percent = 100;
    	}
    	
    	this.startPercent = percent;
    }
    

    /**
     * 设置动画结束百分比
     * @param percent	百分比
     */
    public void setEndPercent(int percent) {
    	if (percent <= 0) 
    	{
    		percent = 0;
    	} else if (percent >= 100) {
    		percent = 100;
    	}
    	
    	this.endPercent = percent;
    }

    
    @Override
    /* 按进度更新百分比文字及其颜色 */
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Linear interpolation truncated to int: with start 20 and end 80, time 0.5 gives 50 and
        // time 0.33 gives 39, since 39.8 is cut down.
        int n = (int) (startPercent + (endPercent - startPercent) * interpolatedTime);
        
        // lastPercent starts at -1, so the first frame writes text; later frames only write when
        // the number changes.
        if (lastPercent != n) {
        	lastPercent = n;
            if (CircleProgressbar.getPercentText(progressBar) != null) 
            {
            	CircleProgressbar.getPercentText(progressBar).setText(n + "%");
            }
        }
        
        if (CircleProgressbar.getPercentText(progressBar) != null)
        {
        	// Level 2 uses yellow and level 3 red; level 1 or any other value uses the
        	// second-title color. This runs every frame, even when the text is unchanged.
        	if (CircleProgressbar.getColorLevel(this.progressBar) == 1)
        	{
        		CircleProgressbar.getPercentText(progressBar).setTextColor(CircleProgressbar.getContext(this.progressBar).getResources().getColor(R.color.netmgr_main_second_title));
        	}
        	else if (CircleProgressbar.getColorLevel(this.progressBar) == 2)
        	{
        		CircleProgressbar.getPercentText(progressBar).setTextColor(CircleProgressbar.getContext(this.progressBar).getResources().getColor(R.color.yellow));
        	}
        	else if (CircleProgressbar.getColorLevel(this.progressBar) == 3)
        	{
        		CircleProgressbar.getPercentText(progressBar).setTextColor(CircleProgressbar.getContext(this.progressBar).getResources().getColor(R.color.red));
        	}
        	else
        	{
        		CircleProgressbar.getPercentText(progressBar).setTextColor(CircleProgressbar.getContext(this.progressBar).getResources().getColor(R.color.netmgr_main_second_title));
        	}
        }
    }
}
