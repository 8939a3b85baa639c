/*
 * Holds the style codes for screen page input boxes and widgets as public static ints.
 */
package com.melmerio.trans.api.constants;

/**
 * Input box styles and page widget styles of the terminal's screen pages.
 */
public class Config {
    public static int textBoxHeight = 40;

    /**
     * The input box styles are distinct bits, so a combination such as NUMBER_STYLE | PASS_STYLE
     * gives 3 and each part can still be tested on its own.
     */
    public static int NUMBER_STYLE = 1;
    public static int PASS_STYLE = 2;
    public static int TEXT_STYLE = 4;
    public static int IP_STYLE = 8;
    public static int AMT_STYLE = 16;

    public static int STYLE_TEXTFIELD = 101;
    public static int STYLE_RADIOBUTTON = 102;
    public static int STYLE_TEXT = 103;
    public static int STYLE_PROGRESSBAR = 104;
    public static int STYLE_SPINNER = 105;
    public static int STYLE_BUTTON = 106;
    public static int STYLE_IMAGE = 107;
    public static int STYLE_PASSWD = 108;
}
