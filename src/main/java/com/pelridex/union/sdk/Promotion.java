package com.pelridex.union.sdk;

/**
 * The SDK's promotion entry, handed out by UnionAdSdk.getPromotion().
 */
public interface Promotion {
}
