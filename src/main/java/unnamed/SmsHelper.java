/*
 * Writes a message into the system SMS store through the Telephony provider. Also defines public
 * column-name arrays, each starting with _id, for several call, message and contact tables.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

public class SmsHelper {
    public static int insertSms(Context context, String dstAddr, String subject, String body) {
        // Both the address and the body must be non-empty; otherwise nothing is written and -1 is
        // returned.
        if (!TextUtils.isEmpty(dstAddr) && !TextUtils.isEmpty(body)) {
            ContentValues values = new ContentValues();
            // Type 1 files the message in the inbox and READ 1 marks it as already read; DATE is
            // the current time in milliseconds.
            values.put(Telephony.Sms.TYPE, 1);
            values.put(Telephony.Sms.ADDRESS, dstAddr);
            values.put(Telephony.Sms.DATE, System.currentTimeMillis());
            values.put(Telephony.Sms.SUBJECT, subject);
            values.put(Telephony.Sms.BODY, body);
            values.put(Telephony.Sms.READ, 1);
            try {
                // Returns 1 only when the provider returns a Uri; a null Uri or an exception,
                // which is logged, gives -1.
                Uri uri = context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
                if (uri != null) {
                    return 1;
                }
            } catch (Exception e) {
                Log.e("DataBaseExecution", "Traffic Sms", e);
            }
        }
        return -1;
    }
    private static boolean initialized = false;
    public static final String[] blockedCallColumns = {"_id", "contact_name", "phone_number",
            "blocked_type", "marker_type_id"};
    public static final String[] blockSmsColumns = {"_id", "address", "date", "read", "block_type",
            "block_value", "sim_index", "expand"};
    public static final String[] contactColumns = {"_id", "contact_name", "phone_number"};
    public static final String[] numberAreaColumns = {"_id", "p_n", "s_a_t",};
    public static final String[] callLogColumns = {"_id", "name", "pre_number", "number", "date",
            "blocked_type", "sim_index", "expand"};
    public static final String[] mmsColumns = {"_id", "name", "pre_address", "address", "date",
            "subject", "body", "mms_recv_type", "mms_type", "read", "sim_index", "expand"};
    public static final String[] blockedContactColumns = {"_id", "contact_name", "pre_number",
            "phone_number", "blocked_type"};
    public static final String[] contactPhoneColumns = {"_id", "contact_name", "phone_number"};
    public static final String[] markerColumns = {"_id", "contact_name", "phone_number"};
}
