package com.norvidex.ziroo.utils;

public class Const {

    // Instruction tours requested from the support screen
    public static boolean SHOW_ADD_PRODUCT_TOUR = false;
    /**
     * Mutable static flags; their values last only as long as the process.
     */
    public static boolean SHOW_MAKE_SALE_TOUR = false;
}
