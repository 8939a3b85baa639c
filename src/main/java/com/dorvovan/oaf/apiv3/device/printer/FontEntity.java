package com.dorvovan.oaf.apiv3.device.printer;

public class FontEntity {

    private DotMatrixFontEnum font;
    private DotMatrixFontEnum ascFont;
    private boolean zoomX;
    private boolean zoomY;
    /**
     * bold has no constructor parameter, so it is false until setBold is called.
     */
    private boolean bold;

    /**
     * @param font: Font of the Chinese characters
     * @param ascFont: Font of the ASCII characters
     * @param zoomX: Double width
     * @param zoomY: Double height
     */
    public FontEntity(DotMatrixFontEnum font, DotMatrixFontEnum ascFont, boolean zoomX, boolean zoomY) {
        // font and the zoom flags are fixed at construction. Only ascFont and bold have setters.
        this.font = font;
        this.ascFont = ascFont;
        this.zoomX = zoomX;
        this.zoomY = zoomY;
    }

    public DotMatrixFontEnum getFont() {
        return font;
    }

    public DotMatrixFontEnum getAscFont() {
        return ascFont;
    }

    public void setAscFont(DotMatrixFontEnum ascFont) {
        this.ascFont = ascFont;
    }

    public boolean isZoomX() {
        return zoomX;
    }

    public boolean isZoomY() {
        return zoomY;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
