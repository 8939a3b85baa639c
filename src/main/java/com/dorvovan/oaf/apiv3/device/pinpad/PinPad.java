package com.dorvovan.oaf.apiv3.device.pinpad;

/**
 * Success codes differ from method to method. writePlainKey uses SdkResult, writeMKey returns 0x00
 * or 0xFF, dukptKeyInject returns 1 on success and a negative value on failure, writeWKey returns
 * 0 on success and positive codes for specific errors, and getRandomNum returns 0 or -1. Check
 * each result against that method's own convention, never a single shared value. Byte-array
 * results report failure as null, but calcWKeyKCV is documented to come back empty, so callers
 * need to handle both null and empty. Accepted key lengths also differ: writePlainKey takes only
 * 16 or 24, while dukptKeyInject and writeWKey also take 8. Where a length is passed beside an
 * array, nothing here ties the two together, so keep them equal. Each inputText, inputOnlinePin or
 * inputOfflinePin call pairs with cancelInput, and isInputting reports whether an entry is still
 * open. The calcMac overloads differ only in their third parameter: none, DesKeyModeEnum, or
 * DukptKeyModeEnum.
 */
public interface PinPad {

    /**
     * 平写密钥装载
     * @param keyID: 密钥索引
     * @param key: 密钥内容
     * @param keyLen: keyLen只能是16或者24
     * @return int, see {@link SdkResult}.
     */
    int writePlainKey(int keyID, byte[] key, int keyLen);

    /**
     * 明文密钥擦除
     */
    boolean format();

    /**
     * 主密钥是否存在
     * @param keyIdx: 密钥索引
     * @return boolean
     */
    boolean isKeyExist(int keyIdx);


    /**
     * 用指定MK加密数据
     * @param keyIdx 明文密钥索引
     * @param data 数据，输入输出长度为16字节
     * @param mode 模式
     * @return 加密或解密后的数据,正确返回原数据;错误则返回NULL
     */
    byte[] desByPlainKey(int keyIdx, byte[] data, int mode/*ENCRY_ECB or DECRY_ECB*/, DesKeyModeEnum desKeyModeEnum, CalcModeEnum calcModeEnum);

    /************************************************
     * 函数名称:dukptCurrentKsn()
     * 函数功能:读dukpt密钥的当前ksn
     * 输入参数:bKeyID-密钥索引
     *
     * 输出参数:
     * 返回值:成功返回ksn，失败返回null
     ***************************************************/

    byte[] dukptCurrentKsn(int bKeyID);

    /**
     * 使用Dukpt密钥加密数据([对输入数据的TripleDES计算，输出密文])
     * @param keyIdx: 密钥索引
     * @param dukptKeyMode: dukpt密钥类型
     * @param Plaintext: 待加密数据
     * @param PlaintextLen: 待加密数据长度
     * @param algorithmMode: 模式
     * @param Iv: 初始化变量
     * @return 加密后的数据，正确返回原数据1:错误则返回NULL
     */
    byte[] dukptEncrypt(int keyIdx, DukptKeyModeEnum dukptKeyMode, byte[] Plaintext, int PlaintextLen, DesAlgorithmModeEnum algorithmMode, byte[] Iv);

    /**
     * 使用Dukpt密钥加密数据([带回PIN和MAC密钥在DUKPT模式下的KSN]),函数信息同dukptEncrypt函数
     */
    byte[] dukptEncrypt(int keyIdx, DukptKeyModeEnum dukptKeyMode, byte[] inData, int inDataLen);


    /************************************************
     * 函数名称:dukptKeyInject()
     * 函数功能:明文注入DUKPT初始密钥(可写入多个初始密钥)
     * 			注意:在调试阶段可使用此函数直接注入明文KEY，在生产过程中必须注入IPEK
     * 输入参数:bKeyID[IN]- 密钥索引（0~19）共20组DUKPT密钥
     * 				DukptKeyTypeEnum[IN]- 密钥类型（参见加密类型定义）
     * 				key[IN]- 密钥内容
     * 				len[IN]- 密钥长度（16、24、8）
     * 				ksn[IN]- 密钥KSN（明文10字节）
     * 输出参数:
     * 返回值:1:成功<0:失败
     ***************************************************/
    int dukptKeyInject(int bKeyID, DukptKeyTypeEnum dukptKeyTypeEnum, byte[] key, int len, byte[] ksn);


    /************************************************
     * 函数名称:dukptKsnIncrease()
     * 函数功能:ksn递增一
     * 			注意：ksn的最低21位为计数器部分，每次PIN或MAC需要加密时需要将它进行递增一操作
     * 输入参数:bKeyID[IN]: 密钥索引
     * 输出参数:无
     * 返回值:
     ***************************************************/

    void dukptKsnIncrease(int bKeyID);


    /**
     * 取消loadkey
     */
    void cancelLoadKey();

    /**
     * write master key 主密钥写入的接口
     * @param keyID:主密钥的索引
     * @param value:主密钥的值
     * @param LenOfValue 长度
     * @return 返回值 0x00表示成功0xFF表示参数错误
     */
    int writeMKey(int keyID,  byte[] value, int LenOfValue);

    /**
     *
     * @param keyID 主密钥的索引
     * @param value 主密钥的值
     * @param lenOfValue 长度
     * @param keyUsage 主密钥用途（第一字节）
     * @return
     */
    int writeMKey(int keyID,  byte[] value, int lenOfValue, int keyUsage);


    /**
     * write mkey by tek, manufacturer use only
     * @param keyID 主密钥的索引
     * @param secreKey 主密钥密文(加密方式，3DES/ECB模式，解密密钥为TEK)
     * @param LenOfSecreKey 长度
     * @param tekID 加载主密钥的密钥TEK对应的索引
     * @return
     */
    int writeMkeyByTek(int keyID,  byte[] secreKey, int LenOfSecreKey, int tekID);


    /************************************************
     * 函数名称:writeWKey()
     * 函数功能:根据MK写入工作密钥(适用于中国版)
     * 输入参数:MKeyIdx[IN]:主密钥索引
     * 				WKeyType[IN]:要写入的工作密钥类型(可多个或操作)
     * 				key[IN]:工作密钥密文
     * 				keyLen[IN]:密钥长度（16、24、8）
     * 输出参数:
     * 返回值:0:成功 <0:失败，1:参数错误 2:密钥已存在 3:密钥索引错误 9:其它
     ***************************************************/
    int writeWKey(int MKeyIdx,  WorkKeyTypeEnum WKeyType,  byte[] key, int keyLen);


    /**
     * 删除 MKey
     * @param keyIdx
     * @return
     */
    boolean deleteMKey(int keyIdx);

    /************************************************
     * 函数名称:calcWKeyKCV()
     * 函数功能:计算工作密钥的KCV
     * 输入参数:keyIdx[IN]:主密钥索引
     * 				WKeyType[IN]:要写入的工作密钥类型（见定义）
     * 输出参数:无
     * 返回值:有效的KCV字符串（ASCII码，6个字节），无效则为空
     ***************************************************/
    byte[] calcWKeyKCV(int keyIdx, WorkKeyTypeEnum WKeyType);


    /**
     * 使用指定密钥加密指定数据
     * @param dataIn: 待加密数据
     * @param dataInLen: 待加密数据长度
     * @return 返回加密结果
     */
    byte[] encryptByMKey(int mKeyIdx, byte[] dataIn, int dataInLen);

    /**
     * 初始化密码键盘
     */
    int initPinPad(PinPadTypeEnum pinPadType);

    /**
     * 离线引脚  CAPK 密钥归PED管理(警告：如果要获取输入密码明文，请谨慎调用该函数，否则存在安全隐患。)
     * @param timeOut: 超时时间
     * @return 离线pin输入信息
     */
    int inputOfflinePin(int[] pinLen,int timeOut, OnPinPadInputListener listener);



    /**输入联机PIN
     * @param PINKeyNo PIN Key编号(0x20:平台密钥(管理后台密钥ID为1);其它:自定义密钥)
     * @param Mode PIN加密方式
     */
    int inputOnlinePin(int[] PinLen, int timeOut, byte[] cardNo, int PINKeyNo, PinAlgorithmModeEnum Mode, OnPinPadInputListener listener);


    /**输入明文
     * @param nTime 超时时间
     */
    int inputText(int nTime, OnPinPadInputListener listener, InputModeEnum inputModeEnum);

    /**
     *取消密码输入，与InputText/InputOnlinePin/InputOfflinePin成对使用
     * @return 返回true表示取消输入&0x00表示已经在调用该函数之前已经取消输入&0x01则正常关闭输入界面，表示该次输入有效
     */
    boolean cancelInput();

    /**
     * 设定算法模式
     * @param mode  模式
     */

    void setAlgorithmMode(AlgorithmModeEnum mode);

    /**
     * 设置密码键盘显示模式
     * @param mode: 显示模式
     */
    void setPinKeyboardViewMode(PinKeyboardViewModeEnum mode);

    /**
     * 设置密码键盘清除模式
     * @param mode clear模式 参见 PinKeyboardClearMode
     */
    void setPinKeyboardClearMode(PinKeyboardClearModeEnum mode);

    /**
     * 设置密码键盘密码显示模式
     * @param mode 模式
     */
    void setPinKeyboardPinMaskMode(PinKeyboardPinMaskModeEnum mode);

    /**
     * 设置密码键盘类型
     * @param mode 模式
     */
    void setPinKeyboardMode(PinKeyboardModeEnum mode);

    /**
     * 设定密码键盘按键布局
     * @param pinpadLayoutEntity: 布局信息
     */
    byte[] setPinpadLayout(PinpadLayoutEntity pinpadLayoutEntity);

    /**
     * 轨迹数据加密
     */
    byte[] encryptTrackData(int keyIdx, byte[] inData, int inDataLen);

    /**
     * 产生随机数字
     * Parameter: outBuf  指定随机数输出字节数
     * return {-1:表示失败 0x00表示成功}
     */
    int getRandomNum(byte[] outBuf);

    /**
     * 获取工作密钥
     * @param keyIdx
     * @param dataIn
     * @param dataInLen
     * @param keyType
     * @param mode
     * @return
     */
    byte[] calcByAuk(int keyIdx, byte[] dataIn, int dataInLen, DesKeyModeEnum keyType, CalcModeEnum mode);

    /**
     * 是否正在输入
     */
    boolean isInputting();

    /**
     * 获取工作密钥
     * @param keyBlockIdx
     * @param keyUsage:WorkKeyTypeEnum
     * @param data
     * @param dataLen
     * @param mode:CalcModeEnum
     * @return
     */
    byte[] calcByWKey(int keyBlockIdx, WorkKeyTypeEnum keyUsage, byte[] data, int dataLen, CalcModeEnum mode);

    /**
     * 加载主密钥
     *
     * @param keyIdx
     * @param timeOut
     * @return
     */
    int loadKeyByCom(int keyIdx, int timeOut);


    /**
     * 计算mac
     * @param mkeyIdx
     * @param macAlgMode
     * @param data
     * @return
     */
    byte[] calcMac(int mkeyIdx, MacAlgorithmModeEnum macAlgMode , byte[] data);

    /**
     * 计算mac
     * @param mkeyIdx
     * @param macAlgMode
     * @param desKeyMode
     * @param data
     * @return
     */
    byte[] calcMac(int mkeyIdx, MacAlgorithmModeEnum macAlgMode , DesKeyModeEnum desKeyMode, byte[] data);

    /**
     * 计算mac
     * @param mkeyIdx
     * @param macAlgMode
     * @param dukptKeyMode
     * @param data
     * @return
     */
    byte[] calcMac(int mkeyIdx, MacAlgorithmModeEnum macAlgMode , DukptKeyModeEnum dukptKeyMode, byte[] data);

    /**
     * 判断key是否存在
     * @param keyIdx
     * @param keyUsage:查询的密钥用途
     * @return
     */
    boolean isKeyExist(int keyIdx, WorkKeyTypeEnum keyUsage);

    /**
     * Takes the same index, WorkKeyTypeEnum, data and length as calcByWKey, plus a DesKeyModeEnum.
     * Its first argument is named as a master key index here but as a key block index there.
     */
    byte[] desByWKey(int mKeyIdx, WorkKeyTypeEnum keyUsage, byte[] data, int dataLen,
                     DesKeyModeEnum desKeyMode, CalcModeEnum calcModeEnum);

    /**
     * Has the same parameter list as the six-argument dukptEncrypt: key index, DUKPT mode, data,
     * length, algorithm mode and IV.
     */
    byte[] accountEncrypt(int keyIdx, DukptKeyModeEnum dukptKeyMode, byte[] data, int dataLen, DesAlgorithmModeEnum algorithmMode, byte[] iv);


}
