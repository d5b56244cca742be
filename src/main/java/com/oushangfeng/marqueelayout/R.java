package com.oushangfeng.marqueelayout;

public final class R {
    public static final class attr {
        public static final int enableAlphaAnim = 2130903265;
        public static final int enableScaleAnim = 2130903266;
        public static final int orientation = 2130903451;
        public static final int scrollTime = 2130903741;
        public static final int switchTime = 2130903846;
    }
    public static final class id {
        public static final int down = 2131230850;
        public static final int left = 2131230974;
        public static final int right = 2131231091;
        public static final int up = 2131231307;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131558425;
    }
    public static final class styleable {
        public static final int[] MarqueeLayout = { 2130903265, 2130903266, 2130903451, 2130903741, 2130903846 };
        public static final int MarqueeLayout_enableAlphaAnim = 0;
        public static final int MarqueeLayout_enableScaleAnim = 1;
        public static final int MarqueeLayout_orientation = 2;
        public static final int MarqueeLayout_scrollTime = 3;
        public static final int MarqueeLayout_switchTime = 4;
    }
}
