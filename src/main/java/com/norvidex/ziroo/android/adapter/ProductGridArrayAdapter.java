/*
 * Binds each product to a grid cell with its name and a picture or fallback colour. A plain
 * product shows its own price, and a product with children shows one tappable line per child with
 * its name and price. Taps and long taps on the cell and on each variant line go to
 * GridViewCallbacks with the current adapter position, so the host decides what selecting does.
 * The product list is held by reference, so the host must notify the adapter after changing it.
 */
package com.norvidex.ziroo.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.interfaces.GridViewCallbacks;
import com.norvidex.ziroo.utils.ImageUtils;
import com.norvidex.ziroo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The product grid of the catalogue and of the new order: one cell per product, with its variants listed in the cell.
 */
public class ProductGridArrayAdapter extends RecyclerView.Adapter<ProductGridArrayAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Product> products;
    private final GridViewCallbacks gridViewCallbacks;

    public ProductGridArrayAdapter(Context context, ArrayList<Product> products, GridViewCallbacks gridViewCallbacks) {
        this.context = context;
        this.products = products;
        this.gridViewCallbacks = gridViewCallbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, int position) {
        final Product product = products.get(position);

        holder.nameView.setText(product.getName());
        // A parent product shows no price of its own, since each variant line carries one.
        holder.priceView.setText(product.hasChild() ? "" : Utils.getPriceWithCurrencySymbol(product.getPrice()));
        setImage(holder.imageView, product);

        // Cleared first because a recycled cell may still hold the previous product's variant
        // lines.
        holder.variantsView.removeAllViews();
        if (product.hasChild()) {
            for (int i = 0; i < product.getChildList().size(); i++) {
                // Copied into a final local so each listener captures its own loop index.
                final int variantPosition = i;
                Product variant = product.getChildList().get(i);
                TextView variantView = new TextView(context);
                // Padding values here are pixels, not dp.
                variantView.setPadding(0, 8, 0, 8);
                variantView.setText(variant.getName() + "  " + Utils.getPriceWithCurrencySymbol(variant.getPrice()));
                variantView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, not bind time, so it stays
                        // right after rows move; it can be NO_POSITION (-1) while the list is
                        // updating.
                        gridViewCallbacks.onVariantItemSelected(product, holder.getAdapterPosition(), variantPosition, v);
                    }
                });
                variantView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        gridViewCallbacks.onLongVariantClick(product, holder.getAdapterPosition(), variantPosition);
                        // Returning true consumes the long click, so no normal click follows it.
                        return true;
                    }
                });
                holder.variantsView.addView(variantView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    // The product's picture when it is on the phone, else a colour of its own
    private void setImage(ImageView imageView, Product product) {
        File image = null;
        // With no image guid, the file lookup is skipped and the cell goes straight to the colour.
        if (product.getImageGuid() != null && !product.getImageGuid().isEmpty()) {
            image = ImageUtils.prepareImageFile(product.getImageGuid());
        }
        if (image != null && image.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        } else {
            // Example: a guid whose hashCode is -725 gives hue 725 % 360 = 5, a red at 45%
            // saturation and 85% brightness; the same guid always gives the same hue.
            float[] hsv = {Math.abs(product.getGuid().hashCode()) % 360, 0.45f, 0.85f};
            // The drawable is cleared so the background colour shows and no recycled picture
            // remains.
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(Color.HSVToColor(hsv));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        LinearLayout variantsView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_item_image);
            nameView = itemView.findViewById(R.id.grid_item_name);
            priceView = itemView.findViewById(R.id.grid_item_price);
            variantsView = itemView.findViewById(R.id.grid_item_variants);

            // Cell listeners are set once per holder, unlike the variant listeners, because they
            // look the position up at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridViewCallbacks.onGridItemSelected(v, getAdapterPosition(), imageView);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    gridViewCallbacks.onLongClickOnItem(v, getAdapterPosition());
                    return true;
                }
            });
        }
    }
}
