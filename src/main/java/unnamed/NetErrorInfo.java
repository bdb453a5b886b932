package unnamed;

import android.content.Context;

/**
 * Errors of one network request: the URL (or file name) it went to, the code it ended with and
 * the codes and messages of up to three tries.
 */
public class NetErrorInfo extends UpdateException {

    protected final Context context;
    private final String name;
    protected int errorIndex = 0;
    protected int errorCode = 0;
    protected final int[] errorCodes = new int[3];
    protected final String[] errorDetails = new String[3];

    public NetErrorInfo(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The request type (UpdateManager's URL id); 0 when the request has none. */
    public int getType() {
        return 0;
    }

    @Override
    public int getCode() {
        return getType();
    }

    @Override
    public String getErrorText() {
        StringBuilder sb = new StringBuilder();
        for (int code : errorCodes) {
            sb.append(String.format("%02X", code & 0xFF));
        }
        return sb.append(Integer.toHexString(-errorCode).toUpperCase(java.util.Locale.US)).toString();
    }

    @Override
    public String getDetails() {
        StringBuilder sb = new StringBuilder(String.valueOf(name));
        for (String detail : errorDetails) {
            if (detail != null) {
                sb.append("; ").append(detail);
            }
        }
        return sb.toString();
    }
}
