// Stand-in for android.support.v4.view.PagerAdapter (support library, not served): supplies a ViewPager's pages.
// instantiateItem makes page `position` (its view ends up a child of the pager) and returns the object that
// isViewFromObject matches to that view.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Called with the page that is now shown. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Called after the pager has made and set up the pages it needs. */
    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
