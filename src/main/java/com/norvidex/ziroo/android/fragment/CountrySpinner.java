/*
 * A Spinner that also reports every setSelection(int) call to an extra listener, even when the
 * position is unchanged. The standard OnItemSelectedListener only fires on a real change. The
 * constructors only pass through to Spinner.
 */
package com.norvidex.ziroo.android.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class CountrySpinner extends Spinner {

    private AdapterView.OnItemSelectedListener listener;

    public CountrySpinner(Context context) {
        super(context);
    }

    public CountrySpinner(Context context, int mode) {
        super(context, mode);
    }

    public CountrySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountrySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountrySpinner(Context context, AttributeSet attrs, int defStyle,
                          int mode) {
        super(context, attrs, defStyle, mode);
    }

    @TargetApi(21)
    public CountrySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
                          int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, mode);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // fire the event even if the selection did not change
        if (listener != null) {
            // The extra listener gets a null parent, a null view and id 0, so it can rely only on
            // position.
            listener.onItemSelected(null, null, position, 0L);
        }
    }

    /**
     * Stored apart from the standard listener. Both can be set, and only setSelection(int) calls
     * this one.
     */
    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
