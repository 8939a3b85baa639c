/*
 * Chooses one of three shared renderer instances per print item, using two native-library probes
 * that run once when the class initialises.
 */
package com.dorvovan.oaf.smartpos.apiv3.printing;

import android.graphics.Typeface;

import com.xinguodu.ddiinterface2.Ddi_BT;

class RendererFactory {

    private static boolean hasBitmapDdi = probeBitmapDdi();
    private static boolean hasDdi = probeDdi();

    private static TextRenderer ddiRenderer = new DdiTextRenderer();
    private static TextRenderer canvasRenderer = new CanvasTextRenderer();
    private static TextRenderer fontRenderer = new FontEntityTextRenderer();

    /**
     * A font entity wins when Ddi_BT can be built; otherwise the native bitmap renderer is used
     * only if its call works and no typeface was set; anything else falls back to Canvas.
     */
    static TextRenderer selectRenderer(PrintItem item, Typeface typeface) {
        if (hasDdi && item.getFontEntity() != null) {
            return fontRenderer;
        } else if (hasBitmapDdi && typeface == null) {
            return ddiRenderer;
        } else {
            return canvasRenderer;
        }
    }

    private static boolean probeBitmapDdi() {
        try {
            Ddi_BT ddi = new Ddi_BT();
            // A null bitmap and empty text test only whether the call can be made; any exception
            // counts as unavailable.
            ddi.drawIntoBitmapDouble(null, new byte[0], 0, 0, 0, 0, 0, 0);
            return true;
        } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError e) {
            return false;
        }
    }

    private static boolean probeDdi() {
        try {
            new Ddi_BT();
            return true;
        } catch (Exception | UnsatisfiedLinkError | NoSuchMethodError ex) {
            return false;
        }
    }
}
