/*
 * Checks that the variant adapter writes edits in a row's name and price fields back to that row's
 * product in the list it was given. Two variants are bound in a RecyclerView inside a bare
 * activity, the second row is edited, and both products are read back.
 */
package com.norvidex.ziroo.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Edits in a variant row land on that row's variant. */
@RunWith(RobolectricTestRunner.class)
public class VariantArrayAdapterTest {

    @Test
    public void editsLandOnTheirOwnRow() {
        PreferencesStorage.setCurrentUserId(7);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Product> variants = new ArrayList<>();
        variants.add(new Product("Small", 50000, 10.0, "small", "juice"));
        variants.add(new Product("Large", 80000, 10.0, "large", "juice"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The click listener and text watcher do nothing, so only the adapter's own handling can
        // change the products.
        list.setAdapter(new VariantArrayAdapter<RecyclerView.ViewHolder>(activity, variants, (view, position) -> { }, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }));
        activity.setContentView(list);
        // Idles, then measures and lays out at 1080 by 1920, so both rows are bound and
        // getChildAt(1) returns the second.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(1);
        ((EditText) row.findViewById(R.id.variant_et_name)).setText("Litre");
        ((CurrencyEditText) row.findViewById(R.id.variant_et_price)).setStartingValue(90000);

        // The first variant keeps its name and price 50000, and the second takes Litre and 90000.
        assertEquals("Small", variants.get(0).getName());
        assertEquals(50000, variants.get(0).getPrice());
        assertEquals("Litre", variants.get(1).getName());
        assertEquals(90000, variants.get(1).getPrice());
    }
}
