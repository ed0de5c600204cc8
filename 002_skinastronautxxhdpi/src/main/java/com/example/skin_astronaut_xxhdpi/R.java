package com.example.skin_astronaut_xxhdpi;

public final class R {

    public R() {
    }

    public static final class color {

        public color() {
        }

        public static final int floating_ball_idle_view_outline_color = 2130771968;
    }

    public static final class drawable {

        public drawable() {
        }

        public static final int floatingball = 2130837504;
        public static final int func_backgroud = 2130837685;
        public static final int skin_detail1 = 2130837686;
        public static final int skin_detail2 = 2130837687;
        public static final int floatingball_left = 2130837505;
        public static final int skin_preview = 2130837688;
        public static final int floatingball_left_slide_in_10 = 2130837508;
        public static final int floatingball_left_slide_in_11 = 2130837509;
        public static final int floatingball_left_slide_in_12 = 2130837510;
        public static final int floatingball_left_slide_in_13 = 2130837511;
        public static final int floatingball_left_slide_in_14 = 2130837512;
        public static final int floatingball_left_slide_in_15 = 2130837513;
        public static final int floatingball_left_slide_in_16 = 2130837514;
        public static final int floatingball_left_slide_in_17 = 2130837515;
        public static final int floatingball_left_slide_in_18 = 2130837516;
        public static final int floatingball_left_slide_in_19 = 2130837517;
        public static final int floatingball_left_slide_in_1 = 2130837507;
        public static final int floatingball_left_slide_in_2 = 2130837518;
        public static final int floatingball_left_slide_in_3 = 2130837529;
        public static final int floatingball_left_slide_in_4 = 2130837540;
        public static final int floatingball_left_slide_in_5 = 2130837544;
        public static final int floatingball_left_slide_in_6 = 2130837545;
        public static final int floatingball_left_slide_in_7 = 2130837546;
        public static final int floatingball_left_slide_in_8 = 2130837547;
        public static final int floatingball_left_slide_in_9 = 2130837548;
        public static final int floatingball_left_slide_in_0 = 2130837506;
        public static final int floatingball_left_slide_in_26 = 2130837525;
        public static final int floatingball_left_slide_in_27 = 2130837526;
        public static final int floatingball_left_slide_in_28 = 2130837527;
        public static final int floatingball_left_slide_in_29 = 2130837528;
        public static final int floatingball_left_slide_in_20 = 2130837519;
        public static final int floatingball_left_slide_in_21 = 2130837520;
        public static final int floatingball_left_slide_in_22 = 2130837521;
        public static final int floatingball_left_slide_in_23 = 2130837522;
        public static final int floatingball_left_slide_in_24 = 2130837523;
        public static final int floatingball_left_slide_in_25 = 2130837524;
        public static final int floatingball_left_slide_in_42 = 2130837543;
        public static final int floatingball_left_slide_in_41 = 2130837542;
        public static final int floatingball_left_slide_in_40 = 2130837541;
        public static final int floatingball_left_slide_in_30 = 2130837530;
        public static final int floatingball_left_slide_in_31 = 2130837531;
        public static final int floatingball_left_slide_in_32 = 2130837532;
        public static final int floatingball_left_slide_in_33 = 2130837533;
        public static final int floatingball_left_slide_in_34 = 2130837534;
        public static final int floatingball_left_slide_in_35 = 2130837535;
        public static final int floatingball_left_slide_in_36 = 2130837536;
        public static final int floatingball_left_slide_in_37 = 2130837537;
        public static final int floatingball_left_slide_in_38 = 2130837538;
        public static final int floatingball_left_slide_in_39 = 2130837539;
        public static final int floatingball_left_slide_out_10 = 2130837551;
        public static final int floatingball_left_slide_out_11 = 2130837552;
        public static final int floatingball_left_slide_out_12 = 2130837553;
        public static final int floatingball_left_slide_out_13 = 2130837554;
        public static final int floatingball_left_slide_out_14 = 2130837555;
        public static final int floatingball_left_slide_out_15 = 2130837556;
        public static final int floatingball_left_slide_out_16 = 2130837557;
        public static final int floatingball_left_slide_out_17 = 2130837558;
        public static final int floatingball_left_slide_out_18 = 2130837559;
        public static final int floatingball_left_slide_out_19 = 2130837560;
        public static final int floatingball_left_slide_out_1 = 2130837550;
        public static final int floatingball_left_slide_out_2 = 2130837561;
        public static final int floatingball_left_slide_out_3 = 2130837572;
        public static final int floatingball_left_slide_out_4 = 2130837583;
        public static final int floatingball_left_slide_out_5 = 2130837590;
        public static final int floatingball_left_slide_out_6 = 2130837591;
        public static final int floatingball_left_slide_out_7 = 2130837592;
        public static final int floatingball_left_slide_out_8 = 2130837593;
        public static final int floatingball_left_slide_out_9 = 2130837594;
        public static final int floatingball_left_slide_out_0 = 2130837549;
        public static final int floatingball_left_slide_out_36 = 2130837579;
        public static final int floatingball_left_slide_out_37 = 2130837580;
        public static final int floatingball_left_slide_out_38 = 2130837581;
        public static final int floatingball_left_slide_out_39 = 2130837582;
        public static final int floatingball_left_slide_out_30 = 2130837573;
        public static final int floatingball_left_slide_out_31 = 2130837574;
        public static final int floatingball_left_slide_out_32 = 2130837575;
        public static final int floatingball_left_slide_out_33 = 2130837576;
        public static final int floatingball_left_slide_out_34 = 2130837577;
        public static final int floatingball_left_slide_out_35 = 2130837578;
        public static final int floatingball_left_slide_out_20 = 2130837562;
        public static final int floatingball_left_slide_out_21 = 2130837563;
        public static final int floatingball_left_slide_out_22 = 2130837564;
        public static final int floatingball_left_slide_out_23 = 2130837565;
        public static final int floatingball_left_slide_out_24 = 2130837566;
        public static final int floatingball_left_slide_out_25 = 2130837567;
        public static final int floatingball_left_slide_out_26 = 2130837568;
        public static final int floatingball_left_slide_out_27 = 2130837569;
        public static final int floatingball_left_slide_out_28 = 2130837570;
        public static final int floatingball_left_slide_out_29 = 2130837571;
        public static final int floatingball_left_slide_out_40 = 2130837584;
        public static final int floatingball_left_slide_out_41 = 2130837585;
        public static final int floatingball_left_slide_out_42 = 2130837586;
        public static final int floatingball_left_slide_out_43 = 2130837587;
        public static final int floatingball_left_slide_out_44 = 2130837588;
        public static final int floatingball_left_slide_out_45 = 2130837589;
        public static final int floatingball_right_slide_in_10 = 2130837598;
        public static final int floatingball_right_slide_in_11 = 2130837599;
        public static final int floatingball_right_slide_in_12 = 2130837600;
        public static final int floatingball_right_slide_in_13 = 2130837601;
        public static final int floatingball_right_slide_in_14 = 2130837602;
        public static final int floatingball_right_slide_in_15 = 2130837603;
        public static final int floatingball_right_slide_in_16 = 2130837604;
        public static final int floatingball_right_slide_in_17 = 2130837605;
        public static final int floatingball_right_slide_in_18 = 2130837606;
        public static final int floatingball_right_slide_in_19 = 2130837607;
        public static final int floatingball_right_slide_in_1 = 2130837597;
        public static final int floatingball_right_slide_in_2 = 2130837608;
        public static final int floatingball_right_slide_in_3 = 2130837619;
        public static final int floatingball_right_slide_in_4 = 2130837630;
        public static final int floatingball_right_slide_in_5 = 2130837634;
        public static final int floatingball_right_slide_in_6 = 2130837635;
        public static final int floatingball_right_slide_in_7 = 2130837636;
        public static final int floatingball_right_slide_in_8 = 2130837637;
        public static final int floatingball_right_slide_in_9 = 2130837638;
        public static final int floatingball_right_slide_in_20 = 2130837609;
        public static final int floatingball_right_slide_in_21 = 2130837610;
        public static final int floatingball_right_slide_in_22 = 2130837611;
        public static final int floatingball_right_slide_in_23 = 2130837612;
        public static final int floatingball_right_slide_in_24 = 2130837613;
        public static final int floatingball_right_slide_in_25 = 2130837614;
        public static final int floatingball_right_slide_in_26 = 2130837615;
        public static final int floatingball_right_slide_in_27 = 2130837616;
        public static final int floatingball_right_slide_in_28 = 2130837617;
        public static final int floatingball_right_slide_in_29 = 2130837618;
        public static final int floatingball_right_slide_in_30 = 2130837620;
        public static final int floatingball_right_slide_in_31 = 2130837621;
        public static final int floatingball_right_slide_in_32 = 2130837622;
        public static final int floatingball_right_slide_in_33 = 2130837623;
        public static final int floatingball_right_slide_in_34 = 2130837624;
        public static final int floatingball_right_slide_in_35 = 2130837625;
        public static final int floatingball_right_slide_in_36 = 2130837626;
        public static final int floatingball_right_slide_in_37 = 2130837627;
        public static final int floatingball_right_slide_in_38 = 2130837628;
        public static final int floatingball_right_slide_in_39 = 2130837629;
        public static final int floatingball_right_slide_in_40 = 2130837631;
        public static final int floatingball_right_slide_in_41 = 2130837632;
        public static final int floatingball_right_slide_in_42 = 2130837633;
        public static final int floatingball_right_slide_in_0 = 2130837596;
        public static final int floatingball_right_slide_out_0 = 2130837639;
        public static final int floatingball_right_slide_out_1 = 2130837640;
        public static final int floatingball_right_slide_out_2 = 2130837651;
        public static final int floatingball_right_slide_out_3 = 2130837662;
        public static final int floatingball_right_slide_out_4 = 2130837673;
        public static final int floatingball_right = 2130837595;
        public static final int floatingball_right_slide_out_5 = 2130837680;
        public static final int floatingball_right_slide_out_6 = 2130837681;
        public static final int floatingball_right_slide_out_7 = 2130837682;
        public static final int floatingball_right_slide_out_8 = 2130837683;
        public static final int floatingball_right_slide_out_9 = 2130837684;
        public static final int floatingball_right_slide_out_10 = 2130837641;
        public static final int floatingball_right_slide_out_11 = 2130837642;
        public static final int floatingball_right_slide_out_12 = 2130837643;
        public static final int floatingball_right_slide_out_13 = 2130837644;
        public static final int floatingball_right_slide_out_14 = 2130837645;
        public static final int floatingball_right_slide_out_15 = 2130837646;
        public static final int floatingball_right_slide_out_16 = 2130837647;
        public static final int floatingball_right_slide_out_17 = 2130837648;
        public static final int floatingball_right_slide_out_18 = 2130837649;
        public static final int floatingball_right_slide_out_19 = 2130837650;
        public static final int floatingball_right_slide_out_20 = 2130837652;
        public static final int floatingball_right_slide_out_21 = 2130837653;
        public static final int floatingball_right_slide_out_22 = 2130837654;
        public static final int floatingball_right_slide_out_23 = 2130837655;
        public static final int floatingball_right_slide_out_24 = 2130837656;
        public static final int floatingball_right_slide_out_25 = 2130837657;
        public static final int floatingball_right_slide_out_26 = 2130837658;
        public static final int floatingball_right_slide_out_27 = 2130837659;
        public static final int floatingball_right_slide_out_28 = 2130837660;
        public static final int floatingball_right_slide_out_29 = 2130837661;
        public static final int floatingball_right_slide_out_30 = 2130837663;
        public static final int floatingball_right_slide_out_31 = 2130837664;
        public static final int floatingball_right_slide_out_32 = 2130837665;
        public static final int floatingball_right_slide_out_33 = 2130837666;
        public static final int floatingball_right_slide_out_34 = 2130837667;
        public static final int floatingball_right_slide_out_35 = 2130837668;
        public static final int floatingball_right_slide_out_36 = 2130837669;
        public static final int floatingball_right_slide_out_37 = 2130837670;
        public static final int floatingball_right_slide_out_38 = 2130837671;
        public static final int floatingball_right_slide_out_39 = 2130837672;
        public static final int floatingball_right_slide_out_40 = 2130837674;
        public static final int floatingball_right_slide_out_41 = 2130837675;
        public static final int floatingball_right_slide_out_42 = 2130837676;
        public static final int floatingball_right_slide_out_43 = 2130837677;
        public static final int floatingball_right_slide_out_44 = 2130837678;
        public static final int floatingball_right_slide_out_45 = 2130837679;
    }

    public static final class string {

        public string() {
        }

        public static final int app_name = 2130903040;
        public static final int floatingball_skin_size = 2130903043;
        public static final int ball_slide_in_anim_count = 2130903041;
        public static final int skin_name = 2130903044;
        public static final int ball_slide_out_anim_count = 2130903042;
    }
}
