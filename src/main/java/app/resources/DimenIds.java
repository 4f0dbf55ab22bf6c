/*
 * Holds int constants, one per name, that code elsewhere reads by field name. Two kinds of field
 * are mixed in one alphabetical list. Some get their value in the declaration, which makes them
 * compile-time constants that javac copies into every class that reads them. The rest are blank
 * finals that the static block fills in, so readers fetch them from this class at run time, and
 * the first such read runs that block. Taken together, the values climb by one per name in
 * declaration order, with a few jumps between groups.
 */
package app.resources;

/**
 * Declares only static fields, so callers read values straight off the class and never need an
 * instance. No methods or mutable state exist here, so the order of field access does not matter.
 */
public final class DimenIds {

	/**
	 * Opens the run at 2131165944. Each later name in this group takes the next integer, so the
	 * padding fields that follow hold 2131165947 and 2131165948.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165944;

	public static final int abc_action_bar_content_inset_with_nav = 2131165945;

	public static final int abc_action_bar_default_height_material = 2131165946;

	public static final int abc_action_bar_default_padding_end_material = 2131165947;

	public static final int abc_action_bar_default_padding_start_material = 2131165948;

	public static final int abc_action_bar_elevation_material = 2131165949;

	public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;

	public static final int abc_action_bar_overflow_padding_end_material = 2131165951;

	public static final int abc_action_bar_overflow_padding_start_material = 2131165952;

	/**
	 * Blank final with no initializer. Java requires the static block to assign it exactly once,
	 * and that block gives it 2131165953, filling the slot between 2131165952 above and 2131165955
	 * below. Because this field is not a constant expression, it cannot serve as a switch case
	 * label or an annotation value, while the literal-valued fields can.
	 */
	public static final int abc_action_bar_stacked_max_height;

	public static final int abc_action_bar_stacked_tab_max_width;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;

	public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;

	public static final int abc_action_button_min_height_material = 2131165957;

	public static final int abc_action_button_min_width_material = 2131165958;

	public static final int abc_action_button_min_width_overflow_material = 2131165959;

	public static final int abc_alert_dialog_button_bar_height = 2131165960;

	public static final int abc_alert_dialog_button_dimen = 2131165961;

	public static final int abc_button_inset_horizontal_material = 2131165962;

	public static final int abc_button_inset_vertical_material = 2131165963;

	public static final int abc_button_padding_horizontal_material = 2131165964;

	public static final int abc_button_padding_vertical_material = 2131165965;

	/**
	 * Blank finals again. The static block gives them 2131165966 and 2131165967, which sit between
	 * button padding at 2131165965 and the corner value at 2131165968.
	 */
	public static final int abc_cascading_menus_min_smallest_width;

	public static final int abc_config_prefDialogWidth;

	public static final int abc_control_corner_material = 2131165968;

	public static final int abc_control_inset_material = 2131165969;

	public static final int abc_control_padding_material = 2131165970;

	public static final int abc_dialog_corner_radius_material = 2131165971;

	public static final int abc_dialog_fixed_height_major = 2131165972;

	public static final int abc_dialog_fixed_height_minor = 2131165973;

	public static final int abc_dialog_fixed_width_major = 2131165974;

	public static final int abc_dialog_fixed_width_minor = 2131165975;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;

	public static final int abc_dialog_list_padding_top_no_title = 2131165977;

	public static final int abc_dialog_min_width_major = 2131165978;

	public static final int abc_dialog_min_width_minor = 2131165979;

	public static final int abc_dialog_padding_material = 2131165980;

	public static final int abc_dialog_padding_top_material = 2131165981;

	public static final int abc_dialog_title_divider_material = 2131165982;

	public static final int abc_disabled_alpha_material_dark = 2131165983;

	public static final int abc_disabled_alpha_material_light = 2131165984;

	/**
	 * Blank finals assigned 2131165985 and 2131165986 in the static block. The right-padding field
	 * then resumes the literal run at 2131165987.
	 */
	public static final int abc_dropdownitem_icon_width;

	public static final int abc_dropdownitem_text_padding_left;

	public static final int abc_dropdownitem_text_padding_right = 2131165987;

	public static final int abc_edit_text_inset_bottom_material = 2131165988;

	public static final int abc_edit_text_inset_horizontal_material = 2131165989;

	public static final int abc_edit_text_inset_top_material = 2131165990;

	public static final int abc_floating_window_z = 2131165991;

	public static final int abc_list_item_height_large_material = 2131165992;

	public static final int abc_list_item_height_material = 2131165993;

	public static final int abc_list_item_height_small_material = 2131165994;

	public static final int abc_list_item_padding_horizontal_material = 2131165995;

	public static final int abc_panel_menu_list_width = 2131165996;

	public static final int abc_progress_bar_height_material = 2131165997;

	/**
	 * Blank finals that take 2131165998 and 2131165999 in the static block. They bridge the
	 * progress bar height at 2131165997 and the seekbar value at 2131166000.
	 */
	public static final int abc_search_view_preferred_height;

	public static final int abc_search_view_preferred_width;

	public static final int abc_seekbar_track_background_height_material = 2131166000;

	public static final int abc_seekbar_track_progress_height_material = 2131166001;

	public static final int abc_select_dialog_padding_start_material = 2131166002;

	public static final int abc_switch_padding = 2131166003;

	public static final int abc_text_size_body_1_material = 2131166004;

	public static final int abc_text_size_body_2_material = 2131166005;

	public static final int abc_text_size_button_material = 2131166006;

	public static final int abc_text_size_caption_material = 2131166007;

	public static final int abc_text_size_display_1_material = 2131166008;

	public static final int abc_text_size_display_2_material = 2131166009;

	public static final int abc_text_size_display_3_material = 2131166010;

	public static final int abc_text_size_display_4_material = 2131166011;

	public static final int abc_text_size_headline_material = 2131166012;

	public static final int abc_text_size_large_material = 2131166013;

	public static final int abc_text_size_medium_material = 2131166014;

	public static final int abc_text_size_menu_header_material = 2131166015;

	public static final int abc_text_size_menu_material = 2131166016;

	public static final int abc_text_size_small_material = 2131166017;

	public static final int abc_text_size_subhead_material = 2131166018;

	public static final int abc_text_size_subtitle_material_toolbar = 2131166019;

	public static final int abc_text_size_title_material = 2131166020;

	public static final int abc_text_size_title_material_toolbar = 2131166021;

	/**
	 * The sequence jumps here from 2131166021 to 2131166029. No name in this class holds the seven
	 * values in between.
	 */
	public static final int compat_button_inset_horizontal_material = 2131166029;

	public static final int compat_button_inset_vertical_material = 2131166030;

	public static final int compat_button_padding_horizontal_material = 2131166031;

	public static final int compat_button_padding_vertical_material = 2131166032;

	public static final int compat_control_corner_material = 2131166033;

	public static final int compat_notification_large_icon_max_height = 2131166034;

	public static final int compat_notification_large_icon_max_width = 2131166035;

	/**
	 * Another jump, from 2131166035 to 2131166083. The alpha group then counts up again, apart
	 * from a step from 2131166084 to 2131166088.
	 */
	public static final int disabled_alpha_material_dark = 2131166083;

	public static final int disabled_alpha_material_light = 2131166084;

	public static final int highlight_alpha_material_colored = 2131166088;

	public static final int highlight_alpha_material_dark = 2131166089;

	public static final int highlight_alpha_material_light = 2131166090;

	public static final int hint_alpha_material_dark = 2131166091;

	public static final int hint_alpha_material_light = 2131166092;

	public static final int hint_pressed_alpha_material_dark = 2131166093;

	public static final int hint_pressed_alpha_material_light = 2131166094;

	/**
	 * Jumps from 2131166094 to 2131166266, then runs without a break up to 2131166280.
	 */
	public static final int notification_action_icon_size = 2131166266;

	public static final int notification_action_text_size = 2131166267;

	public static final int notification_big_circle_margin = 2131166268;

	public static final int notification_content_margin_start = 2131166269;

	public static final int notification_large_icon_height = 2131166270;

	public static final int notification_large_icon_width = 2131166271;

	public static final int notification_main_column_padding_top = 2131166272;

	public static final int notification_media_narrow_margin = 2131166273;

	public static final int notification_right_icon_size = 2131166274;

	public static final int notification_right_side_padding_top = 2131166275;

	public static final int notification_small_icon_background_padding = 2131166276;

	public static final int notification_small_icon_size_as_large = 2131166277;

	public static final int notification_subtext_size = 2131166278;

	public static final int notification_top_pad = 2131166279;

	public static final int notification_top_pad_large_text = 2131166280;

	public static final int tooltip_corner_radius = 2131166286;

	public static final int tooltip_horizontal_padding = 2131166287;

	public static final int tooltip_margin = 2131166288;

	/**
	 * Blank finals filled with 2131166289 and 2131166290 in the static block. They fall between
	 * the tooltip margin at 2131166288 and the vertical padding at 2131166291.
	 */
	public static final int tooltip_precise_anchor_extra_offset;

	public static final int tooltip_precise_anchor_threshold;

	public static final int tooltip_vertical_padding = 2131166291;

	/**
	 * Blank finals that take the last two values, 2131166292 and 2131166293. That makes them the
	 * highest values in the class, even though the vertical padding field is declared before them.
	 */
	public static final int tooltip_y_offset_non_touch;

	public static final int tooltip_y_offset_touch;

	static {
		// Runs once, when the class initializes. Reading any blank final triggers that, but
		// reading an inlined literal field does not. Each assignment fills a slot left open in the
		// literal sequence, so every value in the class stays distinct. Leaving a blank final out
		// of this block, or assigning one twice, is a compile error.
		abc_action_bar_stacked_max_height = 2131165953;
		abc_action_bar_stacked_tab_max_width = 2131165954;
		abc_cascading_menus_min_smallest_width = 2131165966;
		abc_config_prefDialogWidth = 2131165967;
		abc_dropdownitem_icon_width = 2131165985;
		abc_dropdownitem_text_padding_left = 2131165986;
		abc_search_view_preferred_height = 2131165998;
		abc_search_view_preferred_width = 2131165999;
		tooltip_precise_anchor_extra_offset = 2131166289;
		tooltip_precise_anchor_threshold = 2131166290;
		tooltip_y_offset_non_touch = 2131166292;
		tooltip_y_offset_touch = 2131166293;
	}
}
