/*
 * ImageView extensions that load a URL through Glide into the receiver: plain, with rounded
 * corners, or with caller-built request options and an optional listener.
 */
package com.selmero.core.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun ImageView.load(
    url: String,
    corners: Float = 0f,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) {
    // A zero radius skips the transform; otherwise the radius is in dp, e.g. 8f at density 2.0
    // gives 16 px.
    if (corners == 0f)
        Glide.with(context)
            .load(url)
            .into(this)
    else
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(dp2px(corners), 0, cornerType)))
            .into(this)
}

fun ImageView.load(url: String, options: RequestOptions.() -> RequestOptions) {
    // options gets a fresh RequestOptions and returns the options to apply.
    Glide.with(context)
        .load(url)
        .apply(options.invoke(RequestOptions()))
        .into(this)
}

fun ImageView.load(
    url: String,
    block: RequestListener<Drawable>,
    options: (RequestOptions) -> RequestOptions
) {
    Glide.with(context)
        .load(url)
        .apply(options.invoke(RequestOptions()))
        .listener(block)
        .into(this)
}
