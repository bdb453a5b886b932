/*
 * Turns a tap on a main-screen item into a floating-window animation, and ignores taps while a
 * disk animation is playing. It takes a snapshot of the tapped view and shows the image in a
 * system-alert overlay window placed over the item. It records that window on MainScreen and plays
 * the release animation on it. When the animation ends, ItemClickAnimationListener removes the
 * window and opens the screen for the item id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.mobilesafe.index.MainScreen;

//==================================================item click===================================
public class MainScreenItemClickListener implements AdapterView.OnItemClickListener {
    
    final MainScreen screen;

    public MainScreenItemClickListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
         if (!MainScreen.getDiskStore(screen).isAnimating()) {
                    int left = view.getLeft();
                    int top = view.getTop();
                    int right = view.getRight();
                    // bottom holds the measured height, not the view's bottom edge, and is used as
                    // the item height below.
                    int bottom = view.getMeasuredHeight();
                    int width = view.getMeasuredWidth();
                    int restHeight=(int)(0.16*ScreenUtil.getScreenHeight(MainScreen.getAppContext(screen)));
                    // These values shift list coordinates to window coordinates. restHeight is 16%
                    // of the screen height, stackTop adds half of the root height left after 38%
                    // of the screen height, and stackLeft is 30% of the screen width. For a 1280
                    // by 800 screen (width by height) with a root height of 760, restHeight is
                    // 128, stackTop is 128 + (760 - 304)/2 = 356, and stackLeft is 384.
                    int stackTop = restHeight + (MainScreen.getRootLayout(screen).getMeasuredHeight()-(int)(ScreenUtil.getScreenHeight(
                            MainScreen.getAppContext(screen))*0.19*2))/2;
                    int stackLeft = (int)(0.15*ScreenUtil.getScreenWidth(MainScreen.getAppContext(screen))*2);
                    int margin = PackageUtils.dipToPx(MainScreen.getAppContext(screen), 48.0f);
                    MainScreen.setLayoutParams(screen, new WindowManager.LayoutParams());
                    // Items 3 and 7 get a window one margin larger on each side, placed at x =
                    // left + stackLeft because the margin terms cancel. Every other item gets a
                    // window twice its size, shifted up and left by half its size. For a 200 by
                    // 150 item at (0,0) with margin 72 and the values above, the window is 400 by
                    // 300 at x 356, y 281.
                    if((3 == position) || (7 == position)){
                        MainScreen.getLayoutParams(screen).height = bottom + margin*2;
                        MainScreen.getLayoutParams(screen).width = width + margin*2;
                        MainScreen.getLayoutParams(screen).x = left + (margin + stackLeft) - margin;
                        MainScreen.getLayoutParams(screen).y = top + stackTop - margin;
                    } else {
                        MainScreen.getLayoutParams(screen).height = bottom * 2;
                        MainScreen.getLayoutParams(screen).width = width * 2;
                        MainScreen.getLayoutParams(screen).x = left + (margin + stackLeft) - width/2;
                        MainScreen.getLayoutParams(screen).y = top+stackTop - bottom/2;
                    }

                    MainScreen.getLayoutParams(screen).format = PixelFormat.TRANSLUCENT;
                    MainScreen.getLayoutParams(screen).type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    MainScreen.getLayoutParams(screen).gravity = Gravity.LEFT | Gravity.TOP;
                    
                    RelativeLayout explodeLayout = new RelativeLayout(MainScreen.getAppContext(screen));
                    RelativeLayout inclineLayout = new RelativeLayout(MainScreen.getAppContext(screen));
                    ImageView icon = new ImageView(MainScreen.getAppContext(screen));
                    // Destroying the old cache and enabling it again makes getDrawingCache produce
                    // a current snapshot of the item.
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(true);
                    icon.setImageBitmap(Bitmap.createBitmap(view.getDrawingCache()));
                    explodeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                                MainScreen.getLayoutParams(screen).width, 
                                MainScreen.getLayoutParams(screen).height));
                    explodeLayout.setGravity(Gravity.CENTER);
                    inclineLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            MainScreen.getLayoutParams(screen).width, 
                            MainScreen.getLayoutParams(screen).height));
                    inclineLayout.setGravity(Gravity.CENTER);
                    explodeLayout.addView(inclineLayout);
                    inclineLayout.addView(icon);
                    MainScreen.setWindowManager(screen, (WindowManager) screen.getSystemService(
                                Context.WINDOW_SERVICE));
                    MainScreen.getWindowManager(screen).addView(explodeLayout, MainScreen.getLayoutParams(
                                screen));
                    // Stored so ItemClickAnimationListener can remove this window once the
                    // animation ends.
                    MainScreen.setFloatView(screen, explodeLayout);

                    MainScreen.getDiskStore(screen).playReleaseAnimation(inclineLayout, new ItemClickAnimationListener(this, id));
                }
    }
}
