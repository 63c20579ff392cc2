// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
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
