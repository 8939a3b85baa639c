/*
 * Declares the callbacks a grid screen implements for taps and long presses on grid items and on a
 * product's variants, identified by grid and variant positions; one tap overload also passes a
 * color ImageView.
 */
package com.norvidex.ziroo.interfaces;

import android.view.View;
import android.widget.ImageView;

import com.norvidex.ziroo.android.model.Product;

// Interface for handling grid item clicks.
public interface GridViewCallbacks {
    void onGridItemSelected(View view, int gridItemPosition);
    void onVariantItemSelected(Product product, int gridItemPosition, int variantItemPosition, View view);
    void onLongVariantClick(Product product, int gridItemPosition, int variantItemPosition);
    void onGridItemSelected(View view, int gridItemPosition, ImageView colorImageView);
    void onLongClickOnItem(View view, int gridItemPosition);
}
