/*
 * Row click handler bound to a fixed list position. It toggles that position's checked flag in the
 * adapter, and the adapter then opens or closes the row's menu.
 */
package unnamed;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener{
	final SoftDownTaskAdapter adapter;
	final int position;
	
	ItemClickListener2(SoftDownTaskAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.toggleChecked(position);
	}
}
