package com.arellomobile.android;

/**
 * Resource reference constants.
 */
public final class R {

    private R() {}

    public static final class bool {

        public static final int ga_autoActivityTracking = 2130968579;
        public static final int ga_reportUncaughtExceptions = 2130968580;

        private bool() {}
    }

    public static final class drawable {

        public static final int gc_overlay_spinner = 2131165333;
        public static final int pw_notification = 2131165705;
        public static final int rounded_corners = 2131165710;
        public static final int spinner_1 = 2131165711;
        public static final int spinner_10 = 2131165712;
        public static final int spinner_11 = 2131165713;
        public static final int spinner_12 = 2131165714;
        public static final int spinner_2 = 2131165715;
        public static final int spinner_3 = 2131165716;
        public static final int spinner_4 = 2131165717;
        public static final int spinner_5 = 2131165718;
        public static final int spinner_6 = 2131165719;
        public static final int spinner_7 = 2131165720;
        public static final int spinner_8 = 2131165721;
        public static final int spinner_9 = 2131165722;

        private drawable() {}
    }

    public static final class id {

        public static final int modal_overlay_container = 2131231267;

        private id() {}
    }

    public static final class layout {

        public static final int modal_overlay_container = 2131361962;

        private layout() {}
    }

    public static final class string {

        public static final int ga_trackingId = 2131558463;

        private string() {}
    }

    public static final class style {

        public static final int GCAlert = 2131624100;
        public static final int GCOverlay = 2131624101;
        private style() {}
    }
}
