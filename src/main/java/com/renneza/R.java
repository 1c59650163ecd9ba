package com.renneza;

public final class R {

    public static final class anim {
        public static final int fade_in_center = 2131034135;
        public static final int fade_out_center = 2131034137;
        public static final int slide_in_bottom = 2131034151;
        public static final int slide_out_bottom = 2131034157;
    }

    public static final class attr {
        public static final int bottom_divider_show = 2130772140;
        public static final int debug = 2130772009;
        public static final int description = 2130772142;
        public static final int description_color = 2130772143;
        public static final int dividerColor = 2130772339;
        public static final int dividerWidth = 2130772135;
        public static final int divider_height = 2130772138;
        public static final int drawable_left_icon = 2130772144;
        public static final int enable = 2130772139;
        public static final int gravity = 2130772335;
        public static final int horizontalSpacing = 2130772015;
        public static final int more_img = 2130772137;
        public static final int paddingBottom = 2130772013;
        public static final int paddingLeft = 2130772010;
        public static final int paddingRight = 2130772011;
        public static final int paddingTop = 2130772012;
        public static final int textColorCenter = 2130772338;
        public static final int textColorOut = 2130772337;
        public static final int textSize = 2130772336;
        public static final int title = 2130771971;
        public static final int title_color = 2130772136;
        public static final int toggle = 2130772141;
        public static final int verticalSpacing = 2130772014;
    }

    public static final class bool {
        public static final int pickerview_customTextSize = 2131230728;
    }

    public static final class color {
        public static final int accent_material_light = 2131558405;
        public static final int accent_material_light_1 = 2131558406;
        public static final int bgColor_actionsheet_cancel_nor = 2131558415;
        public static final int bgColor_alert_button_press = 2131558416;
        public static final int bgColor_alertview_alert = 2131558417;
        public static final int bgColor_alertview_alert_start = 2131558418;
        public static final int bgColor_divier = 2131558419;
        public static final int bgColor_overlay = 2131558420;
        public static final int bgColor_title = 2131558421;
        public static final int pickerview_bg_topbar = 2131558535;
        public static final int pickerview_timebtn_nor = 2131558536;
        public static final int pickerview_timebtn_pre = 2131558537;
        public static final int pickerview_topbar_title = 2131558538;
        public static final int pickerview_wheelview_textcolor_center = 2131558539;
        public static final int pickerview_wheelview_textcolor_divider = 2131558540;
        public static final int pickerview_wheelview_textcolor_out = 2131558541;
        public static final int set_item_text = 2131558628;
        public static final int textColor_actionsheet_msg = 2131558586;
        public static final int textColor_actionsheet_title = 2131558587;
        public static final int textColor_alert_button_cancel = 2131558588;
        public static final int textColor_alert_button_destructive = 2131558589;
        public static final int textColor_alert_button_others = 2131558590;
        public static final int textColor_alert_msg = 2131558591;
        public static final int textColor_alert_title = 2131558592;
    }

    public static final class dimen {
        public static final int height_actionsheet_title = 2131296391;
        public static final int height_alert_button = 2131296392;
        public static final int height_alert_title = 2131296393;
        public static final int marginBottom_actionsheet_msg = 2131296408;
        public static final int marginBottom_alert_msg = 2131296409;
        public static final int margin_actionsheet_left_right = 2131296410;
        public static final int margin_alert_left_right = 2131296411;
        public static final int pickerview_textsize = 2131296421;
        public static final int pickerview_topbar_btn_textsize = 2131296422;
        public static final int pickerview_topbar_height = 2131296423;
        public static final int pickerview_topbar_paddingleft = 2131296424;
        public static final int pickerview_topbar_paddingright = 2131296425;
        public static final int pickerview_topbar_title_textsize = 2131296426;
        public static final int radius_alertview = 2131296427;
        public static final int size_divier = 2131296431;
        public static final int textSize_actionsheet_msg = 2131296435;
        public static final int textSize_actionsheet_title = 2131296436;
        public static final int textSize_alert_button = 2131296437;
        public static final int textSize_alert_msg = 2131296438;
        public static final int textSize_alert_title = 2131296439;
    }

    public static final class drawable {
        public static final int bg_actionsheet_cancel = 2130837579;
        public static final int bg_actionsheet_header = 2130837580;
        public static final int bg_alertbutton_bottom = 2130837582;
        public static final int bg_alertbutton_left = 2130837583;
        public static final int bg_alertbutton_none = 2130837584;
        public static final int bg_alertbutton_right = 2130837585;
        public static final int bg_alertview_alert = 2130837586;
        public static final int icon_rightgreysml = 2130838009;
        public static final int selector_pickerview_btn = 2130838047;
        public static final int set_item_bg = 2130838059;
        public static final int set_item_toggle = 2130838060;
    }

    public static final class id {
        public static final int alertButtonListView = 2131625442;
        public static final int btnCancel = 2131625248;
        public static final int btnSubmit = 2131625250;
        public static final int center = 2131623984;
        public static final int chkBox_toggle = 2131625408;
        public static final int content_container = 2131624908;
        public static final int day = 2131625559;
        public static final int hour = 2131625560;
        public static final int img_icon = 2131625353;
        public static final int img_more = 2131624443;
        public static final int layout_item = 2131625371;
        public static final int left = 2131623989;
        public static final int loAlertButtons = 2131625446;
        public static final int loAlertHeader = 2131625245;
        public static final int min = 2131625561;
        public static final int month = 2131625558;
        public static final int options1 = 2131625553;
        public static final int options2 = 2131625554;
        public static final int options3 = 2131625555;
        public static final int optionspicker = 2131625552;
        public static final int outmost_container = 2131625441;
        public static final int right = 2131623990;
        public static final int stub_import = 2131625372;
        public static final int timepicker = 2131625556;
        public static final int tvAlert = 2131625276;
        public static final int tvAlertCancel = 2131625443;
        public static final int tvAlertMsg = 2131625247;
        public static final int tvAlertTitle = 2131625246;
        public static final int tvTitle = 2131625249;
        public static final int txtView_content = 2131625331;
        public static final int txtView_title = 2131624115;
        public static final int viewStubHorizontal = 2131625444;
        public static final int viewStubVertical = 2131625445;
        public static final int view_divider = 2131625382;
        public static final int year = 2131625557;
    }

    public static final class integer {
        public static final int animation_default_duration = 2131427332;
    }

    public static final class layout {
        public static final int include_alertheader = 2130968897;
        public static final int include_pickerview_topbar = 2130968898;
        public static final int item_alertbutton = 2130968905;
        public static final int item_edittext = 2130968921;
        public static final int item_set = 2130968941;
        public static final int item_text = 2130968948;
        public static final int item_text_with_arrow = 2130968949;
        public static final int item_toggle = 2130968951;
        public static final int layout_alertview = 2130968957;
        public static final int layout_alertview_actionsheet = 2130968958;
        public static final int layout_alertview_alert = 2130968959;
        public static final int layout_alertview_alert_horizontal = 2130968960;
        public static final int layout_alertview_alert_vertical = 2130968961;
        public static final int layout_basepickerview = 2130968963;
        public static final int pickerview_options = 2130968998;
        public static final int pickerview_time = 2130968999;
    }

    public static final class mipmap {
        public static final int ease_close_icon = 2130903085;
        public static final int ease_open_icon = 2130903086;
        public static final int img_yesorno = 2130903250;
        public static final int img_yesorno1 = 2130903251;
        public static final int switch_off = 2130903315;
        public static final int switch_on = 2130903316;
    }

    public static final class string {
        public static final int app_name = 2131165474;
        public static final int pickerview_cancel = 2131165862;
        public static final int pickerview_day = 2131165863;
        public static final int pickerview_hours = 2131165864;
        public static final int pickerview_minutes = 2131165865;
        public static final int pickerview_month = 2131165866;
        public static final int pickerview_seconds = 2131165867;
        public static final int pickerview_submit = 2131165868;
        public static final int pickerview_year = 2131165869;
    }

    public static final class style {
        public static final int AlertActivity_AlertStyle = 2131361923;
        public static final int SetItemLayout = 2131362024;
        public static final int SetItemLayout_Button = 2131362025;
        public static final int SetItemLayout_Des = 2131362026;
        public static final int SetItemLayout_Divider = 2131362027;
        public static final int SetItemLayout_EditText = 2131362028;
        public static final int SetItemLayout_Title = 2131362029;
    }

    public static final class styleable {
        public static final int AutoLineFeedLayout_debug = 0;
        public static final int AutoLineFeedLayout_horizontalSpacing = 6;
        public static final int AutoLineFeedLayout_paddingBottom = 4;
        public static final int AutoLineFeedLayout_paddingLeft = 1;
        public static final int AutoLineFeedLayout_paddingRight = 2;
        public static final int AutoLineFeedLayout_paddingTop = 3;
        public static final int AutoLineFeedLayout_verticalSpacing = 5;
        public static final int[] AutoLineFeedLayout = {R.attr.debug, R.attr.paddingLeft, R.attr.paddingRight, R.attr.paddingTop, R.attr.paddingBottom, R.attr.verticalSpacing, R.attr.horizontalSpacing};
        public static final int SetItemView_android_divider = 0;
        public static final int SetItemView_bottom_divider_show = 7;
        public static final int SetItemView_description = 9;
        public static final int SetItemView_description_color = 10;
        public static final int SetItemView_drawable_left_icon = 11;
        public static final int SetItemView_dividerWidth = 2;
        public static final int SetItemView_divider_height = 5;
        public static final int SetItemView_enable = 6;
        public static final int SetItemView_more_img = 4;
        public static final int SetItemView_title = 1;
        public static final int SetItemView_title_color = 3;
        public static final int SetItemView_toggle = 8;
        public static final int[] SetItemView = {16843049, R.attr.title, R.attr.dividerWidth, R.attr.title_color, R.attr.more_img, R.attr.divider_height, R.attr.enable, R.attr.bottom_divider_show, R.attr.toggle, R.attr.description, R.attr.description_color, R.attr.drawable_left_icon};
        public static final int wheelview_dividerColor = 4;
        public static final int wheelview_gravity = 0;
        public static final int wheelview_textColorCenter = 3;
        public static final int wheelview_textColorOut = 2;
        public static final int wheelview_textSize = 1;
        public static final int[] wheelview = {R.attr.gravity, R.attr.textSize, R.attr.textColorOut, R.attr.textColorCenter, R.attr.dividerColor};
    }
}
