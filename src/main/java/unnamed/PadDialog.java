/*
 * Builds the dialog frame that the progress dialogs extend: a title bar, a content area and an
 * optional button row, all sized as fractions of the screen. The constructor inflates the frame,
 * finds its parts, calls layoutViews to size them and stores a vertical offset of minus half the
 * screen height. showDialog later applies that offset to the window at the top edge and shows it.
 * Buttons exist only after addButtons, and every button method addresses them by index 0, 1 or 2.
 * A message is shown as the single row of the content list.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.qihoo360.mobilesafe_mobilepad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PadDialog extends Dialog {

	protected RelativeLayout parentLayout;
	protected RelativeLayout titleLayout;
	private TextView titleView;
	protected RelativeLayout contentLayout;
	private ListView contentList;
	protected RelativeLayout buttonLayout;
	
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	
	/**
	 * These are the window offsets applied by showDialog; they are fixed in the constructor and
	 * not changed elsewhere in this class.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	private Window window;
	
	private Context context;
	
	public PadDialog(Context context) {
		super(context, R.style.pad_dialog);
		this.context = context;
		setContentView(R.layout.pad_dialog);
		initViews();
		// layoutViews is overridable and runs here inside the constructor. An override therefore
		// runs before the subclass's own fields are initialized and may use only the protected
		// layouts set by initViews.
		layoutViews(context);
		offsetX = 0;
		// For an 800 px tall screen this is (int)(0 - 400.0) = -400.
		offsetY = (int) (0 - ScreenUtil.getScreenHeight(context) / 2.0);
		setCanceledOnTouchOutside(false);
	}

	private void initViews() {
		parentLayout = (RelativeLayout) findViewById(R.id.paddialog_parent);
		titleLayout = (RelativeLayout) findViewById(R.id.paddialog_title_parent);
		titleView = (TextView) findViewById(R.id.paddialog_title);
		contentLayout = (RelativeLayout) findViewById(R.id.paddialog_content_parent);
		contentList = (ListView) findViewById(R.id.paddialog_content_msg);
		buttonLayout = (RelativeLayout) findViewById(R.id.paddialog_button_parent);
	}
	
	protected void layoutViews(Context context) {
		FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
		// The frame is 60% of each screen dimension, e.g. 768 x 480 on a 1280 x 800 screen, and
		// the title bar is 7% of the height, 56 px there.
		parentParams.width = (int) (ScreenUtil.getScreenWidth(context)*0.6);
		parentParams.height = (int) (ScreenUtil.getScreenHeight(context)*0.6);
		parentLayout.setLayoutParams(parentParams);
		
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
		titleParams.height = (int) (ScreenUtil.getScreenHeight(context)*0.07);
		titleLayout.setLayoutParams(titleParams);
		
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		// The content area gets side margins of 2% of the screen width and a bottom margin of 3%
		// of the height.
		contentParams.setMargins((int) (ScreenUtil.getScreenWidth(context)*0.02), 
				                   0, 
				                   (int) (ScreenUtil.getScreenWidth(context)*0.02), 
				                   (int)(ScreenUtil.getScreenHeight(context)*0.03));
		contentLayout.setLayoutParams(contentParams);
		
		RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
		buttonParams.setMargins((int) (ScreenUtil.getScreenWidth(context)*0.01), 
				                  (int)(ScreenUtil.getScreenHeight(context)*0.02), 
				                  (int) (ScreenUtil.getScreenWidth(context)*0.01),
				                  (int)(ScreenUtil.getScreenHeight(context)*0.02));
		buttonLayout.setLayoutParams(buttonParams);
	}
	
	/**
	 * Inflates a row of one, two or three buttons with the given Activity's inflater and appends
	 * it to the button area. Any other count adds nothing and never touches the activity, so null
	 * is accepted then. Each call appends another row and reassigns the button fields, so calling
	 * it more than once leaves older rows in place while the setters act on the newest.
	 */
	public void addButtons(int sum, Activity activity) {
		View layout = null;
		LinearLayout.LayoutParams params = null;
		if (sum == 1) {
			layout = activity.getLayoutInflater().inflate(R.layout.pad_dialog_button_one, null);
			firstButton = (Button) layout.findViewById(R.id.pad_dialog_one);
			params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
			// One or two buttons are each a quarter of the screen wide, three buttons are each
			// 15%, and all are 7% of the screen height. The 5 px margins space neighbouring
			// buttons apart.
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.25);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.rightMargin = 5;
			firstButton.setLayoutParams(params);
		} else if (sum == 2) {
			layout = activity.getLayoutInflater().inflate(R.layout.pad_dialog_button_two, null);
			firstButton = (Button) layout.findViewById(R.id.pad_dialog_one);
			secondButton = (Button) layout.findViewById(R.id.pad_dialog_two);
			params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.25);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.rightMargin = 5;
			firstButton.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) secondButton.getLayoutParams();
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.25);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.leftMargin = 5;
			secondButton.setLayoutParams(params);
		} else if (sum == 3) {
			layout = activity.getLayoutInflater().inflate(R.layout.pad_dialog_button_three, null);
			firstButton = (Button) layout.findViewById(R.id.pad_dialog_one);
			secondButton = (Button) layout.findViewById(R.id.pad_dialog_two);
			thirdButton = (Button) layout.findViewById(R.id.pad_dialog_three);
			params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.15);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.rightMargin = 5;
			firstButton.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams) secondButton.getLayoutParams();
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.15);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.leftMargin = 5;
			secondButton.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams) thirdButton.getLayoutParams();
			params.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.15);
			params.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.07);
			params.leftMargin = 5;
			thirdButton.setLayoutParams(params);
		}
		
		if (layout != null) {
			buttonLayout.addView(layout);
		}
	}
	
	/**
	 * Unlike the setters below, this has no null check, so the button at that index must already
	 * exist from addButtons. An index outside 0 to 2 is ignored.
	 */
	public void setButtonListener(int number, View.OnClickListener listener) {
		if (number == 0) {
			firstButton.setOnClickListener(listener);
		} else if (number == 1) {
			secondButton.setOnClickListener(listener);
		} else if (number == 2) {
			thirdButton.setOnClickListener(listener);
		}
	}
	
	public void addCenteredView(View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns on centering within the content area.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		contentLayout.addView(view, params);
	}
	
	public void setButtonText(int button, String buttonText) {
		// Each setter does nothing for a button that addButtons did not create or for an index
		// outside 0 to 2.
		if (button == 0 && firstButton != null) {
			firstButton.setText(buttonText);
		} else if (button == 1 && secondButton != null) {
			secondButton.setText(buttonText);
		} else if (button == 2 && thirdButton != null) {
			thirdButton.setText(buttonText);
		}
	}

	public void setButtonTextRes(int button, int buttonTextRes) {
		if (button == 0 && firstButton != null) {
			firstButton.setText(context.getString(buttonTextRes));
		} else if (button == 1 && secondButton != null) {
			secondButton.setText(context.getString(buttonTextRes));
		} else if (button == 2 && thirdButton != null) {
			thirdButton.setText(context.getString(buttonTextRes));
		}
	}

	public void setButtonTextColor(int button, int color) {
		if (button == 0 && firstButton != null) {
			firstButton.setTextColor(color);
		} else if (button == 1 && secondButton != null) {
			secondButton.setTextColor(color);
		} else if (button == 2 && thirdButton != null) {
			thirdButton.setTextColor(color);
		}
	}

	public void setButtonVisible(int button, boolean visible) {
		if (button == 0 && firstButton != null) {
			// Hiding uses GONE, so a hidden button gives up its space in the row.
			firstButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else if (button == 1 && secondButton != null) {
			secondButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else if (button == 2 && thirdButton != null) {
			thirdButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setButtonBackground(int button, int background) {
		if (button == 0 && firstButton != null) {
			firstButton.setBackgroundResource(background);
		} else if (button == 1 && secondButton != null) {
			secondButton.setBackgroundResource(background);
		} else if (button == 2 && thirdButton != null) {
			thirdButton.setBackgroundResource(background);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The visible title lives in the custom title view, and the superclass call also sets the
		// window's own title.
		titleView.setText(title);
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(context.getString(titleId));
		super.setTitle(titleId);
	}
	
	public void setMessage(CharSequence msg) {
		// The message is bound as the only row of the content list, with the key msg mapped onto
		// the row's text view. Each call replaces the adapter and so drops the previous message.
		List<Map<String, CharSequence>> list = new ArrayList<Map<String, CharSequence>>();
		Map<String, CharSequence> map = new HashMap<String, CharSequence>();
		map.put("msg", msg);
		list.add(map);
		SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.pad_dialog_msg_adapter, new String[]{"msg"}, new int[]{R.id.paddialog_content_msg});
		contentList.setAdapter(adapter);
	}
	
	public void setMessageRes(int msgId) {
		List<Map<String, CharSequence>> list = new ArrayList<Map<String, CharSequence>>();
		Map<String, CharSequence> map = new HashMap<String, CharSequence>();
		map.put("msg", context.getString(msgId));
		list.add(map);
		SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.pad_dialog_msg_adapter, new String[]{"msg"}, new int[]{R.id.paddialog_content_msg});
		contentList.setAdapter(adapter);
	}
	
	public void showDialog() {
		// Position and animation are applied on every show, using the offsets fixed in the
		// constructor.
		updateWindowPosition(offsetX, offsetY);
		show();
	}
	
	private void updateWindowPosition(int x, int y) {
		window = getWindow();
		window.setWindowAnimations(R.style.pad_dialog_anim);
		
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = x;
		params.y = y;
		// With TOP gravity, params.y is an offset from the top edge, so the negative offset from
		// the constructor moves the window up from there.
		window.setGravity(Gravity.TOP);
		window.setAttributes(params);
	}
	

	public void setButtonEnabled(int button, boolean enabled) {
		// Any index other than 0 or 1 selects the third button, and a button not yet created is
		// skipped.
		Button b = button == 0 ? firstButton : button == 1 ? secondButton : thirdButton;
		if (b != null) {
			b.setEnabled(enabled);
		}
	}
}
