/*
 * Holds one catalogue product in memory, built either from a ProductCursor row or from values the
 * caller supplies, with an optional in-memory list of child products. Most constructors set the
 * parent flag whenever the given parentGuid is non-empty. addChild also sets that flag, but
 * constructors never fill childList, so isParent can be true while hasChild is false. Products
 * sort by name, ignoring case, through compareTo.
 */
package com.norvidex.ziroo.android.model;

import com.norvidex.ziroo.provider.product.ProductCursor;
import com.norvidex.ziroo.provider.product.ProductSyncAction;

import java.util.ArrayList;

public class Product implements Comparable<Product> {

    /**
     * Package-private and tracked apart from childList; read through isParent and changed through
     * setAsParent or addChild.
     */
    boolean parent = false;

    /**
     * Stays null until addChild or setChildList is called; hasChild and getNoOfChildren treat null
     * the same as an empty list.
     */
    private ArrayList<Product> childList;

    private String guid = "";

    private String parentGuid = "";

    private String name = "";

    private String description = "";

    private String productCode = "";

    private long price = 0;

    private double vat = 0;

    private String imageGuid = "";

    private String parentName = "";

    private ProductSyncAction syncAction = ProductSyncAction.NO_OP;

    private int last_modified = 0;

    /**
     * Stays -1 until setQuantity is called.
     */
    private int quantity = -1;

    private boolean customItem = false;

    public Product(String pGuid){
        guid = pGuid;
    }


    /**
     * Copies the cursor columns, while productCode, quantity and customItem keep their defaults. A
     * null parentGuid from the cursor would throw at the emptiness check.
     */
    public Product(ProductCursor productCursor) {
        this.name = productCursor.getName();
        this.price = productCursor.getPrice();
        this.description = productCursor.getDescription();
        this.vat = productCursor.getVat();
        this.guid = productCursor.getGuid();
        this.parentGuid = productCursor.getParentGuid();
        this.imageGuid = productCursor.getImageGuid();

        if (!this.parentGuid.equalsIgnoreCase("")) {
            this.setAsParent(true);
        }

        syncAction = productCursor.getSyncAction();
        last_modified = productCursor.getLastModified();
    }

    /**
     * Marks the product for UPDATE sync. The vat argument is unboxed, so null throws
     * NullPointerException, and a null parent guid throws at the emptiness check.
     */
    public Product(String newProdName, long newProdPrice, Double vat, String newProdGuid,
                   String newProdParentGuid) {
        this.name = newProdName;
        this.price = newProdPrice;
        this.vat = vat;
        this.guid = newProdGuid;
        this.parentGuid = newProdParentGuid;

        if (!newProdParentGuid.equalsIgnoreCase("")) {
            this.setAsParent(true);
        }

        syncAction = ProductSyncAction.UPDATE;
    }

    /**
     * Same as the five-argument form plus an image guid, except that syncAction stays NO_OP and
     * description stays empty.
     */
    public Product(String newProdName, long newProdPrice, Double vat, String newProdGuid,
                   String newProdParentGuid, String imageGuid) {
        this.name = newProdName;
        this.price = newProdPrice;
        this.vat = vat;
        this.guid = newProdGuid;
        this.imageGuid = imageGuid;
        this.parentGuid = newProdParentGuid;

        if (!newProdParentGuid.equalsIgnoreCase("")) {
            this.setAsParent(true);
        }
    }

    /**
     * Leaves vat at 0 and syncAction at NO_OP; newProdParentGuid must not be null because it is
     * checked for emptiness.
     */
    public Product(String newProdName, long newProdPrice, String newProdGuid, String newProdParentGuid, int lastModified) {

        guid = newProdGuid;
        parentGuid = newProdParentGuid;

        if (!newProdParentGuid.equalsIgnoreCase("")) {
            this.setAsParent(true);
        }

        name = newProdName;
        price = newProdPrice;
        last_modified = lastModified;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public ArrayList<Product> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<Product> childList) {
        this.childList = childList;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int cartQuantity) {
        this.quantity = cartQuantity;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public boolean hasChild() {
        return childList != null && childList.size() > 0;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public boolean isParent() {
        return parent;
    }

    public void setAsParent(boolean isParent) {
        this.parent = isParent;
    }

    /**
     * Creates the list on first use. Duplicates are not rejected, so adding the same child twice
     * counts it twice in getNoOfChildren.
     */
    public void addChild(Product child){
        if(childList == null){
            childList = new ArrayList<>();
        }

        childList.add(child);
        setAsParent(true);
    }

    public int getNoOfChildren(){
        if(this.hasChild()){
            return childList.size();
        }
        return 0;
    }

    public boolean isCustomItem() {
        return customItem;
    }

    public void setCustomItem(boolean customItem) {
        this.customItem = customItem;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public void setImageGuid(String imageGuid) {
        this.imageGuid = imageGuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProductSyncAction getSyncAction() {
        return syncAction;
    }

    public void setSyncAction(ProductSyncAction syncAction) {
        this.syncAction = syncAction;
    }

    public int getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(int last_modified) {
        this.last_modified = last_modified;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @Override
    public int compareTo(Product another) {
        return getName().compareToIgnoreCase(another.getName());
    }
}
