package com.norvidex.ziroo.utils;

import com.norvidex.ziroo.android.model.Product;

import java.util.ArrayList;

public class VatUtils {

    /**
     * long computeVat(double, long)
     *
     * @param vatValue     VAT value, 0...100 (percentage)
     * @param priceWithVat price with VAT (e.g. 120 * 100 cents, 20% VAT)
     * @return VAT amount in minor units (e.g. 20 * 100 cents)
     */
    public static long computeVat(final double vatValue, final long priceWithVat) {
        if (priceWithVat < 0) {
            throw new IllegalArgumentException("Price must be greater than zero");
        }
        if (vatValue < 0 || vatValue > 100) {
            throw new IllegalArgumentException("Illegal percentage value");
        }
        // Extracts VAT from a gross price: 12000 at 20% gives 12000*20/120 = 2000.
        return Math.round(priceWithVat * vatValue / (100.0 + vatValue));
    }

    /**
     * Computes the VAT amount for whole set of products + discount. This method hides complexity of discount calculation
     * and thus referencing errors.
     * @param products - the products (no discount already applied)
     * @param discount - entered discount (in minor units)
     * @return VAT amount in minor units (e.g. 20 * 100 cents)
     */
    public static long computeTotalVat(final ArrayList<Product> products, final long discount) {
        if (discount < 0) {
            throw new IllegalArgumentException("Discount must be greater than zero");
        }
        long vatAmount = 0;
        long priceSum = 0;
        for (Product product : products) {
            vatAmount += computeVat(product.getVat(), product.getQuantity() * product.getPrice());
            priceSum += product.getQuantity() * product.getPrice();
        }
        // VAT is reduced in proportion to the discount's share of the total. With 2000 VAT, a
        // 12000 total and a 1200 discount, the result is 1800. A discount above the total, or an
        // empty product list, clamps to 0.
        vatAmount = Math.round( (double)vatAmount - (double)discount / (double)priceSum * (double)vatAmount );
        return Math.max(vatAmount, 0);
    }

}
