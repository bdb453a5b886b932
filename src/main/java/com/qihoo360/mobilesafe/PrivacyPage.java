package com.qihoo360.mobilesafe;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.PadDialog;
import unnamed.PrivacyAgreeClickListener;
import unnamed.PrivacyCancelClickListener;
import unnamed.PrivacyKeyListener;
import unnamed.PrivacyPageDismissListener;
import unnamed.ScreenUtil;

/**
 * User agreement shown after the first splash tour: a PadDialog with the "user experience plan"
 * check box, Agree and Cancel. The link in the dialog opens the privacy statement in a popup.
 */
public class PrivacyPage extends Activity implements View.OnClickListener
{
    private PadDialog dialog;
    
    private CheckBox experiencePlan;
    
    private PopupWindow popupWindow;
    
    public static Context getAppContext(PrivacyPage page)
    {
        return page.getApplicationContext();
    }
    
    public static CheckBox getExperiencePlanCheckBox(PrivacyPage page)
    {
        return page.experiencePlan;
    }
    
    public static void setPopupWindow(PrivacyPage page, PopupWindow popupWindow)
    {
        page.popupWindow = popupWindow;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        View content = getLayoutInflater().inflate(R.layout.privacy_page_content, null);
        experiencePlan = (CheckBox) content.findViewById(R.id.privacy_page_experience_plan);
        content.findViewById(R.id.privacy_page_detail).setOnClickListener(this);
        
        dialog = new PadDialog(this);
        dialog.setTitle(R.string.privacy_page_title);
        dialog.addCenteredView(content);
        dialog.addButtons(2, this);
        dialog.setButtonTextRes(0, R.string.privacy_page_agree);
        dialog.setButtonTextRes(1, R.string.cancel);
        dialog.setButtonListener(0, new PrivacyAgreeClickListener(this, dialog));
        dialog.setButtonListener(1, new PrivacyCancelClickListener(this, dialog));
        dialog.setOnKeyListener(new PrivacyKeyListener(this));
        dialog.showDialog();
    }
    
    /** The statement link: the popup lies over the dialog and closes on a touch outside it. */
    @Override
    public void onClick(View link)
    {
        PopupWindow popup = new PopupWindow(getLayoutInflater().inflate(R.layout.privacy_page_statement, null),
            (int) (ScreenUtil.getScreenWidth(this) * 0.5), (int) (ScreenUtil.getScreenHeight(this) * 0.5), true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PrivacyPageDismissListener(this));
        setPopupWindow(this, popup);
        popup.showAtLocation(link, Gravity.CENTER, 0, 0);
    }
    
    @Override
    protected void onDestroy()
    {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
