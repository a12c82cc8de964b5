package com.garlerel.easyswipemenulayout;

/**
 * Class that contains the resource ids
 */
@SuppressWarnings("WeakerAccess")
public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int canLeftSwipe = 2130968686;
        public static final int canRightSwipe = 2130968687;
        public static final int contentView = 2130968762;
        public static final int fraction = 2130968840;
        public static final int leftMenuView = 2130968958;
        public static final int rightMenuView = 2130969022;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755066;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] EasySwipeMenuLayout = new int[]{R.attr.canLeftSwipe, R.attr.canRightSwipe, R.attr.contentView, R.attr.fraction, R.attr.leftMenuView, R.attr.rightMenuView};
        public static final int EasySwipeMenuLayout_canLeftSwipe = 0;
        public static final int EasySwipeMenuLayout_canRightSwipe = 1;
        public static final int EasySwipeMenuLayout_contentView = 2;
        public static final int EasySwipeMenuLayout_fraction = 3;
        public static final int EasySwipeMenuLayout_leftMenuView = 4;
        public static final int EasySwipeMenuLayout_rightMenuView = 5;
    }
}
