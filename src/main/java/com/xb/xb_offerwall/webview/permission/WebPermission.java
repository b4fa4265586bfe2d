/*
 * Permission bit flags held in a long. hasPermission requires every bit of need, so
 * hasPermission(PART|CREDIT, PART|DPLINK) is false.
 */
package com.xb.xb_offerwall.webview.permission;

public final class WebPermission {

    public static final long NONE = 0;
    public static final long PART = 1 << 0;
    public static final long DPLINK = 1 << 1;
    public static final long CREDIT = 1 << 2;
    /**
     * FULL sets the low eight bits, which cover all three defined flags.
     */
    public static final long FULL = 0xFF;

    public static boolean hasPermission(long permission, long need) {
        return (permission & need) == need;
    }

    public static boolean hasFullPermission(long permission) {
        return (permission & FULL) == FULL;
    }

}
