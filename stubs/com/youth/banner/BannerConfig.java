// Stand-in for youth banner 1.x (com.youth.banner): the constants the Banner stand-in uses
// (indicator gravity values and the auto-play interval).
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** Auto-play interval in ms. */
    public static final int TIME = 2000;
}
