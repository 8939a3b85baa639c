/*
 * Stand-in for the A75 terminal's EMV kernel library "Common" behind com.melmerio.l2.Common, which exists
 * only on the device. A Robolectric shadow (registered in src/test/resources/robolectric.properties):
 * the kernel's data store. It keeps the terminal parameters and CAPKs it is given and the TLV data of the
 * current transaction (set by the app and by the EMV steps of ShadowEMV); GetTLV_Api answers a tag it
 * holds, ERR_NOTFOUND otherwise.
 */
package com.melmerio.standin.natives;

import com.melmerio.l2.COMMON_TERMINAL_PARAM;
import com.melmerio.l2.Common;
import com.melmerio.l2.EMV_CAPK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = "com.melmerio.l2.Common", isInAndroidSdk = false)
public class ShadowCommon {

    static final Map<Integer, byte[]> tlv = new ConcurrentHashMap<>();
    static final COMMON_TERMINAL_PARAM param = new COMMON_TERMINAL_PARAM();
    static final List<EMV_CAPK> capks = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int Init_Api() {
        return Common.EMV_OK;
    }

    @Implementation
    protected static int SetIcCardType_Api(byte cardMode, byte slotNo) {
        return Common.EMV_OK;
    }

    @Implementation
    protected static int SetTLV_Api(int tag, byte[] value, int len) {
        byte[] copy = new byte[len];
        System.arraycopy(value, 0, copy, 0, len);
        tlv.put(tag, copy);
        return Common.EMV_OK;
    }

    @Implementation
    protected static int GetTLV_Api(int tag, byte[] value, int[] len) {
        byte[] held = tlv.get(tag);
        if (held == null) {
            len[0] = 0;
            return Common.ERR_NOTFOUND;
        }
        System.arraycopy(held, 0, value, 0, held.length);
        len[0] = held.length;
        return Common.EMV_OK;
    }

    @Implementation
    protected static void GetParam_Api(COMMON_TERMINAL_PARAM out) {
        copy(param, out);
    }

    @Implementation
    protected static void SetParam_Api(COMMON_TERMINAL_PARAM in) {
        copy(in, param);
    }

    @Implementation
    protected static void ClearCapk_Api() {
        capks.clear();
    }

    @Implementation
    protected static int AddCapk_Api(EMV_CAPK capk) {
        capks.add(capk);
        return Common.EMV_OK;
    }

    private static void copy(COMMON_TERMINAL_PARAM from, COMMON_TERMINAL_PARAM to) {
        try {
            for (Field field : COMMON_TERMINAL_PARAM.class.getFields()) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
