/*
 * Forwards rank state changes to DetectRank, except while the UI state is -2 or -1; those values
 * replace any incoming state. For example, with UI state -2, an incoming 3 is dispatched as -2.
 */
package unnamed;

import com.qihoo360.mobilesafe.detect.DetectRank;

/**
 * rank模块的状态类
 */
public class RankStateListener implements RankListener{

	final DetectRank rank;

	public RankStateListener(DetectRank rank) {
		this.rank = rank;
	}
	
	/**
	 * rank的状态改变监听
	 */
	@Override
	public void onStateChanged(int state) {
		if(DetectRank.getUiState(rank) == -2){
			state = -2;
		}else if(DetectRank.getUiState(rank) == -1){
			state = -1;
		}
		DetectRank.dispatchState(rank, state);	
	}

}
