package com.melmerio.trans.api;

/*****************************************************************************
** Descriptions:一代身份证函数声明
*****************************************************************************/
public class SiCardApi {

	/*****************************************************************************
	** Descriptions:3.1	自动循环寻找身份证
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int MTReadCard_Api(byte[] Txt, byte[] Photo, byte[] pDevType, byte[] pSW1, byte[] pSW2);

	/*****************************************************************************
	** Descriptions:3.2	寻找CARD
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int MTReadCardNo_Api(byte[] piccType, byte[] cardNo);

	/*****************************************************************************
	** Descriptions:3.3	获取PSAM的卡号
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int MTReadPSAMNo_Api(byte[] piccType, byte[] psamNo);

	/*****************************************************************************
	** Descriptions:3.4	判定软盘是否存在？存放用户信息或密钥
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int ReadCardIssuer_Api(byte[] pIsSam, byte[] pIssuer);

	/*****************************************************************************
	** Descriptions:3.5	判定身份证是否加密用户信息
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int ReadCardUserInfo_Api(byte[] PassWord, byte[] pIsJM);
	
	/*****************************************************************************
	** Descriptions:3.6  写RFID或身份证函数
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int MTWriteCard_Api(byte[] piccType, byte[] Sector, byte[] InData, byte[] pKey);

	/*****************************************************************************
	** Descriptions:3.7	密码控制函数
	** Returned value: RETURN_SUCCESS 成功;其他值失败
	*****************************************************************************/
	public static native int MTCardPinControl_Api(int modeLE, byte[] operate, byte[] newPin);
}
