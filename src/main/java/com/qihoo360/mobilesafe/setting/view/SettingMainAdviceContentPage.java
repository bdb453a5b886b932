package com.qihoo360.mobilesafe.setting.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import unnamed.DismissClickListener2;
import unnamed.FeedbackSubmitTask;
import unnamed.GlobalConfig;
import unnamed.PadDialog;

/**
 * Feedback page: a contact and a content input sent by FeedbackSubmitTask to the feedback host.
 * State 201 is "sending", 4 a failure.
 */
public class SettingMainAdviceContentPage extends LinearLayout implements View.OnClickListener {

    private final Context pageContext;
    private final EditText contactInput;
    private final EditText contentInput;
    private final TextView stateView;
    private FeedbackSubmitTask submitTask;
    private ProgressDialog progressDialog;

    public SettingMainAdviceContentPage(Context context) {
        super(context);
        this.pageContext = context;
        inflate(context, R.layout.setting_main_advice_content_page, this);
        contactInput = (EditText) findViewById(R.id.setting_advice_contact);
        contentInput = (EditText) findViewById(R.id.setting_advice_content);
        stateView = (TextView) findViewById(R.id.setting_advice_state);
        findViewById(R.id.setting_advice_submit).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (submitTask != null) {
            return;
        }
        progressDialog = new ProgressDialog(pageContext);
        progressDialog.setMessage(pageContext.getString(R.string.feedback_state_sending));
        progressDialog.show();
        submitTask = new FeedbackSubmitTask(this, null);
        submitTask.execute(new Integer[0]);
    }

    public String getVersion() {
        try {
            return pageContext.getPackageManager().getPackageInfo(pageContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Context getPageContext(SettingMainAdviceContentPage page) {
        return page.pageContext;
    }

    public static String getSource(SettingMainAdviceContentPage page) {
        return String.valueOf(GlobalConfig.getInstance(page.pageContext).getCid());
    }

    public static EditText getContactInput(SettingMainAdviceContentPage page) {
        return page.contactInput;
    }

    public static EditText getContentInput(SettingMainAdviceContentPage page) {
        return page.contentInput;
    }

    public static void setSubmitTask(SettingMainAdviceContentPage page, FeedbackSubmitTask task) {
        page.submitTask = task;
    }

    public static Dialog getProgressDialog(SettingMainAdviceContentPage page) {
        return page.progressDialog;
    }

    public static Activity getHostActivity(SettingMainAdviceContentPage page) {
        return (Activity) page.pageContext;
    }

    public static void showState(SettingMainAdviceContentPage page, int state) {
        if (state == 201) {
            page.stateView.setText(R.string.feedback_state_sending);
        } else if (state == 4) {
            page.stateView.setText(R.string.feedback_state_failed);
            PadDialog dialog = new PadDialog(page.pageContext);
            dialog.setTitle(R.string.disk_advice);
            dialog.setMessageRes(R.string.feedback_state_failed);
            dialog.addButtons(1, getHostActivity(page));
            dialog.setButtonTextRes(0, android.R.string.ok);
            dialog.setButtonListener(0, new DismissClickListener2(page, dialog));
            dialog.showDialog();
        }
    }

    public static void onPostSuccess(SettingMainAdviceContentPage page) {
        page.stateView.setText("");
    }

    public static void onPostFinished(SettingMainAdviceContentPage page) {
        page.progressDialog = null;
    }
}
