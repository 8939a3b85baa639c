package com.melmerio.page.widget.body.custom;

/**
 * The on-screen keyboard used for PIN and amount entry.
 */
public interface IKeyBoard {
    void setKeyLen(int keyLen);

    void setDispMsg(String dispMsg);

    void setDispAmount(boolean dispAmount);

    void setDispPwdBox(boolean dispPwdBox);

    void setAmount(String amount);

    void enter();

    void setOnKeyBoardListener(OnKeyBoardClickListener mListener);
}
