package ad.core;

public final class AdConstants {
    /** The ad source of a result that the program itself made, not a network. */
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_NETWORK = 1;
}
