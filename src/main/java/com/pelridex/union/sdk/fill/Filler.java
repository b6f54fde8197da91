package com.pelridex.union.sdk.fill;

/**
 * Tries the next backfill source of a request; an adapter calls it when its own source failed.
 */
public interface Filler {
    void fill(String unionAdType);
}
