/*
 * Callback pair for a countdown: ticks carrying the remaining milliseconds, then finish.
 */
package utils.timer;

public interface CountDownListener {

  public void onFinish();
  
  public void onTick(long millisUntilFinished);
}
