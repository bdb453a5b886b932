/*
 * Callback given to the speed manager when a recommended app is tapped. On confirmation it reports
 * statistics event 1143 and starts downloading that app through DownloadAndInstallService; on
 * cancellation it does nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

class DownloadCallback2 implements DownloadListener4 {
    final RecommendItemClickListener outer;
    final AppEntry app;

    DownloadCallback2(RecommendItemClickListener outer, AppEntry app) {
        this.outer = outer;
        this.app = app;
    }

    @Override
    public void onConfirmed() {
        StatisticsUtils.reportEvent(outer.adapter.context, 1143);
        DownloadAndInstallService.startDownload(outer.adapter.context, "client_name_recommend", app.label, app.downloadUrl, app.size);
    }

    @Override
    public void onCancelled() {
    }
}
