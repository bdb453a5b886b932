package unnamed;

import android.view.View;

/**
 * Static view property setters used by the splash animations.
 */
public class ViewAnimCompat {

  public static void setAlpha(View view, float alpha) {
    view.setAlpha(alpha);
  }

  public static void setScaleX(View view, float scaleX) {
    view.setScaleX(scaleX);
  }

  public static void setScaleY(View view, float scaleY) {
    view.setScaleY(scaleY);
  }

  public static void setTranslationX(View view, float translationX) {
    view.setTranslationX(translationX);
  }

  public static void setTranslationY(View view, float translationY) {
    view.setTranslationY(translationY);
  }

}
