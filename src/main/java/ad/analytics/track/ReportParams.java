/*
 * Plain integer values copied into reported actions and click monitor URLs.
 */
package ad.analytics.track;

public class ReportParams {
    public int adDuration;
    public int adFormat;
    public int adHeight;
    public int adPosition;
    public int adSlot;
    public int adSource;
    public int adStyle;
    public int adWidth;
}
