/*
 * A ProgressBar that also draws its own sweeping indicator and can fade itself out. An
 * AnimationController wraps one ValueAnimator whose ProgressState decides what its listeners do.
 * In KIndeterminate each frame moves indicatorOffset across the filled width, and onDraw paints
 * the bitmap clipped to that width while animating is set. In Dismiss each frame fills the bar and
 * lowers the view's alpha, and the end hides the view and restores alpha. init builds the
 * controller and bitmap at construction, onDetachedFromWindow releases them, and
 * startIndeterminate or setVisibilityAnimated rebuild them when needed.
 */
package com.elrinex.bestmovies.activity.web.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.ombrowser.app.R;

/**
 * Show two types of progress bar
 */
public class KProgressBar extends ProgressBar {
    /**
     * One sweep of the indicator in ms; the sweep restarts without end.
     */
    private static int indeterminateDuration = 1000;
    /**
     * Length of the fade-out in ms.
     */
    private static int dismissDuration       = 100;
    /**
     * Inset in dp kept clear above and below the drawn indicator.
     */
    private static float paddingDp            = 0.2f;

    private Bitmap indicatorBitmap;
    /**
     * Latest animated value, from 0 to 1; it sets the indicator's alpha.
     */
    private float animationFraction;

    private Paint paint;
    private int progress;
    /**
     * Divisor in the filled-width formula, taken from getMax in init. It must stay above zero
     * because drawing and the update listener divide by it.
     */
    private int maxProgress;
    private int bitmapWidth;
    /**
     * X of the indicator's right edge. The bitmap is drawn at indicatorOffset - bitmapWidth, so it
     * slides in from the left.
     */
    private int indicatorOffset;
    /**
     * Display width in px, used as the width of a full bar; it is read again on configuration
     * changes.
     */
    private int screenWidth;
    private int paddingPx;

    private ProgressController controller;
    private boolean indeterminateMode = true;
    /**
     * Set while a KIndeterminate run is active; onDraw paints the indicator only then.
     */
    private boolean animating         = false;

    public KProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The controller is ready right after construction. The null checks elsewhere cover the
        // state after release.
        init(context);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Kept in a field so the custom drawing uses the same value the superclass shows.
        this.progress = progress;
        super.setProgress(progress);
    }

    public void setVisibilityAnimated(int visibility, boolean animated) {
        // A detach releases the controller to null; this rebuilds the bitmap and animator.
        if (controller == null) {
            init(getContext());
        }

        // Only an animated hide uses the fade. Any other call stops the animator, applies the
        // visibility at once and resets progress to 0.
        if (animated && visibility == View.INVISIBLE) {
            controller.setState(ProgressState.Dismiss);
        } else {
            controller.cancelAnimation();

            this.setVisibility(visibility);
            this.setProgress(0);
        }
    }

    /**
     * Changes only the divisor used in drawing; the superclass maximum stays as it was.
     */
    public void setSpecialMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setKIndeterminate(boolean indeterminate) {
        this.indeterminateMode = indeterminate;
    }

    public boolean isIndeterminateMode() {
        return this.indeterminateMode;
    }

    public void startIndeterminate() {
        if (controller == null) {
            init(getContext());
        }

        // Starts an endless 0→1 run. If the view is INVISIBLE, the first frame cancels it again.
        controller.setState(ProgressState.KIndeterminate);
    }

    //Internal Logic
    private void release() {
        // Detaches and stops the animator and frees the bitmap once the view leaves the window.
        // init must run again before the next animation.
        if (controller != null) {
            controller.destroy();
        }

        controller     = null;
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
        }
        indicatorBitmap = null;
        paint          = null;
    }

    private void init(Context context) {
        // Per dpToPx: 0.2 dp at density 3 gives rint(0.6 + 0.5) = 1 px.
        paddingPx   = dpToPx(context, paddingDp);
        screenWidth = getScreenWidth();
        maxProgress = getMax();

        // Create the bitmap drawable
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kui_kprogressbar_kindeterminate_drawable);
        bitmapWidth = indicatorBitmap.getWidth();

        // Create the animator
        controller  = new AnimationController();
        controller.initialize();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // During a dismiss no indicator is drawn. Otherwise only the animating flag decides.
        if (controller == null || controller.getState() != ProgressState.Dismiss) {
            if (this.animating) {
                drawIndeterminateProgress(canvas);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Rotation changes the screen width, so it is measured again.
        this.screenWidth = getScreenWidth();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void drawIndeterminateProgress(Canvas canvas) {
        // Cache the original canvas
        canvas.save();

        // Calculate color state, alpha state, clip roi, etc..
        if (this.paint == null) {
            this.paint = new Paint();
        }
        // Alpha follows 3.87f² − 2.87f³, capped at 1. f = 0 gives 0, f = 0.5 gives 0.609 → 155,
        // and from about f = 0.8 on it stays at 255, so the indicator fades in and then stays
        // opaque.
        this.paint.setAlpha((int) (255 * Math.min(3.87 * Math.pow(animationFraction, 2) - 2.87 * Math.pow(animationFraction, 3), 1.0)));
        // The clip's right edge is the filled width plus 1, in integer math. Width 1080 at
        // progress 50 of 100 gives 540 + 1 = 541. Top and bottom are inset by paddingPx.
        canvas.clipRect(0, this.paddingPx, this.screenWidth * this.progress / this.maxProgress + 1, getHeight() - this.paddingPx);

        // Draw pregress bar indicator
        canvas.drawBitmap(this.indicatorBitmap, this.indicatorOffset - this.bitmapWidth, 0, this.paint);

        // Recover original canvas
        canvas.restore();
    }

    private int getScreenWidth() {
        // Uses the default display's metrics, so the result is the screen width, not the view
        // width.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    private int dpToPx(Context context, float dp) {
        return (int) Math.rint(context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /*
     * Drives the indeterminate and dismiss animations
     */
    public interface ProgressController {
        void initialize();
        /**
         * Records the state and starts the animator; both listeners read that state to choose
         * their action.
         */
        void setState(ProgressState state);
        void destroy();
        void cancelAnimation();
        ProgressState getState();
    }

    class AnimationController implements ProgressController {
        private ValueAnimator.AnimatorUpdateListener updateListener;
        private Animator.AnimatorListener            animatorListener;
        private ValueAnimator                        animator;
        private ProgressState state;

        @Override
        public void initialize() {
            // One animator serves both states. setState resets its values, duration and repeat
            // before each start.
            animator        = ValueAnimator.ofFloat(0f, 1f);
            updateListener  = new AnimationUpdateListener(this);
            animatorListener = new AnimationStateListener(this);

            animator.addListener(this.animatorListener);
            animator.addUpdateListener(this.updateListener);
        }

        @Override
        public void destroy() {
            // Listeners are removed before cancel. Otherwise cancel would call onAnimationEnd,
            // which in Dismiss hides the view.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator         = null;
            this.animatorListener = null;
            this.updateListener   = null;
        }

        @Override
        public void setState(ProgressState state) {
            // Stored before start so onAnimationStart, called from start, sees the new state.
            this.state = state;

            switch (state) {
                case KIndeterminate:
                    animator.setFloatValues(0f, 1f);
                    animator.setDuration(indeterminateDuration);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setInterpolator(new LinearInterpolator());
                    break;
                case Dismiss:
                    // Runs once from 1 to 0; the value becomes the view's alpha.
                    animator.setFloatValues(1f, 0f);
                    animator.setDuration(dismissDuration);
                    animator.setRepeatCount(0);
                    animator.setInterpolator(new LinearInterpolator());
                    break;
            }

            animator.start();
        }

        @Override
        public void cancelAnimation() {
            // A null state means setState never ran, so nothing has started.
            if (animator != null && state != null) {
                animator.cancel();
            }
        }

        @Override
        public ProgressState getState() {
            return this.state;
        }

        class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            final AnimationController owner;

            AnimationUpdateListener(AnimationController owner) {
                this.owner = owner;
            }

            public void onAnimationUpdate(ValueAnimator animation) {
                switch (this.owner.state) {
                    case KIndeterminate:
                        // Hiding the view stops the endless loop at the next frame.
                        if (getVisibility() == View.INVISIBLE) {
                            owner.cancelAnimation();
                            return ;
                        }

                        float fraction = (float) animation.getAnimatedValue();
                        animationFraction = fraction;
                        // Offset = fraction × (filled width + bitmapWidth). With width 1080,
                        // progress 100 of 100 and bitmap 200, fraction 0.5 gives 640, so the
                        // bitmap spans 440 to 640. At fraction 0 the bitmap is fully left of the
                        // bar; at fraction 1 its left edge reaches the filled end.
                        indicatorOffset = (int) (fraction * (screenWidth * progress / maxProgress + bitmapWidth));
                        invalidate();
                        break;
                    case Dismiss:
                        if (getVisibility() == View.INVISIBLE) {
                            owner.cancelAnimation();
                            return ;
                        }

                        // The bar is shown full while it fades.
                        setProgress(maxProgress);
                        // The value falls from 1 to 0, so the view goes transparent over
                        // dismissDuration.
                        setAlpha((float) animation.getAnimatedValue());
                        break;
                }
            }
        }

        class AnimationStateListener implements Animator.AnimatorListener {
            final AnimationController owner;

            AnimationStateListener(AnimationController owner) {
                this.owner = owner;
            }

            public void onAnimationStart(Animator animation) {
                switch (this.owner.state) {
                    case KIndeterminate:
                        // Set once when the endless run starts; onDraw begins painting the
                        // indicator.
                        animating = true;
                        break;
                }
            }

            public void onAnimationEnd(Animator animation) {
                switch (this.owner.state) {
                    case KIndeterminate:
                        // A KIndeterminate run ends only through cancel, which also calls this,
                        // and then onDraw stops painting.
                        animating = false;
                        break;
                    case Dismiss:
                        // Hides the view and restores full alpha, so the next show is opaque.
                        setVisibility(View.INVISIBLE);
                        setAlpha(1.0f);
                        break;
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        }
    }
}
