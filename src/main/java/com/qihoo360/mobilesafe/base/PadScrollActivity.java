/*
 * Base activity for full-screen landscape pad pages. onCreate strips the title and status bars.
 * addTitle overlays a title bar and pushes the content down by its height. showWaiting and
 * hideWaiting fade one lazily created waiting view in and out over 500 ms. Navigation helpers
 * start another activity by class, optionally with extras.
 */
package com.qihoo360.mobilesafe.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.qihoo360.mobilesafe.base.view.PadWaitingView;
import com.qihoo360.mobilesafe.main.view.PadScrollTitle;

import unnamed.PadScrollHandler;
import unnamed.ScreenUtil;
import unnamed.WaitingHideListener;

public class PadScrollActivity extends Activity {

	private PadScrollTitle title ;
	private PadWaitingView waitingView = null ;
	/**
	 * Static accessor for the waiting view; it is null until showWaiting first runs.
	 */
	public static PadWaitingView getWaitingView(PadScrollActivity activity) {
		return activity.waitingView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setupOrientation();
		
	}
	/**
	 * Created with the activity instance when the object is constructed, before onCreate runs.
	 */
	private Handler handler = new PadScrollHandler(this) ;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		hideWaiting() ;
		
	}
	
	@SuppressLint("NewApi")
	private void setupOrientation() {
		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API 9, so older devices keep their
		// default orientation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	
	/**
	 * The title is added on top of the existing content, not inserted into it, so only the top
	 * padding stops it covering contentView. The text is stored as the title's tag, not shown; use
	 * setTitle to display text.
	 */
	protected void addTitle(ViewGroup contentView,String text){
		
		title = new PadScrollTitle(this);
		// the title bar takes 8% of the screen height
		int titleHeight = (int) (ScreenUtil.getScreenHeight(this)*0.08);
		LinearLayout.LayoutParams p =   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
		addContentView(title, p);
		
		contentView.setPadding(contentView.getPaddingLeft(), titleHeight, contentView.getPaddingRight() , contentView.getPaddingBottom());
		title.setTag(text) ;
	}
	
	protected void setTitleEnabled(boolean enable){
		if(title != null)
			title.setTitleEnabled(enable);
	}
	
	/**
	 * Does nothing until addTitle has created the title; updateTitle behaves the same but is
	 * public.
	 */
	protected void setTitle(String text){
		if(title == null)
			return ; 
		title.setTitleText(text) ;
	}
	
	
	public void updateTitle(String titleText){
		if(title == null)
			return ; 
		title.setTitleText(titleText) ;
	}
	
	protected void startPage(Context context , Class<?> clazz){
		Intent intent = new Intent(context , clazz);
		startActivity(intent);
	}
	
	
	protected void startPageWithExtras(Context context , Class<?> clazz,Bundle bundle){
		Intent intent = new Intent(context , clazz);
		intent.putExtras(bundle) ;
		startActivity(intent);
	}

	public void navigateTo(Context context, Class<?> clazz) {
		startPage(context, clazz);
	}
	
	
	public void navigateToWithExtras(Context context, Class<?> clazz,Bundle bundle) {
		startPageWithExtras(context, clazz,bundle);
	}
	
	/**
	 * The first call creates the view with the application context and adds it over the content;
	 * later calls reuse it and make it visible again.
	 */
	protected void showWaiting(String text) {
		if (waitingView == null) {			
			waitingView = new PadWaitingView(getApplicationContext()) ;
			waitingView.setMsg(text) ;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addContentView(waitingView, p);
		}
		else {
			waitingView.setVisibility(View.VISIBLE);		    
		    waitingView.setMsg(text) ;
		}
	    // fillAfter holds the final alpha of 1 after the 500 ms fade ends.
	    AlphaAnimation anim=new AlphaAnimation(0,1);
	    anim.setDuration(500);
	    anim.setFillEnabled(true);
	    anim.setFillAfter(true);
	    waitingView.setAnimation(anim);
	    anim.start();
		
	}
	
	/**
	 * Returns at once while the activity is finishing, so the call from onDestroy after finish()
	 * does nothing.
	 */
	protected void hideWaiting() {
		if (isFinishing() || waitingView == null) {
			return ;
		}

	    AlphaAnimation anim=new AlphaAnimation(1,0);
	    anim.setDuration(500);
	    anim.setFillEnabled(true);
	    anim.setFillAfter(true);
	    // The fade-out gets a listener built with this activity, which is told when the animation
	    // ends.
	    anim.setAnimationListener(new WaitingHideListener(this)) ;
	    waitingView.setAnimation(anim);
		if (!isFinishing()) {
			anim.start();
		}
	}
	

}
