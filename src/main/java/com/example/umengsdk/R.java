package com.example.umengsdk;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020055;
		public static final int umeng_common_gradient_green = 0x7f0201fd;
		public static final int umeng_common_gradient_orange = 0x7f0201fe;
		public static final int umeng_common_gradient_red = 0x7f0201ff;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020200;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020201;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020202;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020203;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020204;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020205;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f020206;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f020207;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f020208;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f020209;
		public static final int umeng_update_button_check_selector = 0x7f02020a;
		public static final int umeng_update_button_close_bg_selector = 0x7f02020b;
		public static final int umeng_update_button_ok_bg_focused = 0x7f02020c;
		public static final int umeng_update_button_ok_bg_normal = 0x7f02020d;
		public static final int umeng_update_button_ok_bg_selector = 0x7f02020e;
		public static final int umeng_update_button_ok_bg_tap = 0x7f02020f;
		public static final int umeng_update_close_bg_normal = 0x7f020210;
		public static final int umeng_update_close_bg_tap = 0x7f020211;
		public static final int umeng_update_dialog_bg = 0x7f020212;
		public static final int umeng_update_title_bg = 0x7f020213;
		public static final int umeng_update_wifi_disable = 0x7f020214;
	}
	public static final class id {
	    
		public static final int umeng_common_icon_view = 0x7f05036f;
		public static final int umeng_common_notification = 0x7f050373;
		public static final int umeng_common_notification_controller = 0x7f050370;
		public static final int umeng_common_progress_bar = 0x7f050376;
		public static final int umeng_common_progress_text = 0x7f050375;
		public static final int umeng_common_rich_notification_cancel = 0x7f050372;
		public static final int umeng_common_rich_notification_continue = 0x7f050371;
		public static final int umeng_common_title = 0x7f050374;
		public static final int umeng_update_content = 0x7f050379;
		public static final int umeng_update_id_cancel = 0x7f05037c;
		public static final int umeng_update_id_check = 0x7f05037a;
		public static final int umeng_update_id_close = 0x7f050378;
		public static final int umeng_update_id_ignore = 0x7f05037d;
		public static final int umeng_update_id_ok = 0x7f05037b;
		public static final int umeng_update_wifi_indicator = 0x7f050377;
	}
	public static final class layout {
	    
		public static final int umeng_common_download_notification = 0x7f03013c;
		public static final int umeng_update_dialog = 0x7f03013d;
	}
	public static final class string {
	    
		public static final int UMAppUpdate = 0x7f06006f;
		public static final int UMBreak_Network = 0x7f060067;
		public static final int UMDialog_InstallAPK = 0x7f060073;
		public static final int UMGprsCondition = 0x7f06006d;
		public static final int UMIgnore = 0x7f060071;
		public static final int UMNewVersion = 0x7f060069;
		public static final int UMNotNow = 0x7f060070;
		public static final int UMTargetSize = 0x7f06006c;
		public static final int UMToast_IsUpdating = 0x7f060072;
		public static final int UMUpdateCheck = 0x7f060074;
		public static final int UMUpdateContent = 0x7f06006a;
		public static final int UMUpdateNow = 0x7f06006e;
		public static final int UMUpdateSize = 0x7f06006b;
		public static final int UMUpdateTitle = 0x7f060068;
		public static final int app_name = 0x7f060059;
		public static final int umeng_common_action_cancel = 0x7f06005e;
		public static final int umeng_common_action_continue = 0x7f06005d;
		public static final int umeng_common_action_info_exist = 0x7f06005a;
		public static final int umeng_common_action_pause = 0x7f06005c;
		public static final int umeng_common_download_failed = 0x7f060063;
		public static final int umeng_common_download_finish = 0x7f060064;
		public static final int umeng_common_download_notification_prefix = 0x7f06005f;
		public static final int umeng_common_icon = 0x7f060066;
		public static final int umeng_common_info_interrupt = 0x7f06005b;
		public static final int umeng_common_network_break_alert = 0x7f060062;
		public static final int umeng_common_patch_finish = 0x7f060065;
		public static final int umeng_common_start_download_notification = 0x7f060060;
		public static final int umeng_common_start_patch_notification = 0x7f060061;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
	}
}
