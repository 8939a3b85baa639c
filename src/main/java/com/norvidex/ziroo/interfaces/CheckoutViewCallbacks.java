package com.norvidex.ziroo.interfaces;

import android.view.View;

/**
 * Interface for handling checkout activity case.
 */
public interface CheckoutViewCallbacks {
    /**
     * Edit also receives the tapped view, while delete needs only the cart position.
     */
    void onCheckoutItemEditSelected(View view, int cartItemPosition);
    void onCheckoutItemDeleteSelected(int cartItemPosition);
}
