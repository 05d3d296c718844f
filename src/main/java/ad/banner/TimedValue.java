/*
 * Mutable holder pairing a label with a long timestamp; they stay null and 0 until set.
 */
package ad.banner;

public class TimedValue {
  public String label;
  public long timestamp;

  public String getLabel() {
    return label;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
