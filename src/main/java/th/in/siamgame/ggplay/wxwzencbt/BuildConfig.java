package th.in.siamgame.ggplay.wxwzencbt;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
