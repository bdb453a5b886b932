package com.qihoo360.mobilesafe.netmgr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.qihoo360.mobilesafe.base.PadScrollActivity;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

import unnamed.NetmgrPrefs;
import unnamed.PadDialog;
import unnamed.QuotaCancelListener;
import unnamed.QuotaConfirmListener;
import unnamed.QuotaHandler;
import unnamed.QuotaSpinnerAdapter;
import unnamed.QuotaTextWatcher;
import unnamed.SizeFormatter;
import unnamed.SoftInputShower;
import unnamed.SoftInputToggler;

/**
 * Page where the monthly mobile quota is typed in MB. Save asks for confirmation; OK stores the
 * quota and Cancel leaves it unchanged, and both close the page.
 */
public class NetMgrQuotaRegister extends PadScrollActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private Context context;
    private EditText quotaInput;
    private Button saveButton;
    private int quota = -1;
    private final Handler handler = new QuotaHandler(this, (SoftInputToggler) null);

    public static Context getContext(NetMgrQuotaRegister register) {
        return register.context;
    }

    public static EditText getQuotaInput(NetMgrQuotaRegister register) {
        return register.quotaInput;
    }

    public static void setQuota(NetMgrQuotaRegister register, int quota) {
        register.quota = quota;
    }

    public static void beforeQuotaChange(NetMgrQuotaRegister register) {
        register.saveButton.setEnabled(false);
    }

    /**
     * Save is offered only for a quota of at least 1 MB.
     */
    public static void afterQuotaChange(NetMgrQuotaRegister register) {
        register.saveButton.setEnabled(register.quota > 0);
    }

    public static void showSoftInput(NetMgrQuotaRegister register) {
        register.quotaInput.requestFocus();
        register.quotaInput.post(new SoftInputShower(register));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netmgr_quota_register);
        context = getApplicationContext();
        addTitle((ViewGroup) findViewById(R.id.id_quota_root), getString(R.string.netmgr_quota_title));
        setTitle(getString(R.string.netmgr_quota_title));
        quotaInput = (EditText) findViewById(R.id.id_quota_input);
        saveButton = (Button) findViewById(R.id.id_quota_save);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        quotaInput.addTextChangedListener(new QuotaTextWatcher(this));
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 1; i <= 31; i++)
            days.add(String.valueOf(i));
        Spinner startDay = (Spinner) findViewById(R.id.id_quota_start_day);
        startDay.setAdapter(new QuotaSpinnerAdapter(this, this, days));
        NetmgrPrefs.loadMonthStartDay(context);
        startDay.setSelection(SizeFormatter.monthStartDay - 1);
        startDay.setOnItemSelectedListener(this);
        handler.sendEmptyMessageDelayed(102, 300);
    }

    /** The billing month's first day, with the quota. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NetmgrPrefs.setMonthStartDay(context, position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        PadDialog dialog = new PadDialog(this);
        dialog.setTitle(R.string.netmgr_quota_title);
        dialog.setMessage(getString(R.string.netmgr_quota_confirm, quota));
        dialog.addButtons(2, this);
        dialog.setButtonText(0, getString(R.string.ok));
        dialog.setButtonText(1, getString(R.string.cancel));
        dialog.setButtonListener(0, new QuotaConfirmListener(this, dialog));
        dialog.setButtonListener(1, new QuotaCancelListener(this, dialog));
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
