/*
 * Feeds a ViewPager one ImageView per drawable id, created when the pager asks for a page and
 * removed when it drops it. The view itself is the page key, which is why isViewFromObject
 * compares by identity.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * One picture a page for the card-transaction walkthrough. On the support library's PagerAdapter:
 * the walkthrough's CirclePageIndicator takes only the support ViewPager.
 */
public class CardTransactionPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] drawableResIds;

    public CardTransactionPagerAdapter(Context context, int[] drawableResIds) {
        this.context = context;
        this.drawableResIds = drawableResIds;
    }

    @Override
    public int getCount() {
        return drawableResIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new ImageView on each call; the pager keeps only nearby pages, and destroyItem removes
        // the others.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableResIds[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
