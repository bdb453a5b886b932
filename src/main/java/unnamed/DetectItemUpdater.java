/*
 * Renders the status of one detection row at a time: a RelativeLayout picked from items by the
 * summary's rank, whose score acts as a state code from 0 to 4. State 1 shows an animated
 * "ongoing" label and starts a repeating one-second message through DetectItemUpdateHandler.
 * States 2 to 4 remove every pending message and reset the step counter, which stops that
 * animation. All rows share this one step field, so every animated label shares a single dot
 * counter.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;

public class DetectItemUpdater {
	private Handler handler;
	private ArrayList items;
	private Context context;
	/**
	 * Both icon arrays are indexed by row position and need an entry for every row index used;
	 * positions 0 and 1 hold the same icon.
	 */
	private int[] detectIngIcons = {R.drawable.detect_cpu_ing, R.drawable.detect_cpu_ing, R.drawable.detect_2d_ing, R.drawable.detect_3d_ing, R.drawable.detect_ram_ing, R.drawable.detect_io_ing, R.drawable.detect_sdcard_ing, R.drawable.detect_db_ing, R.drawable.detect_screen_ing};
	private int[] detectWaitIcons = {R.drawable.detect_cpu_wait_or_finished, R.drawable.detect_cpu_wait_or_finished, R.drawable.detect_2d_wait_or_finished, R.drawable.detect_3d_wait_or_finished, R.drawable.detect_ram_wait_or_finished, R.drawable.detect_io_wait_or_finished, R.drawable.detect_sdcard_wait_or_finished, R.drawable.detect_db_wait_or_finished, R.drawable.detect_screen_wait_or_finished};
	/**
	 * Current position in the dot cycle; getDotCount maps it and showOngoingText stores the result
	 * back.
	 */
	private int step;

	public DetectItemUpdater(Context context, ArrayList array) {
		step = 0;
		// The handler binds to the constructing thread's Looper, so the constructor must run on a
		// thread that has one, normally the UI thread.
		handler = new DetectItemUpdateHandler(this);
		this.context = context;
		items = array;
	}

	public void updateItem(ModelSummary modelsummary) {
		if (modelsummary != null)
			applyItemState(modelsummary);
	}

	private void applyItemState(ModelSummary modelsummary) {
		if (modelsummary != null) {
			int i = modelsummary.rank;
			// rank is used directly as the list index, so it must lie within both items and the
			// icon arrays.
			RelativeLayout relativelayout = (RelativeLayout) items.get(i);
			if (relativelayout != null) {
				// Child positions are fixed by the row layout: 0 is the icon, 2 the title and 3
				// the status text.
				ImageView imageview = (ImageView) ((RelativeLayout) items.get(i)).getChildAt(0);
				TextView textview = (TextView) ((RelativeLayout) items.get(i)).getChildAt(2);
				TextView textview1 = (TextView) ((RelativeLayout) items.get(i)).getChildAt(3);
				int j = modelsummary.score;
				// A score outside 0 to 4 leaves the row unchanged.
				if (j == 0) {
					relativelayout.setBackgroundResource(R.drawable.detect_item__wait_or_finished_bg);
					imageview.setImageDrawable(context.getResources().getDrawable(detectWaitIcons[i]));
					textview1.setText(SpannableTextUtil.colorText(context, context.getString(R.string.system_detection_wait), R.color.detect_main_item_detected));
					textview.setText(SpannableTextUtil.colorText(context, modelsummary.brand, R.color.detect_main_item_detected));
				} else if (j == 1) {
					showOngoingText(textview1);
					// Starts the repeat loop; the first frame is drawn just above and the next one
					// a second later.
					sendDelayedMessage(102, textview1);
					imageview.setImageDrawable(context.getResources().getDrawable(detectIngIcons[i]));
					relativelayout.setBackgroundResource(R.drawable.detect_item_bg);
					textview.setText(SpannableTextUtil.colorText(context, modelsummary.brand, R.color.white));
					textview1.setTextColor(context.getResources().getColor(R.color.white));
				} else if (j == 2) {
					// Stops the dot loop before the final text is set; otherwise the pending
					// message would overwrite that text with "ongoing" a second later.
					cancelMessages(102);
					setStep(0);
					imageview.setImageDrawable(context.getResources().getDrawable(detectIngIcons[i]));
					relativelayout.setBackgroundResource(R.drawable.detect_item_bg);
					textview1.setText(SpannableTextUtil.colorText(context, modelsummary.modelName, R.color.white));
					textview.setText(SpannableTextUtil.colorText(context, modelsummary.brand, R.color.white));
				} else if (j == 3) {
					cancelMessages(102);
					setStep(0);
					imageview.setImageDrawable(context.getResources().getDrawable(detectIngIcons[i]));
					relativelayout.setBackgroundResource(R.drawable.detect_item_bg);
					textview1.setText(SpannableTextUtil.colorText(context, context.getString(R.string.system_detection_cancel), R.color.detect_main_item_detected));
					textview.setText(SpannableTextUtil.colorText(context, modelsummary.brand, R.color.detect_main_item_detected));
				} else if (j == 4) {
					cancelMessages(102);
					setStep(0);
					imageview.setImageDrawable(context.getResources().getDrawable(detectWaitIcons[i]));
					relativelayout.setBackgroundResource(R.drawable.detect_item__wait_or_finished_bg);
					textview.setText(SpannableTextUtil.colorText(context, modelsummary.brand, R.color.detect_main_item_detected));
					textview1.setText(SpannableTextUtil.colorText(context, modelsummary.modelName, R.color.detect_main_item_detected));
				}
			}
		}
	}

	private void cancelMessages(int i) {
		// removeMessages clears every pending message with this code, whichever row's TextView it
		// carries.
		if (handler.hasMessages(i))
			handler.removeMessages(i);
	}

	final void sendDelayedMessage(int i, TextView textview) {
		Message message = handler.obtainMessage(i, textview);
		handler.sendMessageDelayed(message, 1000L);
	}

	// Lets the handler refresh the animated "ongoing" text.
	void showOngoingTextForHandler(TextView textview) {
		showOngoingText(textview);
	}

	private void showOngoingText(TextView textview) {
		if (textview != null) {
			// Advances the cycle by storing the dot count as the next step. Steps 0, 1 and 2 give
			// 1, 2 and 3 dots, and step 3 wraps back to 1, so the dots run 1, 2, 3, 1, 2, 3.
			int i = getDotCount();
			String s = getDotsText(i);
			setStep(i);
			String s1 = (new StringBuilder(String.valueOf(context.getString(R.string.system_detection_ongoing)))).append(s).toString();
			textview.setText(SpannableTextUtil.colorText(context, s1, R.color.white));
		}
	}

	private int getDotCount() {
		byte byte0 = 1;
		int i = getStep();
		switch (i) {
			case 0:
				byte0 = 1;
				break;

			case 1:
				byte0 = 2;
				break;

			case 2:
				byte0 = 3;
				break;

			case 3:
				byte0 = 1;
				break;

			// Reached only if step leaves 0 to 3; the 0 it returns falls through to the one-dot
			// text in getDotsText.
			default:
				byte0 = 0;
				break;
		}
		return byte0;
	}

	private int getStep() {
		return step;
	}

	private void setStep(int i) {
		step = i;
	}

	private String getDotsText(int i) {
		String s = context.getString(R.string.system_detection_ongoing_point_one);
		if (i == 1)
			s = context.getString(R.string.system_detection_ongoing_point_one);
		else if (i == 2)
			s = context.getString(R.string.system_detection_ongoing_point_two);
		else if (i == 3)
			s = context.getString(R.string.system_detection_ongoing_point_three);
		return s;
	}

}
