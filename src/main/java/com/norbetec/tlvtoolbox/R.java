package com.norbetec.tlvtoolbox;

/**
 * Wrapper class for the resource IDs.
 */
public final class R {
	private R() {} // never instantiated

    public static final class color {
    	private color() {}
    	
        public static final int basic_background = 0x7f040021;
        public static final int basic_background_light = 0x7f040022;
        public static final int basic_background_stroke = 0x7f040023;
        public static final int basic_background_stroke_light = 0x7f040024;
        public static final int basic_second_text = 0x7f040025;
        public static final int basic_text = 0x7f040026;
        public static final int basic_text_light = 0x7f040027;
        public static final int button_advanced_text = 0x7f04002e;
        public static final int button_calculate_text = 0x7f04002f;
        public static final int button_equation_text = 0x7f040030;
        public static final int function_name_background_end = 0x7f04003b;
        public static final int function_name_background_start = 0x7f04003c;
        public static final int function_name_text = 0x7f04003d;
        public static final int function_term_alart_text = 0x7f04003e;
        public static final int function_term_text = 0x7f04003f;
        public static final int window_background_end = 0x7f040066;
        public static final int window_background_start = 0x7f040067;
        public static final int window_title_background_end = 0x7f040068;
        public static final int window_title_background_start = 0x7f040069;
        public static final int window_title_text = 0x7f04006a;
    }
    
    public static final class dimen {
    	private dimen() {}
    	
        public static final int btn_cal_height = 0x7f05004e;
        public static final int btn_equ_height = 0x7f05004f;
        public static final int frame_margin_bottom = 0x7f050059;
        public static final int frame_margin_left = 0x7f05005a;
        public static final int frame_margin_right = 0x7f05005b;
        public static final int frame_margin_top = 0x7f05005c;
        public static final int function_list_second_text_margin_left = 0x7f05005d;
        public static final int function_list_text_margin_bottom = 0x7f05005e;
        public static final int function_list_text_margin_left = 0x7f05005f;
        public static final int function_list_text_margin_right = 0x7f050060;
        public static final int function_list_text_margin_top = 0x7f050061;
        public static final int function_terms_interval = 0x7f050062;
        public static final int function_title_text_margin_bottom = 0x7f050063;
        public static final int function_title_text_margin_left = 0x7f050064;
        public static final int function_title_text_margin_right = 0x7f050065;
        public static final int function_title_text_margin_top = 0x7f050066;
        public static final int function_top_margin = 0x7f050067;
        public static final int information_view_interval = 0x7f05006f;
        public static final int margin = 0x7f050070;
        public static final int text_margin_bottom = 0x7f050080;
        public static final int text_margin_left = 0x7f050081;
        public static final int text_margin_right = 0x7f050082;
        public static final int text_margin_top = 0x7f050083;
        public static final int view_interval = 0x7f05008c;
        public static final int window_title_size = 0x7f05008d;
    }
    
    public static final class drawable {
    	private drawable() {}
    	
        public static final int air_gas_calculations8 = 0x7f060056;
        public static final int basic_background = 0x7f060057;
        public static final int bgnew = 0x7f060058;
        public static final int button_cal_base = 0x7f060061;
        public static final int button_cal_overlay = 0x7f060062;
        public static final int button_calculate = 0x7f060063;
        public static final int button_equ_base = 0x7f060064;
        public static final int button_equ_overlay = 0x7f060065;
        public static final int button_equation = 0x7f060066;
        public static final int condensate_recovery5 = 0x7f060067;
        public static final int condpiperd = 0x7f060068;
        public static final int engconvrd = 0x7f060069;
        public static final int function_title_background = 0x7f06006a;
        public static final int heatcalcrd = 0x7f06006b;
        public static final int other_steam_calculations5 = 0x7f060078;
        public static final int pipesizingrd = 0x7f060079;
        public static final int steamtablesrd = 0x7f06007a;
        public static final int title_bar_background = 0x7f06007b;
        public static final int top_header = 0x7f06007e;
        public static final int valveflowrd = 0x7f06007f;
        public static final int water_calculations3 = 0x7f060080;
        public static final int window_background = 0x7f060081;
    }
    
    public static final class id {
        private id() {}

        public static final int action_back = 0x7f07002f;
        public static final int action_clear = 0x7f070037;
        public static final int action_information = 0x7f07003c;
        public static final int action_send = 0x7f070042;
        public static final int action_settings = 0x7f070043;
        public static final int calc_btn_advance = 0x7f070063;
        public static final int calc_btn_calculate = 0x7f070064;
        public static final int calc_btn_equations = 0x7f070065;
        public static final int calc_elements = 0x7f070066;
        public static final int conversion_term_item = 0x7f070078;
        public static final int conversion_term_label = 0x7f070079;
        public static final int conversion_term_unit = 0x7f07007a;
        public static final int conversion_term_value = 0x7f07007b;
        public static final int disclaimer_message = 0x7f07008d;
        public static final int equation_image = 0x7f07009c;
        public static final int equation_text = 0x7f07009d;
        public static final int equation_title = 0x7f07009e;
        public static final int function_group_icon_image = 0x7f0700a4;
        public static final int function_group_icon_label = 0x7f0700a5;
        public static final int function_group_table = 0x7f0700a6;
        public static final int function_term_item = 0x7f0700a7;
        public static final int function_term_label = 0x7f0700a8;
        public static final int function_term_unit = 0x7f0700a9;
        public static final int function_term_value = 0x7f0700aa;
        public static final int function_title = 0x7f0700ab;
        public static final int information_about_us = 0x7f0700bf;
        public static final int information_list = 0x7f0700c0;
        public static final int note_text = 0x7f0700da;
        public static final int note_title = 0x7f0700db;
        public static final int result_elements = 0x7f0700f1;
        public static final int result_term_item = 0x7f0700f2;
        public static final int result_term_label = 0x7f0700f3;
        public static final int result_term_unit = 0x7f0700f4;
        public static final int result_term_value = 0x7f0700f5;
        public static final int result_title = 0x7f0700f6;
        public static final int scroll_view = 0x7f070100;
        public static final int title_bar_button_left = 0x7f070139;
        public static final int title_bar_button_right = 0x7f07013a;
    }
    
    public static final class layout {
    	private layout() {}
    	
        public static final int activity_conversion = 0x7f0a001c;
        public static final int activity_disclaimer = 0x7f0a001d;
        public static final int activity_equation = 0x7f0a001e;
        public static final int activity_function = 0x7f0a001f;
        public static final int activity_function_group = 0x7f0a0020;
        public static final int activity_function_group_list = 0x7f0a0021;
        public static final int activity_information = 0x7f0a0022;
        public static final int activity_result = 0x7f0a0023;
        public static final int basic_list_item = 0x7f0a0024;
        public static final int button_cal_background = 0x7f0a0025;
        public static final int button_equ_background = 0x7f0a0026;
        public static final int conversion_term_item = 0x7f0a0027;
        public static final int conversion_term_value_in = 0x7f0a0028;
        public static final int conversion_term_value_out = 0x7f0a0029;
        public static final int function_bottom = 0x7f0a002b;
        public static final int function_group_icon = 0x7f0a002c;
        public static final int function_list_item = 0x7f0a002d;
        public static final int function_term_item = 0x7f0a002e;
        public static final int function_term_value = 0x7f0a002f;
        public static final int result_bottom = 0x7f0a0036;
        public static final int result_term_item_ = 0x7f0a0037;
        public static final int result_term_value = 0x7f0a0038;
        public static final int term_separator = 0x7f0a003d;
        public static final int term_spinner_dropdown_item = 0x7f0a003e;
        public static final int term_spinner_item = 0x7f0a003f;
        public static final int title_bar = 0x7f0a0040;
    }
    
    public static final class menu {
    	private menu() {}
    	
        public static final int conversion_menu = 0x7f0b0000;
        public static final int disclaimer_menu = 0x7f0b0001;
        public static final int equation_menu = 0x7f0b0002;
        public static final int function_group_menu = 0x7f0b0003;
        public static final int function_list_menu = 0x7f0b0004;
        public static final int function_menu = 0x7f0b0005;
        public static final int result_menu = 0x7f0b0006;
    }
    
    public static final class mipmap {
    	private mipmap() {}
    	
        public static final int ic_launcher = 0x7f0c0000;
    }
    
    public static final class string {
    	private string() {}
    	
        public static final int app_name = 0x7f0d001b;
        public static final int equation_noimage = 0x7f0d001c;
        public static final int result_clipboard_data_format = 0x7f0d001d;
        public static final int settings_advanced_mode = 0x7f0d001f;
        public static final int settings_category_calculations = 0x7f0d0020;
        public static final int settings_category_clear_values = 0x7f0d0021;
        public static final int settings_category_information = 0x7f0d0022;
        public static final int settings_category_language = 0x7f0d0023;
        public static final int settings_category_units = 0x7f0d0024;
        public static final int settings_clear_values = 0x7f0d0025;
        public static final int settings_extra_calculation = 0x7f0d0026;
        public static final int settings_language = 0x7f0d0027;
        public static final int settings_units = 0x7f0d0028;
        public static final int settings_version = 0x7f0d0029;
        public static final int tlv_url = 0x7f0d002b;
    }
    
    public static final class style {
    	private style() {}
    	
        public static final int ActionBarStyle = 0x7f0e0000;
        public static final int AdvancedButtonTextStyle = 0x7f0e0001;
        public static final int AppBaseTheme = 0x7f0e0007;
        public static final int AppTheme = 0x7f0e0008;
        public static final int CalculateButtonTextStyle = 0x7f0e00a5;
        public static final int EquationButtonTextStyle = 0x7f0e00a6;
        public static final int EquationTextStyle = 0x7f0e00a7;
        public static final int IconTextStyle = 0x7f0e00a8;
        public static final int ListItemSecondText = 0x7f0e00a9;
        public static final int ListItemText = 0x7f0e00aa;
        public static final int TermTextStyle = 0x7f0e00c6;
        public static final int TextAppearance_WindowTitle = 0x7f0e00ff;
        public static final int TextStyleLarge = 0x7f0e0100;
        public static final int TextStyleMedium = 0x7f0e0101;
        public static final int TextStyleSmall = 0x7f0e0102;
        public static final int TextWithBackgroundStyle = 0x7f0e0103;
        public static final int TitleTextStyle = 0x7f0e0123;
        public static final int WindowTitle = 0x7f0e016f;
        public static final int WindowTitleBackground = 0x7f0e0170;
    }
    
    public static final class xml {
    	private xml() {}
    	
        public static final int settings = 0x7f100000;
    }
}
