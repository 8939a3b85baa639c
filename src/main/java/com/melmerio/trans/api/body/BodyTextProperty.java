/*
 * Mutable holder for one text element's display and input settings, filled and read through plain
 * getters and setters that store values without checks or conversion.
 */
package com.melmerio.trans.api.body;

import com.melmerio.page.widget.body.custom.RadioBtn;

import java.util.ArrayList;

public class BodyTextProperty {
    /**
     * str starts as an empty string, while defaultVal, obj and list start as null until set.
     */
    private String str = "";//要显示的文字
    private int color = 0;//字体颜色
    private int row, col;//表格模式的话，该text在表格中的列，和行
    private int atr;//对齐模式
    private int style;//类型
    private int width, height;//显示区域宽高
    private int textStyle;//说明文本显示类型 3种  0水印  1说明文字 2弹窗提示
    /**
     * isCheck is an int rather than a boolean, so callers decide which values count as checked.
     */
    private int isCheck;//是否选中
    /**
     * Nothing here enforces minlen <= maxlen; both default to 0.
     */
    private int minlen, maxlen;//最小值 最大值（用于输入框输入值得域值）
    private int random;//随机键盘 0正常键盘 1 纯数字键盘 2纯随机键盘 3金额键盘
    private String defaultVal;//默认值
    /**
     * orientation defaults to 0; values other than 0 and 1 are stored unchanged.
     */
    private int orientation = 0;
    private boolean linesFlag; //文本多行显示标记
    private Object obj;
    /**
     * Radio button entries for this element; the list is kept by reference, not copied.
     */
    private ArrayList<RadioBtn> list;

    public Object getObj() {
        return obj;
    }

    /**
     * obj is untyped, so readers must cast it back to whatever type the writer stored.
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isLinesFlag() {
        return linesFlag;
    }

    public void setLinesFlag(boolean linesFlag) {
        this.linesFlag = linesFlag;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaltVal) {
        this.defaultVal = defaltVal;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 控件垂直还是水平摆放
     *
     * @param orientation 默认0 1 表示垂直
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public ArrayList<RadioBtn> getList() {
        return list;
    }

    public void setList(ArrayList<RadioBtn> list) {
        // Stores the caller's list itself, so later changes to that list show through getList.
        this.list = list;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }

    public int getMinlen() {
        return minlen;
    }

    public void setMinlen(int minlen) {
        this.minlen = minlen;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        // A null passed here replaces the empty-string default, so getStr can then return null.
        this.str = str;
    }

    public int getAtr() {
        return atr;
    }

    public void setAtr(int atr) {
        this.atr = atr;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

}
