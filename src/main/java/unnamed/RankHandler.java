/*
 * Runs on the rank screen's handler thread and turns numbered messages into actions on DetectRank.
 * Messages either start a data load (list, detail, image, brand and model) or react to a finished
 * load. A finished load adds layouts to the container, updates a view, or sets and dispatches the
 * UI state. The layouts only exist after message 6, which is why several cases check them for null
 * first.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.detect.DetectRank;
import com.qihoo360.mobilesafe.detect.view.LayoutRankCostPerform;
import com.qihoo360.mobilesafe.detect.view.LayoutRankHot;
import com.qihoo360.mobilesafe.detect.view.LayoutRankLoadFail;
import com.qihoo360.mobilesafe.detect.view.LayoutRankTop100;

public class RankHandler extends Handler {
	final DetectRank rank;

	public RankHandler(DetectRank rank) {
		this.rank = rank;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		int what = msg.what;
		switch (what) {
		// Kicks off the list load; its outcome comes back later as message 5 or 6.
		case 4:
			DetectRank.getRankData(rank).startListLoad();
			break;
		// 加载失败
		case 5:
			// On failure, a retry layout is added to the container and the UI state becomes -2,
			// which RankStateListener keeps in place of incoming states.
			DetectRank.setLoadFailLayout(rank, new LayoutRankLoadFail(
					DetectRank.getAppContext(rank), DetectRank.getRankData(rank), DetectRank.getLayoutCallback(rank)));
			DetectRank.getContainer(rank).addView(DetectRank.getLoadFailLayout(rank));
			DetectRank.setUiState(rank, -2);
			DetectRank.dispatchState(rank, -2);
			break;
		// 全部信息加载完毕
		case 6:
			// The hot and cost-performance layouts are both built from getHotPads, while the
			// top-100 layout uses getRankList.
			DetectRank.setHotLayout(rank, new LayoutRankHot(
					DetectRank.getAppContext(rank), DetectRank.getRankData(rank).getHotPads(),
					DetectRank.getListCallback(rank)));
			DetectRank.setCostPerformLayout(rank, new LayoutRankCostPerform(
					DetectRank.getAppContext(rank), DetectRank.getRankData(rank).getHotPads(),
					DetectRank.getListCallback(rank)));
			DetectRank.setTop100Layout(rank, new LayoutRankTop100(
					DetectRank.getAppContext(rank), DetectRank.getRankData(rank).getRankList(),
					DetectRank.getLayoutCallback(rank)));

			DetectRank.getContainer(rank).addView(DetectRank.getHotLayout(rank));
			DetectRank.getContainer(rank).addView(DetectRank.getCostPerformLayout(rank));
			DetectRank.getContainer(rank).addView(DetectRank.getTop100Layout(rank));
			// Views are added in the order hot, cost-performance, top 100. The state then starts
			// from the state source's initial value and is dispatched.
			DetectRank.setUiState(rank, DetectRank.getStateSource(rank).getInitialState());	
			DetectRank.dispatchState(rank, DetectRank.getUiState(rank));	 
			break;
		case 8:
			if (DetectRank.getHotLayout(rank) != null) {
				DetectRank.getHotLayout(rank).refresh();
			}
			break;
		case 9:
			DetectRank.getRankData(rank).startDetailLoad(msg.arg1);
			break;
		case 10:
			DetectRank.getTop100Layout(rank).setDetailData(DetectRank.getRankData(rank).getDetailMap());
			// Thumbnails are cached in imageCache under the app's files directory.
			String imagePath = DetectRank.getAppContext(rank).getFilesDir().getPath() + "/imageCache/";
			// 请求设备缩略图
			String devStr = (String) DetectRank.getRankData(rank).getDetailMap().get("\u578b\u53f7");
			String iconUrl = (String) DetectRank.getRankData(rank).getDetailMap().get("\u56fe\u7247\u5730\u5740");
			DetectRank.getRankData(rank).startImageLoad(imagePath, devStr, iconUrl);
			break;
		// 缩略图已下载完毕
		case 11:
			if (DetectRank.getTop100Layout(rank) != null) {
				// msg.obj must be a Drawable, because the cast fails on anything else.
				DetectRank.getTop100Layout(rank).setImageDrawable((Drawable) msg.obj);
			}
			break;
		case 13:
			if (DetectRank.getTop100Layout(rank) != null) {
				DetectRank.getTop100Layout(rank).refresh();
			}
			if (DetectRank.getCostPerformLayout(rank) != null) {
				DetectRank.getCostPerformLayout(rank).refresh();
			}
			break;
		case 14:
			// arg1 carries a percentage that starts the brand-and-model load, and any details
			// shown in the top-100 view are reset.
			int percent = msg.arg1;
			DetectRank.getRankData(rank).startBrandModelLoad(percent);
			if (DetectRank.getTop100Layout(rank) != null) {
				DetectRank.getTop100Layout(rank).resetDetails();
			}
			break;
		case 15:
			// Sets and dispatches state -1, which RankStateListener then keeps in place of
			// incoming states.
			DetectRank.setUiState(rank, -1);
			DetectRank.dispatchState(rank, -1);
			break;
		default:
			break;
		}
	}
}
