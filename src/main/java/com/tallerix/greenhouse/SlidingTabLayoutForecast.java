/*
 * Builds one TextView tab per page of a ViewPager and draws a 3-dp bar under the selected tab.
 * setViewPager must run after the pager has its adapter, and setCustomTabColorizer before the
 * first draw. onDraw reads the colorizer and the child at index selected with no null checks. The
 * page-change listener keeps selected in step with swipes and tab taps and triggers a redraw.
 */
package com.tallerix.greenhouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap selects the page, and a line in the
 * colorizer's colour is drawn under the current page's tab.
 */
public class SlidingTabLayoutForecast extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final Paint paint = new Paint();
    private TabColorizer tabColorizer;
    /**
     * Index of the current page and of the tab to underline; tab i always corresponds to page i.
     */
    private int selected;

    public SlidingTabLayoutForecast(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default, so without this flag the indicator would never be
        // drawn.
        setWillNotDraw(false);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops tabs from an earlier call so child indices keep matching page indices.
        removeAllViews();
        Typeface cond = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadProCond.otf");
        int padding = (int) Activity.convertDpToPixel(10, getContext());
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setTypeface(cond);
            tab.setTextColor(getResources().getColor(R.color.text));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share: three tabs on a 300-px strip
            // get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Seeds the index from the pager, because onPageSelected reports only later changes.
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        paint.setColor(tabColorizer.getIndicatorColor(selected));
        // The bar spans the selected tab's left to right edge and the strip's bottom 3 dp.
        canvas.drawRect(tab.getLeft(), getHeight() - Activity.convertDpToPixel(3, getContext()),
                tab.getRight(), getHeight(), paint);
    }
}
