/*
 * Pairs an integer event code with its arguments; args is an empty array when only a code is
 * passed.
 */
package ad.banner;

public class EventData {
  public int code;
  public Object[] args;

  public EventData(int code, Object... args) {
    this.code = code;
    this.args = args;
  }

  public int getCode() {
    return code;
  }

  public Object[] getArgs() {
    return args;
  }
}
