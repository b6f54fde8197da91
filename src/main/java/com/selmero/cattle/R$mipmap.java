package com.selmero.cattle;

/**
 * Maps each mipmap resource name to its int ID. Every value has the form 0xPPTTEEEE: package 0x7f,
 * type 0x0c for this class, then a 16-bit entry index. These numbers must match the app's resource
 * table exactly, so none can be changed on its own.
 */
public final class R$mipmap {
    /**
     * For example, 0x7f0c0000 is package 0x7f, type 0x0c, entry 0, and each following field adds
     * one to the entry. Entries appear in name order with no gaps, so adding or removing a name
     * shifts the ID of every field after it.
     */
    public static final int ad_btn_back_normal = 0x7f0c0000;
    public static final int ad_logo = 0x7f0c0001;
    public static final int ad_net_error_icon = 0x7f0c0002;
    public static final int ad_notification_download = 0x7f0c0003;
    /**
     * ad_star_0 to ad_star_5 hold consecutive IDs 0x7f0c0004 through 0x7f0c0009. Arithmetic such
     * as ad_star_0 + n reaches star n for n from 0 to 5 only while these six keep this order with
     * nothing between them.
     */
    public static final int ad_star_0 = 0x7f0c0004;
    public static final int ad_star_1 = 0x7f0c0005;
    public static final int ad_star_2 = 0x7f0c0006;
    public static final int ad_star_3 = 0x7f0c0007;
    public static final int ad_star_4 = 0x7f0c0008;
    public static final int ad_star_5 = 0x7f0c0009;
    public static final int ad_video_app_alipay = 0x7f0c000a;
    public static final int ad_video_app_qq = 0x7f0c000b;
    public static final int ad_video_app_wechat = 0x7f0c000c;
    public static final int ad_video_close = 0x7f0c000d;
    public static final int ad_video_copied = 0x7f0c000e;
    public static final int ad_video_mute_off = 0x7f0c000f;
    public static final int ad_video_mute_on = 0x7f0c0010;
    public static final int ad_video_playable_default = 0x7f0c0011;
    public static final int ad_video_playable_download = 0x7f0c0012;
    public static final int big_cash_image_view = 0x7f0c0013;
    public static final int box_icon_1 = 0x7f0c0014;
    public static final int box_icon_2 = 0x7f0c0015;
    public static final int box_icon_3 = 0x7f0c0016;
    public static final int btn_cjjb = 0x7f0c0017;
    public static final int btn_lq = 0x7f0c0018;
    public static final int btn_ptlq = 0x7f0c0019;
    public static final int btn_qwc = 0x7f0c001a;
    public static final int btn_ylq = 0x7f0c001b;
    public static final int button_icon1 = 0x7f0c001c;
    public static final int button_jxhq = 0x7f0c001d;
    /**
     * Each card image comes as a _nor and _sel pair. The _sel ID is always exactly one above its
     * _nor ID, for example 0x7f0c001e and 0x7f0c001f.
     */
    public static final int card_an_nor = 0x7f0c001e;
    public static final int card_an_sel = 0x7f0c001f;
    public static final int card_cai_nor = 0x7f0c0020;
    public static final int card_cai_sel = 0x7f0c0021;
    public static final int card_guang_nor = 0x7f0c0022;
    public static final int card_guang_sel = 0x7f0c0023;
    public static final int card_jia_nor = 0x7f0c0024;
    public static final int card_jia_sel = 0x7f0c0025;
    public static final int card_jian_nor = 0x7f0c0026;
    public static final int card_jian_sel = 0x7f0c0027;
    public static final int card_jin_nor = 0x7f0c0028;
    public static final int card_jin_sel = 0x7f0c0029;
    public static final int card_kang_nor = 0x7f0c002a;
    public static final int card_kang_sel = 0x7f0c002b;
    public static final int card_ping_nor = 0x7f0c002c;
    public static final int card_ping_sel = 0x7f0c002d;
    public static final int card_ren_nor = 0x7f0c002e;
    public static final int card_ren_sel = 0x7f0c002f;
    public static final int card_yuan_nor = 0x7f0c0030;
    public static final int card_yuan_sel = 0x7f0c0031;
    public static final int cash_icon = 0x7f0c0032;
    public static final int cash_item_money_bg = 0x7f0c0033;
    public static final int cash_linghongbao_image = 0x7f0c0034;
    public static final int cash_money_bg = 0x7f0c0035;
    public static final int cash_red_icon = 0x7f0c0036;
    public static final int cash_success_bg = 0x7f0c0037;
    public static final int cash_success_title = 0x7f0c0038;
    public static final int cash_top = 0x7f0c0039;
    public static final int cash_top_image = 0x7f0c003a;
    public static final int cattle = 0x7f0c003b;
    /**
     * cattle_1 to cattle_9 are consecutive, from 0x7f0c003c to 0x7f0c0044. The plain cattle entry
     * sits just before them at 0x7f0c003b.
     */
    public static final int cattle_1 = 0x7f0c003c;
    public static final int cattle_2 = 0x7f0c003d;
    public static final int cattle_3 = 0x7f0c003e;
    public static final int cattle_4 = 0x7f0c003f;
    public static final int cattle_5 = 0x7f0c0040;
    public static final int cattle_6 = 0x7f0c0041;
    public static final int cattle_7 = 0x7f0c0042;
    public static final int cattle_8 = 0x7f0c0043;
    public static final int cattle_9 = 0x7f0c0044;
    public static final int cattle_feed_icon = 0x7f0c0045;
    public static final int cattle_ground_gold = 0x7f0c0046;
    public static final int cattle_red_icon = 0x7f0c0047;
    public static final int cattle_red_package_enter_bg = 0x7f0c0048;
    public static final int cattle_sick_icon = 0x7f0c0049;
    public static final int cattle_status_bg = 0x7f0c004a;
    public static final int clock_money_05 = 0x7f0c004b;
    public static final int clock_off_bottom_bg = 0x7f0c004c;
    public static final int clock_off_cash = 0x7f0c004d;
    public static final int clock_off_cash_button_icon = 0x7f0c004e;
    public static final int clock_off_cash_complete = 0x7f0c004f;
    public static final int clock_off_indicator_icon = 0x7f0c0050;
    public static final int clock_off_item_bg = 0x7f0c0051;
    public static final int clock_off_list_bg = 0x7f0c0052;
    public static final int clock_off_top_bg = 0x7f0c0053;
    public static final int clock_off_uncomplete = 0x7f0c0054;
    public static final int clock_off_video = 0x7f0c0055;
    public static final int collect_card_bg = 0x7f0c0056;
    public static final int collect_card_top = 0x7f0c0057;
    public static final int collect_cash = 0x7f0c0058;
    public static final int collect_title1 = 0x7f0c0059;
    public static final int collect_title2 = 0x7f0c005a;
    public static final int collect_title3 = 0x7f0c005b;
    public static final int dialog_box_button_icon = 0x7f0c005c;
    public static final int dialog_box_result_box_icon = 0x7f0c005d;
    public static final int dialog_box_result_title_bg = 0x7f0c005e;
    public static final int dialog_button_bg = 0x7f0c005f;
    public static final int dialog_button_big = 0x7f0c0060;
    public static final int dialog_raise_result_close_button = 0x7f0c0061;
    public static final int dialog_result_bg = 0x7f0c0062;
    public static final int dialog_result_gold = 0x7f0c0063;
    public static final int dialog_scene_red_package_title_image = 0x7f0c0064;
    public static final int dialog_take_result_button = 0x7f0c0065;
    public static final int dialog_take_result_image1 = 0x7f0c0066;
    public static final int dialog_take_result_light = 0x7f0c0067;
    public static final int dialog_take_result_title_icon = 0x7f0c0068;
    public static final int dialog_task_enable = 0x7f0c0069;
    public static final int dialog_title_bg = 0x7f0c006a;
    public static final int enter_clock_off = 0x7f0c006b;
    public static final int enter_task = 0x7f0c006c;
    public static final int feed_cattle = 0x7f0c006d;
    public static final int feed_count_reward_button = 0x7f0c006e;
    public static final int feed_group_reward_group_bg = 0x7f0c006f;
    public static final int float_icon = 0x7f0c0070;
    public static final int fruit_tree_unclick_able = 0x7f0c0071;
    public static final int fruit_tree_word = 0x7f0c0072;
    public static final int gold_add_icon = 0x7f0c0073;
    public static final int gold_not_enough_title = 0x7f0c0074;
    public static final int guide_1_word = 0x7f0c0075;
    public static final int guide_hand = 0x7f0c0076;
    public static final int guide_step_2_word = 0x7f0c0077;
    public static final int guide_step_word_2 = 0x7f0c0078;
    public static final int guide_word_3 = 0x7f0c0079;
    /**
     * These are static final int constants, so Java copies their values into every class that
     * reads them at compile time. A class built against an older ID list keeps the older numbers
     * until it is rebuilt.
     */
    public static final int ic_launcher = 0x7f0c007a;
    public static final int ic_loading = 0x7f0c007b;
    public static final int icon_back = 0x7f0c007c;
    public static final int icon_qq = 0x7f0c007d;
    public static final int level_bg = 0x7f0c007e;
    public static final int login_bg = 0x7f0c007f;
    public static final int login_button = 0x7f0c0080;
    public static final int login_title = 0x7f0c0081;
    public static final int main_take = 0x7f0c0082;
    public static final int money_save_bg = 0x7f0c0083;
    public static final int money_save_button_bg = 0x7f0c0084;
    public static final int money_save_can_take_button_bg = 0x7f0c0085;
    public static final int money_save_light = 0x7f0c0086;
    public static final int money_save_money_word_bg = 0x7f0c0087;
    public static final int money_save_pig = 0x7f0c0088;
    public static final int money_save_stage = 0x7f0c0089;
    public static final int money_save_title = 0x7f0c008a;
    public static final int more_icon = 0x7f0c008b;
    public static final int pic_tudi_locked = 0x7f0c008c;
    public static final int pic_tudi_un_locked = 0x7f0c008d;
    public static final int piggy_close = 0x7f0c008e;
    public static final int piggy_icon = 0x7f0c008f;
    public static final int piggy_red_icon = 0x7f0c0090;
    public static final int piggy_red_icon_1 = 0x7f0c0091;
    public static final int privacy_checked = 0x7f0c0092;
    public static final int privacy_un_checked = 0x7f0c0093;
    public static final int red_package_group_bg = 0x7f0c0094;
    public static final int red_package_open_button_icon = 0x7f0c0095;
    public static final int red_package_small = 0x7f0c0096;
    public static final int result_button_left_bg = 0x7f0c0097;
    public static final int result_button_right = 0x7f0c0098;
    public static final int result_icon = 0x7f0c0099;
    public static final int result_title_image = 0x7f0c009a;
    public static final int scen_image = 0x7f0c009b;
    public static final int sick_icon = 0x7f0c009c;
    public static final int slogen = 0x7f0c009d;
    public static final int speed_all_time_bg = 0x7f0c009e;
    public static final int take_button_bg = 0x7f0c009f;
    public static final int task_bg = 0x7f0c00a0;
    public static final int task_close_icon = 0x7f0c00a1;
    public static final int task_icon_gold = 0x7f0c00a2;
    public static final int task_icon_red_package = 0x7f0c00a3;
    public static final int task_item_bg_renwu = 0x7f0c00a4;
    public static final int title_fcsjl = 0x7f0c00a5;
    public static final int title_gjhy = 0x7f0c00a6;
    public static final int title_grzx = 0x7f0c00a7;
    public static final int title_hydt = 0x7f0c00a8;
    public static final int title_jbbz = 0x7f0c00a9;
    public static final int title_mrrw = 0x7f0c00aa;
    public static final int title_shbx = 0x7f0c00ab;
    public static final int title_wyxmjl = 0x7f0c00ac;
    public static final int title_wzzjs = 0x7f0c00ad;
    public static final int title_zylxb = 0x7f0c00ae;
    public static final int uvv_back_btn = 0x7f0c00af;
    public static final int uvv_common_ic_loading_icon = 0x7f0c00b0;
    public static final int uvv_itv_player_play = 0x7f0c00b1;
    public static final int uvv_on_error = 0x7f0c00b2;
    public static final int uvv_player_player_btn = 0x7f0c00b3;
    public static final int uvv_player_scale_btn = 0x7f0c00b4;
    public static final int uvv_seek_dot = 0x7f0c00b5;
    public static final int uvv_star_zoom_in = 0x7f0c00b6;
    public static final int uvv_stop_btn = 0x7f0c00b7;
    public static final int video_icon = 0x7f0c00b8;
    public static final int view_ad_reward_icon = 0x7f0c00b9;
    public static final int view_ad_title = 0x7f0c00ba;
    /**
     * This is the last entry, index 0xbb = 187. Counting entry 0, the class holds 188 mipmap IDs.
     */
    public static final int wn_back_normal = 0x7f0c00bb;

    /**
     * The private constructor means no instance can be made outside this class; it only carries
     * constants.
     */
    private R$mipmap() {
    }
}
