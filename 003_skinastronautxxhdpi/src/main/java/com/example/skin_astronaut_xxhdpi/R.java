package com.example.skin_astronaut_xxhdpi;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int floating_ball_idle_view_outline_color=0x7f010000;
    }

    public static final class drawable {
        private drawable() {}

        public static final int floatingball=0x7f020000;
        public static final int floatingball_left=0x7f020001;
        public static final int floatingball_right=0x7f020002;

        public static final int func_backgroud=0x7f020003;

        public static final int skin_icon=0x7f020004;

        public static final int skin_preview=0x7f020005;
        public static final int skin_preview_landscape=0x7f020006;
        public static final int skin_preview_portrait=0x7f020007;
        public static final int skin_preview_rom_14=0x7f020008;
    }

    public static final class string {
        private string() {}

        public static final int floatingball_speed=0x7f030002;

        public static final int skin_name=0x7f030003;

        public static final int app_name=0x7f030000;

        public static final int floating_ball_edge_anim_window_width=0x7f030001;
    }
}
