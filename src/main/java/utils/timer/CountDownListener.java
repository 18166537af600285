package utils.timer;

/**
 * Callback pair for a countdown: onTick receives the remaining milliseconds, onFinish marks the
 * end.
 */
public abstract interface CountDownListener {

  public abstract void onFinish();
  
  public abstract void onTick(long millisUntilFinished);
}
