// Stand-in for the CarouselView library (com.synnapps.carouselview), which is not available
// from any registry: a small working carousel that shows one page at a time and moves to
// the next page (wrapping around) every slide interval.
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library's CarouselView, which pages through a swipeable ViewPager with a page
 * indicator, this stub only switches child visibility on a timer. It has no swiping and no
 * indicator.
 */
public class CarouselView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showPage((current + 1) % getChildCount());
                handler.postDelayed(this, slideInterval);
            }
        }
    };
    private ViewListener viewListener;
    private int slideInterval = 3500;
    private int current;
    private boolean attached;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideInterval(int millis) {
        slideInterval = millis;
        restartCycling();
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    public void setPageCount(int count) {
        removeAllViews();
        current = 0;
        if (viewListener != null) {
            for (int i = 0; i < count; i++) {
                addView(viewListener.setViewForPosition(i));
            }
        }
        showPage(0);
        restartCycling();
    }

    private void showPage(int page) {
        current = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    private void restartCycling() {
        handler.removeCallbacks(advance);
        if (getChildCount() > 1 && slideInterval > 0 && attached) {
            handler.postDelayed(advance, slideInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartCycling();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
