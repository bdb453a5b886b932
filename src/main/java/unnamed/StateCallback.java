package unnamed;

public abstract interface StateCallback
{
  public abstract void onStateChanged(boolean state);
}
