// Stand-in for the CarouselView library (com.synnapps.carouselview), which is not available
// from any registry: supplies the view shown for each carousel page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
