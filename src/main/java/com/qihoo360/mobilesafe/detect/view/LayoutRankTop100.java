/*
 * Builds a ranking screen from an inflated layout. The layout's workspace holds a main view and a
 * details view, and this class registers as the workspace's callback. onScreenChanged acts only
 * when the reported mode differs from the last one. Mode 1 hands the data to the handler through
 * DeviceInfoUtil.sendDelayedMessage with code 14, and mode 0 passes it to the details view as an
 * index. The other public methods forward to the details or main view.
 */
package com.qihoo360.mobilesafe.detect.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.HashMap;
import java.util.List;

import unnamed.DeviceInfoUtil;
import unnamed.RankCallback;

public class LayoutRankTop100 extends RelativeLayout implements RankCallback
{
    private LayoutRankWorksp workspace;
    
    private LayoutRankTop100Main mainView;
    
    private LayoutRankTop100Details detailsView;
    
    /**
     * Starts at -1 so the first report of mode 0 or 1 always counts as a change.
     */
    private int mode = -1;
    
    private Handler handler;
    
    public LayoutRankTop100(Context context, List list, Handler hdr)
    {
        super(context);
        
        inflate(context, R.layout.detect_rank_top100, this);
        handler = hdr;
        workspace = (LayoutRankWorksp) this.findViewById(R.id.id_rank_worksp);
        mainView = new LayoutRankTop100Main(context, list, workspace);
        detailsView = new LayoutRankTop100Details(context, workspace, handler);
        workspace.addView(mainView);
        workspace.addView(detailsView);
        workspace.setCallback(this);
    }
    
    @Override
    public void onScreenChanged(int mode, int data)
    {
        // A repeated mode is ignored: reports of mode 0 with index 3 and then index 5 apply only
        // index 3. Other modes are stored but trigger nothing.
        if (mode != this.mode) {
            this.mode = mode;
            if (mode == 1) {
                DeviceInfoUtil.sendDelayedMessage(handler,
                        14, data, -1, null, 0L);
            } else if (mode == 0) {
                setDetailIndex(data);
            }
        }
    }
    
    public void setDetailIndex(int index)
    {
        detailsView.setDetailIndex(index);
    }
    
    public void setDetailData(HashMap map)
    {
        detailsView.setDetailData(map);
    }
    
    public void resetDetails()
    {
        detailsView.resetDetails();
    }
    
    public void setImageDrawable(Drawable drawable)
    {
        detailsView.setImageDrawable(drawable);
    }   

    public void refresh()
    {
        mainView.refresh();
    }
}
