package unnamed;

import android.view.View;

/**
 * Button of the recommended app's download offer: closes it and passes the answer on.
 */
public class DownloadConfirmClickListener implements View.OnClickListener {

    private final PadDialog dialog;
    private final DownloadListener4 listener;
    private final boolean confirmed;

    public DownloadConfirmClickListener(PadDialog dialog, DownloadListener4 listener, boolean confirmed) {
        this.dialog = dialog;
        this.listener = listener;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (confirmed)
            listener.onConfirmed();
        else
            listener.onCancelled();
    }
}
