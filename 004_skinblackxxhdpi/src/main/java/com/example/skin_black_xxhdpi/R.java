package com.example.skin_black_xxhdpi;

/**
 * 默认主题包资源管理
 */
public final class R {

    private R() {
    }

    public static final class drawable {
		public static final int floatingball = 0x7f020000;
		public static final int floatingball_left = 0x7f020001;
		public static final int floatingball_right = 0x7f020002;
		public static final int skin_icon = 0x7f020003;
		public static final int skin_preview = 0x7f020004;
		public static final int skin_preview_landscape = 0x7f020005;
		public static final int skin_preview_portrait = 0x7f020006;
		public static final int skin_preview_rom_14 = 0x7f020007;

		private drawable() {
		}
	}

    public static final class string {
        /**
         * 主题包名称
         */
        public static final int app_name = 0x7f030000;
        public static final int floating_ball_edge_anim_window_width = 0x7f030001;
        public static final int floatingball_speed = 0x7f030002;
        /**
         * 主题名称
         */
        public static final int skin_name = 0x7f030003;

        private string() {
        }
    }

    public static final class color {
        /**
         * 正常的小圆颜色
         */
        public static final int floating_ball_idle_view_little_round_color = 0x7f010000;
        public static final int floating_ball_idle_view_little_stroke_round_color = 0x7f010001;
        public static final int floating_ball_idle_view_middle_round_color = 0x7f010002;
        /**
         * 隐藏时，最小的圆的颜色。
         */
        public static final int floating_ball_idle_view_minimal_round_color = 0x7f010003;
        /**
         * 隐藏时，最小的圆的描边颜色。
         */
        public static final int floating_ball_idle_view_minimal_stroke_round_color = 0x7f010004;
        public static final int floating_ball_idle_view_outline_color = 0x7f010005;

        private color() {
        }
    }
}
