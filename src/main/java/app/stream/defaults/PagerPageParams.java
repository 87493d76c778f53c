package app.stream.defaults;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the page offset and the page margin, in pixels, for the overlay pager.
 */
public final class PagerPageParams implements ViewPager2.PageTransformer {
    public final int position;
    public final int pageCount;

    public PagerPageParams(int i2, int i3) {
        this.position = i2;
        this.pageCount = i3;
    }

    /** Shifts each page back by twice the offset plus the margin, so the neighbours peek in. */
    @Override
    public void transformPage(View page, float pagePosition) {
        page.setTranslationX(pagePosition * -(2 * position + pageCount));
    }
}
