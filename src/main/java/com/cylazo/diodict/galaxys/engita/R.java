package com.cylazo.diodict.galaxys.engita;

public final class R {
    /**
     * Custom attributes
     */
    public static final class attr {
    }

    public static final class raw {
        public static final int diodictfnts3 = 0x7f050002;
        public static final int collinsengtoitadictionaryucs2lesuiddbwh = 0x7f050000;
        public static final int collinsitatoengdictionaryucs2lesuiddbwh = 0x7f050001;
    }
    public static final class drawable {
        public static final int about_collins_logo = 0x7f020000;
        public static final int about_copyright = 0x7f020001;
        public static final int about_line = 0x7f020002;
        public static final int about_logo = 0x7f020003;
        public static final int dictionary_arrow_up_button = 0x7f020004;
        public static final int diodict_logo = 0x7f020005;
        public static final int drawable_history_button = 0x7f020006;
        public static final int drawable_search_inputbox = 0x7f020007;
        public static final int drawable_selectall_checkbox = 0x7f020008;
        public static final int filled_box = 0x7f020009;
        public static final int ic_menu_align = 0x7f02000A;
        public static final int ic_menu_change_dict = 0x7f02000B;
        public static final int ic_menu_delete = 0x7f02000C;
        public static final int ic_menu_highlight = 0x7f02000D;
        public static final int ic_menu_history = 0x7f02000E;
        public static final int ic_menu_save = 0x7f02000F;
        public static final int ic_menu_setting = 0x7f020010;
        public static final int ic_menu_wordbook = 0x7f020011;
        public static final int ic_menu_wordsearch = 0x7f020012;
        public static final int icon = 0x7f020013;
        public static final int intro_collins_ita = 0x7f020014;
        public static final int intro_collins_ita_land = 0x7f020015;
        public static final int scrollbar_handle_vertical = 0x7f020016;
        public static final int screen_background_black = 0x7F020026;
        public static final int winset_button_bg = 0x7f020017;
        public static final int winset_button_bg_dim = 0x7f020018;
        public static final int winset_button_bg_focus = 0x7f020019;
        public static final int winset_button_bg_press = 0x7f02001A;
        public static final int winset_check_off = 0x7f02001B;
        public static final int winset_check_off_press = 0x7f02001C;
        public static final int winset_check_on = 0x7f02001D;
        public static final int winset_check_on_press = 0x7f02001E;
        public static final int winset_header_bg = 0x7f02001F;
        public static final int winset_input_field_bg = 0x7f020020;
        public static final int winset_input_field_bg_focus = 0x7f020021;
        public static final int winset_input_field_bg_press = 0x7f020022;
        public static final int winset_selectall_bg = 0x7f020023;
        public static final int winset_softkey_bg = 0x7f020024;
        public static final int winset_title_bg = 0x7f020025;
    }
    
    public static final class layout {
    	public static final int db_delete_layout = 0x7f030000;
    	public static final int db_delete_list_row_layout = 0x7f030001;
    	public static final int empty_list_history = 0x7f030002;
    	public static final int empty_list_wordbook = 0x7f030003;
    	public static final int list_row_wordbook = 0x7f030004;
    	public static final int main_layout = 0x7f030005;
    	public static final int main_list_row_layout = 0x7f030006;
    	public static final int main_mean_layout = 0x7f030007;
    	public static final int set_about = 0x7f030008;
    	public static final int set_font = 0x7f030009;
    	public static final int set_highlight_pen = 0x7f03000A;
    	public static final int title_layout = 0x7f03000B;
    	public static final int wh_list_item_icon_row = 0x7f03000C;
    	public static final int wh_list_view = 0x7f03000D;
    }    
    public static final class string {
        public static final int app_name = 0x7f080005;
        public static final int collins_eng_esp_dic = 0x7f080030;
        public static final int collins_esp_eng_dic = 0x7f08002F;
        public static final int collins_eng_por_dic = 0x7f080032;
        public static final int collins_por_eng_dic = 0x7f080031;
        public static final int collins_eng_fra_dic = 0x7f080034;
        public static final int collins_fra_eng_dic = 0x7f080033;
        public static final int collins_eng_ger_dic = 0x7f080036;
        public static final int collins_ger_eng_dic = 0x7f080035;
        public static final int collins_eng_ita_dic = 0x7f080038;
        public static final int collins_ita_eng_dic = 0x7f080037;
        public static final int collins_eng_mas_dic = 0x7f08003A;
        public static final int collins_mas_eng_dic = 0x7f080039;
        
        public static final int collins_eng_eng_dic = 0x7f08002E;
        
        public static final int lingvo_eng_rus_dic = 0x7f08003B;
        public static final int lingvo_rus_eng_dic = 0x7f08003D;
        public static final int lingvo_eng_uka_dic = 0x7f08003C;
        public static final int lingvo_uka_eng_dic = 0x7f08003E;
        public static final int linvo_rus_ukr_dic = 0x7f08003F;
        public static final int linvo_ukr_rus_dic = 0x7f080040;
        public static final int linvo_rus_ger_dic = 0x7f080041;
        public static final int linvo_ger_rus_dic = 0x7f080042;
        public static final int linvo_rus_spn_dic = 0x7f080043;
        public static final int linvo_spn_rus_dic = 0x7f080044;
        
        public static final int berlitz_tur_eng_dic = 0x7f080045;
        public static final int berlitz_eng_tur_dic = 0x7f080046;
        public static final int berlitz_nl_eng_dic = 0x7f080047;
        public static final int berlitz_eng_nl_dic = 0x7f080048;
        
        public static final int paiboon_eng_tha_dic = 0x7f08004F;
        public static final int paiboon_tha_eng_dic = 0x7f080050;
        public static final int lacviet_eng_vie_dic = 0x7f08004D;
        public static final int lacviet_vie_eng_dic = 0x7f08004E;
        
        public static final int wys_eng_simp_dic = 0x7f080049;
        public static final int wys_simp_eng_dic = 0x7f08004A;
        public static final int gramedia_eng_ind_dic = 0x7f08004B;
        public static final int gramedia_ind_eng_dic = 0x7f08004C;
        
        public static final int starpublications_eng_hin_dic = 0x7f080051;
        
        public static final int unified_search_dic= 0x7f080010;
        public static final int remove = 0x7f080001;
        public static final int selectall = 0x7f080000;
        public static final int align = 0x7f080002;
        public static final int empty_wordbook = 0x7f080003;
        public static final int empty_history = 0x7f080004;
        public static final int wordbook = 0x7f08000A;
        public static final int history = 0x7f08000B;
        public static final int change_dict = 0x7f080009;
        public static final int dict_settings = 0x7f08000C;
        public static final int highlight_pen = 0x7f08000D;
        public static final int save_to_wordbook = 0x7f08000E;
        public static final int similar_list = 0x7f08000F;
        public static final int red = 0x7f080011;
        public static final int blue = 0x7f080013;
        public static final int green = 0x7f080012;
        public static final int small = 0x7f080014;
        public static final int large = 0x7f080015;
        public static final int ok = 0x7f080016;
        public static final int cancel = 0x7f080017;
        public static final int font = 0x7f080018;
        public static final int about = 0x7f080019;
        public static final int word = 0x7f08001A;
        public static final int idiom = 0x7f08001B;
        public static final int example = 0x7f08001C;
        public static final int hangulro = 0x7f08001D;
        public static final int initial = 0x7f08001F;
        public static final int all = 0x7f08002B;
        public static final int save = 0x7f08002C;
        
        public static final int eng_eng = 0x7f080052;
        public static final int esp_eng = 0x7f080053;
        public static final int eng_esp = 0x7f080054;
        public static final int por_eng = 0x7f080055;
        public static final int eng_por = 0x7f080056;
        public static final int fra_eng = 0x7f080057;
        public static final int eng_fra = 0x7f080058;
        public static final int ger_eng = 0x7f080059;
        public static final int eng_ger = 0x7f08005A;
        public static final int ita_eng = 0x7f08005B;
        public static final int eng_ita = 0x7f08005C;
        public static final int mas_eng = 0x7f08005D;
        public static final int eng_mas = 0x7f08005E;
        public static final int eng_rus = 0x7f08005F;
        public static final int eng_uka = 0x7f080060;
        public static final int rus_eng = 0x7f080061;
        public static final int uka_eng = 0x7f080062;
        public static final int rus_ukr = 0x7f080063;
        public static final int ukr_rus = 0x7f080064;
        public static final int rus_ger = 0x7f080065;
        public static final int ger_rus = 0x7f080066;
        public static final int rus_spn = 0x7f080067;
        public static final int spn_rus = 0x7f080068;
        public static final int tur_eng = 0x7f080069;
        public static final int eng_tur = 0x7f08006A;
        public static final int nl_eng = 0x7f08006B;   
        public static final int eng_nl= 0x7f08006C;   
        public static final int ind_eng= 0x7f080070;
        public static final int eng_ind= 0x7f08006F;
        public static final int simp_eng= 0x7f08006E;
        public static final int eng_simp= 0x7f08006D;
        public static final int vie_eng= 0x7f080072;
        public static final int eng_vie= 0x7f080071;
        public static final int tha_eng= 0x7f080074;
        public static final int eng_tha= 0x7f080073;
        public static final int eng_hin= 0x7f080075;
        public static final int no_word_selected = 0x7f08002A;
        public static final int delete_question = 0x7f080029;
        public static final int delete_all_question = 0x7f080028;
        public static final int loading_str = 0x7f080027;
        public static final int wordbook_already_exist = 0x7f080026;
        public static final int no_result = 0x7f080024;
        public static final int input_searchword = 0x7f080023;
        public static final int tab_to_search = 0x7f08002D;
        
        public static final int spellcheck = 0x7f08001E;
        public static final int hangulro_help = 0x7f080021;
        public static final int initial_help = 0x7f080020;
        public static final int spellcheck_help = 0x7f080022;
        public static final int search_method = 0x7f080025;
        public static final int copy = 0x7f080076;
        public static final int search = 0x7f080077;
        public static final int Warning = 0x7f080078;
        public static final int installing_db = 0x7f08007C;
        public static final int installing_font = 0x7f08007D;
        public static final int no_external_storage_card = 0x7f08007A;
        public static final int not_enough_memory = 0x7f08007B;
        public static final int not_exist_db = 0x7f080079;
        public static final int DIC_DB_SEARCH_FAILED = 0x7f080006;
        public static final int DIC_DB_INIT_FAILED = 0x7f080007;
        public static final int DIC_SPELLCHECK_SETUP_FAILED = 0x7f080008;
    }
    public static final class id {
        public static final int wordbooktext = 0x7f0b0012;
        public static final int cancelbtn = 0x7f0b000C;
        public static final int wordicon = 0x7f0b0022;
        public static final int selectallcheckbtn = 0x7f0b0005;
            public static final int selectalltextview = 0x7f0b0004;
        public static final int selectalltextviewtopmargin = 0x7f0b0003;
        public static final int selectalltextviewlayout = 0x7f0b0002;
        public static final int alldeletelistlayout = 0x7f0b0007;
        public static final int alldeletebottomlayout = 0x7f0b0009;
        public static final int deleteallconfirmbtn = 0x7f0b000A;
        public static final int alldeletelayouttopmargin = 0x7f0b000B;
        public static final int wordtext = 0x7f0b0024;
        public static final int deletelistword = 0x7f0b000E;
        public static final int deletelistcheckbtn = 0x7f0b000F;
        public static final int deletelistdicicon = 0x7f0b000D;
        public static final int emptylayout = 0x7f0b001f;
        public static final int inputboxlayoutcenter = 0x7f0b0016;
        public static final int emptylist = 0x7f0b0020;
        public static final int inputboxlayouttopmargin = 0x7F0B0015;
        public static final int inputboxlayout = 0x7F0B0014;
        public static final int inputboxlayoutbottommargin = 0x7F0B001A;
        
        public static final int menu_word_book = 0x7F0B0045;
        public static final int History = 0x7F0B0046;
        public static final int Dict_Settings = 0x7F0B0047;
        public static final int LinearLayout01 = 0x7F0B0021;
        public static final int wordListview = 0x7F0B001C;
        public static final int LinearLayout02 = 0x7F0B0023;
        public static final int detailviewlayout = 0x7F0B0025;
        public static final int mainlistlayout = 0x7F0B0013;
        
        public static final int inputbox = 0x7F0B0018;
        public static final int inputboxlayoutspinnerleftmargin = 0x7F0B0017;
        public static final int titletext = 0x7F0B003A;
        public static final int wh_wordListView = 0x7F0B003D;
        public static final int FullmeanView = 0x7F0B0026;
        public static final int menu_change_dict = 0x7F0B0048;
        
    	public static final int history_list_menu_align = 0x7f0b003e;
    	public static final int history_list_menu_delete = 0x7f0b003f;
    	public static final int history_mean_menu_delete = 0x7f0b0044;
    	public static final int history_mean_menu_highlight_pen = 0x7f0b0040;
    	public static final int history_mean_menu_save = 0x7f0b0041;
    	public static final int history_mean_menu_setting = 0x7f0b0043;
    	public static final int history_mean_menu_wordbook = 0x7f0b0042;
    	public static final int about_logo = 0x7f0b0029;
    	public static final int about_dictlayout = 0x7f0b002b;
    	public static final int about_dict = 0x7f0b002c;
    	public static final int about_buildversion = 0x7f0b002d;
    	public static final int wordbookdeletetitleimage = 0x7f0b003b;
    	public static final int wordbookdeletetitlelayout = 0x7f0b0039;
    	public static final int alldeletelayouymain = 0x7f0b0000;
    	public static final int inputboxlayoutsinputboxrightmargin = 0x7f0b0019;
    	public static final int arrowupimage = 0x7f0b0001;
    	public static final int listviewlayout = 0x7f0b001b;
    	
    	public static final int loadingView = 0x7f0b001e;
    	public static final int introlayout = 0x7f0b001d;
    	public static final int wh_layoutlistview = 0x7f0b003c;
        
        public static final int set_about                   = 0x7F0B0027;
        public static final int mean_history                = 0x7F0B004D;
        public static final int mean_wordbook               = 0x7F0B004C;
        public static final int mean_save_to_wordbook       = 0x7F0B004B;
        public static final int mean_highlight_pen          = 0x7F0B004A;        
        public static final int mean_dic_setting            = 0x7F0B004E;
        public static final int mean_change_dict            = 0x7F0B004F;
        public static final int mean_change_theother_dict   = 0x7F0B0050;
        
        public static final int wordbook_list_menu_delete = 0x7F0B0051;
        public static final int wordbook_list_menu_align = 0x7F0B0052;
        public static final int wordbook_mean_menu_delete = 0x7F0B0055;
        public static final int wordbook_mean_menu_highlight_pen = 0x7F0B0053;
        public static final int wordbook_mean_menu_setting = 0x7F0B0054;
        
        public static final int menu_change_theother_dict = 0x7F0B0049;
        
        public static final int wh_contentdeletelistView = 0x7F0B0008;
    	public static final int deletelistrightmarginlayout = 0x7F0B0006;
        
        public static final int bt_set_fontsize_ok = 0x7f0b0034;
        public static final int bt_set_fontsize_cancel = 0x7f0b0035;
        public static final int fontSizeList = 0x7f0b0033;
        public static final int emptyTextView = 0x7F0B0011;
        public static final int emptyHistoryTextView = 0x7F0B0010;
        public static final int colorList = 0x7f0b0036;
        public static final int bt_set_pen_color_ok = 0x7f0b0037;
        public static final int bt_set_pen_color_cancel = 0x7f0b0038;
        public static final int about_copylayout = 0x7F0B0031;
        public static final int about_copyright = 0x7F0B0032;
        public static final int about_linelayout = 0x7F0B002F;
        public static final int about_line = 0x7F0B0030;
        public static final int about_topmargin = 0x7F0B0028;
        public static final int about_buildtextview = 0x7F0B002e;
        public static final int about_centermargin = 0x7F0B002a;
    }
    public static final class menu {
        public final static int menu_list = 0x7F0A0003;
        public final static int menu_history_list=  0x7F0A0000;
        public final static int menu_wordbook_list=0x7F0A0009;
        public final static int menu_mean=0x7F0A0006;
        public final static int menu_history_mean=0x7F0A0002;
        public final static int menu_wordbook_mean=0x7F0A000B;
        public final static int menu_mean_change_theother_dict=0x7F0A0008;
        public static final int menu_mean_change_dict = 0x7F0A0007;
        public static final int menu_list_change_dict = 0x7F0A0004;
        public final static int menu_list_change_theother_dict = 0x7F0A0005;
        public final static int menu_history_list_align = 0x7f0a0001;
        public final static int menu_wordbook_list_align = 0x7f0a000a;
    }
    
    public static final class color {
    	public static final int list_color = 0x7f070000;
    	public static final int list_text_color = 0x7f070001;
    	public static final int list_select_text_color = 0x7f070002;
    	
    	public static final int mean_view_bg_color = 0x7f070003;
    	public static final int meanview_title_color = 0x7f070004;
    	public static final int mean_view_layout_bg_color = 0x7f070005;
    	
    	public static final int title_color_text = 0x7f070008;
    	public static final int searchmethod_button_text_color = 0x7f070007;
    	public static final int searchmethod_button_bg_color = 0x7f070009;
    	public static final int title_bg_color = 0x7f07000a;
    	public static final int inputbox_bg_color = 0x7f07000b;
    	public static final int default_theme_color = 0x7f070006;
    }
    public static final class style {
	    public static final int customTheme = 0x7f090001;
	    public static final int WindowTitleBackground = 0x7f090000;
	}
    
    public static final class array {
    	public static final int searchmethod_engkor = 0x7f060000;
    	public static final int searchmethod_koreng = 0x7f060001;
    	public static final int searchmethod_engeng = 0x7f060002;
    	public static final int searchmethod_toeic = 0x7f060003;
    	public static final int searchmethod_collins_all = 0x7f060004;
    	public static final int support_dictionary_list_id = 0x7f060005;
    }
    public static final class xml {
    	public static final int setting_list = 0x7f040000;
    }
    
    public static final class d {
    	public static final int colorList = 0x7f0c0000;
    }
}
