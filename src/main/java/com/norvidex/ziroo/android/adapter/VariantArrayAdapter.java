/*
 * Shows an editable list of product variants, one row per Product, each with a name field, a price
 * field and a remove button, and keeps one validity flag for the whole list. Edits flow from each
 * row's own text watchers back into the matching Product in the dataset. After each edit the
 * adapter rescans every product, so isValid reports whether all names are non-empty and all prices
 * are above zero. The caller's shared TextWatcher is attached to both fields on bind and detached
 * in remove. Remove-button taps go to the VariantViewCallbacks with the row's adapter position.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.interfaces.VariantViewCallbacks;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class VariantArrayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VariantArrayAdapter.ViewHolder> {

    /**
     * Backing list, the same object the caller passed in, changed in place by add, remove and the
     * row watchers.
     */
    ArrayList<Product> dataset;
    /**
     * True only while every product has a non-empty name and a price above zero; validateFields
     * resets and recomputes it, and onBindViewHolder can only narrow it.
     */
    private boolean isValid = true;
    Context context;

    /**
     * Holders that have been bound, kept so remove can find the holder showing a product and
     * detach the shared watcher from it.
     */
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Caller-supplied watcher added to both fields of every bound row, so the caller hears of each
     * edit.
     */
    private final TextWatcher watcher;
    private VariantViewCallbacks variantViewCallbacks;


    // Provide a suitable constructor (depends on the kind of dataset)
    public VariantArrayAdapter(Context context, ArrayList<Product> dataset, VariantViewCallbacks variantViewCallbacks, TextWatcher watcher) {
        this.dataset = dataset;
        this.variantViewCallbacks = variantViewCallbacks;
        this.context = context;
        this.watcher = watcher;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public VariantArrayAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_row, parent, false);

        // Each holder registers its own name and price watchers in its constructor, so those are
        // attached once per row view rather than once per bind.
        final VariantArrayAdapter.ViewHolder viewHolder = new ViewHolder(v, variantViewCallbacks);

        // Focuses the name field of each newly created row, then asks for the soft keyboard 100 ms
        // later through the view's message queue; SHOW_IMPLICIT leaves the system free not to show
        // it.
        viewHolder.nameView.requestFocus();
        viewHolder.nameView.requestFocusFromTouch();

        viewHolder.nameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(viewHolder.nameView, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        return viewHolder;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NotNull VariantArrayAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        Product product = dataset.get(position);

        holder.nameView.setText(product.getName());
        holder.nameView.addTextChangedListener(watcher);

        holder.priceView.setStartingValue(product.getPrice());
        holder.priceView.addTextChangedListener(watcher);

        // Guarded so a holder rebound to another position is tracked only once.
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder);
        }


        // Only narrows the flag: a bound product with an empty name or a price of zero or below
        // clears it, and only validateFields can set it back to true.
        isValid = isValid && isVariantPriceValid(product.getPrice()) && isVariantNameValid(product.getName());
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Inserts at position and tells the RecyclerView so only that row is added, then rescans the
     * whole dataset because the new item may itself be invalid.
     */
    public void add(int position, Product item) {
        dataset.add(position, item);
        notifyItemInserted(position);

        validateFields();
    }

    public void remove(Product product) {
        // indexOf uses Product's equals, so if several products are equal the first one is the one
        // removed.
        int index = dataset.indexOf(product);
        // Detaches the shared watcher from the holder currently showing this product, so later
        // edits in that recycled view no longer reach the caller.
        for (ViewHolder holder : viewHolders) {
            if (holder.getAdapterPosition() == index) {
                holder.nameView.removeTextChangedListener(watcher);
                holder.priceView.removeTextChangedListener(watcher);
                viewHolders.remove(holder);
                // Leaving the loop right after removing from viewHolders avoids continuing to
                // iterate a list that was just modified, which would throw
                // ConcurrentModificationException.
                break;
            }
        }
        // The data change and notifyItemRemoved use the same index, and validation runs
        // afterwards, so removing the only invalid product makes the list valid again.
        dataset.remove(index);
        notifyItemRemoved(index);
        validateFields();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public MaterialEditText nameView;
        public CurrencyEditText priceView;
        public Button buttonView;

        /**
         * Offset between layout positions and dataset indices; with zero, layout position 2 maps
         * straight to dataset index 2.
         */
        private static final int HEADER_COUNT = 0;
        /**
         * Alternates on each price edit: when clear, the edit is copied into the product and the
         * flag is set; when set, the edit only clears it.
         */
        private boolean isOwnChange;

        /**
         * Keeps the zero-price error from showing until the price field has gained focus once.
         */
        public boolean firstFocusForPriceView = true;

        VariantViewCallbacks variantViewCallback;


        public ViewHolder(View itemView, VariantViewCallbacks variantViewCallback) {
            super(itemView);
            this.variantViewCallback = variantViewCallback;

            container = itemView.findViewById(R.id.variant_ll_row);

            nameView = itemView.findViewById(R.id.variant_et_name);
            nameView.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    String value = s.toString();

                    // Layout position can fall outside the dataset while the list is changing, so
                    // the write is skipped then; validation still runs.
                    int position = getLayoutPosition() - HEADER_COUNT;
                    if (position >= 0 && position < dataset.size()) {
                        dataset.get(getLayoutPosition() - HEADER_COUNT).setName(value);
                    }

                    validateFields();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }


            });

            // Shows the required-field error only when the name field loses focus while empty, and
            // clears it on losing focus once text is present.
            nameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (nameView.getText().toString().length() <= 0) {
                            nameView.setError(context.getResources().getText(R.string.not_null_field));
                        } else {
                            nameView.setError(null);
                        }

                    }
                }
            });


            priceView = itemView.findViewById(R.id.variant_et_price);
            priceView.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // For example, on a first edit the flag is false, so the current value is
                    // stored and the flag becomes true; the next edit finds it true, resets it and
                    // stores nothing.
                    if (!isOwnChange) {
                        isOwnChange = true;
                        int position = getLayoutPosition() - HEADER_COUNT;
                        if (position >= 0 && position < dataset.size()) {
                            dataset.get(position).setPrice(priceView.getCurrentValue());
                        }

                    } else {
                        isOwnChange = false;
                    }

                    validateFields();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

            priceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The first focus event that gains focus only clears firstFocusForPriceView;
                    // after that, every focus change, gained or lost, marks a price of zero or
                    // below with an error.
                    if (!firstFocusForPriceView) {
                        if (priceView.getCurrentValue() <= 0) {
                            priceView.setError(context.getResources().getText(R.string.error_price_cannot_be_zero));
                        } else {
                            priceView.setError(null);
                        }

                    } else if (hasFocus) {
                        firstFocusForPriceView = false;
                    }
                }
            });

            buttonView = itemView.findViewById(R.id.variant_btn_remove);
            buttonView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Reports the clicked view and the holder's current adapter position; the callback
            // decides what to do with the row.
            variantViewCallback.onClick(view, getAdapterPosition());
        }

        /**
         * Rescans the whole dataset first, then also clears isValid if this row's visible fields
         * fail, covering text not yet copied into the product.
         */
        private void validateFields() {
            VariantArrayAdapter.this.validateFields();

            long price = priceView.getCurrentValue();
            String name = nameView.getText().toString();
            boolean isPriceValid = isVariantPriceValid(price);
            boolean isNameValid = isVariantNameValid(name);
            if (!(isPriceValid && isNameValid)) {
                isValid = false;
            }

        }
    }

    // Re-checks every variant in the dataset
    private void validateFields() {
        // Starts from true and stops at the first product whose price or name fails.
        isValid = true;
        for (Product product : dataset) {
            if (!isVariantPriceValid(product.getPrice()) || !isVariantNameValid(product.getName())) {
                isValid = false;
                break;
            }
        }
    }

    private boolean isVariantNameValid(String name) {
        // Requires a non-null name; only an empty string is rejected, so whitespace-only names
        // pass.
        return name.length() != 0;
    }

    public boolean isValid() {
        return isValid;
    }


    private boolean isVariantPriceValid(long price) {
        // Zero and negative prices are rejected.
        return price > 0;
    }


}
