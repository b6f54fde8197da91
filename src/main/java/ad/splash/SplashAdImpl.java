/*
 * Builds a splash ad view, sizes it, attaches it to a container, and wires its skip countdown,
 * click handling and image loading to a listener. show renders the view on first use through
 * renderAd. renderAd inflates the layout, sizes it from the slot and registers skip, attach/detach
 * and click listeners. It then loads the first image of the ad info, either from a drawable cached
 * by preloadImage or by fetching it with Glide. The view is held only weakly in viewRef, and
 * detaching from the window clears it, so a later show renders a fresh view.
 */
package ad.splash;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jd.ad.sdk.R;
import com.jd.ad.sdk.adapter.splash.JadRectangleSkipView;

import ad.log.AdLogger;
import ad.model.AdSlot;
import ad.model.data.AdImage;
import ad.model.data.AdInfo;
import ad.model.data.AdRequest;
import ad.track.AdTracker;

import jad_an.jad_bo.jad_an.jad_an.jad_pc.f;
import jad_an.jad_bo.jad_an.jad_an.jad_pc.h;
import jad_an.jad_bo.jad_an.jad_an.jad_pc.l;
import jad_an.jad_bo.jad_an.jad_an.jad_pc.o;
import jad_an.jad_bo.jad_an.jad_an.jad_re.b_2;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashAdImpl extends b_2 implements SplashAdView {

    /**
     * May be null; every notify method checks it first, so events raised before setListener are
     * dropped.
     */
    public SplashAdListener listener;

    /**
     * Weak, so this object does not keep the inflated view alive; once it is collected or cleared
     * on detach, getView returns null and show renders again.
     */
    public WeakReference<View> viewRef;

    public AdSlot adData;

    /**
     * Filled by preloadImage's Glide callback; loadImage uses it instead of fetching the image
     * again.
     */
    public Drawable cachedImage;

    /**
     * adData supplies the size, skip time and deep-link flag read during rendering.
     */
    public SplashAdImpl(AdRequest adRequest, AdSlot adData) {
        super(adRequest);
        this.adData = adData;
    }

    // 跳过广告回调
    public void notifySkip(View view) {
        if (listener != null) {
            listener.onAdSkip(view);
        }
    }

    // 图片展示回调
    public void notifyImageLoaded(View view) {
        if (listener != null) {
            listener.onAdImageLoaded(view);
        }
    }

    // 倒计时结束回调
    public void notifyTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }

    // 广告异常回调
    public void notifyError(int errCode, String message) {
        if (listener != null) {
            listener.onAdError(errCode, message);
        }
    }

    // 广告点击回调
    public void notifyClick() {
        if (listener != null) {
            // Always reports type 1 with the currently referenced view, which is null if the
            // reference was cleared.
            listener.onAdClicked(getView(), 1);
        }
    }

    @Override
    public void setView(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Can return null, because createView returns null for a null or finishing activity.
     */
    public View getOrCreateView(Activity activity) {
        // Creates a view when no reference exists or its referent was collected.
        if (viewRef == null || viewRef.get() == null) {
            viewRef = new WeakReference<>(createView(activity));
        }
        return viewRef.get();
    }

    public View getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    @Override
    public View createView(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Inflated without a parent, so the view has no layout params; renderAd handles that
            // case by creating FrameLayout params.
            return LayoutInflater.from(activity).inflate(R.layout.jad_layout_splash, null);
        }
        return null;
    }

    @Override
    public void renderAd(Activity activity) {
        // Error 20073 is reported and nothing is built when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            notifyError(20073, "Jad activity is empty");
            return;
        }
        final View adView = getOrCreateView(activity);
        this.viewRef = new WeakReference<>(adView);
        if (adView == null) {
            notifyError(20078, "ad view is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        // Both slot dimensions are passed through h.jad_an with the activity before being used as
        // layout params.
        int width = h.jad_an(activity, adData.getWidth());
        int height = h.jad_an(activity, adData.getHeight());
        // A freshly inflated view has null params and gets new FrameLayout params; a reused view
        // has its existing params resized in place.
        if (layoutParams == null) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else {
            if (adData != null) {
                layoutParams.height = height;
                layoutParams.width = width;
                adView.setLayoutParams(layoutParams);
            }
        }
        final JadRectangleSkipView skipButton = adView.findViewById(R.id.jad_splash_skip_btn);

        // The countdown uses the slot's skip time; both its expiry callback and a skip click
        // report to the listener and call removeCallbacks on the button.
        skipButton.jad_an(adData.getSkipTime(), new JadRectangleSkipView.jad_an_2() {
            @Override
            public void jad_an(View view) {
                notifyTimeOver();
                skipButton.removeCallbacks(null);
            }

            @Override
            public void onClick(View view) {
                notifySkip(view);
                skipButton.removeCallbacks(null);
            }

        });
        final ImageView imageView = adView.findViewById(R.id.jad_splash_image);
        // The countdown is started only once the view is attached, by passing startSkipCountdown
        // to AdTracker.track, and onAdShow (type 1) is reported at the same moment.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdTracker.track(new Runnable() {
                    @Override
                    public void run() {
                        startSkipCountdown();
                    }
                });
                if (listener != null)

                    listener.onAdShow(adView, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dropping the reference makes getView return null, so the next show calls
                // renderAd and builds a new view.
                viewRef = null;
                skipButton.removeCallbacks(null);
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AdInfo adInfo = b_2.jad_er(a);
                skipButton.removeCallbacks(null);
                // The deep-link path requires the slot flag, interaction type "1" and a non-empty
                // deep-link URL; both URLs go through a(...) before f.jad_an. Otherwise the click
                // is still reported, but f.jad_fs is called only for type "1" with a non-empty
                // landing URL.
                if (adData != null && adData.isDeepLinkEnabled() && adInfo != null && "1".equals(adInfo.getInteractionType()) && !TextUtils.isEmpty(adInfo.getDeepLinkUrl())) {
                    SplashAdImpl.this.notifyClick();
                    String deepLinkUrl = a(adInfo.getDeepLinkUrl());

                    String landingPageUrl = a(adInfo.getLandingPageUrl());

                    f.jad_an(activity, deepLinkUrl, landingPageUrl);
                } else {
                    SplashAdImpl.this.notifyClick();
                    if (adInfo != null && "1".equals(adInfo.getInteractionType()) && !TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                        String landingPageUrl = a(adInfo.getLandingPageUrl());
                        f.jad_fs(activity, landingPageUrl);
                    }
                }
            }
        });

        // With a cached drawable, onAdImageLoaded fires before renderAd returns; otherwise it
        // comes later from Glide's callback.
        loadImage(activity, imageView, adView);
    }

    @Override
    public void show(final Activity activity, ViewGroup viewGroup) {
        try {
            // Renders only when no live view exists, so repeated show calls reuse the same view.
            if (getView() == null) {
                renderAd(activity);
            }

            if (getView() == null) {
                return;
            }

            // The view is detached from any earlier parent before adding, because addView throws
            // IllegalStateException for a child that already has a parent.
            viewGroup.removeAllViews();


            if (getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getView().getParent()).removeView(getView());
            }
            viewGroup.addView(getView());

        } catch (Exception e) {
            // Any exception, including one from a null viewGroup, is only logged with code 20034
            // and never reaches the listener.
            AdLogger.log(AdLogger.TYPE_SPLASH, AdLogger.STAGE_SHOW, 20034, e.getMessage());
        }
    }

    /**
     * Reports 20075 when there is no ad info, 20076 when there are no images and 20077 when Glide
     * fails; a first asset with an empty URL returns silently with no callback.
     */
    private void loadImage(final Activity activity, final ImageView imageView, final View view) {
        if (cachedImage != null) {
            imageView.setImageDrawable(cachedImage);
            notifyImageLoaded(view);
            return;
        }
        AdInfo adInfo = b_2.jad_er(a);
        if (adInfo == null) {
            notifyError(20075, "ad adm is null");
            return;
        }

        List<AdImage> assets = b_2.jad_bo(adInfo);
        if (assets == null || assets.isEmpty()) {
            notifyError(20076, "ad image is null");
            return;
        }
        // Only the first asset is ever displayed.
        AdImage asset = assets.get(0);
        if (asset == null || TextUtils.isEmpty(asset.getUrl())) {
            return;
        }
        // RESOURCE caches only the decoded result on disk.
        Glide.with(activity).load(asset.getUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                o.a("[load] JadSplashAd Resource onLoadFailed");
                notifyError(20077, "ad image load failed");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                    @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(drawable);
                notifyImageLoaded(view);
            }
        });
    }

    public AdSlot getAdData() {
        return adData;
    }

    public void startSkipCountdown() {
        // Does nothing once the view is gone, for example after detaching cleared viewRef.
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        final JadRectangleSkipView skipView = this.viewRef.get().findViewById(R.id.jad_splash_skip_btn);
        // If the layout lacks the skip button, nothing is scheduled.
        if (skipView != null) {
            l.jad_hu(new Runnable() {
                @Override
                public void run() {
                    skipView.jad_fq();
                }
            });

        }
    }

    /**
     * Drops any earlier drawable first. A pending or failed preload therefore leaves cachedImage
     * null, and loadImage fetches the image itself. Failures here are silent.
     */
    public void preloadImage(Activity activity) {
        if (cachedImage != null) {
            cachedImage = null;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AdInfo adInfo = b_2.jad_er(a);
        if (adInfo != null) {
            List<AdImage> assets = b_2.jad_bo(adInfo);
            if (assets == null || assets.isEmpty()) {
                return;
            }
            AdImage asset = assets.get(0);
            if (asset == null || TextUtils.isEmpty(asset.getUrl())) {
                return;
            }
            // ALL caches both the source data and the decoded result on disk.
            Glide.with(activity).load(asset.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable drawable) {

                }

                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable drawable,
                        @Nullable Transition<? super Drawable> transition) {
                    // Set asynchronously; a render that runs before this point fetches the image
                    // on its own.
                    cachedImage = drawable;
                }
            });
        }
    }
}
