package com.example.skin_origine_xxhdpi;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int floating_ball_idle_view_outline_color = 2130771968;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int floatingball = 2130837504;
        public static final int floatingball_left = 2130837505;
        public static final int floatingball_right = 2130837506;
        public static final int func_backgroud = 2130837507;
        public static final int skin_icon = 2130837508;
        public static final int skin_preview = 2130837509;
        public static final int skin_preview_landscape = 2130837510;
        public static final int skin_preview_portrait = 2130837511;
        public static final int skin_preview_rom_14 = 2130837512;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2130903040;
        public static final int floating_ball_edge_anim_window_width = 2130903041;
        public static final int floatingball_speed = 2130903042;
        public static final int skin_name = 2130903043;
    }
}
