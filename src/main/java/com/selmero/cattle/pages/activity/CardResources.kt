/*
 * Maps a card index to a mipmap drawable id, returning the _sel image when isClick is true (the
 * default) and the _nor image otherwise.
 */
package com.selmero.cattle.pages.activity

import com.yqyxm.stormvolume.R

fun getCard(index: Int, isClick: Boolean = true): Int {
    return when (index) {
        // Indices 1 and 2 share one image pair, as do 3 and 4; for example getCard(4, false)
        // yields card_an_nor.
        1, 2 -> {
            if (isClick) R.mipmap.card_ping_sel else R.mipmap.card_ping_nor
        }
        3, 4 -> {
            if (isClick) R.mipmap.card_an_sel else R.mipmap.card_an_nor
        }
        5 -> {
            if (isClick) R.mipmap.card_jia_sel else R.mipmap.card_jia_nor
        }
        6 -> {
            if (isClick) R.mipmap.card_ren_sel else R.mipmap.card_ren_nor
        }
        7 -> {
            if (isClick) R.mipmap.card_jian_sel else R.mipmap.card_jian_nor
        }
        8 -> {
            if (isClick) R.mipmap.card_kang_sel else R.mipmap.card_kang_nor
        }
        9 -> {
            if (isClick) R.mipmap.card_cai_sel else R.mipmap.card_cai_nor
        }
        10 -> {
            if (isClick) R.mipmap.card_yuan_sel else R.mipmap.card_yuan_nor
        }
        11 -> {
            if (isClick) R.mipmap.card_guang_sel else R.mipmap.card_guang_nor
        }
        else -> {
            // Any index outside 1..11, including 0 and negatives, falls back to the jin pair.
            if (isClick) R.mipmap.card_jin_sel else R.mipmap.card_jin_nor
        }
    }
}
