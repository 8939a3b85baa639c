/*
 * Holds the cart's products, whose quantities are stored on the Product objects themselves, and
 * caches an amount equal to the sum of quantity × price minus the discount. Every product change
 * and every setDiscount recomputes that amount. Cashback is added only when the charged amount is
 * read.
 */
package com.norvidex.ziroo.service;

import com.norvidex.ziroo.android.model.Product;

import java.util.ArrayList;

public class ShoppingCartService {
    private long amount = 0;
    private long discount = 0;
    private long cashback = 0;
    private boolean isProductModified = false;
    private ArrayList<Product> products = new ArrayList<>();

    public ShoppingCartService() {
    }

    /**
     * The given amount is kept until the next recalculation; it is not derived from the list here.
     */
    public ShoppingCartService(long amount, ArrayList<Product> productList) {
        this.amount = amount;
        products = productList;
    }

    public boolean isEmpty() {
        return products.isEmpty();
    }

    public boolean notEmpty() {
        return !products.isEmpty();
    }

    /**
     * Counts units, not distinct products: 3 of one product and 2 of another give 5.
     */
    public int size() {
        int totalItems = 0;
        for (Product product : products) {
            totalItems += product.getQuantity();
        }
        return totalItems;
    }

    public void clear() {
        for (Product product : products) {
            product.setQuantity(0);
        }
        products.clear();
        discount = 0;
        cashback = 0;
        updateAmount();
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public Product getProduct(int index) {
        return products.get(index);
    }

    /**
     * A quantity of -1 is treated as 0 before adding, so adding 2 gives 2. A product already in
     * the list, as judged by equals, only has its quantity raised.
     */
    public Product addProduct(Product product, int quantity) {
        if (product.getQuantity() == -1) {
            product.setQuantity(0);
        }
        product.setQuantity(product.getQuantity() + quantity);
        if (!products.contains(product)) {
            products.add(product);
        }
        updateAmount();
        return product;
    }

    public void removeProduct(Product product) {
        product.setQuantity(0);
        products.remove(product);
        updateAmount();
    }

    /**
     * Unlike clear, this leaves discount and cashback as they are.
     */
    public void removeAllProducts() {
        for (Product product : products) {
            product.setQuantity(0);
        }
        products.clear();
        updateAmount();
    }

    /**
     * For example, an amount of 700 and cashback of 200 give 900.
     */
    public long getChargedAmount() {
        return amount + cashback;
    }

    public long getAmountWithoutDiscountAndCashBack() {
        long amount = 0L;
        for (Product product : products) {
            amount += product.getQuantity() * product.getPrice();
        }
        return amount;
    }

    /**
     * A discount larger than the subtotal is not applied. A subtotal of 1000 with a discount of
     * 300 gives 700, but with a discount of 1200 the amount stays 1000.
     */
    public void updateAmount() {
        amount = getAmountWithoutDiscountAndCashBack();
        if (amount >= discount) {
            amount -= discount;
        }
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
        updateAmount();
    }

    public long getCashBack() {
        return cashback;
    }

    public void setCashBack(long cashback) {
        this.cashback = cashback;
    }

    public void setProductModified(boolean productModified) {
        isProductModified = productModified;
    }

    public boolean getProductModified() {
        return isProductModified;
    }
}
