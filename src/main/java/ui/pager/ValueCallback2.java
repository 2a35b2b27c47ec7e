/*
 * Callback that receives a changed value together with an int command.
 */
package ui.pager;

public interface ValueCallback2 {
  public void onValueChanged(Object value, int cmd);
}
