/*
 * Defines the base of a page that an OfflineMapActivity host shows and drives. Subclasses supply
 * the header, the setup of their views, click handling and teardown. dpToPx converts sizes using
 * the host's display density.
 */
package app.base;

import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

/**
 * A screen shown by its host activity: the host shows getHeaderLayout(), then calls initViews(),
 * and hands on clicks and back.
 */
public abstract class BasePage {
    /**
     * Must be non-null before dpToPx runs, because dpToPx reads the host's resources through it.
     */
    public OfflineMapActivity activity;

    public abstract RelativeLayout getHeaderLayout();

    public abstract void initViews();

    public abstract void onDestroyPage();

    public abstract void onViewClick(View view);

    /**
     * True lets the host close the page; a page that handled back itself returns false.
     */
    public boolean onBackPressed() {
        return true;
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
