/*
 * Drives the mobile data quota features: querying used traffic through an SMS code and number,
 * registering that code and number, and rebasing the monthly traffic count by hand. query is the
 * entry point. With a ready SIM it either starts the online query, or opens the adjust dialog when
 * a code and number are stored and the register dialog when they are not. The dialogs share the
 * quotaEdit, smsContentEdit and smsNumberEdit fields and one textWatcher. Query SMS go out through
 * sendAutoSms or autoAdjust, which both record the send time that the manual send buttons check
 * against a ten-minute window.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.qihoo360.mobilesafe.service.NetTrafficService;
import com.qihoo360.mobilesafe_mobilepad.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

public class QuotaManager {

    Context context;
    UpdateManager settings;
    HttpClient httpClient;
    HttpHost proxyHost;
    /**
     * Created by the first getInstance call and reused afterwards, so the first Context passed in
     * is the one kept.
     */
    private static QuotaManager instance;

    /**
     * Reads the proxy from the UpdateManager config store and builds the HttpClient once, for the
     * background report in sendQuotaQuery.
     */
    private QuotaManager(Context context) {
        this.context = context;
        this.settings = new UpdateManager(this.context);
        this.proxyHost = DeviceInfoUtils.getProxy(this.context, settings.getConfigStore());
        this.httpClient = DeviceInfoUtils.createHttpClient(proxyHost);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public synchronized static QuotaManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuotaManager(context);
        }

        return instance;
    }

    /**
     * lastException picks the path: true starts the online query at once, and false shows the
     * dialog that matches the stored codes. The traffic service starts first unless
     * SizeFormatter.isDisabled is set. Without a SIM, only a toast shows.
     */
    public synchronized void query(Activity activity, boolean lastException) {
        if (!SizeFormatter.isDisabled) {
            startTrafficService();
        }
        if (AppUtils.isSimReady(context)) {
            if (lastException) {
                sendQuotaQuery(activity, true);
            } else {
                showQuotaDialog(activity);
            }
        } else { // 没有SIM卡
            showSimError();
        }
    }

    private void showSimError() {
        Toast.makeText(context, context.getString(R.string.scan_fee_toast_sim_err), Toast.LENGTH_LONG).show();
    }

    private void showQuotaDialog(final Activity activity) {
        String queryTrafficCode = NetmgrPrefs.getQueryTrafficCode(context);
        String queryTrafficNumber = NetmgrPrefs.getQueryTrafficNumber(context);
        // A code stored as the literal "NULL" counts as missing, the same as an empty one.
        if (TextUtils.isEmpty(queryTrafficCode)
                || TextUtils.isEmpty(queryTrafficNumber)
                || queryTrafficCode.equals("NULL")) {
            // 没有注册过的编码和号码
            showSmsRegisterDialog(activity);
        } else {
            // 查询流量/校准流量
            showAdjustDialog(activity);
        }
    }

    /**
     * Prefills quotaEdit with this cycle's used mobile traffic, raised to at least 0 and formatted
     * by formatQuota. Button 0 sends the query SMS, button 1 rebases the cycle to the typed value,
     * and button 2 only closes.
     */
    private void showAdjustDialog(Activity activity) {
        final PadDialog padDialog = new PadDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.netmgr_quota_adjust_dialog, null);
        quotaEdit = (EditText) view.findViewById(R.id.id_et_quota);
        double mobileUsedTraffic = TrafficManager.getInstance(context).getCycleTraffic(
                0, -1, SizeFormatter.monthStartDay);
        if (mobileUsedTraffic <= 0) {
            mobileUsedTraffic = 0;
        }
        String formatedQuota = formatQuota(mobileUsedTraffic);
        quotaEdit.setText(formatedQuota);
        quotaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        quotaEdit.setSelection(quotaEdit.getText().length());
        quotaEdit.addTextChangedListener(textWatcher);
        padDialog.addCenteredView(view);
        padDialog.addButtons(3, activity);
        padDialog.setTitle(R.string.net_btn_query_msg);
        padDialog.setButtonText(0, context.getString(R.string.net_mgr_quota_reg_adjust_btn));
        padDialog.setButtonText(1, context.getString(R.string.ok));
        padDialog.setButtonText(2, context.getString(R.string.cancel));

        padDialog.setButtonListener(0, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                padDialog.dismiss();
                long currentTimeMillis = System.currentTimeMillis();
                long lastAdjustTime = NetmgrPrefs.getLastAdjustTime(context);
                // The window is 600000 ms, or ten minutes: a send 300000 ms earlier makes this tap
                // only show a toast, while one 600000 ms earlier lets it send.
                if (currentTimeMillis - lastAdjustTime < 10 * 60 * 1000) {
                    showTimeFailedToast();
                } else {
                    String queryTrafficCode = NetmgrPrefs
                            .getQueryTrafficCode(context);
                    String queryTrafficNumber = NetmgrPrefs
                            .getQueryTrafficNumber(context);
                    sendAutoSms(currentTimeMillis, queryTrafficCode,
                            queryTrafficNumber);
                    showAutoSmsDone();
                }
            }
        });
        padDialog.setButtonListener(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                padDialog.dismiss();
                String qutoaStr = quotaEdit.getText().toString();
                // 本月剩余流量校准
                TrafficDao trafficDao = TrafficManager.getInstance(context);
                // The typed value is multiplied by 1024 to undo formatQuota's division, so "2.5"
                // rebases to 2560; an empty box passes -1 instead.
                if (!TextUtils.isEmpty(qutoaStr)) {
                    double quota = 0;
                    try {
                        // Strips grouping commas, such as "1,234.5". If
                        // parsing fails, quota stays 0 and the traffic is rebased to zero.
                        quota = Double.valueOf(qutoaStr.replaceAll(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trafficDao.rebaseTraffic(0, quota * 1024, SizeFormatter.monthStartDay);
                } else {
                    // 文本框里面没有内容
                    trafficDao.rebaseTraffic(0, -1, SizeFormatter.monthStartDay);
                }
                startService();
            }
        });
        padDialog.setButtonListener(2, new OnClickListener() {

            @Override
            public void onClick(View v) {
                padDialog.dismiss();
            }
        });

        padDialog.showDialog();
    }

    /**
     * Register dialog with two numeric boxes for the SMS code and the destination number,
     * prefilled from NetmgrPrefs when they are stored. Button 0 checks and sends through
     * submitSms. Button 1 runs the online lookup through queryQuota, whose result fillSmsFields
     * writes back into these same boxes. Button 2 closes.
     */
    private void showSmsRegisterDialog(final Activity activity) {
        final PadDialog padDialog = new PadDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.netmgr_quota_register_sms_err_dialog, null);
        // Stored in fields rather than locals so that fillSmsFields can fill them later; a newer
        // dialog replaces these references.
        smsContentEdit = (EditText) view.findViewById(R.id.id_sms_content);
        smsNumberEdit = (EditText) view.findViewById(R.id.id_sms_number);
        // Both boxes share one centered 200 by 40 dp LayoutParams object, which also carries the 5
        // dp top margin set below.
        LayoutParams smsContentParams = new LayoutParams(PackageUtils.dipToPx(context, 200), PackageUtils.dipToPx(context, 40));
        smsContentParams.gravity = Gravity.CENTER;
        smsContentEdit.setLayoutParams(smsContentParams);
        smsContentParams.topMargin = PackageUtils.dipToPx(context, 5);
        smsNumberEdit.setLayoutParams(smsContentParams);
        String queryTrafficCode = NetmgrPrefs.getQueryTrafficCode(context);
        String queryTrafficNumber = NetmgrPrefs.getQueryTrafficNumber(context);
        if (!TextUtils.isEmpty(queryTrafficCode)) {
            smsContentEdit.setText(queryTrafficCode);
        }
        if (!TextUtils.isEmpty(queryTrafficNumber)) {
            smsNumberEdit.setText(queryTrafficNumber);
        }
        smsContentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsContentEdit.addTextChangedListener(textWatcher);
        smsNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsNumberEdit.addTextChangedListener(textWatcher);
        padDialog.addCenteredView(view);
        padDialog.addButtons(3, activity);
        padDialog.setTitle(R.string.net_btn_query_msg);
        padDialog.setButtonText(0, context.getString(R.string.net_mgr_quota_reg_adjust_btn));
        padDialog.setButtonText(1, context.getString(R.string.net_dialog_label_sms_update));
        padDialog.setButtonTextColor(1, context.getResources().getColor(R.color.white));
        padDialog.setButtonText(2, context.getString(R.string.cancel));
        padDialog.setButtonBackground(1, R.drawable.selector_btn_paddialog_ok);
        padDialog.setButtonListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSms(padDialog, smsContentEdit, smsNumberEdit);
            }
        });
        padDialog.setButtonListener(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                queryQuota(activity);
            }
        });
        padDialog.setButtonListener(2, new OnClickListener() {
            @Override
            public void onClick(View v) {
                padDialog.dismiss();
            }
        });
        padDialog.showDialog();
    }

    /**
     * Set by whichever dialog was built last and read by its listeners and by fillSmsFields; null
     * until such a dialog has been built.
     */
    EditText quotaEdit;
    EditText smsContentEdit;
    EditText smsNumberEdit;

    /**
     * 检查短信注册编码和号码是否为空，不为空时发送查询短信
     */
    private void submitSms(PadDialog padDialog, EditText smsContentEdit,
                           EditText smsNumberEdit) {
        // The SIM is checked again at tap time; without one, the dialog closes and the SIM toast
        // shows.
        if (AppUtils.isSimReady(context)) {
            String smsContent = smsContentEdit.getText().toString();
            String smsNumber = smsNumberEdit.getText().toString();
            if (TextUtils.isEmpty(smsContent) || TextUtils.isEmpty(smsNumber)) {
                showSmsEmptyToast();
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                long lastAdjustTime = NetmgrPrefs.getLastAdjustTime(context);
                if (currentTimeMillis - lastAdjustTime < 10 * 60 * 1000) {
                    showTimeFailedToast();
                } else {
                    sendAutoSms(currentTimeMillis, smsContent, smsNumber);
                    showAutoSmsDone();
                }
                // Closes after either outcome of the ten-minute check, but stays open when a box
                // is empty so that the user can fill it in.
                padDialog.dismiss();
            }
        } else {
            padDialog.dismiss();
            showSimError();
        }
    }

    /**
     * Shared by all three numeric boxes. It edits the Editable in place, and each edit calls
     * afterTextChanged again, so the rules re-run on the result: a leading dot gets a 0 in front,
     * a leading 0 before more integer digits is dropped, the integer part is cut to 6 digits and
     * the fraction to 2.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {
            if (text.length() < 1) {
                return;
            } else {
                AppUtils.log("AdjustManager", "Text Changed:" + text);
            }

            // 首字符过滤
            if (text.charAt(0) == '.') {
                // ".5" becomes "0.5".
                text.insert(0, "0");
            } else {
                String dot = "\\.";
                int value = text.toString().split(dot)[0].length();
                // "05" becomes "5". The return ends this pass because the delete has already run
                // the watcher again on the new text.
                if (value > 1 && text.charAt(0) == '0') {
                    text.delete(0, 1);
                    return;
                }

                // 整数部分最多6位
                if (value > 6) {
                    // Deletes only integer digits past the sixth, so "1234567" keeps "123456" and
                    // "1234567.8" becomes "123456.8".
                    text.delete(6, value);
                }
            }

            // 小数部分最多保留2位
            String dot = "\\.";
            String[] nums = text.toString().split(dot);

            if (nums.length > 1) {
                int intLen = nums[0].length();
                int decLen = nums[1].length();//小数位数
                // 过滤后面的字符
                if (decLen > 2) {
                    // Keeps the integer part, the dot and two decimals: "1.2345" has intLen 1 and
                    // decLen 4, so characters 4 to 6 go, leaving "1.23".
                    text.delete(intLen + 3, intLen + decLen + 1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    final void startService() {
        Intent svc = new Intent(context, NetTrafficService.class);
        context.startService(svc);
    }

    /**
     * 格式化流量，除以1024后最多保留两位小数
     */
    private String formatQuota(double quota) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, which is what
        // Double.valueOf expects when the adjust dialog parses the value back.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        // 小数点位数
        numberFormat.setMaximumFractionDigits(2);
        // Zero shows "0". Otherwise the value is divided by 1024 and shown with up to two decimals
        // with a dot and no grouping: 2560 shows "2.5", 1536000 shows "1500".
        return quota == 0.0 ? "0" : numberFormat.format(quota / 1024);
    }

    /**
     * 查询已用流量
     */
    final void queryQuota(final Activity activity) {
        // Without a network, only the error shows and nothing is queried.
        if (!FileUtils.isNetworkAvailable(context)) {
            TrafficQueueState.showNetworkError(activity);
            return;
        } else {
            sendQuotaQuery(activity, false);
        }
    }

    /**
     * Runs ScanFeeCheckTask with the SIM's operator, category, province and city; its onFinished
     * callback hands the same auto flag to fillSmsFields. The speed report runs on its own thread
     * alongside and is not awaited.
     */
    private void sendQuotaQuery(final Activity activity, final boolean auto) {
        ScanFeeCheckTask task = new ScanFeeCheckTask(activity, new ActionListener() {
            @Override
            public void onFinished() {
                fillSmsFields(activity, auto);
            }
        }, 0);
        task.execute(NetmgrPrefs.getSimOwnershipOperator(context),
                NetmgrPrefs.getSimOwnershipCategory(context),
                NetmgrPrefs.getSimOwnershipProvince(context),
                NetmgrPrefs.getSimOwnershipCity(context));
        // 后台线程加载查询配置
        new Thread() {
            public void run() {
                super.run();
                SpeedStatsWorker.report(context, settings, httpClient, proxyHost);
            }
        }.start();
    }

    /**
     * auto is true when called from query with lastException set: with no usable code it clears
     * any old boxes and opens the register dialog, otherwise it sends the query SMS at once,
     * without the ten-minute check. auto is false when called from the register dialog's lookup
     * button; then it only refreshes that dialog's boxes and shows a toast when no code was found.
     */
    final void fillSmsFields(final Activity activity, boolean auto) {
        String queryTrafficCode = NetmgrPrefs.getQueryTrafficCode(context);
        String queryTrafficNumber = NetmgrPrefs.getQueryTrafficNumber(context);
        if (auto) {
            if (TextUtils.isEmpty(queryTrafficCode)
                    || queryTrafficCode.equals("NULL")
                    ) {
                // 本地没有保存编码，显示注册对话框
                if (smsContentEdit != null) {
                    smsContentEdit.setText("");
                    smsNumberEdit.setText("");
                }
                showSmsRegisterDialog(activity);
            } else {
                // 本地存在编码，直接发送查询短信
                sendAutoSms(System.currentTimeMillis(), queryTrafficCode,
                        queryTrafficNumber);
            }
        } else {
            if (TextUtils.isEmpty(queryTrafficCode)
                    || queryTrafficCode.equals("NULL")) { // 本地没有保存编码
                smsContentEdit.setText("");
                smsNumberEdit.setText("");
                Toast.makeText(context, context.getString(R.string.net_traffic_toast_sms_invalid),
                        Toast.LENGTH_LONG).show();
            } else { // 本地存在编码，填入输入框
                smsContentEdit.setText(queryTrafficCode);
                smsNumberEdit.setText(queryTrafficNumber);
                smsContentEdit.setSelection(smsContentEdit.getText().length());
                smsNumberEdit.setSelection(smsNumberEdit.getText().length());
            }
        }
    }

    final void showTimeFailedToast() {
        Toast.makeText(context, context.getString(R.string.net_traffic_toast_sms_time_failed), Toast.LENGTH_LONG).show();
    }

    final void showAutoSmsDone() {
        Toast.makeText(context, context.getString(R.string.net_traffic_toast_auto_sms_done), Toast.LENGTH_LONG).show();
    }

    private void showSmsEmptyToast() {
        Toast.makeText(context, context.getString(R.string.net_traffic_toast_sms_empty), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends with no sent-status PendingIntent. It then marks that no reply has arrived and records
     * the send time in TrafficQueueState and in prefs, where the ten-minute check reads it.
     */
    private void sendAutoSms(long currentTimeMillis, String queryTrafficCode, String queryTrafficNumber) {
        PendingIntent sentPI = null;
        AppUtils.sendTextMessage(queryTrafficNumber, queryTrafficCode, sentPI);

        TrafficQueueState.replyReceived = false;
        TrafficQueueState.lastSendTime = currentTimeMillis;

        NetmgrPrefs.setLastAdjustTime(this.context, currentTimeMillis);
    }

    private void startTrafficService() {
        Intent intent = new Intent(context, NetTrafficService.class);
        context.startService(intent);
    }

    /**
     * The three-day correction that NetTrafficService runs: with the switch on, a ready SIM and
     * known codes, the query SMS goes out once SizeFormatter.durationMillis (3 days) have passed
     * since the last one; the carrier's reply corrects the use.
     */
    public static void autoAdjust(Context context) {
        String code = NetmgrPrefs.getQueryTrafficCode(context);
        String number = NetmgrPrefs.getQueryTrafficNumber(context);
        long now = System.currentTimeMillis();
        if (NetmgrPrefs.isThreeDayAutoAdjust(context) && AppUtils.isSimReady(context)
                && !TextUtils.isEmpty(code) && !code.equals("NULL") && !TextUtils.isEmpty(number)
                && now - NetmgrPrefs.getLastAdjustTime(context) >= SizeFormatter.durationMillis) {
            // Records the send the same way as sendAutoSms, so a manual send within ten minutes
            // after this one is refused.
            AppUtils.sendTextMessage(number, code, null);
            TrafficQueueState.replyReceived = false;
            TrafficQueueState.lastSendTime = now;
            NetmgrPrefs.setLastAdjustTime(context, now);
        }
    }
}
