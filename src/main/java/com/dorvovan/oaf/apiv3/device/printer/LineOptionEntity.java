package com.dorvovan.oaf.apiv3.device.printer;

/**
 * Per-line text options for the Printer.appendPrnStr overloads that take them: underline, left
 * margin, bold and double width or height. The booleans start false and the margin starts 0.
 */
public class LineOptionEntity {

    private boolean underline;
    private int marginLeft;
    private boolean bold;
    /**
     * As in FontEntity, zoomX widens and zoomY heightens, and each can be set on its own.
     */
    private boolean zoomX;
    private boolean zoomY;

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isZoomX() {
        return zoomX;
    }

    public void setZoomX(boolean zoomX) {
        this.zoomX = zoomX;
    }

    public boolean isZoomY() {
        return zoomY;
    }

    public void setZoomY(boolean zoomY) {
        this.zoomY = zoomY;
    }
}
