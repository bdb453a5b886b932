package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HelpViewHolder {

	public LinearLayout	container;
	public ImageView	icon;
	public TextView		name;
	public TextView		help;
	final HelpPageAdapter	adapter;

	HelpViewHolder(HelpPageAdapter helpAdapter) {
		super();
		adapter = helpAdapter;
	}
}
