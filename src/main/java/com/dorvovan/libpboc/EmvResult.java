/*
 * Collects the integer status codes used for EMV outcomes and a small holder pairing a raw
 * response byte array with a qpboc flag. The codes are plain public ints grouped by topic rather
 * than by value, so numbers are not in order. Most negative codes name errors, declines or aborts.
 * Several codes share a magnitude with an opposite sign, so comparisons must use the exact
 * constant.
 */
package com.dorvovan.libpboc;

public class EmvResult {

    /**
     * SDK_ERR and SDK_OK (-1 and 1) sit apart from the 2xx status range used by the other codes.
     */
    public static final int SDK_ERR = -1;
    public static final int SDK_OK = 1;//成功

    // 交易状态
    public static final int SDK_NeedRefer = 206;// 待议(Refer to the card issuer)
    public static final int SDK_NeedReversal = 207;// 需要冲正
    public static final int SDK_ShowRandNum = 205;// 显示随机数
    public static final int SDK_UserSelect = 204;// 用户选择
    public static final int SDK_OfflineApprove = 201;// 脱机批准
    /**
     * Offline decline is -202 while online approve is 202; dropping the sign would confuse them.
     */
    public static final int SDK_OfflineDecline = -202;// 脱机拒绝
    /**
     * Approve and decline appear twice: 201/202 and -202/-203 here, 211/210 and -220/-219 among
     * the transaction results, with different values.
     */
    public static final int SDK_OnlineApprove = 202;// 联机批准
    public static final int SDK_OnlineDecline = -203;// 联机拒绝
    public static final int SDK_OnlineWait = 203;// 联机待议

    // 特殊情况处理
    public static final int SDK_NoAppSelErr = -207;
    /**
     * Positive even though it reports an ARPC error, because the transaction completed; -214 below
     * means the application is locked.
     */
    public static final int SDK_TransOK_ARPCErr = 214;    //交易完成,ARPC错误
    public static final int SDK_InitAppNotAcceptErr = -215;//初始化应用不接受
    /**
     * 215 and -215 (init application not accepted) differ only in sign.
     */
    public static final int SDK_ICCNoCapk = 215;//ICC卡中无公钥索引
    public static final int SDK_ReadECBalance = 213; // 显示电子现金余额
    public static final int SDK_UsePbocErr = -223; //电子现金不可用，请用其它方式支付。
    public static final int SDK_QpbocNoCard = -232;    //无卡错误

    // easyflow
    public static final int SDK_CancelTransErr = -210;// 交易取消
    public static final int SDK_CardBlockErr = -211;//卡锁定
    public static final int SDK_AppBlockErr = -214; // 应用已锁定
    public static final int SDK_NeedMagCardErr = -213; // 需要使用磁条卡
    public static final int SDK_IccEasyFlow = 212;
    public static final int SDK_TransTerminateErr = -221;//交易终止
    public static final int SDK_AppTimeOutErr = -212; // 卡片操作超时
    public static final int SDK_CDAFormatErr = -218; //CDA格式错误

    // 交易结果
    public static final int SDK_TransOnlineApprove = 210;// 联机批准
    public static final int SDK_TransOfflineApprove = 211;// 脱机批准
    public static final int SDK_TransOnlineDeclineErr = -219;//联机拒绝
    public static final int SDK_TransOfflineDeclineErr = -220;// 脱机拒绝
    public static final int SDK_NotAcceptErr = -209;// pboc交易不接受
    public static final int SDK_TransNotAcceptErr = -222; // 快速支付交易不接受, 请用PBOC方式
    public static final int SDK_IccDataRedundErr = -208;// ICC数据重复
    public static final int SDK_IccDataFormatErr = -204;// ICC数据格式错误
    public static final int SDK_IccCommandErr = -205;// ICC命令错误
    public static final int SDK_IccReturnErr = -206;// ICC返回码错误

    // 电子现金交易结果
    public static final int SDK_ReadLogEnd = 209;// 读电子现金日志完成
    public static final int SDK_ECNotSupportErr = -226;
    public static final int SDK_ECLoadErr = -227;
    public static final int SDK_EcLackBalanceErr = -230;//卡内余额不足
    public static final int SDK_FixedAidAbsentErr = -228; //未发现专用aid

    // 电子现金日志
    public static final int SDK_DispLog = 208;// 显示电子现金日志
    public static final int SDK_PSENotFoundErr = -201; // PSE找不到
    public static final int SDK_AppSelectTryAgainErr = -216; // 应用选择重试
    public static final int SDK_NoLogErr = -217; // 无电子现金日志
    public static final int SDK_AppEffectErr = -224; // 应用未生效
    public static final int SDK_AppExpiredErr = -225; // 应用已过期
    public static final int SDK_QpbocReadLastLogErr = -229; //QPBOC读上一笔交易失败

    // QPBOC 卡片状态
    public static final int SDK_QpbocMoreCards = -233;    //多卡错误
    public static final int SDK_QpbocAuthNoPerformed = -234;  //脱机数据认证未执行

    public static final int SDK_QpbocDDAAuthFail = -231; //QPBOC动态数据认证失败

    /**
     * -109 lies outside the -201 to -235 band that holds the other negative codes.
     */
    public static final int SDK_Plz_See_Phone = -109;
    public static final int SDK_Script72TimeOut = -235; //72域数据接收超时


    /**
     * false until setQpboc is called; the constructor leaves it unset.
     */
    private boolean qpboc;
    private byte[] response;

    /**
     * Keeps the given array reference without copying, so later changes to that array show through
     * getResponse.
     */
    public EmvResult(byte[] response) {
        this.response = response;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public boolean isQpboc() {
        return qpboc;
    }

    public void setQpboc(boolean qpboc) {
        this.qpboc = qpboc;
    }
}
