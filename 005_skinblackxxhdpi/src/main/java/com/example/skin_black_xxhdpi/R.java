package com.example.skin_black_xxhdpi;

public final class R {
	
	public static final class string {
		public static final int app_name = 0x7f030000;
		public static final int floatingball_skin_size = 0x7f030001;
		public static final int skin_name = 0x7f030002;
	}
	
	public static final class drawable {
		public static final int skin_detail1 = 0x7f020000;
		public static final int skin_detail2 = 0x7f020001;
		public static final int skin_preview = 0x7f020002;
	}
	
	public static final class color {
		public static final int floating_ball_idle_view_little_round_color = 0x7f010000;
		public static final int floating_ball_idle_view_little_stroke_round_color = 0x7f010001;
		public static final int floating_ball_idle_view_middle_round_color = 0x7f010002;
		public static final int floating_ball_idle_view_minimal_round_color = 0x7f010003;
		public static final int floating_ball_idle_view_minimal_stroke_round_color = 0x7f010004;
		public static final int floating_ball_idle_view_outline_color = 0x7f010005;
	}

}
