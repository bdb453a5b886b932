/*
 * Handles a tap on a recommended app according to app.state. States 0 and 4 start a download when
 * the network is available and show a network error otherwise. States 1, 2 and 6 show the
 * downloading notice, state 7 launches the installed app, and other states do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.mobilesafe.service.DownloadAndInstallService;

/**
 * 推荐应用列表项的点击事件
 * 
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final AppRecommendAdapter adapter;

    RecommendItemClickListener(AppRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parer, View view, int position, long id) {
        AppEntry app = (AppEntry) adapter.items.get(position);

        switch (app.state) {
        case 0:
        case 4: {
            if (FileUtils.isNetworkAvailable(adapter.context)) {
                // With a speed manager, the download starts only when
                // DownloadCallback2.onConfirmed is called; without one, it starts at once with the
                // same arguments.
                if (null != adapter.speedManager) {
                    adapter.speedManager.requestDownload(app, new DownloadCallback2(this, app));
                } else {
                    DownloadAndInstallService.startDownload(adapter.context, "client_name_recommend", app.label, app.downloadUrl, app.size);
                }
            } else {
                adapter.showNetError();
            }
            break;
        }
        case 1:
        case 2: {
            adapter.showDownloading();
            break;
        }
        case 6: {
            adapter.showDownloading();
            break;
        }
        case 7: {
            AppLauncher.launchApp(adapter.context, app.packageName);
            break;
        }
        default:
            break;
        }
    }
}
