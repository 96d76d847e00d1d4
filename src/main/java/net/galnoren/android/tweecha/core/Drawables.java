/*
 * Holds one int constant per drawable image in a final class with no methods, so callers name
 * images by field. Values start at 0x7f020000 and go up by one per field in alphabetical order of
 * the field names. The exception is background: it holds 0x7f0200f2 but is listed before yunomi
 * (0x7f0200f0) and yunomi_off (0x7f0200f1). Each field is a compile-time constant, so javac copies
 * its value into every class that reads it, and those classes must be recompiled to see a changed
 * value.
 */
package net.galnoren.android.tweecha.core;

/**
 * 図画リソースへのリンク<br>
 * 名前の順に並んでいます
 *  */
public final class Drawables {
	/** 新規ボタン画像 */
	public static final int _new_button = 0x7f020000;
	/** 新規ボタン画像(フォローバージョン) */
	public static final int _new_button_follow = 0x7f020001;
	/** 新規ボタン画像(フォローバージョン、ライト)  */
	public static final int _new_button_follow_light = 0x7f020002;
	/** 新規ボタン画像(ライト)  */
	public static final int _new_button_light = 0x7f020003;
	/** シェアーボタン */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020004;
	/** チェックボタン  */
	public static final int abc_btn_check_material = 0x7f020005;
	/** チェックボタン to on  */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020006;
	/** チェックボタン to on  */
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020007;
	/** ボタン */
	public static final int abc_btn_default_mtrl_shape = 0x7f020008;
	/** ラジオボタン */
	public static final int abc_btn_radio_material = 0x7f020009;
	/** ラジオボタン to on */
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f02000a;
	/** ラジオボタン to on */
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f02000b;
	/** レーティングスターofff  */
	public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f02000c;
	/** レーティングスターOn  */
	public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000d;
	/** スイッチtoOn  */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000e;
	/** スイッチtoOn  */
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000f;
	/** バックグラウンドinternalBg  */
	public static final int abc_cab_background_internal_bg = 0x7f020010;
	/** バックグラウンドtopMaterial   */
	public static final int abc_cab_background_top_material = 0x7f020011;
	/** バックグラウンドtopMtrlAlpha   */
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f020012;
	/** エディットテキストマテリアル   */
	public static final int abc_edit_text_material = 0x7f020013;
	/** アイコンバックMtrlAmAlpha    */
	public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020014;
	/** アイコンクリアMtrlAlpha   */
	public static final int abc_ic_clear_mtrl_alpha = 0x7f020015;
	/** アイコンコミットサーチApiMtrlAlpha   */
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020016;
	/** アイコンGoサーチApiMtrlAlpha   */
	public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020017;
	/** アイコンMenuコピーMtrlAmAlpha    */
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020018;
	/** アイコンMenuカットMtrlAlpha   */
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020019;
	/** アイコンMenuMoreoverflowMtrlAlpha   */
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f02001a;
	/** アイコンMenuペーストMtrlAmAlpha    */
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001b;
	/** アイコンMenuSelectallMtrlAlpha   */
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001c;
	/** アイコンMenuシェアーMtrlAlpha   */
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001d;
	/** アイコンサーチApiMtrlAlpha    */
	public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001e;
	/** アイコンVoiceサーチApiMtrlAlpha   */
	public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001f;
	/** アイテムバックグラウンドHoloDark    */
	public static final int abc_item_background_holo_dark = 0x7f020020;
	/** アイテムバックグラウンドHoloライト  */
	public static final int abc_item_background_holo_light = 0x7f020021;
	/** リストディバイダーMtrlAlpha    */
	public static final int abc_list_divider_mtrl_alpha = 0x7f020022;
	/** リストフォーカスHolo    */
	public static final int abc_list_focused_holo = 0x7f020023;
	/** リストLongpressedHolo   */
	public static final int abc_list_longpressed_holo = 0x7f020024;
	/** リストプレッシedHoloDark    */
	public static final int abc_list_pressed_holo_dark = 0x7f020025;
	/** リストプレッシedHoloライト   */
	public static final int abc_list_pressed_holo_light = 0x7f020026;
	/** リスト選択BackgroundTransitionHoloDark    */
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f020027;
	/** リスト選択BackgroundTransitionHoloライト  */
	public static final int abc_list_selector_background_transition_holo_light = 0x7f020028;
	/** リスト選択DisabledHoloDark    */
	public static final int abc_list_selector_disabled_holo_dark = 0x7f020029;
	/** リスト選択DisabledHoloライト  */
	public static final int abc_list_selector_disabled_holo_light = 0x7f02002a;
	/** リスト選択HoloDark   */
	public static final int abc_list_selector_holo_dark = 0x7f02002b;
	/** リスト選択Holoライト    */
	public static final int abc_list_selector_holo_light = 0x7f02002c;
	/** Mtrlメニューパネルmult    */
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002d;
	/** ポップアップBackgroundMtrlmult    */
	public static final int abc_popup_background_mtrl_mult = 0x7f02002e;
	/** レーティングバーマテリアル   */
	public static final int abc_ratingbar_full_material = 0x7f02002f;
	/** スピナーmtrlamアルファ   */
	public static final int abc_spinner_mtrl_am_alpha = 0x7f020030;
	/** スピナーテキストフィールドバックグラウンドMtral   */
	public static final int abc_spinner_textfield_background_material = 0x7f020031;
	/** スイッチthumbMaterial  */
	public static final int abc_switch_thumb_material = 0x7f020032;
	/** スイッチtrackMtrlアルファ   */
	public static final int abc_switch_track_mtrl_alpha = 0x7f020033;
	/** タブインジケーターMaterial  */
	public static final int abc_tab_indicator_material = 0x7f020034;
	/** タブインジケーターMtrlアルファ   */
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f020035;
	/** テキストフィールド有効化Mtrlアルファ   */
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f020036;
	/** テキストフィールドDefaultMtrlアルファ   */
	public static final int abc_textfield_default_mtrl_alpha = 0x7f020037;
	/** テキストフィールドサーチ有効化Mtrlアルファ   */
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020038;
	/** テキストフィールドサーチDefaultMtrlアルファ   */
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020039;
	/** テキストフィールドSearchマテリアル  */
	public static final int abc_textfield_search_material = 0x7f02003a;
	/** リピートボタン   */
	public static final int av_repeat = 0x7f02003b;
	/** ホームボタン   */
	public static final int btn_home = 0x7f02003c;
	/** リストボタン   */
	public static final int btn_list_light = 0x7f02003d;
	/** リストボタン   */
	public static final int btn_lists = 0x7f02003e;
	/** リストボタン２    */
	public static final int btn_lists2 = 0x7f02003f;
	/** メニューボタン   */
	public static final int btn_menu = 0x7f020040;
	/** メニューボタンライト   */
	public static final int btn_menu_light = 0x7f020041;
	/** 検索ボタン   */
	public static final int btn_search = 0x7f020042;
	/** スターbigoff    */
	public static final int btn_star_big_off = 0x7f020043;
	/** スターbigOn    */
	public static final int btn_star_big_on = 0x7f020044;
	/** テキストatmark   */
	public static final int btn_text_atmark = 0x7f020045;
	/** テキストatmarkライト   */
	public static final int btn_text_atmark_light = 0x7f020046;
	/** テキストSharp   */
	public static final int btn_text_sharp = 0x7f020047;
	/** ツイッターマンボタン   */
	public static final int btn_twitter_man = 0x7f020048;
	/** ボタン   */
	public static final int button = 0x7f020049;
	/** ボタン青   */
	public static final int button_blue = 0x7f02004a;
	/** フォローボタン   */
	public static final int button_follow = 0x7f02004b;
	/** フォローボタンライト   */
	public static final int button_follow_light = 0x7f02004c;
	/**
	 * Opens a run of 36 button_ingress constants, 0x7f02004d through 0x7f020070. It follows
	 * button_follow_light (0x7f02004c) because "button_i" sorts after "button_f". In decimal this
	 * value is 2130837581, which is what a debugger shows for an int.
	 */
	public static final int button_ingress_blue_dark = 0x7f02004d;
	/**
	 * Both names share the prefix "button_ingress_blue_", and then "d" sorts before "g", so this
	 * comes after blue_dark. It takes 0x7f02004e, one above 0x7f02004d.
	 */
	public static final int button_ingress_blue_gradient_dark = 0x7f02004e;
	/**
	 * Within each gradient pair, "dark" sorts before "light", so this takes 0x7f02004f. Every
	 * colour repeats the same four suffixes in the same order: dark, gradient_dark,
	 * gradient_light, light.
	 */
	public static final int button_ingress_blue_gradient_light = 0x7f02004f;
	/**
	 * Closes the blue group at 0x7f020050. The step from 0x4f to 0x50 is ordinary hex carrying,
	 * and the value still rises by exactly one.
	 */
	public static final int button_ingress_blue_light = 0x7f020050;
	/**
	 * Starts the green group. "green" sorts after "blue", so every green value, from 0x7f020051 to
	 * 0x7f020054, lies above every blue one.
	 */
	public static final int button_ingress_green_dark = 0x7f020051;
	/**
	 * For listed order to keep matching ascending values, a field added anywhere in this run must
	 * push every later value up by one, here through yellow_light and beyond.
	 */
	public static final int button_ingress_green_gradient_dark = 0x7f020052;
	/**
	 * As compile-time constants, these fields can serve as case labels in a switch. Two fields
	 * with the same value would stop such a switch from compiling, so every value must stay
	 * distinct.
	 */
	public static final int button_ingress_green_gradient_light = 0x7f020053;
	/**
	 * Ends green at 0x7f020054. The difference 0x54 - 0x51 = 3 matches four fields per colour.
	 */
	public static final int button_ingress_green_light = 0x7f020054;
	/**
	 * Opens orange at 0x7f020055. The plain orange group comes before orange_yellow because, after
	 * the shared "orange_", "d" sorts before "y".
	 */
	public static final int button_ingress_orange_dark = 0x7f020055;
	/**
	 * Uses the same suffix order as blue and green, and takes 0x7f020055 + 1 = 0x7f020056.
	 */
	public static final int button_ingress_orange_gradient_dark = 0x7f020056;
	/**
	 * "gradient_light" follows "gradient_dark" on the letter after "gradient_": "l" comes after
	 * "d". That gives 0x7f020057.
	 */
	public static final int button_ingress_orange_gradient_light = 0x7f020057;
	/**
	 * Comes before orange_yellow_dark although both begin with "orange_". Comparing "light" with
	 * "yellow_dark", "l" sorts before "y", so this takes 0x7f020058.
	 */
	public static final int button_ingress_orange_light = 0x7f020058;
	/**
	 * The four orange_yellow fields sort as one colour named "orange_yellow", between orange and
	 * pink. The first of them takes 0x7f020059.
	 */
	public static final int button_ingress_orange_yellow_dark = 0x7f020059;
	/**
	 * Takes 0x7f02005a. The hex digit a follows 9, so 0x59 plus one is 0x5a, not 0x60.
	 */
	public static final int button_ingress_orange_yellow_gradient_dark = 0x7f02005a;
	/**
	 * Any ingress value can be worked out as 0x7f02004d + 4 × colour position + suffix position,
	 * counting blue as colour 0 and dark as suffix 0. For orange_yellow (colour 3, suffix 2): 77 +
	 * 12 + 2 = 91 = 0x5b.
	 */
	public static final int button_ingress_orange_yellow_gradient_light = 0x7f02005b;
	/**
	 * Closes orange_yellow at 0x7f02005c. Pink resumes the count at 0x7f02005d.
	 */
	public static final int button_ingress_orange_yellow_light = 0x7f02005c;
	/**
	 * Pink comes before purple because the second letters compare "i" before "u". Pink is colour
	 * 4: 77 + 16 = 93 = 0x5d.
	 */
	public static final int button_ingress_pink_dark = 0x7f02005d;
	/**
	 * Second pink field. Its value, 0x7f02005e, is 94 above the first constant, 0x7f020000.
	 */
	public static final int button_ingress_pink_gradient_dark = 0x7f02005e;
	/**
	 * Takes 0x7f02005f, the last value before the low hex digit returns to 0 at pink_light.
	 */
	public static final int button_ingress_pink_gradient_light = 0x7f02005f;
	/**
	 * Ends pink at 0x7f020060. Purple then takes the four values 0x61 through 0x64.
	 */
	public static final int button_ingress_pink_light = 0x7f020060;
	/**
	 * Purple is colour 5, so it starts at 77 + 20 = 97 = 0x61.
	 */
	public static final int button_ingress_purple_dark = 0x7f020061;
	/**
	 * Second purple field, at 0x7f020062. Its name differs from purple_dark only by the inserted
	 * "gradient_".
	 */
	public static final int button_ingress_purple_gradient_dark = 0x7f020062;
	/**
	 * Takes 0x7f020063, keeping gradient_light third within purple as in every other colour.
	 */
	public static final int button_ingress_purple_gradient_light = 0x7f020063;
	/**
	 * Ends purple at 0x7f020064, 23 above the run's start value, 0x7f02004d.
	 */
	public static final int button_ingress_purple_light = 0x7f020064;
	/**
	 * "red" sorts after "purple" because "r" follows "p". Red is colour 6: 77 + 24 = 101 = 0x65.
	 */
	public static final int button_ingress_red_dark = 0x7f020065;
	/**
	 * Second red field, 0x7f020066. The ingress run, like the rest of the class, has no gaps.
	 */
	public static final int button_ingress_red_gradient_dark = 0x7f020066;
	/**
	 * Takes 0x7f020067, the third of red's four values.
	 */
	public static final int button_ingress_red_gradient_light = 0x7f020067;
	/**
	 * Traced with the formula: colour 6, suffix 3 gives 77 + 24 + 3 = 104 = 0x68, which matches
	 * 0x7f020068.
	 */
	public static final int button_ingress_red_light = 0x7f020068;
	/**
	 * Turquoise is colour 7: 77 + 28 = 105 = 0x69. It sorts after "red" on "t" against "r".
	 */
	public static final int button_ingress_turquoise_dark = 0x7f020069;
	/**
	 * Takes 0x7f02006a. As with 0x5a, the digit after 9 is a.
	 */
	public static final int button_ingress_turquoise_gradient_dark = 0x7f02006a;
	/**
	 * Third turquoise field, 0x7f02006b.
	 */
	public static final int button_ingress_turquoise_gradient_light = 0x7f02006b;
	/**
	 * Ends turquoise at 0x7f02006c, leaving four values for yellow before the run closes at 0x70.
	 */
	public static final int button_ingress_turquoise_light = 0x7f02006c;
	/**
	 * Yellow is colour 8, the last: 77 + 32 = 109 = 0x6d. It sorts after turquoise on "y" against
	 * "t". The two-word orange_yellow sits much earlier, under "o".
	 */
	public static final int button_ingress_yellow_dark = 0x7f02006d;
	/**
	 * Second yellow field, 0x7f02006e.
	 */
	public static final int button_ingress_yellow_gradient_dark = 0x7f02006e;
	/**
	 * Takes 0x7f02006f. One more field in the run would carry the low byte to 0x70, the value held
	 * just below.
	 */
	public static final int button_ingress_yellow_gradient_light = 0x7f02006f;
	/**
	 * Ends the ingress run at 0x7f020070, which is 77 + 32 + 3 = 112. The next field,
	 * button_light, takes 0x7f020071 because "button_l" sorts after "button_i".
	 */
	public static final int button_ingress_yellow_light = 0x7f020070;
	/** ボタンライト   */
	public static final int button_light = 0x7f020071;
	/** ボタンMenu   */
	public static final int button_menu = 0x7f020072;
	/** 透明ボタン   */
	public static final int button_transparent = 0x7f020073;
	/** 透明ボタンライト   */
	public static final int button_transparent_light = 0x7f020074;
	/** コレクションのグリッド表示画像   */
	public static final int collections_view_as_grid = 0x7f020075;
	/** Full開く画像   */
	public static final int common_full_open_on_phone = 0x7f020076;
	/** Google Play開発者サービスアイコン   */
	public static final int common_ic_googleplayservices = 0x7f020077;
	/** サインインボタンアイコンDark  */
	public static final int common_signin_btn_icon_dark = 0x7f020078;
	/** サインインボタンアイコンDisabledDark  */
	public static final int common_signin_btn_icon_disabled_dark = 0x7f020079;
	/** サインインボタンアイコンDisabledフォーカスDark  */
	public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02007a;
	/** サインインボタンアイコンDisabledフォーカスライト  */
	public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02007b;
	/** サインインボタンアイコンDisabledライト  */
	public static final int common_signin_btn_icon_disabled_light = 0x7f02007c;
	/** サインインボタンアイコンフォーカスDark  */
	public static final int common_signin_btn_icon_focus_dark = 0x7f02007d;
	/** サインインボタンアイコンフォーカスライト  */
	public static final int common_signin_btn_icon_focus_light = 0x7f02007e;
	/** サインインボタンアイコンライト  */
	public static final int common_signin_btn_icon_light = 0x7f02007f;
	/** サインインボタンアイコンNormalDark  */
	public static final int common_signin_btn_icon_normal_dark = 0x7f020080;
	/** サインインボタンアイコンNormalライト  */
	public static final int common_signin_btn_icon_normal_light = 0x7f020081;
	/** サインインボタンアイコンPressedDark  */
	public static final int common_signin_btn_icon_pressed_dark = 0x7f020082;
	/** サインインボタンアイコンPressedライト  */
	public static final int common_signin_btn_icon_pressed_light = 0x7f020083;
	/** サインインボタンテキストDark  */
	public static final int common_signin_btn_text_dark = 0x7f020084;
	/** サインインボタンテキストDisabledDark  */
	public static final int common_signin_btn_text_disabled_dark = 0x7f020085;
	/** サインインボタンテキストDisabledフォーカスDark  */
	public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020086;
	/** サインインボタンテキストDisabledフォーカスライト  */
	public static final int common_signin_btn_text_disabled_focus_light = 0x7f020087;
	/** サインインボタンテキストDisabledライト  */
	public static final int common_signin_btn_text_disabled_light = 0x7f020088;
	/** サインインボタンテキストフォーカスDark  */
	public static final int common_signin_btn_text_focus_dark = 0x7f020089;
	/** サインインボタンテキストフォーカスライト  */
	public static final int common_signin_btn_text_focus_light = 0x7f02008a;
	/** サインインボタンテキストライト  */
	public static final int common_signin_btn_text_light = 0x7f02008b;
	/** サインインボタンテキストNormalDark  */
	public static final int common_signin_btn_text_normal_dark = 0x7f02008c;
	/** サインインボタンテキストNormalライト  */
	public static final int common_signin_btn_text_normal_light = 0x7f02008d;
	/** サインインボタンテキストPressedDark  */
	public static final int common_signin_btn_text_pressed_dark = 0x7f02008e;
	/** サインインボタンテキストPressedライト  */
	public static final int common_signin_btn_text_pressed_light = 0x7f02008f;
	/** 未読コンテンツ  */
	public static final int content_unread = 0x7f020090;
	/** プル更新フリップ画像  */
	public static final int default_ptr_flip = 0x7f020091;
	/** プル更新回転画像  */
	public static final int default_ptr_rotate = 0x7f020092;
	/** ギフトアイコン１  */
	public static final int gift_icon_1 = 0x7f020093;
	/** ギフトアイコン２ 　*/
	public static final int gift_icon_2 = 0x7f020094;
	/** ギフトアイコン３  */
	public static final int gift_icon_3 = 0x7f020095;
	/** ギフトアイコン４  */
	public static final int gift_icon_4 = 0x7f020096;
	/** ぴちゃアイコン  */
	public static final int gradius_pichan = 0x7f020097;
	/** 検索アイコン  */
	public static final int ic_action_search = 0x7f020098;
	/** 送信アイコン  */
	public static final int ic_action_send = 0x7f020099;
	/** アクションStarアイコン   */
	public static final int ic_action_star = 0x7f02009a;
	/** 完了アイコンHolo  */
	public static final int ic_cab_done_holo = 0x7f02009b;
	/** 完了アイコンHoloDark  */
	public static final int ic_cab_done_holo_dark = 0x7f02009c;
	/** 完了アイコンHoloライト  */
	public static final int ic_cab_done_holo_light = 0x7f02009d;
	/** コミットアイコンサーチApiHoloDark  */
	public static final int ic_commit_search_api_holo_dark = 0x7f02009e;
	/** コミットアイコンサーチApiHoloライト  */
	public static final int ic_commit_search_api_holo_light = 0x7f02009f;
	/** ランチャーアイコン  */
	public static final int ic_launcher = 0x7f0200a0;
	/** メディアアイコンplay２  */
	public static final int ic_media_play2 = 0x7f0200a1;
	/** MediaルートOnアイコン２HoloDark  */
	public static final int ic_media_route_on_2_holo_dark = 0x7f0200a2;
	/** MediaルートOnアイコンHoloDark  */
	public static final int ic_media_route_on_holo_dark = 0x7f0200a3;
	/** メニュー常時LandscapePortraitアイコン  */
	public static final int ic_menu_always_landscape_portrait = 0x7f0200a4;
	/** メニューアーカイブアイコン  */
	public static final int ic_menu_archive = 0x7f0200a5;
	/** メニューBlockアイコン  */
	public static final int ic_menu_block = 0x7f0200a6;
	/** メニューカメラアイコン  */
	public static final int ic_menu_camera = 0x7f0200a7;
	/** メニューチャットDashboardアイコン  */
	public static final int ic_menu_chat_dashboard = 0x7f0200a8;
	/** メニュー作成アイコン  */
	public static final int ic_menu_compose = 0x7f0200a9;
	/** メニューコピーアイコン  */
	public static final int ic_menu_copy = 0x7f0200aa;
	/** メニューdirectionsアイコン  */
	public static final int ic_menu_directions = 0x7f0200ab;
	/** メニューEnd会話アイコン  */
	public static final int ic_menu_end_conversation = 0x7f0200ac;
	/** メニューInfo詳細アイコン  */
	public static final int ic_menu_info_details = 0x7f0200ad;
	/** メニューLoginアイコン  */
	public static final int ic_menu_login = 0x7f0200ae;
	/** メニューMarkアイコン  */
	public static final int ic_menu_mark = 0x7f0200af;
	/** メニューMore Darkアイコン   */
	public static final int ic_menu_more_dark = 0x7f0200b0;
	/** メニューMore ライトアイコン  　 */
	public static final int ic_menu_more_light = 0x7f0200b1;
	/** メニューMoreoverflownormalHoloDark  */
	public static final int ic_menu_moreoverflow_normal_holo_dark = 0x7f0200b2;
	/** メニューMoreoverflownormalHoloライト  */
	public static final int ic_menu_moreoverflow_normal_holo_light = 0x7f0200b3;
	/** メニューMylocationアイコン  */
	public static final int ic_menu_mylocation = 0x7f0200b4;
	/** メニュー通知アイコン  */
	public static final int ic_menu_notifications = 0x7f0200b5;
	/** メニュー設定アイコン  */
	public static final int ic_menu_preferences = 0x7f0200b6;
	/** メニューReent履歴アイコン  */
	public static final int ic_menu_recent_history = 0x7f0200b7;
	/** メニュー更新アイコン  */
	public static final int ic_menu_refresh = 0x7f0200b8;
	/** メニュー回転アイコン  */
	public static final int ic_menu_rotate = 0x7f0200b9;
	/** メニュー回転Leftアイコン  */
	public static final int ic_menu_rotate_left = 0x7f0200ba;
	/** メニュー保存アイコン  */
	public static final int ic_menu_save = 0x7f0200bb;
	/** メニュー検索アイコン  */
	public static final int ic_menu_search = 0x7f0200bc;
	/** メニュー検索アイコンHoloDark  */
	public static final int ic_menu_search_holo_dark = 0x7f0200bd;
	/** メニュー検索アイコンHoloライト  */
	public static final int ic_menu_search_holo_light = 0x7f0200be;
	/** メニュー送信アイコン  */
	public static final int ic_menu_send = 0x7f0200bf;
	/** メニュー共有アイコン  */
	public static final int ic_menu_share = 0x7f0200c0;
	/** メニュースライドショーアイコン  */
	public static final int ic_menu_slideshow = 0x7f0200c1;
	/** メニューSort byサイズアイコン  */
	public static final int ic_menu_sort_by_size = 0x7f0200c2;
	/** メニューStarアイコン  */
	public static final int ic_menu_star = 0x7f0200c3;
	/** メニューStart会話アイコン  */
	public static final int ic_menu_start_conversation = 0x7f0200c4;
	/** メニュー停止アイコン  */
	public static final int ic_menu_stop = 0x7f0200c5;
	/** メニューYouTubeアップロードアイコン  */
	public static final int ic_menu_upload_you_tube = 0x7f0200c6;
	/** Plusone medium off クライアントアイコン  */
	public static final int ic_plusone_medium_off_client = 0x7f0200c7;
	/** Plusone small off クライアントアイコン  */
	public static final int ic_plusone_small_off_client = 0x7f0200c8;
	/** Plusone standard off クライアントアイコン  */
	public static final int ic_plusone_standard_off_client = 0x7f0200c9;
	/** Plusone tall off クライアントアイコン  */
	public static final int ic_plusone_tall_off_client = 0x7f0200ca;
	/** ポップアップリマインダーアイコン  */
	public static final int ic_popup_reminder = 0x7f0200cb;
	/** プロフィーチャーアイコン  */
	public static final int icon_pro_features = 0x7f0200cc;
	/** ツイ茶アイコン  */
	public static final int icon_tweecha = 0x7f0200cd;
	/** ツイ茶アイコンfor 4jp  */
	public static final int icon_tweecha_4jp = 0x7f0200ce;
	/** ツイ茶プライムアイコン   */
	public static final int icon_tweecha_prime = 0x7f0200cf;
	/** ツイ茶プライムアイコンfor 4jp  */
	public static final int icon_tweecha_prime_4jp = 0x7f0200d0;
	/** インジケーター矢印   */
	public static final int indicator_arrow = 0x7f0200d1;
	/** インジケーター背景底   */
	public static final int indicator_bg_bottom = 0x7f0200d2;
	/** インジケーター背景上部   */
	public static final int indicator_bg_top = 0x7f0200d3;
	/** ラベルデフォルト   */
	public static final int label_default = 0x7f0200d4;
	/** 好きアクション   */
	public static final int like_action = 0x7f0200d5;
	/** 好きアクション(オン)   */
	public static final int like_action_on = 0x7f0200d6;
	/** 鍵アイコン   */
	public static final int lock = 0x7f0200d7;
	/** 鍵アイコンライト   */
	public static final int lock_light = 0x7f0200d8;
	/** 肉球アイコン   */
	public static final int nikukyu = 0x7f0200d9;
	/** 肉球off アイコン   */
	public static final int nikukyu_off = 0x7f0200da;
	/** 権限Messages Group */
	public static final int perm_group_messages = 0x7f0200db;
	/** 権限Wallpaper Group */
	public static final int perm_group_wallpaper = 0x7f0200dc;
	/** 再生アイコン */
	public static final int play_256x256 = 0x7f0200dd;
	/** QTアイコン */
	public static final int qt = 0x7f0200de;
	/** 更新アイコン */
	public static final int refresh = 0x7f0200df;
	/** 更新light  アイコン */
	public static final int refresh_light = 0x7f0200e0;
	/** 返信アイコン */
	public static final int reply = 0x7f0200e1;
	/** リツイートアイコン */
	public static final int retweet = 0x7f0200e2;
	/** RT and ふぁぼアイコン */
	public static final int retweet_and_favorite = 0x7f0200e3;
	/** チャットアイコン */
	public static final int social_chat = 0x7f0200e4;
	/** 転送アイコン */
	public static final int social_forward = 0x7f0200e5;
	/** 返信アイコン */
	public static final int social_reply = 0x7f0200e6;
	/** スピナー画像  */
	public static final int spinner_48_inner_holo = 0x7f0200e7;
	/** ツイートアイコン  */
	public static final int tweet = 0x7f0200e8;
	/** ツイート無効Darkアイコン */
	public static final int tweet_disabled_dark = 0x7f0200e9;
	/** ツイート無効Lightアイコン */
	public static final int tweet_disabled_light = 0x7f0200ea;
	/** ツイートLightアイコン */
	public static final int tweet_light = 0x7f0200eb;
	/** Twitterバードアイコン  */
	public static final int twitter_bird = 0x7f0200ec;
	/** Twitterバード Light背景アイコン  */
	public static final int twitter_bird_light_bgs = 0x7f0200ed;
	/** ツイッターマンアイコン  */
	public static final int twitter_man = 0x7f0200ee;
	/** 認証済みアイコン */
	public static final int twitter_verified = 0x7f0200ef;
	/** 背景画像 */
	public static final int background = 0x7f0200f2;
	/** 湯のみアイコン */
	public static final int yunomi = 0x7f0200f0;
	/** 湯のみoffアイコン */
	public static final int yunomi_off = 0x7f0200f1;
}
