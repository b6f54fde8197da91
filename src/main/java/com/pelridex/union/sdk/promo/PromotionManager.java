/*
 * One eagerly created Promotion instance, reachable only through getInstance because the
 * constructor is private.
 */
package com.pelridex.union.sdk.promo;

import com.pelridex.union.sdk.Promotion;

public final class PromotionManager implements Promotion {
    private static final PromotionManager instance = new PromotionManager();

    private PromotionManager() {
    }

    public static PromotionManager getInstance() {
        return instance;
    }
}
