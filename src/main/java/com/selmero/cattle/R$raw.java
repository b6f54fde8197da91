package com.selmero.cattle;

/**
 * Raw resource IDs use type byte 0x0e. Entries 0 to 7 appear in name order, so adding a name
 * renumbers those after it.
 */
public final class R$raw {
    public static final int bgm = 0x7f0e0000;
    public static final int cash_intro = 0x7f0e0001;
    public static final int cattle5 = 0x7f0e0002;
    public static final int cattle6 = 0x7f0e0003;
    public static final int dialog_ring2 = 0x7f0e0004;
    public static final int double_reward = 0x7f0e0005;
    public static final int gold = 0x7f0e0006;
    public static final int ksad_detail_loading_amin_new = 0x7f0e0007;

    private R$raw() {
    }
}
