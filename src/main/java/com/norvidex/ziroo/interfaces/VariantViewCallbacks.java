package com.norvidex.ziroo.interfaces;

import android.view.View;

/**
 * Interface to handle variant item click.
 */
public interface VariantViewCallbacks {
    void onClick(View view, int parentPosition);
}
