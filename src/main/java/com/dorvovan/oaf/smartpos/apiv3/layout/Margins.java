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

    public Margins(int leftMargin, int topMargin) {
        this.left = leftMargin;
        this.top = topMargin;
    }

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
}
