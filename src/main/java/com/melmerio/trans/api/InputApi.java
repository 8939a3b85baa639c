/*
 * Shows an input box on screen and waits until the user confirms, cancels or times out, then
 * copies confirmed text into a length-prefixed byte buffer. Both GetScanfEx_Api overloads check
 * their arguments, pick a box style from the nType flag bits, draw the box through LcdApi and
 * block in KeyApi.WaitKey_Api. When the user confirms, the text is read back from
 * AppContext.EventCall and checked against the length rule; if it fails, the box is drawn again
 * and the wait repeats. The overloads differ only in the isRed value passed to the box and in how
 * XPos is clamped.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.constants.Config;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

// 函数名称：GetScanfEx_Api
// 功能描述：输入扫描
// 参数说明：[in] nType:扫描模式
//          [in] MinLen:最小扫描长度
//          [in] MaxLen:最大扫描长度
//          [out] MsgInfo:输入信息(首字节为长度)
//          [in] KeyTime:按键超时
//          [in] XPos:扫描X坐标
//          [in] Ypos:扫描Y坐标
//          [in] type 1:数字模式   128:密码模式
// 返 回 值：1:参数错误
//          -2:超时退出
//          125:确认退出
//          123:取消退出

public class InputApi {
    /**
     * Red-capable overload; isRed is passed straight to every DrawRect_Api call.
     */
    public static int GetScanfEx_Api(int nType, int MinLen, int MaxLen,
                                     byte[] MsgInfo, int KeyTime, int XPos, int YPos,
                                     int ui_SerialNumber, int type, boolean isRed) {
        int nRet;

        // Returns 1 when X exceeds Y, MinLen exceeds MaxLen, or MsgInfo cannot hold the length
        // byte, MaxLen bytes and a trailing zero; for example MaxLen 6 needs at least 8 bytes.
        if (XPos > YPos || MinLen > MaxLen || MsgInfo.length < MaxLen + 2) {
            return 1;
        }
        // Flag bits are tested in sequence, so a later match overwrites an earlier one: 0x88
        // yields 128 and 0xC0 yields 64. If no bit is set, the caller's type is kept.
        if ((nType & 0x08) > 0) {
            type = 8;
        }
        if ((nType & 0x80) > 0) {
            type = 128;
        }
        if ((nType & 0x40) > 0) {
            type = 64;
        }
        // A zero nType draws no box and simply returns whatever the key wait returns.
        if (nType == 0) {
            return KeyApi.WaitKey_Api(KeyTime);
        }
        while (true) {
            // Only negative positions are reset here; large values pass through.
            if (XPos < 0) {
                XPos = 0;
            }
            // Type 64 shares the amount style. A type that matches no branch draws nothing, but
            // the loop still waits for a key.
            if (type == 1) {
                Log.writeLog("=============DrawRect_Api==============");
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.NUMBER_STYLE, 8, isRed);
            } else if (type == 128) {
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.PASS_STYLE, 8, isRed);
            } else if (type == 8) {
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.TEXT_STYLE, 8, isRed);
            } else if (type == Config.IP_STYLE) {
                LcdApi.DrawRect_Api(XPos, 0, 320, Config.textBoxHeight, MaxLen
                        , MinLen, Config.IP_STYLE, 8, isRed);
            } else if (type == Config.AMT_STYLE || type == 64) {
                LcdApi.DrawRect_Api(XPos, 0, 320, Config.textBoxHeight, MaxLen
                        , MinLen, Config.AMT_STYLE, 8, isRed);
            }
            // With a timeout, WaitKey_Api returns only 123, 125 or -2; other keys just restart its
            // timer.
            nRet = KeyApi.WaitKey_Api(KeyTime);
            if (nRet == 125) {
                String text = AppContext.EventCall.getLastTextBoxValue();
                int len = text.length();
                byte[] tmp = CommonConvert.StringToBytes(text);
                int tmpLen = ByteUtils.strlen(tmp);
                // Text too long for the buffer is not returned; the loop redraws the box and waits
                // again.
                if (tmpLen + 2 > MsgInfo.length) {
                    continue;
                }
                // Layout is [length][bytes][0], so "1234" becomes 4,'1','2','3','4',0; it is
                // written before validation, so rejected input still leaves MsgInfo filled.
                MsgInfo[0] = (byte) tmpLen;
                ByteUtils.memcpy(MsgInfo, 1, tmp, 0, tmpLen);
                MsgInfo[tmpLen + 1] = 0x00;
                // This branch measures the byte count tmpLen, while the final branch measures the
                // String length.
                if ((nType & 0x8000) > 0) {
                    // 最小长度为0时只接受空输入或不少于4位的输入
                    if ((MinLen != 0 || tmpLen >= 4 || tmpLen == 0)
                            && tmpLen <= MaxLen && tmpLen >= MinLen
                            && tmpLen <= MaxLen) {
                        return nRet;
                    }
                } else if (nType == Config.IP_STYLE) {
                    String[] arr = text.split("\\.");
                    if (arr.length >= 4) {
                        return nRet;
                    }
                } else if (len >= MinLen
                        && len <= MaxLen) {
                    return nRet;
                }
            } else {
                // Cancel (123) or timeout (-2) is returned with MsgInfo untouched.
                return nRet;
            }

        }
    }

    /**
     * Overload that never draws the box red.
     */
    public static int GetScanfEx_Api(int nType, int MinLen, int MaxLen,
                                     byte[] MsgInfo, int KeyTime, int XPos, int YPos,
                                     int ui_SerialNumber, int type) {
        int nRet;

        if (XPos > YPos || MinLen > MaxLen || MsgInfo.length < MaxLen + 2) {
            return 1;
        }
        if ((nType & 0x08) > 0) {
            type = 8;
        }
        if ((nType & 0x80) > 0) {
            type = 128;
        }
        if ((nType & 0x40) > 0) {
            type = 64;
        }
        if (nType == 0) {
            return KeyApi.WaitKey_Api(KeyTime);
        }
        while (true) {
            // Positions above 3 are also reset, so XPos 5 draws at 0.
            if (XPos > 3 || XPos < 0) {
                XPos = 0;
            }
            if (type == 1) {
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.NUMBER_STYLE, 8, false);
            } else if (type == 128) {
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.PASS_STYLE, 8, false);
            } else if (type == 8) {
                LcdApi.DrawRect_Api(XPos, 0, 300, Config.textBoxHeight, MaxLen
                        , MinLen, Config.TEXT_STYLE, 8, false);
            } else if (type == Config.IP_STYLE) {
                LcdApi.DrawRect_Api(XPos, 0, 320, Config.textBoxHeight, MaxLen
                        , MinLen, Config.IP_STYLE, 8, false);
            } else if (type == Config.AMT_STYLE || type == 64) {
                LcdApi.DrawRect_Api(XPos, 0, 320, Config.textBoxHeight, MaxLen
                        , MinLen, Config.AMT_STYLE, 8, false);
            }
            nRet = KeyApi.WaitKey_Api(KeyTime);
            if (nRet == 125) {
                // Same confirm handling and acceptance rules as the red-capable overload.
                String text = AppContext.EventCall.getLastTextBoxValue();
                byte[] tmp = CommonConvert.StringToBytes(text);
                int len = text.length();
                int tmpLen = ByteUtils.strlen(tmp);
                if (tmpLen + 2 > MsgInfo.length) {
                    continue;
                }
                MsgInfo[0] = (byte) tmpLen;
                ByteUtils.memcpy(MsgInfo, 1, tmp, 0, tmpLen);
                MsgInfo[tmpLen + 1] = 0x00;
                if ((nType & 0x8000) > 0) {
                    // 最小长度为0时只接受空输入或不少于4位的输入
                    if ((MinLen != 0 || tmpLen >= 4 || tmpLen == 0)
                            && tmpLen <= MaxLen && tmpLen >= MinLen
                            && tmpLen <= MaxLen) {
                        return nRet;
                    }
                } else if (nType == Config.IP_STYLE) {
                    String[] arr = text.split("\\.");
                    if (arr.length >= 4) {
                        return nRet;
                    }
                } else if (len >= MinLen
                        && len <= MaxLen) {
                    return nRet;
                }
            } else {
                return nRet;
            }

        }
    }
}
