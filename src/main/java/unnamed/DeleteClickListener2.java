/*
 * Handler for a row's delete menu button. It slides the row's state menu out and passes itself to
 * the DeleteSlideOutListener that is attached as that animation's listener.
 */
package unnamed;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener{
	final SoftDownTaskAdapter adapter;
	final ViewHolder2 holder;
	final DownloadTaskInfo task;
	
	DeleteClickListener2(SoftDownTaskAdapter adapter,ViewHolder2 holder,DownloadTaskInfo task){
		this.adapter = adapter;
		this.holder = holder;
		this.task = task;
	}
	
	@Override
	public void onClick(final View view) {
		adapter.slideOut(holder.stateMenu,new DeleteSlideOutListener(this));
	}
}
