package com.re.planetaryhours4;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int date_format = 0x7f030000;

    public static final int date_format_alias = 0x7f030001;

    public static final int day_of_week = 0x7f030002;

    public static final int demo_colors = 0x7f030003;

    public static final int hand_type = 0x7f030004;

    public static final int hand_type_enum = 0x7f030005;

    public static final int indicator_type = 0x7f030006;

    public static final int indicator_type_enum = 0x7f030007;

    public static final int moon_phase_name = 0x7f030008;

    public static final int reply_entries = 0x7f030009;

    public static final int reply_values = 0x7f03000a;

    public static final int style_type = 0x7f03000b;

    public static final int style_type_enum = 0x7f03000c;

    public static final int year_event_names = 0x7f03000d;

    public static final int year_starts_in = 0x7f03000e;

    public static final int year_starts_in_alias = 0x7f03000f;
  }

  public static final class attr {
    private attr() {}

    public static final int colorSelected = 0x7f04010a;

    public static final int colorTransparent = 0x7f040111;

    public static final int currentHourBackground = 0x7f01014e;

    public static final int dayHourBackground = 0x7f01015b;

    public static final int indicatorColor = 0x7f040230;

    public static final int nightHourBackground = 0x7f010347;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060021;

    public static final int darkGrey = 0x7f06002e;

    public static final int dark_gray = 0x7f06002f;

    public static final int gray = 0x7f06005e;

    public static final int lightGrey = 0x7f060061;

    public static final int light_black = 0x7f060062;

    public static final int light_blue = 0x7f060063;

    public static final int light_gray = 0x7f060064;

    public static final int purple_200 = 0x7f060256;

    public static final int purple_500 = 0x7f060257;

    public static final int purple_700 = 0x7f060258;

    public static final int teal_200 = 0x7f060265;

    public static final int teal_700 = 0x7f060266;

    public static final int transparent = 0x7f060269;

    public static final int white = 0x7f06026a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int color_picker_button = 0x7f08007b;

    public static final int first_quarter_moon = 0x7f080086;

    public static final int full_moon = 0x7f080087;

    public static final int ic_baseline_arrow_drop_down_24 = 0x7f080089;

    public static final int ic_baseline_arrow_drop_up_24 = 0x7f08008a;

    public static final int ic_baseline_chevron_left_24 = 0x7f08008b;

    public static final int ic_baseline_chevron_right_24 = 0x7f08008c;

    public static final int ic_baseline_color_lens_24 = 0x7f08008d;

    public static final int ic_baseline_color_lens_disabled_24 = 0x7f08008e;

    public static final int ic_jupiter_symbol = 0x7f080090;

    public static final int ic_jupiter_symbol_thin = 0x7f080091;

    public static final int ic_jupiter_symbol_thin_night = 0x7f080092;

    public static final int ic_launcher_background = 0x7f080094;

    public static final int ic_mars_symbol = 0x7f080098;

    public static final int ic_mars_symbol_thin = 0x7f080099;

    public static final int ic_mars_symbol_thin_night = 0x7f08009a;

    public static final int ic_mercury_symbol = 0x7f08009b;

    public static final int ic_mercury_symbol_thin = 0x7f08009c;

    public static final int ic_mercury_symbol_thin_night = 0x7f08009d;

    public static final int ic_moon_symbol_crescent = 0x7f08009e;

    public static final int ic_moon_symbol_crescent_thin = 0x7f08009f;

    public static final int ic_moon_symbol_crescent_thin_night = 0x7f0800a0;

    public static final int ic_moon_symbol_decrescent = 0x7f0800a1;

    public static final int ic_moon_symbol_decrescent_thin = 0x7f0800a2;

    public static final int ic_moon_symbol_decrescent_thin_night = 0x7f0800a3;

    public static final int ic_saturn_symbol = 0x7f0800a8;

    public static final int ic_saturn_symbol_thin = 0x7f0800a9;

    public static final int ic_saturn_symbol_thin_night = 0x7f0800aa;

    public static final int ic_sun_symbol = 0x7f0800ab;

    public static final int ic_sun_symbol_old = 0x7f0800ac;

    public static final int ic_sun_symbol_thin = 0x7f0800ad;

    public static final int ic_sun_symbol_thin_night = 0x7f0800ae;

    public static final int ic_venus_symbol = 0x7f0800af;

    public static final int ic_venus_symbol_thin = 0x7f0800b0;

    public static final int ic_venus_symbol_thin_night = 0x7f0800b1;

    public static final int new_moon = 0x7f0800ea;

    public static final int no_data = 0x7f0800eb;

    public static final int number1 = 0x7f0800f8;

    public static final int number10 = 0x7f0800f9;

    public static final int number11 = 0x7f0800fa;

    public static final int number12 = 0x7f0800fb;

    public static final int number13 = 0x7f0800fc;

    public static final int number14 = 0x7f0800fd;

    public static final int number15 = 0x7f0800fe;

    public static final int number16 = 0x7f0800ff;

    public static final int number17 = 0x7f080100;

    public static final int number18 = 0x7f080101;

    public static final int number19 = 0x7f080102;

    public static final int number2 = 0x7f080103;

    public static final int number20 = 0x7f080104;

    public static final int number21 = 0x7f080105;

    public static final int number22 = 0x7f080106;

    public static final int number23 = 0x7f080107;

    public static final int number24 = 0x7f080108;

    public static final int number3 = 0x7f080109;

    public static final int number4 = 0x7f08010a;

    public static final int number5 = 0x7f08010b;

    public static final int number6 = 0x7f08010c;

    public static final int number7 = 0x7f08010d;

    public static final int number8 = 0x7f08010e;

    public static final int number9 = 0x7f08010f;

    public static final int rounded_transparent = 0x7f080111;

    public static final int rounded_white = 0x7f080112;

    public static final int third_quarter_moon = 0x7f080114;
  }

  public static final class id {
    private id() {}

    public static final int appWidget_main_container = 0x7f090051;

    public static final int appwidget_background = 0x7f090052;

    public static final int appwidget_icon = 0x7f090053;

    public static final int battery_optimisation_warning = 0x7f09005d;

    public static final int cancel = 0x7f09006a;

    public static final int color_picker_preview_night = 0x7f090080;

    public static final int date_picker_container = 0x7f09009a;

    public static final int date_selection_button = 0x7f09009b;

    public static final int date_selection_next = 0x7f09009c;

    public static final int date_selection_prev = 0x7f09009d;

    public static final int day_date_selection = 0x7f09009e;

    public static final int description = 0x7f0900a5;

    public static final int down = 0x7f0900b3;

    public static final int empty_view = 0x7f0900c4;

    public static final int get_device_location_acc = 0x7f0900dd;

    public static final int get_device_location_lat = 0x7f0900de;

    public static final int get_device_location_lon = 0x7f0900df;

    public static final int get_device_location_set = 0x7f0900e0;

    public static final int info_textview = 0x7f0900fc;

    public static final int loading_view = 0x7f09010e;

    public static final int location_debug = 0x7f090110;

    public static final int lunar_month_date_selection = 0x7f090112;

    public static final int lunar_month_listview = 0x7f090113;

    public static final int main_container = 0x7f090114;

    public static final int menu_item_info = 0x7f09012c;

    public static final int menu_item_settings = 0x7f09012d;

    public static final int menu_item_today = 0x7f09012e;

    public static final int moon_phase_date_time = 0x7f090138;

    public static final int moon_phase_day_of_week = 0x7f090139;

    public static final int moon_phase_description = 0x7f09013a;

    public static final int moon_phase_icon = 0x7f09013b;

    public static final int moon_phase_relative_days = 0x7f09013c;

    public static final int moon_phase_root = 0x7f09013d;

    public static final int next_angle = 0x7f090161;

    public static final int next_hour = 0x7f090162;

    public static final int ok = 0x7f09016c;

    public static final int planetary_day_header = 0x7f09017e;

    public static final int planetary_day_listview = 0x7f09017f;

    public static final int planetary_day_of_week_icon = 0x7f090180;

    public static final int planetary_day_of_week_name = 0x7f090181;

    public static final int planetary_hour_end_time = 0x7f090182;

    public static final int planetary_hour_number = 0x7f090183;

    public static final int planetary_hour_planet_icon = 0x7f090184;

    public static final int planetary_hour_planet_name = 0x7f090185;

    public static final int planetary_hour_start_time = 0x7f090186;

    public static final int planetary_hour_time_separator = 0x7f090187;

    public static final int preferences_container = 0x7f09018a;

    public static final int prev_angle = 0x7f090190;

    public static final int prev_hour = 0x7f090191;

    public static final int preview = 0x7f090192;

    public static final int preview_day = 0x7f090193;

    public static final int preview_night = 0x7f090194;

    public static final int rationale = 0x7f090199;

    public static final int seekbar = 0x7f0901b9;

    public static final int tab_layout = 0x7f0901e9;

    public static final int up = 0x7f09021e;

    public static final int view_pager = 0x7f090222;

    public static final int widget_configuration_container = 0x7f09022b;

    public static final int widget_style_hand_type = 0x7f09022c;

    public static final int widget_style_hand_type_day_color_picker = 0x7f09022d;

    public static final int widget_style_hand_type_night_color_picker = 0x7f09022e;

    public static final int widget_style_hour_number = 0x7f09022f;

    public static final int widget_style_hour_number_12 = 0x7f090230;

    public static final int widget_style_hour_number_24 = 0x7f090231;

    public static final int widget_style_hour_number_day_color_picker = 0x7f090232;

    public static final int widget_style_hour_number_header = 0x7f090233;

    public static final int widget_style_hour_number_night_color_picker = 0x7f090234;

    public static final int widget_style_hour_only = 0x7f090235;

    public static final int widget_style_indicator_type = 0x7f090236;

    public static final int widget_style_indicator_type_day_color_picker = 0x7f090237;

    public static final int widget_style_indicator_type_night_color_picker = 0x7f090238;

    public static final int widget_style_planetIconHourNumberStyle = 0x7f090239;

    public static final int widget_style_planet_above_hour = 0x7f09023a;

    public static final int widget_style_planet_below_hour = 0x7f09023b;

    public static final int widget_style_planet_icon_day_color_picker = 0x7f09023c;

    public static final int widget_style_planet_icon_night_color_picker = 0x7f09023d;

    public static final int widget_style_planet_left_of_hour = 0x7f09023e;

    public static final int widget_style_planet_only = 0x7f09023f;

    public static final int widget_style_planet_right_of_hour = 0x7f090240;

    public static final int year = 0x7f090249;

    public static final int year_date_selection = 0x7f09024a;

    public static final int year_event_datetime = 0x7f09024b;

    public static final int year_event_name = 0x7f09024c;

    public static final int year_event_weekday = 0x7f09024d;

    public static final int year_listview = 0x7f09024e;

    public static final int year_relative_days = 0x7f09024f;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_bug_report = 0x7f0c001c;

    public static final int activity_current_hour_app_widget_configuration = 0x7f0c001d;

    public static final int activity_current_hour_app_widget_example_layout = 0x7f0c001e;

    public static final int activity_current_hour_appwidget_configuration_layout2 = 0x7f0c001f;

    public static final int activity_main = 0x7f0c0020;

    public static final int fragment_date_selection = 0x7f0c003a;

    public static final int fragment_get_device_location = 0x7f0c003b;

    public static final int fragment_info = 0x7f0c003c;

    public static final int fragment_lunar_month = 0x7f0c003d;

    public static final int fragment_planetary_day = 0x7f0c003e;

    public static final int fragment_year = 0x7f0c003f;

    public static final int fragment_year_picker = 0x7f0c0040;

    public static final int moon_phase_row_layout = 0x7f0c0054;

    public static final int planetary_hour_row_layout = 0x7f0c0079;

    public static final int preference_seekbar = 0x7f0c0085;

    public static final int widget_current_hour_layout = 0x7f0c008f;

    public static final int year_event_row_layout = 0x7f0c0090;

    public static final int year_picker_include_layout = 0x7f0c0091;
  }

  public static final class menu {
    private menu() {}

    public static final int menu = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_round = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static final int Indices = 0x7f110000;

    public static final int accuracy = 0x7f11001c;

    public static final int advanced = 0x7f11001d;

    public static final int advanced_colors = 0x7f11001e;

    public static final int am_pm_indicator = 0x7f11001f;

    public static final int angle = 0x7f110021;

    public static final int app_name = 0x7f110022;

    public static final int app_widget_description = 0x7f110023;

    public static final int at_outer_edge = 0x7f110025;

    public static final int attachment_summary_off = 0x7f110026;

    public static final int attachment_summary_on = 0x7f110027;

    public static final int attachment_title = 0x7f110028;

    public static final int autumn_equinox = 0x7f110029;

    public static final int background_color = 0x7f11002a;

    public static final int battery_optimisation_warning_widget = 0x7f11002b;

    public static final int bold = 0x7f11002c;

    public static final int btn_request_doze_mode_whitelist = 0x7f110033;

    public static final int cancel = 0x7f110034;

    public static final int circle = 0x7f110038;

    public static final int circleWithHand = 0x7f110039;

    public static final int circleWithSegment = 0x7f11003a;

    public static final int color_picker_title_hand_day_color = 0x7f11003c;

    public static final int color_picker_title_hand_night_color = 0x7f11003d;

    public static final int color_picker_title_hour_number_day_color = 0x7f11003e;

    public static final int color_picker_title_hour_number_night_color = 0x7f11003f;

    public static final int color_picker_title_indicator_day_color = 0x7f110040;

    public static final int color_picker_title_indicator_night_color = 0x7f110041;

    public static final int color_picker_title_planet_icon_day_color = 0x7f110042;

    public static final int color_picker_title_planet_icon_night_color = 0x7f110043;

    public static final int colors = 0x7f110044;

    public static final int colors_for_parts = 0x7f110045;

    public static final int crescent = 0x7f11004c;

    public static final int dash = 0x7f11004d;

    public static final int date_format = 0x7f11004e;

    public static final int date_format_separator = 0x7f11004f;

    public static final int day = 0x7f110050;

    public static final int day_background_color = 0x7f110051;

    public static final int day_color = 0x7f110052;

    public static final int decrescent = 0x7f110053;

    public static final int description = 0x7f110054;

    public static final int developer_options = 0x7f110055;

    public static final int disable_notification_while_widgets_warning = 0x7f110056;

    public static final int display_settings = 0x7f110057;

    public static final int displayed_as = 0x7f110058;

    public static final int foreground_color = 0x7f11005f;

    public static final int friday = 0x7f110060;

    public static final int fullCircle = 0x7f110061;

    public static final int get_device_location = 0x7f110062;

    public static final int get_device_location_info1 = 0x7f110063;

    public static final int get_device_location_info2 = 0x7f110064;

    public static final int get_location_info = 0x7f110065;

    public static final int go_to_battery_optimisation_settings = 0x7f110066;

    public static final int growingCircle = 0x7f110067;

    public static final int hand = 0x7f110068;

    public static final int hand_day_color = 0x7f110069;

    public static final int hand_night_color = 0x7f11006a;

    public static final int hand_type = 0x7f11006b;

    public static final int hour = 0x7f11006d;

    public static final int hour_number = 0x7f11006e;

    public static final int hour_number_color = 0x7f11006f;

    public static final int hour_number_day_color = 0x7f110070;

    public static final int hour_number_name_params_12 = 0x7f110071;

    public static final int hour_number_name_params_24 = 0x7f110072;

    public static final int hour_number_night_color = 0x7f110073;

    public static final int hour_number_size = 0x7f110074;

    public static final int in_n_days = 0x7f110076;

    public static final int indicator_day_color = 0x7f110077;

    public static final int indicator_night_color = 0x7f110078;

    public static final int indicator_type = 0x7f110079;

    public static final int indices_12 = 0x7f11007a;

    public static final int indices_24 = 0x7f11007b;

    public static final int info = 0x7f11007c;

    public static final int info_text = 0x7f11007d;

    public static final int italic = 0x7f11007e;

    public static final int jupiter = 0x7f110080;

    public static final int lat = 0x7f110081;

    public static final int leading_zero = 0x7f110082;

    public static final int loading = 0x7f110083;

    public static final int location_is_set = 0x7f110084;

    public static final int location_not_set_message = 0x7f110085;

    public static final int location_not_set_title = 0x7f110086;

    public static final int location_permission_rationale = 0x7f110087;

    public static final int lon = 0x7f110088;

    public static final int mars = 0x7f110094;

    public static final int mercury = 0x7f1100a9;

    public static final int messages_header = 0x7f1100aa;

    public static final int meter_short = 0x7f1100ab;

    public static final int monday = 0x7f1100ac;

    public static final int moon = 0x7f1100ad;

    public static final int moon_icon = 0x7f1100ae;

    public static final int msg_doze_mode = 0x7f1100af;

    public static final int msg_request_doze_failed_all = 0x7f1100b0;

    public static final int msg_request_doze_failed_manual = 0x7f1100b1;

    public static final int n_days_ago = 0x7f1100ea;

    public static final int night = 0x7f1100eb;

    public static final int night_background_color = 0x7f1100ec;

    public static final int night_color = 0x7f1100ed;

    public static final int night_hour_number = 0x7f1100ee;

    public static final int no_data_available = 0x7f1100ef;

    public static final int notification_info = 0x7f1100f1;

    public static final int notification_permission_rationale = 0x7f1100f2;

    public static final int ok = 0x7f1100f3;

    public static final int on_a = 0x7f1100f4;

    public static final int one_color_for_all_parts = 0x7f1100f5;

    public static final int one_day_color = 0x7f1100f6;

    public static final int one_night_color = 0x7f1100f7;

    public static final int passed_params = 0x7f1100f8;

    public static final int passed_until_params = 0x7f1100f9;

    public static final int permanent_notification = 0x7f1100ff;

    public static final int place_widget = 0x7f110100;

    public static final int planet_above_hour = 0x7f110101;

    public static final int planet_below_hour = 0x7f110102;

    public static final int planet_icon = 0x7f110103;

    public static final int planet_icon_color = 0x7f110104;

    public static final int planet_icon_day_color = 0x7f110105;

    public static final int planet_icon_night_color = 0x7f110106;

    public static final int planet_left_of_hour = 0x7f110107;

    public static final int planet_right_of_hour = 0x7f110108;

    public static final int planet_size = 0x7f110109;

    public static final int preference_header_date_format = 0x7f11010b;

    public static final int preference_header_display = 0x7f11010c;

    public static final int preference_header_hour_of_the_day = 0x7f11010d;

    public static final int preference_header_location = 0x7f11010e;

    public static final int preference_header_permanent_notification = 0x7f11010f;

    public static final int preference_header_planetary = 0x7f110110;

    public static final int preference_header_time_format = 0x7f110111;

    public static final int preference_header_year_view = 0x7f110112;

    public static final int preview = 0x7f110113;

    public static final int preview_and_style = 0x7f110114;

    public static final int reply_title = 0x7f110115;

    public static final int resize_factor = 0x7f110116;

    public static final int saturday = 0x7f110117;

    public static final int saturn = 0x7f110118;

    public static final int segment = 0x7f11011a;

    public static final int send_bug_report_battery_optimisation = 0x7f11011b;

    public static final int send_bug_report_info = 0x7f11011c;

    public static final int set_location = 0x7f11011d;

    public static final int settings = 0x7f11011e;

    public static final int showHour = 0x7f11011f;

    public static final int showPlanet = 0x7f110120;

    public static final int show_extra_detail = 0x7f110121;

    public static final int show_log = 0x7f110122;

    public static final int show_permanent_notification = 0x7f110123;

    public static final int signature_title = 0x7f110124;

    public static final int sizes = 0x7f110125;

    public static final int small_hand_size = 0x7f110126;

    public static final int spring_equinox = 0x7f110127;

    public static final int summer_solstice = 0x7f11012a;

    public static final int sun = 0x7f11012b;

    public static final int sunday = 0x7f11012c;

    public static final int sync_header = 0x7f11012d;

    public static final int sync_title = 0x7f11012e;

    public static final int tab_header_lunar_month = 0x7f11012f;

    public static final int tab_header_planetary_day = 0x7f110130;

    public static final int tab_header_year = 0x7f110131;

    public static final int thursday = 0x7f110132;

    public static final int today = 0x7f110133;

    public static final int transparency = 0x7f110134;

    public static final int tuesday = 0x7f110135;

    public static final int twenty_four_hour_clock = 0x7f110136;

    public static final int until_params = 0x7f110137;

    public static final int until_zero = 0x7f110138;

    public static final int use_device_settings = 0x7f110139;

    public static final int use_two_digit_years = 0x7f11013a;

    public static final int venus = 0x7f11013d;

    public static final int warning_location_not_set = 0x7f11013e;

    public static final int wednesday = 0x7f11013f;

    public static final int widget_options = 0x7f110140;

    public static final int widget_preview_next_hour = 0x7f110141;

    public static final int widget_preview_next_planet = 0x7f110142;

    public static final int widget_style = 0x7f110143;

    public static final int widgets_are_present = 0x7f110144;

    public static final int winter_solstice = 0x7f110145;

    public static final int year_starts_in = 0x7f110146;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Planetaryhours4 = 0x7f120268;

    public static final int header = 0x7f12043c;

    public static final int preference_category = 0x7f12043d;

    public static final int preview_image = 0x7f12043e;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f140000;

    public static final int current_hour_app_widget_provider_info = 0x7f140001;

    public static final int data_extraction_rules = 0x7f140002;

    public static final int display_preferences = 0x7f140003;

    public static final int location_preferences = 0x7f140004;

    public static final int permanent_notification_preferences = 0x7f140005;

    public static final int root_preferences = 0x7f140006;

    public static final int widget_color_preferences = 0x7f140007;

    public static final int widget_preferences = 0x7f140008;

    public static final int widget_size_preferences = 0x7f140009;
  }
}
