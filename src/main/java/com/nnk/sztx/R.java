package com.nnk.sztx;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public final class R {
	public static final class attr {
	}

	public static final class color {
		public static int contents_text = 0x7f050000;
		public static int encode_view = 0x7f050001;
		public static int help_button_view = 0x7f050002;
		public static int help_view = 0x7f050003;
		public static int possible_result_points = 0x7f050004;
		public static int result_image_border = 0x7f050005;
		public static int result_minor_text = 0x7f050006;
		public static int result_points = 0x7f050007;
		public static int result_text = 0x7f050008;
		public static int result_view = 0x7f050009;
		public static int sbc_header_text = 0x7f05000a;
		public static int sbc_header_view = 0x7f05000b;
		public static int sbc_layout_view = 0x7f05000d;
		public static int sbc_list_item = 0x7f05000c;
		public static int sbc_page_number_text = 0x7f05000e;
		public static int sbc_snippet_text = 0x7f05000f;
		public static int share_text = 0x7f050010;
		public static int share_view = 0x7f050011;
		public static int status_text = 0x7f050013;
		public static int status_view = 0x7f050012;
		public static int transparent = 0x7f050014;
		public static int viewfinder_frame = 0x7f050015;
		public static int viewfinder_laser = 0x7f050016;
		public static int viewfinder_mask = 0x7f050017;
		public static int wx_green = 0x7f050018;
	}

	public static final class dimen {
		public static int activity_horizontal_margin = 0x7f060000;
		public static int activity_vertical_margin = 0x7f060001;
	}

	public static final class drawable {
		public static int bg_transparent = 0x7f020000;
		public static int bt_nobgd = 0x7f020001;
		public static int ic_launcher = 0x7f020002;
		public static int icon_addpic_focused = 0x7f020003;
		public static int icon_addpic_unfocused = 0x7f020004;
		public static int icon_data_select = 0x7f020005;
		public static int icon_queding_focused = 0x7f020006;
		public static int icon_queding_unfocused = 0x7f020007;
		public static int icon_quxiao_focused = 0x7f020008;
		public static int icon_quxiao_unfocused = 0x7f020009;
		public static int icon_shanchu_focused = 0x7f02000a;
		public static int icon_shanchu_unfocused = 0x7f02000b;
		public static int plubin_camera_del_focused = 0x7f02000c;
		public static int plugin_camera_album_back = 0x7f02000d;
		public static int plugin_camera_albumbackground = 0x7f02000e;
		public static int plugin_camera_back_btn = 0x7f02000f;
		public static int plugin_camera_back_btn_pressed = 0x7f020010;
		public static int plugin_camera_bottom_bar = 0x7f020011;
		public static int plugin_camera_cancel = 0x7f020012;
		public static int plugin_camera_cancel_pressed = 0x7f020013;
		public static int plugin_camera_choose_back = 0x7f020014;
		public static int plugin_camera_choosed = 0x7f020015;
		public static int plugin_camera_del_state = 0x7f020016;
		public static int plugin_camera_del_unfocused = 0x7f020017;
		public static int plugin_camera_filenum = 0x7f020018;
		public static int plugin_camera_no_pictures = 0x7f020019;
		public static int plugin_camera_ok_btn_state = 0x7f02001a;
		public static int plugin_camera_pic_choose_selector = 0x7f02001b;
		public static int plugin_camera_preview_focused = 0x7f02001c;
		public static int plugin_camera_preview_pressed = 0x7f02001d;
		public static int plugin_camera_preview_unselected = 0x7f02001e;
		public static int plugin_camera_send_focused = 0x7f02001f;
		public static int plugin_camera_send_pressed = 0x7f020020;
		public static int plugin_camera_send_unselected = 0x7f020021;
		public static int plugin_camera_title_bar = 0x7f020022;
		public static int plugin_camera_title_btn_back = 0x7f020023;
		public static int plugin_camera_title_btn_cancel = 0x7f020024;
		public static int plugin_camera_title_btn_preview = 0x7f020025;
		public static int text_while = 0x7f020026;
	}

	public static final class id {
		public static int MainFrame = 0x7f0a0000;
		public static int action_settings = 0x7f0a0004;
		public static int preview_view = 0x7f0a0002;
		public static int viewfinder_view = 0x7f0a0003;
		public static int webview = 0x7f0a0001;
	}

	public static final class layout {
		public static int activity_sztx_sdkmain = 0x7f030000;
		public static int main = 0x7f030001;
	}

	public static final class menu {
		public static int sdkmain = 0x7f090000;
	}

	public static final class raw {
		public static int beep = 0x7f040000;
		public static int kgzw = 0x7f040001;
		public static int v0 = 0x7f040002;
		public static int v1 = 0x7f040003;
		public static int v2 = 0x7f040004;
		public static int v3 = 0x7f040005;
		public static int v4 = 0x7f040006;
		public static int v5 = 0x7f040007;
		public static int v6 = 0x7f040008;
		public static int v7 = 0x7f040009;
		public static int v8 = 0x7f04000a;
		public static int v9 = 0x7f04000b;
	}

	public static final class string {
		public static int action_settings = 0x7f070001;
		public static int app_name = 0x7f070000;
		public static int hello_world = 0x7f070002;
	}

	public static final class style {
		public static int AppBaseTheme = 0x7f080000;
		public static int AppTheme = 0x7f080001;
	}
}
