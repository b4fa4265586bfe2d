/*
 * Debounces clicks with one static timestamp that every caller shares.
 */
package app.ads;

public final class ClickThrottle {

    public static final Throttle throttle = new Throttle();
    public static long lastClickTime;

    public static final class Throttle {

        public final boolean isRapidClick() {
            // Only accepted clicks move the timestamp, so a click 500 ms after an accepted one is
            // rejected.
            if (System.currentTimeMillis() - lastClickTime < 800) {
                return true;
            }
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }
}
