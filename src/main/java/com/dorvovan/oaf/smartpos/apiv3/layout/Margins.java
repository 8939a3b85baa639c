/*
 * Holds integer layout settings for margins, padding and gap, all zero by default, and also serves
 * as a key record: getKeyIdx, getRealIdx and getArea read the same left, top and right fields as
 * the margin getters, so setting one view changes the other. The four further index fields are
 * plain stored values with no link to the margin fields.
 */
package com.dorvovan.oaf.smartpos.apiv3.layout;

public class Margins {

    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;
    private int paddingX = 0;
    private int paddingY = 0;
    private int gap = 0;

    public Margins() {}

    /**
     * As a key record this gives the key index and real index, with area left at zero.
     */
    public Margins(int leftMargin, int topMargin) {
        this.left = leftMargin;
        this.top = topMargin;
    }

    /**
     * Chains to the two-argument constructor for left and top, so only bottom, padding and gap
     * stay at zero.
     */
    public Margins(int leftMargin, int topMargin, int rightMargin) {
        this(leftMargin, topMargin);
        this.right = rightMargin;
    }

     public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public void setPaddingX(int paddingX) {
        this.paddingX = paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }

    public void setPaddingY(int paddingY) {
        this.paddingY = paddingY;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    // Used as the master key record of db.KeyStore: left = key index, top = real index, right = area
    private int tpkIdx = 0;
    /**
     * Set only through their setters; every constructor leaves them at zero.
     */
    private int takIdx = 0;
    private int tdkIdx = 0;
    private int tekIdx = 0;

    public int getKeyIdx() {
        return left;
    }

    public int getRealIdx() {
        return top;
    }

    public int getArea() {
        return right;
    }

    public int getTpkIdx() {
        return tpkIdx;
    }

    public void setTpkIdx(int tpkIdx) {
        this.tpkIdx = tpkIdx;
    }

    public int getTakIdx() {
        return takIdx;
    }

    public void setTakIdx(int takIdx) {
        this.takIdx = takIdx;
    }

    public int getTdkIdx() {
        return tdkIdx;
    }

    public void setTdkIdx(int tdkIdx) {
        this.tdkIdx = tdkIdx;
    }

    public int getTekIdx() {
        return tekIdx;
    }

    public void setTekIdx(int tekIdx) {
        this.tekIdx = tekIdx;
    }
}
