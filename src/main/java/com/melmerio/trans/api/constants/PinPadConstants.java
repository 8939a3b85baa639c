package com.melmerio.trans.api.constants;

public class PinPadConstants {

    public static final int HZ_INPUT_TV		= 0x41;					//不可改动
    public static final int INPUT_TIMEOUT   =-2;                     //输入密码超时
    public static final int MAC_KEY_IDX     =2;                     //MAC KEY 序号

    //****获取密码模式定义********
    public static final int	TEMPWORKINDEX		= 21;                    //临时密钥和临时工作区地址保留
    public static final int  ENCRIPT_KEY_IDX     =3;                     //加密KEY 序号

    /**
     * Codes -1, 0 and -3 stay clear of INPUT_TIMEOUT's -2, so all four results are distinct.
     */
    public static final int CANCEL_HZ		= -1;					//取消, 不可改动
    public static final int SUCCESS_HZ		= 0;					//成功, 不可改动
    public static final int ERROR_HZ		= -3;
}
