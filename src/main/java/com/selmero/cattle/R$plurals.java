package com.selmero.cattle;

/**
 * Plurals IDs use type byte 0x0d. This class holds a single entry, index 0.
 */
public final class R$plurals {
    public static final int mtrl_badge_content_description = 0x7f0d0000;

    private R$plurals() {
    }
}
