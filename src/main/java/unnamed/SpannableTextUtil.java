package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableTextUtil {

	/**
	 * The text in the colour of the given colour resource, ready to be appended to.
	 */
	public static SpannableStringBuilder colorText(Context context, String text, int colorRes) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, sb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
}
