package cn.dalvavex.infiniteautoscroolview;

public final class R {

    public static final class animator {
        public static final int scale_with_alpha = 2131034112;
        public static final int translation_and_rotate = 2131034113;
    }

    public static final class attr {
        public static final int centered = 2130772079;
        public static final int ci_animator = 2130772090;
        public static final int ci_drawable = 2130772091;
        public static final int ci_height = 2130772088;
        public static final int ci_margin = 2130772089;
        public static final int ci_width = 2130772087;
        public static final int fillColor = 2130772083;
        public static final int indicator_type = 2130772092;
        public static final int pageColor = 2130772084;
        public static final int radius = 2130772085;
        public static final int selectedColor = 2130772080;
        public static final int strokeColor = 2130772086;
        public static final int strokeWidth = 2130772081;
        public static final int unselectedColor = 2130772082;
        public static final int vpiCirclePageIndicatorStyle = 2130772078;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131165190;
        public static final int default_circle_indicator_snap = 2131165191;
    }

    public static final class color {
        public static final int blue = 2131230724;
        public static final int default_circle_indicator_fill_color = 2131230725;
        public static final int default_circle_indicator_page_color = 2131230726;
        public static final int default_circle_indicator_stroke_color = 2131230727;
        public static final int red = 2131230723;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296280;
        public static final int activity_vertical_margin = 2131296281;
        public static final int anim_circle_indicator_height = 2131296283;
        public static final int default_circle_indicator_radius = 2131296284;
        public static final int default_circle_indicator_stroke_width = 2131296285;
        public static final int page_margin = 2131296282;
    }

    public static final class drawable {
        public static final int balck_radius_square = 2130837618;
        public static final int white_radius = 2130838393;
    }

    public static final class id {
        public static final int default_bottom_left_indicator = 2131427615;
        public static final int default_bottom_right_indicator = 2131427614;
        public static final int default_center_bottom_indicator = 2131427613;
        public static final int default_center_indicator = 2131427612;
        public static final int default_center_top_indicator = 2131427616;
        public static final int default_center_top_left_indicator = 2131427618;
        public static final int default_center_top_right_indicator = 2131427617;
        public static final int image = 2131427389;
        public static final int indicator_anim_circle = 2131427361;
        public static final int indicator_anim_line = 2131427362;
        public static final int indicator_default = 2131427363;
        public static final int loading_bar = 2131427660;
        public static final int slider_image = 2131427659;
        public static final int view_pager = 2131427417;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131361793;
    }

    public static final class layout {
        public static final int item_page = 2130903121;
        public static final int layout_anim_circle_indicator = 2130903122;
        public static final int layout_anim_line_indicator = 2130903123;
        public static final int layout_default_indicator = 2130903124;
        public static final int render_type_default = 2130903147;
    }

    public static final class string {
        public static final int app_name = 2131492881;
    }

    public static final class style {
        public static final int AnimLineIndicator = 2131558548;
        public static final int BottomLeft = 2131558544;
        public static final int BottomRight = 2131558543;
        public static final int Center = 2131558541;
        public static final int CenterBottom = 2131558542;
        public static final int CenterTop = 2131558545;
        public static final int CenterTopLeft = 2131558547;
        public static final int CenterTopRight = 2131558546;
    }

    public static final class styleable {
        public static final int AnimIndicator_ci_animator = 3;
        public static final int AnimIndicator_ci_drawable = 4;
        public static final int AnimIndicator_ci_height = 1;
        public static final int AnimIndicator_ci_margin = 2;
        public static final int AnimIndicator_ci_width = 0;
        public static final int[] AnimIndicator = {2130772087, 2130772088, 2130772089, 2130772090, 2130772091};
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130772079, 2130772081, 2130772083, 2130772084, 2130772085, 2130772086};
        public static final int InfiniteIndicatorLayout_indicator_type = 0;
        public static final int[] InfiniteIndicatorLayout = {2130772092};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int[] ViewPagerIndicator = {2130772078};
    }
}
