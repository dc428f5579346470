package com.zenrodor;

public final class R {
	public static final class style {
		
		/** custom style */
		public static final int content_textview_style = 0x7f090039;  //readonly
		public static final int content_spinner_readonly_style = 0x7f09003b;   //spinner不允许编辑
		public static final int content_edittext_readwrite_style = 0x7f09003c;   //EditText允许输入内容
		public static final int content_edittext_readonly_style = 0x7f09003a;
		
		public static final int content_listview_style = 0x7f09003d;
		public static final int content_listview_nobg_style = 0x7f09003e;
		
		public static final int menu_button_left=0x7f09003f;
		public static final int menu_button_right=0x7f090040;
		public static final int menu_button_right_inlarge=0x7f090041;
		public static final int main_menu_button_left=0x7f090042;//Main用按钮
		public static final int main_menu_button_right=0x7f090043;//Main用按钮
		public static final int menu_button_stretch=0x7f090044;
		public static final int middle_button=0x7f090045;
		
		public static final int CKButton=0x7f090046;
		
		public static final int zenrodor_v3_CKButton_zenrodor_top=0x7f09002c;
		public static final int zenrodor_v3_CKButton_zenrodor_middle=0x7f09002d;
		public static final int zenrodor_v3_CKButton_zenrodor_bottom=0x7f09002e;
		/**--------------------------------------V3 Style--------------------------------------*/
		public static final int tab_button_style=0x7f090047;
		public static final int tab_button_style_2=0x7f09002f;
		public static final int tab_title_style2=0x7f090048;
		public static final int zenrodor_v3_registerlogin_checbox_style=0x7f09002b;//注册登陆界面的选中checkbox样式
		public static final int zenrodor_v3_imagebutton_default_style=0x7f09002a;
		public static final int zenrodor_v3_horizontal_linearlayout_fill=0x7f090029;//水平线
		public static final int zenrodor_v3_vertical_linearlayout_fill=0x7f090028;//竖直线
		public static final int zenrodor_v3_vertical_linearlayout_wrap=0x7f090027;//竖直线
		public static final int zenrodor_v3_textview_13=0x7f090026;
		public static final int zenrodor_v3_navigation_textview=0x7f090024;
		public static final int zenrodor_v3_imagebutton=0x7f090025;
		
		public static final int zenrodor_v3_title_left_button=0x7f090022;
		public static final int zenrodor_v3_title_right_button=0x7f090023;
		public static final int zenrodor_v3_linearlayout_marginTop_5=0x7f090021;
		public static final int zenrodor_v3_textview_style = 0x7f090012;
		public static final int zenrodor_v3_edittext_style = 0x7f090011;
		public static final int zenrodor_v3_textview_school_style = 0x7f090014;
		public static final int zenrodor_v3_textview_beauty_style = 0x7f090013;
		public static final int zenrodor_v3_textview_both_fill_style = 0x7f090016;
		public static final int zenrodor_v3_textview_largered_style = 0x7f090017;//大字号，红色
		public static final int zenrodor_v3_imagebutton_style = 0x7f090018;
		public static final int zenrodor_v3_imagebutton_bothfull_style = 0x7f09001a;
		public static final int zenrodor_v3_imageview_style = 0x7f09001b;
		public static final int zenrodor_v3_scrollview_style = 0x7f09001c;
		public static final int zenrodor_v3_spinner_style = 0x7f09001d;
		public static final int zenrodor_v3_listview_style = 0x7f09001e;
		public static final int checkbox_customize_zenrodor = 0x7f09001f;
		public static final int zenrodor_v3_body_linearlayout = 0x7f090020;
		public static final int radio_customize_zenrodor = 0x7f090030;
		public static final int radio_customize_zenrodor_v3 = 0x7f090031;   //pos衙定制RadioButton通用样式
		public static final int zenrodor_v3_linearlayout_style = 0x7f090032;
		public static final int zenrodor_v3_textview_train_style = 0x7f090033;
		public static final int title_textview_style = 0x7f090037;
		public static final int title_textview_bet_style = 0x7f090038;
		public static final int dialog = 0x7f090000;
		
		public static final int zenrodor_v3_textview_title_style = 0x7f090006;
		
		public static final int zenrodor_v3_layout_default_style = 0x7f090008;
		public static final int zenrodor_v3_layout_both_fill_style = 0x7f09000b;
		public static final int zenrodor_v3_layout_top1_style = 0x7f090001;
		public static final int zenrodor_v3_layout_both_wrap_style = 0x7f09000a;
		public static final int zenrodor_v3_layout_default_both_wrap_style = 0x7f090009;
		public static final int zenrodor_v3_linearlayout_contentbg_style=0x7f090007;
		
		public static final int zenrodor_v3_title_tooth_linearlayout = 0x7f090005;
		public static final int zenrodor_v3_layout_bookbottom_style = 0x7f090004;
		public static final int zenrodor_v3_layout_top_wood_style = 0x7f090002;
		public static final int zenrodor_v3_title_linearlayout = 0x7f090003;
		
		public static final int zenrodor_v3_layout_default_ticket_style = 0x7f09004d;
		
		public static final int zenrodor_v3_layout_default2_style = 0x7f09000c;
		public static final int zenrodor_v3_layout_marginTop_10_style=0x7f09000f;
		public static final int zenrodor_v3_layout_marginTop_5_style=0x7f09000e;
		public static final int zenrodor_v3_textview_yellow_style=0x7f090015;
		public static final int zenrodor_v3_layout_both_8_style=0x7f090010;
		
		public static final int zenrodor_v3_button_width_fill = 0x7f090019;
		
		public static final int zenrodor_v3_life_meishuidian_textview1 = 0x7f090053;
		public static final int zenrodor_v3_life_meishuidian_textview2 = 0x7f090054;
		public static final int zenrodor_v3_title_name_textview  = 0x7f090052;//title上面的文字
		public static final int zenrodor_v3_layout_default_both_waterList_style = 0x7f090055;
		
		public static final int zenrodor_v3_layout_both_wrap_default_style=0x7f09000d;
		
	    public static final int Theme = 0x7f090035;
	    public static final int transparent = 0x7f090034;
	    public static final int TextAppearance_Theme_PlainText = 0x7f090036;
	    public static final int content_textview_style_onaline = 0x7f090049;
	    public static final int content_edittext_readonly_style_onaline = 0x7f09004a;
	    public static final int content_edittext_readwrite_style_onaline = 0x7f09004b;
	    public static final int ball_style = 0x7f09004c;

		public static final int title=0x7f09004e;
		public static final int menu_item=0x7f090051;
		public static final int text=0x7f09004f;
		public static final int text_bold=0x7f090050;
	}

	public static final class xml {
		public static final int layout_listimage = 0x7f050000;
		
		public static final int zenrodor_v3_lifeservice_middle_item=0x7F050007;
		public static final int zenrodor_v3_public_listitem=0x7F05000c;
		public static final int zenrodor_v3_listview_item_default =0x7F050008;
		
		public static final int zenrodor_v3_task_listitem=0x7F05000d;
		public static final int zenrodor_v3_tuangou_mygroup_item=0x7F050011;
		
		public static final int zenrodor_v3_train_number_listview = 0x7F05000e;
		public static final int zenrodor_v3_train_station_listview = 0x7F05000f;
		public static final int zenrodor_v3_listview_item_train_hotcity=0x7F050009;
		
		public static final int zenrodor_v3_image_and_text_row = 0x7f050006;
		
		public static final int zenrodor_v3_game_myspinner=0x7F050005;
		public static final int zenrodor_v3_plane_flight_listitem=0x7F05000b;
				
		public static final int zenrodor_v3_accountdetail_listitem=0x7F050002;
		public static final int zenrodor_v3_usercenter_bill_item=0x7F050012;
		public static final int zenrodor_v3_tuangou_list_item=0x7F050010;
		public static final int zenrodor_v3_ernie_dialog=0x7F050003;
		public static final int zenrodor_v3_usercenter_letterinsite_listitem = 0x7f050014;
		public static final int zenrodor_v3_usercenter_letterinsite_delete_listitem = 0x7f050013;
		public static final int zenrodor_v3_game_listview_item=0x7F050004;
		
		public static final int zenrodor_v3_performance_list_item = 0x7f05000a;
		public static final int zenrodor_usercenter_store_dikouquan_listview = 0x7f050001;
		
	}

}
