package util;

/**
 * Maps the indicator's RTL setting to the status PageIndicatorView switches on: 0 on, 1 off,
 * 2 follow the locale.
 */
public final class StatusMapper {
    private StatusMapper() { }

    public static int mapStatus(int rtlMode) {
        return rtlMode >= 0 && rtlMode <= 2 ? rtlMode : 1;
    }
}
