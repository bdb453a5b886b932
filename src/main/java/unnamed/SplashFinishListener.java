package unnamed;

/**
 * Called by SplashHandler (message 1) when the splash is over and the next screen should open.
 */
public interface SplashFinishListener {

  void navigate();

}
