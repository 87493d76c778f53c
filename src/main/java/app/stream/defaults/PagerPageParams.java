package app.stream.defaults;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds a page position and the total page count.
 */
public final class PagerPageParams implements ViewPager2.g_2 {
    public final int position;
    public final int pageCount;

    public PagerPageParams(int i2, int i3) {
        this.position = i2;
        this.pageCount = i3;
    }
}
