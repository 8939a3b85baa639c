/*
 * Implements the PinPad contract on top of the native Ddi calls: it loads master, work, plain and
 * DUKPT keys, runs DES or SM4 computations and MACs with them, and collects PIN or text entry from
 * the keypad. A KeyStore database maps each caller key index to the index the device uses, and
 * each master-key record also holds the slots of its work keys. Write methods save these records
 * and compute methods read them back. The algorithmMode field picks the DES, SM4 or DUKPT branch
 * of most calls at call time, and supportNewInterface, fixed at construction, picks between two
 * families of native calls. Input sessions run on a java.util.Timer that polls every 200 ms and
 * reports through a PinCallback or listener on the timer thread; cleanupInput or closeKeyInput
 * ends them.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.CalcModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DesAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DesKeyModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.DukptKeyTypeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.InputModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.MacAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.OnPinPadInputListener;
import com.dorvovan.oaf.apiv3.device.pinpad.PinAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinKeyboardClearModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinKeyboardModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinKeyboardPinMaskModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinKeyboardViewModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPadTypeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinpadLayoutEntity;
import com.dorvovan.oaf.apiv3.device.pinpad.WorkKeyTypeEnum;
import com.dorvovan.oaf.smartpos.apiv3.db.KeyStore;
import com.dorvovan.oaf.smartpos.apiv3.layout.Margins;
import com.dorvovan.oaf.smartpos.apiv3.layout.Point;
import com.xinguodu.ddiinterface.Ddi;
import com.xinguodu.ddiinterface.struct.StrHkey;
import com.xinguodu.pincontrol.PinControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import static com.dorvovan.common.ByteUtils.asciiByteArray2String;
import static com.dorvovan.common.ByteUtils.byteArray2HexString;
import static com.dorvovan.common.ByteUtils.byteArray2HexStringWithSpace;
import static com.dorvovan.common.ByteUtils.hexString2ByteArray;
import static com.dorvovan.common.ByteUtils.string2ASCIIByteArray;
import static com.dorvovan.common.ByteUtils.xor16;
import static com.dorvovan.common.ByteUtils.xor8;
import static com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum.DES;
import static com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum.DUKPT;
import static com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum.SM4;
import static com.dorvovan.oaf.apiv3.device.pinpad.CalcModeEnum.DECRYPT;
import static com.dorvovan.oaf.apiv3.device.pinpad.CalcModeEnum.ENCRYPT;
import static com.dorvovan.oaf.apiv3.device.pinpad.DesAlgorithmModeEnum.ECB;
import static com.dorvovan.oaf.apiv3.device.pinpad.DesKeyModeEnum.KEY_ALL;
import static com.dorvovan.oaf.apiv3.device.pinpad.DesKeyModeEnum.KEY_FIRST;
import static com.dorvovan.oaf.apiv3.device.pinpad.WorkKeyTypeEnum.MACKEY;
import static com.dorvovan.oaf.apiv3.device.pinpad.WorkKeyTypeEnum.PINKEY;
import static com.dorvovan.oaf.apiv3.device.pinpad.WorkKeyTypeEnum.TDKEY;

class PinPadImpl implements PinPad {

    private final String tag = "PinPadService";
    /**
     * Created in setupPinInput only when the PinControl path is chosen (see useNonControlPin) and
     * closed in cleanupInput; it stays null otherwise, so the PinControl polling task must not run
     * before setupPinInput has built it.
     */
    private PinControl pinControl = null;

    /**
     * Set once in the constructor from DeviceUtils.isNewFirmware(). When false, methods use
     * ddi_innerkey_inject, encrypt and decrypt with real slots from DeviceUtils.getRealIndex, and
     * the SM4 and DUKPT operations report failure; when true, the device is addressed by the
     * caller index directly.
     */
    private boolean supportNewInterface = false;

    /**
     * Becomes true only after setPinpadLayout has entered pin mode and fetched its random bytes.
     * While it is true, useNonControlPin selects the Ddi polling task, setupPinInput opens the key
     * device, and cleanupInput exits pin mode and sets it back to false.
     */
    private boolean pinModeActive;

    /**
     * Kept so that cancelLoadKey can reach the loader started by loadKeyByCom; each load replaces
     * it.
     */
    private ComKeyLoader keyLoader;

    // 对称算法模式
    private AlgorithmModeEnum algorithmMode = DES;

    /**
     * Non-null while a PIN session started by startPinInput is live; isInputting tests it together
     * with inputTimer, cancelInput reports through it, and cleanupInput clears it.
     */
    private PinCallback pinCallback;

    /**
     * Polling timer shared by inputText and startPinInput, so only one session holds it at a time;
     * closeKeyInput and cleanupInput both cancel it and set it to null.
     */
    private Timer inputTimer;
    /**
     * Keys collected in the current session; resetPinState and setupPinInput replace it with a
     * fresh buffer before each session starts.
     */
    private PinBuffer pinBuffer;

    /**
     * Keyboard options set by initPinPad and the setPinKeyboard* setters. keyboardMode and
     * viewMode are read when a PIN session starts, and clearMode and pinMaskMode on each key
     * event. initPinPad does not reset viewMode, which stays null until its setter is called.
     */
    private PinKeyboardModeEnum keyboardMode;
    private PinKeyboardClearModeEnum clearMode;
    private PinKeyboardPinMaskModeEnum pinMaskMode;
    private PinKeyboardViewModeEnum viewMode;

    /**
     * Detects the firmware once, so the choice of native call family is fixed for the life of this
     * instance.
     */
    PinPadImpl() {
        supportNewInterface = DeviceUtils.isNewFirmware();
        LogUtils.debug("{}", supportNewInterface ? "supportNewInterface" : "not supportNewInterface");
        LogUtils.debug("max mKey idx {}", DeviceUtils.defaultKeyLimit);
    }

    // 初始化定制键盘
    @Override
    public int initPinPad(PinPadTypeEnum ppte) {
        // Only null is rejected with -2; every non-null type value leads to the same reset and a
        // return of 0.
        if (ppte == null) return -2;

        // Clearing the flag makes later PIN sessions choose their path from
        // BeepConfig.usePinControl alone, without going through ddi_exit_pinMode.
        pinModeActive = false;

        keyboardMode = PinKeyboardModeEnum.RANDOM;
        clearMode = PinKeyboardClearModeEnum.CLEAR;
        algorithmMode = DES;
        pinMaskMode = PinKeyboardPinMaskModeEnum.INVISIBLE;

        return 0;
    }

    /**
     * Maps the algorithm mode and key length to the key-type byte the new native calls expect. For
     * DES, 8 bytes gives 0, 16 gives 1 and any other length gives 2, so 24 gives 2. SM4 gives 3
     * whatever the length. DUKPT falls through to the default and gives 0.
     */
    private byte keyTypeCode(AlgorithmModeEnum algorithmMode, int keyLen) {
        byte flag = 0;
        switch (algorithmMode) {
            case DES:
                flag = (keyLen == 8) ? (byte) 0 : ((keyLen == 16) ? (byte) 1 : (byte) 2);
                break;
            case SM4:
                flag = (byte) 3;
                break;
            default:
                break;
        }
        return flag;
    }

    // 写明文主密钥
    @Override
    public int writeMKey(int keyIdx, byte[] mKey, int mKeyLen) {
        LogUtils.debug("writeMKey mKeyIdx {},keyDataLen {}", keyIdx, mKeyLen);

        try {
            // The order of checks fixes the codes returned. Null, empty or negative input gives
            // -2; an index at or above DeviceUtils.defaultKeyLimit gives -7002; a length longer
            // than the array, below 8 or not a multiple of 8 gives -7008. For example, 12 gives
            // -7008 and 16 passes.
            if (null == mKey || mKey.length <= 0 || keyIdx < 0 || mKeyLen < 0) return -2;
            if (keyIdx >= DeviceUtils.defaultKeyLimit) return -7002;
            if (mKeyLen > mKey.length) return -7008;
            if (mKeyLen < 8 || mKeyLen % 8 > 0) return -7008;

            int ret;
            if (!supportNewInterface) {
                //暂时不支持SM4国密算法
                if (algorithmMode == SM4) {
                    return -1;
                }
                // On old firmware the slot comes from DeviceUtils.getRealIndex, with 8-byte keys
                // as type 0 and all longer keys as type 1. The real slot is recorded in the store
                // so that later lookups can find it.
                int mKeyType = (mKeyLen == 8) ? 0 : 1;
                int keyRealIdx = DeviceUtils.getRealIndex(0, mKeyType, keyIdx);

                Ddi.ddi_innerkey_open();
                LogUtils.debug("writeMKey mKeyIdex {} mKeyRealIdx {}", keyIdx, keyRealIdx);
                ret = Ddi.ddi_innerkey_inject(0, keyRealIdx, mKey);
                Ddi.ddi_innerkey_close();
                if (ret == 0) {
                    KeyStore keyStore = new KeyStore();
                    // The saved record links the caller index to the real slot; writeWKey,
                    // encryptByMKey, isKeyExist and the work-key computations look keys up through
                    // it.
                    keyStore.saveMasterKey(new Margins(keyIdx, keyRealIdx, 0));
                    keyStore.close();
                    return 0;
                } else {
                    return -1;
                }
            }

            // New firmware addresses the key by keyIdx itself, so the record maps keyIdx to
            // keyIdx, and keyTypeCode supplies the type byte; a 16-byte DES key is sent as type 1.
            Ddi.ddi_innerkey_open();
            ret = Ddi.ddi_innerkey_update_mk(keyTypeCode(algorithmMode, mKeyLen), keyIdx, mKey, mKeyLen);
            Ddi.ddi_innerkey_close();

            if (ret == 0) {
                KeyStore keyStore = new KeyStore();
                keyStore.saveMasterKey(new Margins(keyIdx, keyIdx, 0));
                keyStore.close();
                return 0;
            } else {
                return -1;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 写加密主密钥
    @Override
    public int writeMKey(int keyIdx, byte[] mKey, int mKeyLen, int decKeyIdx) {
        try {
            // Both the target and the decrypting index are checked against the same limit, so a
            // decrypting index at or past DeviceUtils.defaultKeyLimit also gives -7002.
            if (mKey == null || mKey.length <= 0 || keyIdx < 0 || decKeyIdx < 0)
                return -2;
            if (keyIdx >= DeviceUtils.defaultKeyLimit || decKeyIdx >= DeviceUtils.defaultKeyLimit)
                return -7002;
            if (mKeyLen < 8 || mKeyLen % 8 > 0 || mKeyLen > mKey.length) return -7008;
            LogUtils.debug("writeMKey keyData {}", byteArray2HexStringWithSpace(mKey));

            KeyStore keyStore = new KeyStore();
            // 从本地数据库查询解密密钥类型及索引
            Margins decMkeyInfo = keyStore.queryMasterKey(decKeyIdx);
            // With no stored record, new firmware asks the device through
            // ddi_innerkey_ioctl_key_check whether a master key exists at decKeyIdx. On 0 it
            // back-fills a record that maps the index to itself. Old firmware has no such check
            // and reports -7001 at once.
            if (decMkeyInfo == null) {
                if (!supportNewInterface) {
                    keyStore.close();
                    return -7001;
                }

                Ddi.ddi_innerkey_open();
                int ret = Ddi.ddi_innerkey_ioctl_key_check(0, decKeyIdx);
                Ddi.ddi_innerkey_close();
                if (0 != ret) {
                    keyStore.close();
                    return -7001;
                }
                LogUtils.debug("\u5e95\u5c42\u5b58\u5728\u7d22\u5f15\u4e3a{}\u7684\u4e3b\u5bc6\u94a5\uff0c\u63d2\u5165\u6570\u636e\u5e93", decKeyIdx);
                decMkeyInfo = new Margins(decKeyIdx, decKeyIdx, 0);
                keyStore.saveMasterKey(decMkeyInfo);
            }
            if (!supportNewInterface) {
                //暂时不支持SM4国密算法
                if (algorithmMode == SM4) {
                    return -1;
                }
                // Old firmware decrypts the incoming key under the decrypting key's stored slot,
                // passing first argument 1 when the record's area is 1 and 0 otherwise. It then
                // calls ddi_innerkey_ioctl_tkey_inject, which takes only area 0 and the slot
                // derived from keyIdx. The new record is saved only when both calls return 0.
                byte[] plainMKey = new byte[mKeyLen];
                int mKeyType = (mKeyLen == 8) ? 0 : 1;

                int ret;
                LogUtils.debug("writeMKey decMKeyIdx {} decMKeyRealIdx {}", decKeyIdx, decMkeyInfo.getRealIdx());
                Ddi.ddi_innerkey_open();
                ret = Ddi.ddi_innerkey_decrypt(decMkeyInfo.getArea() == 1 ? 1 : 0, decMkeyInfo.getRealIdx(), mKeyLen, mKey, plainMKey);
                if (ret == 0) {
                    int mKeyRealIdx = DeviceUtils.getRealIndex(0, mKeyType, keyIdx);
                    LogUtils.debug("writeMKey mKeyRealIdx {}", mKeyRealIdx);
                    ret = Ddi.ddi_innerkey_ioctl_tkey_inject(0, mKeyRealIdx);
                    if (ret == 0) {
                        keyStore.saveMasterKey(new Margins(keyIdx, mKeyRealIdx, 0));
                    }
                }
                Ddi.ddi_innerkey_close();
                keyStore.close();
                if (ret == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
            int ret;
            // New firmware makes one native call that is given both the decrypting key's real
            // index and the target keyIdx. On 0 the store records keyIdx mapped to itself; the
            // 16-byte plainMKey buffer only receives the call's output.
            byte[] plainMKey = new byte[16];
            int[] len = new int[1];
            Ddi.ddi_innerkey_open();
            switch (algorithmMode) {
                case DES:
                    ret = Ddi.ddi_innerkey_des_decrypt(0, decMkeyInfo.getRealIdx(), keyIdx, 0, null, mKey, mKeyLen, plainMKey);
                    break;
                case SM4:
                    ret = Ddi.ddi_innerkey_nes_sm4_decrypt(0, decMkeyInfo.getRealIdx(), keyIdx, (byte) 0, null, mKey, mKeyLen, plainMKey, len);
                    break;
                // DUKPT and any other mode give -1 here without any native key operation.
                default:
                    ret = -1;
                    break;
            }
            if (ret == 0) {
                keyStore.saveMasterKey(new Margins(keyIdx, keyIdx, 0));
                keyStore.close();
            }
            Ddi.ddi_innerkey_close();
            return (ret == 0) ? 0 : -1;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 通过TEK写主密钥
    @Override
    public int writeMkeyByTek(int keyIdx, byte[] mKey, int mKeyLen, int tekIdx) {
        try {
            if (null == mKey || mKey.length <= 0 || keyIdx < 0 || tekIdx < 0) return -2;
            // The transport key index is limited to 0..9, independent of defaultKeyLimit, and both
            // indexes are narrowed to a byte for the native call.
            if (keyIdx >= DeviceUtils.defaultKeyLimit || tekIdx > 9) return -7002;
            if (mKeyLen < 8 || mKeyLen % 8 > 0 || mKeyLen > mKey.length) return -7008;

            int ret;
            Ddi.ddi_innerkey_open();
            byte keyType = keyTypeCode(algorithmMode, mKeyLen);    // 密钥类型
            byte modeFlag = 0;               //算法模式 0：DES
            byte mode = 0;
            byte[] cbcMac = new byte[mKeyLen];

            // The whole write is one ddi_innerkey_update_mk_cipher call on either firmware.
            // Success is recorded as keyIdx mapped to itself, the same form the new-firmware plain
            // write uses.
            ret = Ddi.ddi_innerkey_update_mk_cipher(keyType, (byte) tekIdx, (byte) keyIdx, modeFlag, null, mKey, mKeyLen, mode, cbcMac);
            Ddi.ddi_innerkey_close();
            if (ret == 0) {
                KeyStore keyStore = new KeyStore();
                keyStore.saveMasterKey(new Margins(keyIdx, keyIdx, 0));
                keyStore.close();
                return 0;
            } else {
                return -1;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 通过串口下载密钥
    @Override
    public int loadKeyByCom(int comChannel, int baudRate) {
        if (comChannel < 0 || baudRate < 0) return -2;
        try {
            keyLoader = new ComKeyLoader();
            // The loader is called with 0 as its first argument and the given baud rate. Its
            // result is translated: 0 stays 0, -2 becomes -3, -3 becomes -7004, and any other
            // value becomes -1.
            int ret = keyLoader.load(0, baudRate);
            if (ret == 0) return 0;
            return ret == -2 ? -3 : (ret == -3 ? -7004 : -1);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void cancelLoadKey() {
        // Does nothing when no load was started. The reference is cleared, so a repeated call also
        // does nothing.
        if (keyLoader != null) {
            keyLoader.cancel();
            keyLoader = null;
        }
    }

    /**
     * @param keyIdx  工作密钥idx，用于逻辑运算和本地序号对应;
     * @param keyType 工作密钥类型，tak、tpk、tek or tdk
     * @param wKey    加密的工作密钥
     * @param byteLen 加密数据长度
     */
    // 写工作密钥(主密钥加密)
    @Override
    public int writeWKey(int keyIdx, WorkKeyTypeEnum keyType, byte[] wKey, int byteLen) {
        try {
            // Checks run in the order null or negative (-2), length (-7008), then index limit
            // (-7002), so a bad length on an out-of-range index reports -7008.
            if (null == wKey || wKey.length <= 0 || keyIdx < 0) return -2;
            if (byteLen < 8 || byteLen % 8 > 0 || byteLen > wKey.length) return -7008;
            if (keyIdx >= DeviceUtils.defaultKeyLimit) return -7002;

            LogUtils.debug("writeWKey keyData {},keyType {}", byteArray2HexStringWithSpace(wKey), keyType);

            KeyStore keyStore = new KeyStore();
            Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
            // Same lookup-with-back-fill as the encrypted writeMKey: a missing record plus a
            // device key at keyIdx creates a keyIdx-to-keyIdx record; otherwise the result is
            // -7001.
            if (mKeyInfo == null) {
                if (!supportNewInterface) {
                    keyStore.close();
                    return -7001;
                }

                Ddi.ddi_innerkey_open();
                int ret = Ddi.ddi_innerkey_ioctl_key_check(0, keyIdx);
                Ddi.ddi_innerkey_close();
                if (0 != ret) {
                    keyStore.close();
                    return -7001;
                }
                LogUtils.debug("\u5e95\u5c42\u5b58\u5728\u7d22\u5f15\u4e3a{}\u7684\u4e3b\u5bc6\u94a5\uff0c\u63d2\u5165\u6570\u636e\u5e93", keyIdx);
                mKeyInfo = new Margins(keyIdx, keyIdx, 0);
                keyStore.saveMasterKey(mKeyInfo);
            }

            LogUtils.debug("writeWKey mKeyIdx {} realmKeyIdx {}", keyIdx, mKeyInfo.getRealIdx());
            if (!supportNewInterface) {
                //暂时不支持SM4国密算法
                if (algorithmMode == SM4) {
                    return -1;
                }
                byte[] plainMKey = new byte[byteLen];
                int ret;
                Ddi.ddi_innerkey_open();
                // Old firmware decrypts the work key under the master key's stored slot, choosing
                // the area argument from the record. It then places the key at getRealIndex(1,
                // type, keyIdx * 4) plus an offset chosen by the work-key type.
                ret = Ddi.ddi_innerkey_decrypt(mKeyInfo.getArea() == 1 ? 1 : 0, mKeyInfo.getRealIdx(), byteLen, wKey, plainMKey);
                if (ret == 0) {
                    int mKeyType = (byteLen == 8) ? 0 : 1;
                    // Each master key owns four consecutive work-key positions starting at keyIdx
                    // * 4: MAC +0, PIN +1, TD +2, and any other type, including null, +3. The
                    // chosen slot is written into the matching field of the record.
                    int decryptMKey = DeviceUtils.getRealIndex(1, mKeyType, keyIdx * 4);
                    if (keyType == MACKEY) {
                        decryptMKey += 0;   //MKey + 0
                        mKeyInfo.setTakIdx(decryptMKey);
                        LogUtils.debug("wKey is tak,idx {}", decryptMKey);
                    } else if (keyType == PINKEY) {
                        decryptMKey += 1;   //MKey + 1
                        mKeyInfo.setTpkIdx(decryptMKey);
                        LogUtils.debug("wKey is tpk,idx {}", decryptMKey);
                    } else if (keyType == TDKEY) {
                        decryptMKey += 2;   //MKey + 2
                        mKeyInfo.setTdkIdx(decryptMKey);
                        LogUtils.debug("wKey is tdk,idx {}", decryptMKey);
                    } else {
                        decryptMKey += 3;   //MKey + 3
                        mKeyInfo.setTekIdx(decryptMKey);
                        LogUtils.debug("wKey is tek,idx {}", decryptMKey);
                    }
                    LogUtils.debug("loadWKey realwKeyIdx {}", decryptMKey);
                    // Area-1 records take the decrypted bytes through ddi_innerkey_inject. All
                    // other records use ddi_innerkey_ioctl_tkey_inject, which is given only area 1
                    // and the slot.
                    if (mKeyInfo.getArea() == 1) {
                        ret = Ddi.ddi_innerkey_inject(1, decryptMKey, plainMKey);
                    } else {
                        ret = Ddi.ddi_innerkey_ioctl_tkey_inject(1, decryptMKey);
                    }

                    // The record is persisted only on success. The tak, tpk, tdk or tek index set
                    // above therefore lasts only when the injection worked.
                    if (ret == 0) {
                        keyStore.saveMasterKey(mKeyInfo);
                    }
                }
                Ddi.ddi_innerkey_close();
                keyStore.close();
                if (ret == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            Ddi.ddi_innerkey_open();
            int ret;
            // Here mKeyType holds the work-key slot: keyIdx * 4 plus the type offset. For example,
            // keyIdx 3 gives 12 for MACKEY, 13 for PINKEY, 14 for TDKEY, and 15 for ENCRYPTIONKEY
            // or any other type.
            int mKeyType = keyIdx * 4;
            if (keyType == MACKEY) {
                mKeyType += 0;   //MKey + 0
                mKeyInfo.setTakIdx(mKeyType);
                LogUtils.debug("wKey is tak,idx {}", mKeyType);
            } else if (keyType == PINKEY) {
                mKeyType += 1;   //MKey + 1
                mKeyInfo.setTpkIdx(mKeyType);
                LogUtils.debug("wKey is tpk,idx {}", mKeyType);
            } else if (keyType == TDKEY) {
                mKeyType += 2;   //MKey + 2
                mKeyInfo.setTdkIdx(mKeyType);
                LogUtils.debug("wKey is tdk,idx {}", mKeyType);
            } else {
                mKeyType += 3;   //MKey + 3
                mKeyInfo.setTekIdx(mKeyType);
                LogUtils.debug("wKey is tek,idx {}", mKeyType);
            }
            byte[] plainMKey = new byte[16];
            // The master key's stored real index decrypts wKey into the computed slot. keyTypeCode
            // reads the work key's own length, so a 16-byte DES work key is type 1. The updated
            // record is saved only when this returns 0, and the store is closed on both outcomes.
            ret = Ddi.ddi_innerkey_update_wk(keyTypeCode(algorithmMode, byteLen), mKeyInfo.getRealIdx(), mKeyType, 0, null, wKey, byteLen, plainMKey, plainMKey.length);
            Ddi.ddi_innerkey_close();
            if (ret == 0) {
                keyStore.saveMasterKey(mKeyInfo);
                keyStore.close();
                return 0;
            } else {
                keyStore.close();
                return -1;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 写工作密钥(明文下载)
    @Override
    public int writePlainKey(int keyIdx, byte[] wKey, int byteLen) {
        try {
            if (null == wKey || wKey.length <= 0 || keyIdx < 0) return -2;
            if (keyIdx >= DeviceUtils.defaultKeyLimit) return -7002;
            if (byteLen > wKey.length) return -7008;
            if (byteLen < 8 || byteLen % 8 > 0) return -7008;

            int ret;
            // Plain keys go to area 1 at getRealIndex(1, type, keyIdx) shifted by 80, on both
            // firmware families. The mapping is kept in the separate plain-key table as a Point,
            // which desByPlainKey reads back, and not in the master-key records.
            int mKeyType = (byteLen == 8) ? 0 : 1;
            int realwKeyIdx = DeviceUtils.getRealIndex(1, mKeyType, keyIdx);
            realwKeyIdx += 80;

            Ddi.ddi_innerkey_open();
            LogUtils.debug("writePlainKey realwKeyIdx {}", realwKeyIdx);
            ret = Ddi.ddi_innerkey_inject(1, realwKeyIdx, wKey);
            Ddi.ddi_innerkey_close();
            if (ret == 0) {
                KeyStore keyStore = new KeyStore();
                keyStore.savePlainKey(new Point(keyIdx, realwKeyIdx));
                keyStore.close();
                return 0;
            } else {
                return -1;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 计算指定密钥idx的kcv
    @Override
    public byte[] calcWKeyKCV(int keyIdx, WorkKeyTypeEnum ktke) {
        if (keyIdx < 0 || ktke == null) return null;
        if (keyIdx >= DeviceUtils.defaultKeyLimit) return null;
        try {
            // The check value is the first 4 bytes of encrypting 16 zero bytes with the work key.
            // The call goes through calcByWKey, so the current algorithmMode applies; any failure
            // gives null.
            byte[] srcData = new byte[16];
            byte[] retByte = calcByWKey(keyIdx, ktke, srcData, srcData.length, ENCRYPT);
            if (retByte != null) {
                return Arrays.copyOfRange(retByte, 0, 4);
            } else {
                return null;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    // 用指定密钥idx的密钥计算指定数据
    @Override
    public byte[] calcByWKey(int keyIdx, WorkKeyTypeEnum ktke, byte[] srcData, int byteLen, CalcModeEnum cme) {
        LogUtils.debug("algMode {}", algorithmMode);
        // Dispatches on algorithmMode. DUKPT has no work-key computation here and returns null;
        // the null and length checks happen inside the chosen helper.
        switch (algorithmMode) {
            case DES: {
                return calcDesByWorkKey(keyIdx, ktke, srcData, byteLen, cme);
            }
            case SM4: {
                return calcSm4ByWorkKey(keyIdx, ktke, srcData, byteLen, cme);
            }
            default:
                return null;
        }
    }

    // 指定数据用平台密钥加解密计算
    @Override
    public byte[] calcByAuk(int index, byte[] srcData, int byteLen, DesKeyModeEnum dkme, CalcModeEnum cme) {
        // Accepts a platform key index up to 9 and a byteLen from 1 to srcData.length; any failed
        // check gives null before the device is touched.
        if (index > 9 || srcData == null || srcData.length < byteLen || byteLen <= 0 || dkme == null || cme == null) {
            return null;
        }
        // Data is zero-padded up to a multiple of 8. For example, byteLen 13 gives a 16-byte
        // buffer whose last 3 bytes are 0, and the output has the padded length, not byteLen.
        int top = byteLen % 8;
        byte[] tempData;
        if (top > 0) {
            tempData = new byte[(byteLen + 8 - top)];
        } else {
            tempData = new byte[byteLen];
        }
        System.arraycopy(srcData, 0, tempData, 0, byteLen);

        byte crypto;
        // crypto 1 asks the device to encrypt and 0 to decrypt.
        switch (cme) {
            case ENCRYPT:
                crypto = 1;
                break;
            case DECRYPT:
                crypto = 0;
                break;
            default:
                crypto = 0;
        }

        byte AlgMode;
        // The algorithm byte uses the same codes as keyTypeCode does for these modes, DES 0 and
        // SM4 3. DUKPT returns null before any native call.
        switch (algorithmMode) {
            case DES:
                AlgMode = 0;
                break;
            case SM4:
                AlgMode = 3;
                break;
            default:
                return null;
        }

        int ret = -1;
        byte mode;
        // Key-half selector: KEY_FIRST sends 0, KEY_LAST 1, and KEY_ALL or anything else 2.
        switch (dkme) {
            case KEY_FIRST:
                mode = 0;
                break;
            case KEY_LAST:
                mode = 1;
                break;
            case KEY_ALL:
            default:
                mode = 2;
                break;
        }

        byte[] output = new byte[tempData.length];
        Ddi.ddi_innerkey_open();
        // Works in chunks of at most 512 bytes, with (length + 511) / 512 chunks. For example,
        // 1100 bytes run as 512, 512 and 76, each written back at i * 512. The first failing chunk
        // stops the loop and makes the whole result null. The same chunking recurs in the methods
        // below.
        for (int i = 0; i < (tempData.length + 511) / 512; i++) {
            int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
            byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
            byte[] outTemp = new byte[len];
            ret = Ddi.ddi_auk_data_process(crypto, AlgMode, (byte) index, mode, (byte) 0, null, inputTmp, inputTmp.length, outTemp);
            if (ret != 0) {
                break;
            }
            System.arraycopy(outTemp, 0, output, i * 512, len);
        }
        Ddi.ddi_innerkey_close();
        return ret == 0 ? output : null;
    }

    // 指定数据用指定密钥idx的密钥3DES计算
    @Override
    public byte[] desByWKey(int keyIdx, WorkKeyTypeEnum workKeyType, byte[] srcData, int byteLen, DesKeyModeEnum dkme, CalcModeEnum cme) {
        // KEY_ALL goes straight to calcDesByWorkKey, which does its own checks and padding and
        // always uses DES. The null and index checks below therefore apply only to KEY_FIRST and
        // KEY_LAST.
        if (dkme == KEY_ALL) {
            return calcDesByWorkKey(keyIdx, workKeyType, srcData, byteLen, cme);
        }
        if (null == srcData || srcData.length == 0 || keyIdx < 0 || dkme == null || cme == null)
            return null;
        if (byteLen > srcData.length) return null;

        int top = byteLen % 8;
        byte[] tempData;
        if (top > 0) {
            tempData = new byte[(byteLen + 8 - top)];
        } else {
            tempData = new byte[byteLen];
        }
        System.arraycopy(srcData, 0, tempData, 0, byteLen);

        int index;
        KeyStore keyStore = new KeyStore();
        // Looks up the master-key record only, with no device back-fill. A key that exists on the
        // device but has no stored record gives null.
        Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
        keyStore.close();
        if (mKeyInfo == null) return null;

        byte[] output = new byte[tempData.length];
        // The work-key slot is chosen by type; any type other than MAC, TD or PIN, including null,
        // uses the tek slot.
        if (workKeyType == MACKEY) {
            index = mKeyInfo.getTakIdx();
        } else if (workKeyType == TDKEY) {
            index = mKeyInfo.getTdkIdx();
        } else if (workKeyType == PINKEY) {
            index = mKeyInfo.getTpkIdx();
        } else {
            index = mKeyInfo.getTekIdx();
        }

        int ret = -1;
        LogUtils.debug("realIdx {}", index);
        Ddi.ddi_innerkey_open();
        for (int i = 0; i < (tempData.length + 511) / 512; i++) {
            int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
            byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
            // Each chunk is sent as a StrHkey request in area 1 at the work-key slot, with half 0
            // for KEY_FIRST and 1 otherwise. After a successful call, len bytes of its output are
            // copied back at i * 512.
            StrHkey h = new StrHkey();
            h.setIndata(inputTmp);
            h.setLen(len);
            h.setHalf(dkme == KEY_FIRST ? 0 : 1);
            h.setArea(1);
            h.setIndex(index);
            if (cme == ENCRYPT) {
                ret = Ddi.ddi_innerkey_ioctl_hkey_encrypt(h);
            } else {
                ret = Ddi.ddi_innerkey_ioctl_hkey_decrypt(h);
            }
            if (ret != 0) {
                break;
            }
            System.arraycopy(h.getOutdata(), 0, output, i * 512, len);
        }
        Ddi.ddi_innerkey_close();
        return ret == 0 ? output : null;
    }

    /**
     * Pads srcData with zeros to a multiple of 8 and resolves the work-key slot from the
     * master-key record. It then encrypts, or decrypts for any mode other than ENCRYPT, in
     * 512-byte chunks with the whole key. Any failure or exception yields null.
     */
    private byte[] calcDesByWorkKey(int keyIdx, WorkKeyTypeEnum keyType, byte[] srcData, int byteLen, CalcModeEnum cme) {
        try {
            LogUtils.debug("data {}", byteArray2HexString(srcData));
            if (null == srcData || srcData.length == 0) return null;
            if (byteLen > srcData.length) return null;
            int top = byteLen % 8;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(byteLen + 8 - top)];
            } else {
                tempData = new byte[byteLen];
            }
            System.arraycopy(srcData, 0, tempData, 0, byteLen);

            LogUtils.debug("fix data {}", byteArray2HexString(tempData));
            int realIdx;

            KeyStore keyStore = new KeyStore();
            Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
            keyStore.close();
            if (mKeyInfo == null)
                return null;

            byte[] output = new byte[tempData.length];
            if (keyType == MACKEY) {
                realIdx = mKeyInfo.getTakIdx();
            } else if (keyType == TDKEY) {
                realIdx = mKeyInfo.getTdkIdx();
            } else if (keyType == PINKEY) {
                realIdx = mKeyInfo.getTpkIdx();
            } else {
                realIdx = mKeyInfo.getTekIdx();
            }
            LogUtils.debug("realIdx {}", realIdx);

            int ret;
            // Old firmware uses ddi_innerkey_encrypt or decrypt in area 1, and new firmware uses
            // ddi_innerkey_des_encrypt or des_decrypt on the same slot. Both loops start with ret
            // at -1, so data that pads to zero bytes makes no call and returns null.
            if (!supportNewInterface) {
                Ddi.ddi_innerkey_open();
                ret = -1;
                for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                    int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                    byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));

                    byte[] outputTemp = new byte[len];
                    if (cme == ENCRYPT) {
                        ret = Ddi.ddi_innerkey_encrypt(1, realIdx, len, inputTmp, outputTemp);
                    } else {
                        ret = Ddi.ddi_innerkey_decrypt(1, realIdx, len, inputTmp, outputTemp);
                    }
                    if (ret != 0) {
                        break;
                    }
                    System.arraycopy(outputTemp, 0, output, i * 512, len);
                }
                Ddi.ddi_innerkey_close();
            } else {
                Ddi.ddi_innerkey_open();
                ret = -1;
                for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                    int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                    byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));

                    byte[] outputTemp = new byte[len];
                    LogUtils.debug("data {}, byteLen {}", byteArray2HexString(inputTmp), len);
                    if (cme == ENCRYPT) {
                        ret = Ddi.ddi_innerkey_des_encrypt(1, realIdx, 0, null, inputTmp, len, outputTemp);
                    } else {
                        ret = Ddi.ddi_innerkey_des_decrypt(1, realIdx, 0, 0, null, inputTmp, len, outputTemp);
                    }
                    if (ret != 0) {
                        break;
                    }
                    System.arraycopy(outputTemp, 0, output, i * 512, len);
                }
                Ddi.ddi_innerkey_close();
            }
            if (ret == 0) {
                LogUtils.debug("desResult {}", byteArray2HexString(output));
                return output;
            } else {
                return null;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SM4 form of the work-key computation. It requires new firmware and pads to a multiple of 16
     * (20 bytes become 32), then runs the SM4 native calls on the same work-key slot. Because 512
     * is a multiple of 16, every 512-byte chunk stays aligned to the SM4 block.
     */
    private byte[] calcSm4ByWorkKey(int keyIdx, WorkKeyTypeEnum keyType, byte[] srcData, int byteLen, CalcModeEnum cme) {
        if (!supportNewInterface) {
            return null;
        }
        if (null == srcData || srcData.length == 0) return null;
        if (byteLen > srcData.length) return null;
        int top = byteLen % 16;
        byte[] tempData;
        if (top > 0) {
            tempData = new byte[(byteLen + 16 - top)];
        } else {
            tempData = new byte[byteLen];
        }
        System.arraycopy(srcData, 0, tempData, 0, byteLen);

        int readIdx;

        KeyStore keyStore = new KeyStore();
        Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
        keyStore.close();
        if (mKeyInfo == null)
            return null;

        byte[] output = new byte[tempData.length];
        if (keyType == MACKEY) {
            readIdx = mKeyInfo.getTakIdx();
        } else if (keyType == TDKEY) {
            readIdx = mKeyInfo.getTdkIdx();
        } else if (keyType == PINKEY) {
            readIdx = mKeyInfo.getTpkIdx();
        } else {
            readIdx = mKeyInfo.getTekIdx();
        }
        LogUtils.debug("readIdx {}", readIdx);
        int[] desLen = new int[1];
        int ret = -1;
        Ddi.ddi_innerkey_open();

        for (int i = 0; i < (tempData.length + 511) / 512; i++) {
            int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;

            byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
            byte[] out = new byte[len];
            if (cme == ENCRYPT) {
                ret = Ddi.ddi_innerkey_nes_sm4_encrypt(1, readIdx, (byte) 0, null, inputTmp, len, out, desLen);
            } else {
                ret = Ddi.ddi_innerkey_nes_sm4_decrypt(1, readIdx, 0, (byte) 0, null, inputTmp, len, out, desLen);
            }
            if (ret != 0) {
                break;
            }
            System.arraycopy(out, 0, output, i * 512, len);
        }
        Ddi.ddi_innerkey_close();
        if (ret == 0) {
            return output;
        } else {
            return null;
        }
    }

    // 计算mac(有算法模式)
    @Override
    public byte[] calcMac(int keyIdx, MacAlgorithmModeEnum mame, byte[] data) {
        // Chooses the key-mode overload from the algorithm: DES and SM4 use the whole key
        // (KEY_ALL), DUKPT uses the request key, and any other mode returns null.
        switch (algorithmMode) {
            case DES:
            case SM4:
                return calcMac(keyIdx, mame, DesKeyModeEnum.KEY_ALL, data);
            case DUKPT:
                return calcMac(keyIdx, mame, DukptKeyModeEnum.REQUEST, data);
        }
        return null;
    }

    // 计算MAC(带Mode-Option设置)
    @Override
    public byte[] calcMac(int keyIdx, MacAlgorithmModeEnum mame, DesKeyModeEnum dkme, byte[] data) {
        try {
            if (null == data || data.length == 0 || keyIdx < 0 || dkme == null || mame == null)
                return null;
            LogUtils.debug("getMac mKeyIdx {} dataLength {}", keyIdx, data.length);

            // Dispatch goes by MAC algorithm first and then by algorithmMode. Under DUKPT every
            // MAC type except MAC9606 goes to the DUKPT overload with the request key, and dkme
            // plays no part there.
            switch (mame) {
                case ECB:
                    switch (algorithmMode) {
                        case DES:
                            return desEcbMac(keyIdx, data, dkme);
                        case SM4:
                            // SM4 ECB and CBC MACs need new firmware; on old firmware they return
                            // null before any computation.
                            if (!supportNewInterface) {
                                return null;
                            }
                            return sm4EcbMac(keyIdx, data);
                        case DUKPT:
                            return calcMac(keyIdx, mame, DukptKeyModeEnum.REQUEST, data);
                        default:
                            return null;
                    }
                case CBC:
                    switch (algorithmMode) {
                        case DES:
                            return desCbcMac(keyIdx, data, dkme);
                        case SM4:
                            if (!supportNewInterface) {
                                return null;
                            }
                            return sm4CbcMac(keyIdx, data);
                        case DUKPT:
                            return calcMac(keyIdx, mame, DukptKeyModeEnum.REQUEST, data);
                        default:
                            return null;
                    }
                case X919:
                    switch (algorithmMode) {
                        case DES:
                            return x919Mac(keyIdx, data);
                        case DUKPT:
                            return calcMac(keyIdx, mame, DukptKeyModeEnum.REQUEST, data);
                        case SM4:
                            // The X9.19 form is built only from DES half-key operations, so SM4 is
                            // refused here.
                            LogUtils.debug("SM4 not support x919");
                            return null;
                        default:
                            return null;
                    }
                case MAC9606:
                    switch (algorithmMode) {
                        case DES:
                            // sm4Mac9606 has no firmware check of its own, but calcSm4ByWorkKey
                            // returns null on old firmware, so the outcome matches the other SM4
                            // branches. DUKPT gets null for MAC9606.
                            return desMac9606(keyIdx, data, dkme);
                        case SM4:
                            return sm4Mac9606(keyIdx, data);
                    }
                    return null;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return null;
    }

    // DUKPT计算MAC
    @Override
    public byte[] calcMac(int dukptIdx, MacAlgorithmModeEnum macAlg, DukptKeyModeEnum dukptMode, byte[] dataIn) {
        // Indexes 0..19 are split into two groups of ten: 0..9 go to group 0 with the same index,
        // and 10..19 go to group 1 with the index minus 10, so 13 becomes group 1, index 3. Every
        // DUKPT method below and the DUKPT PIN block use the same split.
        if (!supportNewInterface) return null;
        if (dukptIdx > 19 || dataIn == null || dukptIdx < 0 || macAlg == null || dukptMode == null) {
            return null;
        }
        int dukptNo, dukptIndexNo;
        if (dukptIdx < 10) {
            dukptNo = 0;
            dukptIndexNo = dukptIdx;
        } else {
            dukptNo = 1;
            dukptIndexNo = dukptIdx - 10;
        }

        byte alg = 0;
        // Native MAC algorithm codes: ECB 3, CBC 4, X919 5. Anything else, including MAC9606, is
        // sent as 3.
        switch (macAlg) {
            case ECB:
                alg = 3;
                break;
            case CBC:
                alg = 4;
                break;
            case X919:
                alg = 5;
                break;
            default:
                alg = 3;
                break;
        }

        // REQUEST sends 0 and RESPONSE sends 1.
        byte mode = 0;
        switch (dukptMode) {
            case REQUEST:
                mode = 0;
                break;
            case RESPONSE:
                mode = 1;
                break;
        }
        // The MAC is computed over all of dataIn and returned in a fixed 8-byte buffer, or null on
        // a non-zero result.
        byte[] output = new byte[8];
        Ddi.ddi_dukpt_open();
        LogUtils.debug("alg {},mode {}", alg, mode);
        int ret = Ddi.ddi_dukpt_get_mac((byte) dukptNo, dukptIndexNo, alg, mode, dataIn, dataIn.length, output);
        Ddi.ddi_dukpt_close();

        if (ret == 0) {
            return output;
        } else {
            return null;
        }
    }

    // 指定数据用指定idx的明文密钥3DES计算
    @Override
    public byte[] desByPlainKey(int keyIdx, byte[] srcData, int byteLen, DesKeyModeEnum dkme, CalcModeEnum cme) {
        try {
            // A byteLen of 0 passes these checks and gives an empty buffer. The loop then runs no
            // chunks, ret stays -1, and the method returns null.
            if (null == srcData || srcData.length == 0 || srcData.length < byteLen || byteLen < 0 || dkme == null || cme == null || keyIdx < 0)
                return null;
            if (byteLen > srcData.length) return null;

            int top = byteLen % 8;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(byteLen + 8 - top)];
            } else {
                tempData = new byte[byteLen];
            }
            System.arraycopy(srcData, 0, tempData, 0, byteLen);

            int index;
            KeyStore keyStore = new KeyStore();
            // Reads the plain-key table written by writePlainKey, so keys loaded through writeMKey
            // or writeWKey are not found here.
            Point mPlainKeyInfo = keyStore.queryPlainKey(keyIdx);
            keyStore.close();
            if (mPlainKeyInfo == null)
                return null;
            index = mPlainKeyInfo.getRealIdx();

            int ret = -1;
            byte[] output = new byte[tempData.length];
            Ddi.ddi_innerkey_open();
            for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
                byte[] outTemp = new byte[len];
                // KEY_FIRST and KEY_LAST go through StrHkey half-key requests (half 0 or 1).
                // KEY_ALL uses the whole-key area-1 encrypt or decrypt. The default branch sets
                // ret to -1, which ends the loop.
                switch (dkme) {
                    case KEY_FIRST:
                    case KEY_LAST:
                        StrHkey h = new StrHkey();
                        h.setIndata(inputTmp);
                        h.setLen(len);
                        h.setHalf(dkme == KEY_FIRST ? 0 : 1);
                        h.setArea(1);
                        h.setIndex(index);
                        if (cme == ENCRYPT) {
                            ret = Ddi.ddi_innerkey_ioctl_hkey_encrypt(h);
                        } else {
                            ret = Ddi.ddi_innerkey_ioctl_hkey_decrypt(h);
                        }
                        // outTemp is replaced by the array the StrHkey request returns, and then
                        // len bytes of it are copied into the output.
                        outTemp = h.getOutdata();
                        break;
                    case KEY_ALL:
                        if (cme == ENCRYPT) {
                            ret = Ddi.ddi_innerkey_encrypt(1, index, len, inputTmp, outTemp);
                        } else {
                            ret = Ddi.ddi_innerkey_decrypt(1, index, len, inputTmp, outTemp);
                        }
                        break;
                    default:
                        ret = -1;
                        break;
                }
                if (ret != 0) {
                    break;
                }
                System.arraycopy(outTemp, 0, output, i * 512, len);
            }
            Ddi.ddi_innerkey_close();
            return (ret == 0) ? output : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    // 主密钥加密指定数据
    @Override
    public byte[] encryptByMKey(int mKeyIdx, byte[] srcData, int byteLen) {
        // DUKPT and any other mode give null.
        switch (algorithmMode) {
            case DES:
                return encryptDesByMKey(mKeyIdx, srcData, byteLen);
            case SM4:
                return encryptSm4ByMKey(mKeyIdx, srcData, byteLen);
            default:
                return null;
        }
    }

    /**
     * Encrypts directly with a master key. It zero-pads to a multiple of 8, resolves the stored
     * real index (back-filling the record from the device on new firmware), and encrypts in
     * 512-byte chunks. Only encryption is offered.
     */
    private byte[] encryptDesByMKey(int mKeyIdx, byte[] srcData, int byteLen) {
        try {
            if (null == srcData || srcData.length == 0) return null;
            if (byteLen > srcData.length) return null;
            int top = byteLen % 8;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(byteLen + 8 - top)];
            } else {
                tempData = new byte[byteLen];
            }
            System.arraycopy(srcData, 0, tempData, 0, byteLen);
            LogUtils.debug("encryptByMKey mKeyIdx {}", mKeyIdx);
            KeyStore keyStore = new KeyStore();
            Margins mkeyInfo = keyStore.queryMasterKey(mKeyIdx);
            if (mkeyInfo == null) {
                if (!supportNewInterface) {
                    keyStore.close();
                    return null;
                }

                Ddi.ddi_innerkey_open();
                int ret = Ddi.ddi_innerkey_ioctl_key_check(0, mKeyIdx);
                Ddi.ddi_innerkey_close();
                if (0 != ret) {
                    return null;
                }
                LogUtils.debug("\u5e95\u5c42\u5b58\u5728\u7d22\u5f15\u4e3a{}\u7684\u4e3b\u5bc6\u94a5\uff0c\u63d2\u5165\u6570\u636e\u5e93", mKeyIdx);
                mkeyInfo = new Margins(mKeyIdx, mKeyIdx, 0);
                keyStore.saveMasterKey(mkeyInfo);
                keyStore.close();
            }
            boolean encKeyNew = false;
            // Records whose area is 1 are addressed with first argument 1, and all others with 0;
            // the rule is the same on both firmware paths.
            if (mkeyInfo.getArea() == 1) {
                encKeyNew = true;   //new mKey
            }
            LogUtils.debug("encryptByMKey mKeyRealIdx {}", mkeyInfo.getRealIdx());

            int ret;
            byte[] output = new byte[tempData.length];
            if (!supportNewInterface) {
                Ddi.ddi_innerkey_open();
                ret = -1;
                for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                    int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                    byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
                    byte[] outTemp = new byte[len];
                    ret = Ddi.ddi_innerkey_encrypt(encKeyNew ? 1 : 0, mkeyInfo.getRealIdx(), len, inputTmp, outTemp);

                    if (ret != 0) {
                        break;
                    }
                    System.arraycopy(outTemp, 0, output, i * 512, len);
                }
                Ddi.ddi_innerkey_close();
            } else {
                Ddi.ddi_innerkey_open();
                ret = -1;
                for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                    int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                    byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
                    byte[] outTemp = new byte[len];
                    ret = Ddi.ddi_innerkey_des_encrypt((encKeyNew ? 1 : 0), mkeyInfo.getRealIdx(), 0, null, inputTmp, len, outTemp);

                    if (ret != 0) {
                        break;
                    }
                    System.arraycopy(outTemp, 0, output, i * 512, len);
                }
                Ddi.ddi_innerkey_close();
            }
            return (ret == 0) ? output : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SM4 form of master-key encryption. It needs new firmware, pads to a multiple of 16, looks up
     * or back-fills the record the same way, and always passes first argument 0 with the stored
     * real index.
     */
    private byte[] encryptSm4ByMKey(int mKeyIdx, byte[] srcData, int byteLen) {
        try {
            if (!supportNewInterface) {
                return null;
            }
            if (null == srcData || srcData.length == 0) return null;
            if (byteLen > srcData.length) return null;
            int top = byteLen % 16;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(byteLen + 16 - top)];
            } else {
                tempData = new byte[byteLen];
            }
            System.arraycopy(srcData, 0, tempData, 0, byteLen);
            LogUtils.debug("encryptByMKey mKeyIdx {}", mKeyIdx);

            KeyStore keyStore = new KeyStore();
            Margins mkeyInfo = keyStore.queryMasterKey(mKeyIdx);
            if (mkeyInfo == null) {
                if (!supportNewInterface) {
                    keyStore.close();
                    return null;
                }

                Ddi.ddi_innerkey_open();
                int ret = Ddi.ddi_innerkey_ioctl_key_check(0, mKeyIdx);
                Ddi.ddi_innerkey_close();
                if (0 != ret) {
                    return null;
                }
                LogUtils.debug("\u5e95\u5c42\u5b58\u5728\u7d22\u5f15\u4e3a{}\u7684\u4e3b\u5bc6\u94a5\uff0c\u63d2\u5165\u6570\u636e\u5e93", mKeyIdx);
                mkeyInfo = new Margins(mKeyIdx, mKeyIdx, 0);
                keyStore.saveMasterKey(mkeyInfo);
                keyStore.close();
            }
            LogUtils.debug("encryptByMKey mKeyRealIdx {}", mkeyInfo.getRealIdx());

            int[] desLen = new int[1];
            byte[] output = new byte[tempData.length];
            Ddi.ddi_innerkey_open();
            int ret = -1;
            for (int i = 0; i < (tempData.length + 511) / 512; i++) {
                int len = (i * 512 + 512) > tempData.length ? (tempData.length - (i * 512)) : 512;
                byte[] inputTmp = Arrays.copyOfRange(tempData, (i * 512), ((i * 512) + len));
                byte[] out = new byte[len];
                ret = Ddi.ddi_innerkey_nes_sm4_encrypt(0, mkeyInfo.getRealIdx(), (byte) 0, null, inputTmp, len, out, desLen);
                if (ret != 0) {
                    break;
                }
                System.arraycopy(out, 0, output, i * 512, len);
            }
            Ddi.ddi_innerkey_close();
            return ret == 0 ? output : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    // 删除指定密钥idx的密钥
    @Override
    public boolean deleteMKey(int keyIdx) {
        if (keyIdx < 0) return false;
        try {
            boolean ret;
            KeyStore keyStore = new KeyStore();
            // 删除数据库对应的密钥，这里不做校验，返回值影响删除本地密钥
            int rowNums = keyStore.deleteMasterKey(keyIdx);
            keyStore.close();
            // The store row is removed first on either firmware. On new firmware the result then
            // reflects deleting type 0 at keyIdx on the device. On old firmware no device call is
            // made, and the result tells whether any row was removed.
            if (supportNewInterface) {
                int kret;
                byte mkeyType = 0;
                Ddi.ddi_innerkey_open();
                kret = Ddi.ddi_innerkey_delete_key(mkeyType, keyIdx);
                Ddi.ddi_innerkey_close();
                ret = (kret == 0);
            } else {
                ret = rowNums > 0;
            }
            return ret;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    // 判断指定密钥idx密钥是否存在
    @Override
    public boolean isKeyExist(int keyIdx) {
        if (keyIdx < 0) {
            return false;
        }
        try {
            KeyStore keyStore = new KeyStore();
            Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
            // A stored record is enough for true. Without one, new firmware checks the device and,
            // on success, back-fills a keyIdx-to-keyIdx record, so this query can write to the
            // store.
            if (mKeyInfo == null) {
                if (!supportNewInterface) {
                    keyStore.close();
                    return false;
                }

                Ddi.ddi_innerkey_open();
                int ret = Ddi.ddi_innerkey_ioctl_key_check(0, keyIdx);
                Ddi.ddi_innerkey_close();

                if (0 != ret) {
                    return false;
                }
                keyStore.saveMasterKey(new Margins(keyIdx, keyIdx, 0));
                keyStore.close();
                return true;
            }
            keyStore.close();
            return true;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    // 判断指定密钥idx,指定密钥类型的密钥是否存在
    @Override
    public boolean isKeyExist(int keyIdx, WorkKeyTypeEnum keyType) {
        // Requires a master-key record, then asks the device to check area 1 at the work-key slot
        // for the given type, with no back-fill. A type outside the four cases leaves ret at -1
        // and gives false.
        if (keyIdx < 0 | keyType == null) return false;
        try {
            KeyStore keyStore = new KeyStore();
            Margins mKeyInfo = keyStore.queryMasterKey(keyIdx);
            keyStore.close();
            if (null == mKeyInfo) return false;

            int ret = -1;
            Ddi.ddi_innerkey_open();
            switch (keyType) {
                case PINKEY:
                    ret = Ddi.ddi_innerkey_ioctl_key_check(1, mKeyInfo.getTpkIdx());
                    break;
                case MACKEY:
                    ret = Ddi.ddi_innerkey_ioctl_key_check(1, mKeyInfo.getTakIdx());
                    break;
                case TDKEY:
                    ret = Ddi.ddi_innerkey_ioctl_key_check(1, mKeyInfo.getTdkIdx());
                    break;
                case ENCRYPTIONKEY:
                    ret = Ddi.ddi_innerkey_ioctl_key_check(1, mKeyInfo.getTekIdx());
                    break;
                default:
                    break;
            }
            Ddi.ddi_innerkey_close();

            return (0 == ret) ? true : false;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    // 清除存储器区域
    @Override
    public boolean format() {
        try {
            KeyStore keyStore = new KeyStore();

            // On new firmware, for each stored master record, the master key is deleted at both
            // its caller index and its real index, along with all four work-key slots, and each
            // delete's result is ignored. The store is cleared on either firmware, and true is
            // returned unless something throws.
            if (supportNewInterface) {
                List<Margins> mKeyInfos = keyStore.queryAllMasterKeys();
                if (mKeyInfos != null) {
                    Ddi.ddi_innerkey_open();
                    for (Margins mKeyInfo : mKeyInfos) {
                        LogUtils.debug("del mkey idx {},{}", mKeyInfo.getKeyIdx(), mKeyInfo.getRealIdx());
                        Ddi.ddi_innerkey_delete_key(0, mKeyInfo.getKeyIdx());
                        Ddi.ddi_innerkey_delete_key(0, mKeyInfo.getRealIdx());
                        Ddi.ddi_innerkey_delete_key(1, mKeyInfo.getTakIdx());
                        Ddi.ddi_innerkey_delete_key(1, mKeyInfo.getTdkIdx());
                        Ddi.ddi_innerkey_delete_key(1, mKeyInfo.getTekIdx());
                        Ddi.ddi_innerkey_delete_key(1, mKeyInfo.getTpkIdx());
                    }
                    Ddi.ddi_innerkey_close();
                }
            }

            keyStore.clear();
            keyStore.close();

            return true;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the key device, discards pending key presses and starts a fresh buffer before a text
     * session; closeKeyInput is its counterpart.
     */
    private void resetPinState() {
        Ddi.ddi_key_open();
        Ddi.ddi_key_clear();
        pinBuffer = new PinBuffer();
    }

    /**
     * Called from inside the timer task on enter, cancel or error. Timer.cancel from the timer's
     * own task lets the current run finish and stops every later run.
     */
    private void closeKeyInput() {
        Ddi.ddi_key_close();
        if (inputTimer != null) {
            inputTimer.cancel();
            inputTimer = null;
        }
    }

    // 启动文本输入
    @Override
    public int inputText(int type, OnPinPadInputListener listener, InputModeEnum ime) {
        if (listener == null || type < 0 || ime == null) return -2;
        try {
            // Refused with -1 while a PIN session holds both a callback and the timer.
            if (isInputting()) return -1;

            //用PinControl做提示的情况下禁止输入
            if (BeepConfig.usePinControl()) return -1;

            resetPinState();

            // Polls ddi_key_read at once and then every 200 ms on the Timer's own thread, so
            // listener calls arrive on that thread and not the caller's.
            inputTimer = new Timer();
            inputTimer.schedule(new TimerTask() {
                int ret;
                int[] keyInfo = new int[2];
                byte key = 0x00;

                @Override
                public void run() {
                    ret = Ddi.ddi_key_read(keyInfo);

                    // ddi_key_read results: 0 means no key yet, and 1 means keyInfo[0] holds a
                    // key. -2 is reported as -7009, -5 as -7004, and any other value as -7999,
                    // each ending the session.
                    switch (ret) {
                        case 0:
                            break;
                        case -2:
                            listener.onInputResult(-7009, null);
                            closeKeyInput();
                            break;
                        case -5:
                            listener.onInputResult(-7004, null);
                            closeKeyInput();
                            break;
                        case 1:
                            // Mapped keys: 0x0d finishes with the collected bytes and 0x18 cancels
                            // with -7004. 0xfe empties the buffer, and any other key is appended;
                            // both are still echoed through onSendKey. For example, typing 7 in
                            // PASSWORD mode stores '7' but sends '*'.
                            key = DeviceUtils.getKeypadChar(keyInfo[0]);
                            if (key == 0x0d) {
                                listener.onInputResult(0, pinBuffer.toByteArray());
                                closeKeyInput();
                            } else if (key == 0x18) {
                                listener.onInputResult(-7004, null);
                                closeKeyInput();
                            } else {
                                if (key == (byte) 0xfe) {
                                    pinBuffer.clear();
                                } else {
                                    pinBuffer.push(key);
                                }
                                //密码框输入需要传递星号
                                if (ime == InputModeEnum.PASSWORD && key >= '0' && key <= '9') {
                                    key = '*';
                                }
                                listener.onSendKey(key);
                            }
                            break;
                        default:
                            listener.onInputResult(-7999, null);
                            closeKeyInput();
                            break;
                    }
                }
            }, 0, 200);
            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public byte[] setPinpadLayout(PinpadLayoutEntity pinpadLayoutEntity) {
        if (pinpadLayoutEntity == null) return null;
        try {
            // Passes 16 rectangles as 64 ints, each given as left, top, right, bottom, in four
            // rows of four. The rows are 1, 2, 3, cancel; 4, 5, 6, clear; 7, 8, 9, a slot sent as
            // -1; then 10, a slot sent as -1, confirm.
            int ret = Ddi.ddi_enter_pinMode(2, new int[]{
                    pinpadLayoutEntity.getKey1().left, pinpadLayoutEntity.getKey1().top, pinpadLayoutEntity.getKey1().right, pinpadLayoutEntity.getKey1().bottom,
                    pinpadLayoutEntity.getKey2().left, pinpadLayoutEntity.getKey2().top, pinpadLayoutEntity.getKey2().right, pinpadLayoutEntity.getKey2().bottom,
                    pinpadLayoutEntity.getKey3().left, pinpadLayoutEntity.getKey3().top, pinpadLayoutEntity.getKey3().right, pinpadLayoutEntity.getKey3().bottom,
                    pinpadLayoutEntity.getKeyCancel().left, pinpadLayoutEntity.getKeyCancel().top, pinpadLayoutEntity.getKeyCancel().right, pinpadLayoutEntity.getKeyCancel().bottom,

                    pinpadLayoutEntity.getKey4().left, pinpadLayoutEntity.getKey4().top, pinpadLayoutEntity.getKey4().right, pinpadLayoutEntity.getKey4().bottom,
                    pinpadLayoutEntity.getKey5().left, pinpadLayoutEntity.getKey5().top, pinpadLayoutEntity.getKey5().right, pinpadLayoutEntity.getKey5().bottom,
                    pinpadLayoutEntity.getKey6().left, pinpadLayoutEntity.getKey6().top, pinpadLayoutEntity.getKey6().right, pinpadLayoutEntity.getKey6().bottom,
                    pinpadLayoutEntity.getKeyClear().left, pinpadLayoutEntity.getKeyClear().top, pinpadLayoutEntity.getKeyClear().right, pinpadLayoutEntity.getKeyClear().bottom,

                    pinpadLayoutEntity.getKey7().left, pinpadLayoutEntity.getKey7().top, pinpadLayoutEntity.getKey7().right, pinpadLayoutEntity.getKey7().bottom,
                    pinpadLayoutEntity.getKey8().left, pinpadLayoutEntity.getKey8().top, pinpadLayoutEntity.getKey8().right, pinpadLayoutEntity.getKey8().bottom,
                    pinpadLayoutEntity.getKey9().left, pinpadLayoutEntity.getKey9().top, pinpadLayoutEntity.getKey9().right, pinpadLayoutEntity.getKey9().bottom,
                    //Kill
                    -1, -1, -1, -1,

                    pinpadLayoutEntity.getKey10().left, pinpadLayoutEntity.getKey10().top, pinpadLayoutEntity.getKey10().right, pinpadLayoutEntity.getKey10().bottom,
                    //Key11
                    -1, -1, -1, -1,

                    pinpadLayoutEntity.getKeyConfirm().left, pinpadLayoutEntity.getKeyConfirm().top, pinpadLayoutEntity.getKeyConfirm().right, pinpadLayoutEntity.getKeyConfirm().bottom,
            });
            // pinModeActive is set only when entering pin mode and fetching 10 random bytes both
            // return 0. The next PIN session is then routed to the Ddi polling task, and the
            // random bytes are returned to the caller.
            if (ret != 0) return null;
            byte[] random = new byte[10];
            ret = Ddi.ddi_pin_getPinRandom(random);
            if (ret != 0) return null;
            pinModeActive = true;
            return random;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    private int startPinInput(int[] psLen, int timeout, PinCallback callback) {
        try {
            LogUtils.debug("call inputPin, timeout:{}", timeout);
            // Sorts the caller's array in place, so callers of inputOnlinePin and inputOfflinePin
            // see psLen reordered. The largest allowed length must be at most 12, otherwise -2.
            Arrays.sort(psLen);
            int maxLen = psLen[Math.max(0, psLen.length - 1)];
            if (maxLen > 12) return -2;
            if (null == callback) return -2;
            // All checks come before any state change, so a refused call leaves a running session
            // untouched.
            if (isInputting()) return -1;

            // The callback is stored before the timer starts; isInputting reports true once
            // inputTimer is set as well, and cancelInput reports -7004 through it.
            pinCallback = callback;

            setupPinInput(psLen, timeout);

            inputTimer = new Timer();

            // useNonControlPin is evaluated once here to choose the task. The Ddi task reads
            // ddi_pin_input_press, and the PinControl task reads pinControl events; both run every
            // 200 ms starting at once.
            inputTimer.schedule(useNonControlPin() ? new TimerTask() {
                byte[] buf = new byte[2];
                int ret;

                @Override
                public void run() {
                    Arrays.fill(buf, (byte) 0);
                    ret = Ddi.ddi_pin_input_press(buf);
                    LogUtils.debug("ddi_pin_input_press ret:{}", ret);
                    switch (ret) {
                        case 0:
                            // Confirm (0x0d) ends the session only when the buffer length equals
                            // one of the allowed lengths; otherwise the press is ignored and entry
                            // continues. With psLen {4, 6}, 4 digits finish with 0 and 5 digits
                            // keep waiting. If 0 is allowed and nothing was typed, the result is
                            // -7003.
                            if (buf[0] == 0x0d) {
                                for (int psL : psLen) {
                                    if (psL == pinBuffer.toByteArray().length) {
                                        callback.onResult(pinBuffer.toByteArray().length <= 0 ? -7003 : 0);
                                        cleanupInput();
                                        return;
                                    }
                                }
                            } else if (buf[0] == 0x18) {
                                callback.onResult(-7004);
                                cleanupInput();
                            } else if (buf[0] == (byte) 0xFE) {
                                if (PinKeyboardClearModeEnum.BACKSPACE.equals(clearMode)) {
                                    pinBuffer.backspace();
                                    callback.onKey((byte) 0x08);
                                } else {
                                    pinBuffer.clear();
                                    callback.onKey((byte) 0xFE);
                                }
                            } else {
                                // Any other byte is stored and echoed exactly as received.
                                pinBuffer.push(buf[0]);
                                callback.onKey(buf[0]);
                            }
                            break;
                        // -2 becomes -7009 and -5 becomes -7004. -3 is ignored so polling
                        // continues, and any other code gives -7999 and ends the session.
                        case -2:
                            callback.onResult(-7009);
                            cleanupInput();
                            break;
                        case -5:
                            callback.onResult(-7004);
                            cleanupInput();
                            break;
                        case -3:
                            break;
                        default:
                            callback.onResult(-7999);
                            cleanupInput();
                            break;
                    }
                }
            } : new TimerTask() {
                int[] type = new int[1];
                int[] len = new int[1];
                byte[] buf = new byte[1024];
                int ret;

                @Override
                public void run() {
                    // Only positive returns carry an event. type[0] 4 and 5 are key edits, 1
                    // cancels, 2 or 3 confirm, 6 gives -7009, and anything else gives -7999.
                    ret = pinControl.get_next_event(type, len, buf);
                    if (ret > 0) {
                        if (type[0] == 4 || type[0] == 5) {
                            if (type[0] == 4) {
                                // The PinControl path stores '*' for each digit event, so only the
                                // count of digits is tracked here. The asterisk display is redrawn
                                // with the new count only in VISIBLE mask mode.
                                pinBuffer.push('*');

                                if (PinKeyboardPinMaskModeEnum.VISIBLE.equals(pinMaskMode)) {
                                    pinControl.display_asterisk(pinBuffer.toByteArray().length);
                                }

                                callback.onKey(((byte) '*'));
                            } else if (PinKeyboardClearModeEnum.BACKSPACE.equals(clearMode)) {

                                pinBuffer.backspace();

                                if (PinKeyboardPinMaskModeEnum.VISIBLE.equals(pinMaskMode)) {
                                    pinControl.display_asterisk(pinBuffer.toByteArray().length);
                                }

                                callback.onKey((byte) 8);
                            } else {

                                pinBuffer.clear();

                                if (PinKeyboardPinMaskModeEnum.VISIBLE.equals(pinMaskMode)) {
                                    pinControl.display_asterisk(pinBuffer.toByteArray().length);
                                }

                                callback.onKey((byte) 0xFE);
                            }
                        } else {
                            if (type[0] == 1) {
                                pinControl.exit_check();
                                pinControl.hide_surface();
                                cleanupInput();
                                callback.onResult(-7004);
                            } else if (type[0] == 2 || type[0] == 3) {
                                if (psLen != null) {
                                    for (int ps : psLen) {
                                        // As on the Ddi path, confirm completes only when the
                                        // length is one of psLen. The surface is hidden and
                                        // cleanupInput runs before the callback sees the result.
                                        if (ps == pinBuffer.toByteArray().length) {
                                            pinControl.exit_check();
                                            pinControl.hide_surface();
                                            LogUtils.debug("\u4e0a\u62a5\u786e\u8ba4\u6309\u952e");
                                            cleanupInput();
                                            callback.onResult(pinBuffer.toByteArray().length <= 0 ? -7003 : 0);
                                            break;
                                        }
                                    }
                                } else {
                                    pinControl.exit_check();
                                    pinControl.hide_surface();
                                    cleanupInput();
                                    callback.onResult(pinBuffer.toByteArray().length <= 0 ? -7003 : 0);
                                }
                            } else if (type[0] == 6) {
                                pinControl.exit_check();
                                pinControl.hide_surface();
                                cleanupInput();
                                callback.onResult(-7009);
                            } else {
                                pinControl.exit_check();
                                pinControl.hide_surface();
                                cleanupInput();
                                callback.onResult(-7999);
                            }
                        }
                    }
                }
            }, 0, 200);
            return 0;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            // On an exception the session is torn down, and the callback gets -7999 in addition to
            // the -1 return.
            cleanupInput();
            callback.onResult(-7999);
            e.printStackTrace();
            return -1;
        }
    }

    // 输入联机PIN并使用指定idx密钥加密返回
    @Override
    public int inputOnlinePin(int[] psLen, int timeout, byte[] panBlock, int keyIdx, PinAlgorithmModeEnum pame, OnPinPadInputListener onPinInputListener) {
        try {
            // panBlock must hold at least 13 bytes, because 13 characters are taken from its end
            // below.
            if (null == panBlock || panBlock.length == 0 || panBlock.length < 13) {
                LogUtils.error("panBlock error");
                return -2;
            }
            if (psLen == null || psLen.length == 0 || timeout < 0 || keyIdx < 0 || pame == null || onPinInputListener == null) {
                LogUtils.error("panBlock error");
                return -2;
            }

            return startPinInput(psLen, timeout, new PinCallback() {
                @Override
                public void onKey(byte key) {
                    onPinInputListener.onSendKey(key);
                }

                @Override
                public void onResult(int ret) {
                    LogUtils.debug("onInputResult retCode:{}", ret);
                    // On success the PIN block is built after entry ends. The TPK slot comes from
                    // the master-key record for keyIdx, or stays 0 under DUKPT, where no record is
                    // needed.
                    if (ret == 0) {
                        byte[] pinBlock = new byte[8];
                        KeyStore keyStore = new KeyStore();
                        Margins mktInfo = keyStore.queryMasterKey(keyIdx);
                        keyStore.close();

                        int index = 0;
                        int pinBlockRet = -1;
                        if (mktInfo == null && !DUKPT.equals(algorithmMode)) {
                            LogUtils.error("\u6ca1\u6709tpk\u5bc6\u94a5");
                        } else {
                            if (mktInfo != null) {
                                index = mktInfo.getTpkIdx();
                                LogUtils.debug("tpkIdx {}", index);
                            }
                            byte[] pan = new byte[8];
                            if (panBlock != null) {
                                LogUtils.debug("panBlock {}", byteArray2HexString(panBlock));
                                // The PAN field is the 12 characters before the last one, read as
                                // hex. For "1234567890123456" that is "456789012345", stored as 45
                                // 67 89 01 23 45 in pan[2..7] after two zero bytes.
                                String strPan = asciiByteArray2String(panBlock);
                                System.arraycopy(hexString2ByteArray(strPan.substring(strPan.length() - 13, strPan.length() - 1)), 0, pan, 2, 6);
                                LogUtils.debug("pan {}", byteArray2HexString(pan));
                            }
                            // Old firmware builds only DES blocks; any other mode leaves
                            // pinBlockRet at -1, so the listener gets -7999.
                            if (!supportNewInterface) {
                                switch (algorithmMode) {
                                    case DES:
                                        pinBlockRet = Ddi.ddi_pin_getonlinepinblock(0, index, 8, pan, pinBlock);
                                        break;
                                }
                            } else {
                                int[] datalen = new int[1];
                                Ddi.ddi_innerkey_open();
                                switch (algorithmMode) {
                                    case DES:
                                        pinBlockRet = Ddi.ddi_innerkey_get_pinblock_encrypt((byte) 0, index, (byte) 0, null, 8, pan, datalen, pinBlock);
                                        break;
                                    case SM4:
                                        // SM4 blocks are 16 bytes: the 8-byte PAN field goes into
                                        // the last 8 bytes of a zeroed 16-byte array, and pinBlock
                                        // is reallocated to 16 bytes.
                                        byte[] sm4Pan = new byte[16];
                                        pinBlock = new byte[16];
                                        System.arraycopy(pan, 0, sm4Pan, 8, 8);
                                        pinBlockRet = Ddi.ddi_innerkey_get_pinblock_encrypt((byte) 3, index, (byte) 0, null, 16, sm4Pan, datalen, pinBlock);
                                        break;
                                    case DUKPT: {
                                        int derivedAddr, dukptIdx;
                                        // DUKPT uses the same 0..9 / 10..19 group split as the
                                        // other DUKPT methods, with a 6-byte PAN field that has no
                                        // leading zero bytes.
                                        if (keyIdx < 10) {
                                            derivedAddr = 0;
                                            dukptIdx = keyIdx;
                                        } else {
                                            derivedAddr = 1;
                                            dukptIdx = keyIdx - 10;
                                        }

                                        byte[] panDukpt = new byte[6];
                                        if (panBlock != null) {
                                            LogUtils.debug("panBlock {}", byteArray2HexString(panBlock));
                                            String strPan = asciiByteArray2String(panBlock);
                                            System.arraycopy(hexString2ByteArray(strPan.substring(strPan.length() - 13, strPan.length() - 1)), 0, panDukpt, 0, 6);
                                            LogUtils.debug("pan {}", byteArray2HexString(panDukpt));
                                        }
                                        Ddi.ddi_dukpt_open();
                                        pinBlockRet = Ddi.ddi_dukpt_get_pin((byte) derivedAddr, dukptIdx, 0, panDukpt, pinBlock);
                                        Ddi.ddi_dukpt_close();
                                        break;
                                    }
                                }
                                Ddi.ddi_innerkey_close();
                            }
                            LogUtils.debug("ddi_pin_getonlinepinblock return {}", pinBlockRet);
                            LogUtils.debug("pinblock {}", byteArray2HexString(pinBlock));
                        }
                        // PIN entry is cancelled on the device in both outcomes before the
                        // listener is told. A failed block reports -7999 with 8 zero bytes, and a
                        // failed entry passes its code through with 8 zero bytes.
                        int ret2 = Ddi.ddi_pin_input_cancel();
                        LogUtils.debug("ddi_pin_input_cancel result:{}", ret2);
                        if (pinBlockRet == 0) {
                            onPinInputListener.onInputResult(0, pinBlock);
                        } else {
                            onPinInputListener.onInputResult(-7999, new byte[8]);
                        }
                    } else {
                        Ddi.ddi_pin_input_cancel();
                        onPinInputListener.onInputResult(ret, new byte[8]);
                    }
                }
            });
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 启动离线PIN输入
    @Override
    public int inputOfflinePin(int[] psLen, int timeout, OnPinPadInputListener onPinInputListener) {
        try {
            if (null == onPinInputListener || psLen == null || psLen.length == 0 || timeout < 0)
                return -2;

            // No PIN block is produced here; the listener gets 8 zero bytes with each result code,
            // so only the code tells success from failure.
            return startPinInput(psLen, timeout, new PinCallback() {

                @Override
                public void onResult(int ret) {
                    onPinInputListener.onInputResult(ret, new byte[8]);
                }

                @Override
                public void onKey(byte key) {
                    onPinInputListener.onSendKey(key);
                }
            });
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads the integer property mode from /assets/pinpad.properties on the class path. A missing
     * file, missing key or empty value gives 0, which setupPinInput treats as not set.
     */
    private int readPinpadMode() {
        try {
            InputStream inputStream = getClass().getResourceAsStream("/assets/pinpad.properties");
            if (null != inputStream) {
                Properties properties = new Properties();
                properties.load(inputStream);
                String mode = properties.getProperty("mode");
                if (!TextUtils.isEmpty(mode)) {
                    return Integer.valueOf(mode);
                }
            }
        } catch (IOException | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * True unless BeepConfig asks for PinControl and no layout is active; a session after a
     * successful setPinpadLayout always uses the Ddi polling path.
     */
    private boolean useNonControlPin() {
        return !BeepConfig.usePinControl() || pinModeActive;
    }

    /**
     * Polling stops first so no further event is handled, then PinControl is torn down when that
     * path is in use, then pin mode is left if a layout entered it, and the callback is dropped
     * last. useNonControlPin reads pinModeActive, so the PinControl test must come before
     * pinModeActive is reset.
     */
    private void cleanupInput() {
        if (inputTimer != null) {
            inputTimer.cancel();
            inputTimer = null;
        }
        if (!useNonControlPin()) {
            if (null != pinControl) {
                pinControl.exit_check();
                pinControl.hide_surface();
                pinControl.close_pincontrol();
            }
        }
        if (pinModeActive) {
            Ddi.ddi_exit_pinMode();
            Ddi.ddi_key_close();
            pinModeActive = false;
        }
        pinCallback = null;
    }

    private void setupPinInput(int[] psLen, int timeout) {
        // Works on a sorted copy to find the minimum and maximum; startPinInput has already sorted
        // psLen itself.
        int[] tmpPsLen = Arrays.copyOf(psLen, psLen.length);
        Arrays.sort(tmpPsLen);
        int minLen = tmpPsLen[0];
        int maxLen = tmpPsLen[Math.max(0, tmpPsLen.length - 1)];
        // Starts native PIN entry with the minimum and maximum length and the timeout; the return
        // value is only logged.
        LogUtils.debug("ddi_pin_input return {}", Ddi.ddi_pin_input(minLen, maxLen, timeout, 1));
        // 暂时屏蔽, 支持老版本固件
        try {
            if (keyboardMode != null) {
                // FIXED sends 1, and RANDOM or anything else sends 0. Firmware without this call
                // is skipped silently.
                switch (keyboardMode) {
                    case FIXED:
                        Ddi.ddi_pin_set_random_mode(1);
                        break;
                    case RANDOM:
                    default:
                        Ddi.ddi_pin_set_random_mode(0);
                        break;
                }
            }
        } catch (NoSuchMethodError | UnsatisfiedLinkError ignored) {
        }

        // When a layout has entered pin mode, the key device is opened here and closed again in
        // cleanupInput.
        if (pinModeActive) {
            Ddi.ddi_key_open();
        }

        pinBuffer = new PinBuffer();
        // PinControl path: opens a new PinControl and sets the asterisk range. It takes the pad
        // mode from the properties file or, if that gives 0, from viewMode's ordinal, and then
        // shows the pad.
        if (!useNonControlPin()) {
            pinControl = new PinControl();
            pinControl.open_pincontrol();

            pinControl.set_asterisk_count(minLen, maxLen);

            int pinMode = readPinpadMode();

            if (pinMode == 0 && viewMode != null) {
                pinMode = viewMode.ordinal();
            }
            pinControl.set_pinmode(pinMode);

            pinControl.show_new_pad();
        }
    }

    @Override
    public boolean isInputting() {
        try {
            // True only while a PIN session holds both a callback and a timer; inputText sessions
            // set no callback.
            return null != pinCallback && null != inputTimer;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    // 中止当前PIN输入
    @Override
    public boolean cancelInput() {
        try {
            // Reports -7004 to the callback before tearing down, and returns true even when no
            // session was running. Sessions from inputText have no callback and are not stopped
            // here.
            if (null != pinCallback) {
                pinCallback.onResult(-7004);
                cleanupInput();
            }
            return true;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
    }

    // 获取随机数
    @Override
    public int getRandomNum(byte[] result) {
        if (result == null || result.length == 0) return -2;
        try {
            // Fills the whole array; the requested length is taken from the array itself.
            return (0 == Ddi.ddi_security_rand(result.length, result)) ? 0 : -1;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // 3DES/SM4 加密二磁道+三磁道数据
    @Override
    public byte[] encryptTrackData(int dek, byte[] srcData, int length) {
        try {
            if (dek < 0 || null == srcData || srcData.length == 0 || srcData.length < length || length <= 0)
                return null;
            byte[] resultBlock;
            byte[] temp;
            boolean fillBlock = false;
            byte[] fillBuffer;
            int endPos = 0;
            int blockPos = 0;
            switch (algorithmMode) {
                case DES:
                    // DES encrypts the 8 bytes that end one byte before the end of the data. With
                    // length 40, bytes 31..38 are replaced and byte 39 stays as it was.
                    if (srcData.length < 9 || length < 9 || srcData.length < length) {
                        return null;
                    }
                    endPos = length;
                    //获取srcData数据
                    temp = Arrays.copyOfRange(srcData, 0, endPos);
                    //获取最后8个节点数据
                    blockPos = temp.length - 9;
                    resultBlock = Arrays.copyOfRange(temp, blockPos, blockPos + 8);
                    break;
                case SM4:
                    endPos = length;
                    //获取srcData数据
                    temp = Arrays.copyOfRange(srcData, 0, endPos);
                    //获取最后16个节点数据
                    if (temp.length < 17) {
                        //默认长度16节点
                        fillBlock = true;
                        // With fewer than 17 bytes, all but the last byte go into a 16-byte block
                        // prefilled with 0xFF. For length 10, bytes 0..8 come first, followed by
                        // seven 0xFF bytes.
                        byte fillValue = (byte) 0xFF;
                        //SM4算法不足16个字节数据的填充数据
                        fillBuffer = new byte[16];
                        Arrays.fill(fillBuffer, fillValue);
                        System.arraycopy(temp, 0, fillBuffer, 0, temp.length - 1);
                        resultBlock = fillBuffer;
                    } else {
                        // Otherwise the 16 bytes ending one byte before the end are encrypted in
                        // place, as in the DES case.
                        blockPos = temp.length - 17;
                        resultBlock = Arrays.copyOfRange(temp, blockPos, blockPos + 16);
                    }
                    break;
                default:
                    return null;
            }

            // The block goes through calcByWKey with the TDKEY slot, so algorithmMode chooses DES
            // or SM4 again at that point.
            byte[] retBlock = calcByWKey(dek, WorkKeyTypeEnum.TDKEY, resultBlock, resultBlock.length, ENCRYPT);
            if (retBlock != null) {
                //重新设置值
                if (fillBlock) {
                    //重新设置srcData数据
                    byte[] out = new byte[17];
                    // In the filled case the result is always 17 bytes, whatever the input length:
                    // the 16 encrypted bytes followed by the original last byte.
                    System.arraycopy(retBlock, 0, out, 0, retBlock.length);
                    out[16] = temp[temp.length - 1];
                    return out;
                } else {
                    //重新设置srcData数据
                    System.arraycopy(retBlock, 0, temp, blockPos, retBlock.length);
                }
                return temp;
            } else {
                return null;
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MAC with the MAC work key: XOR all 8-byte blocks of the zero-padded data and write the
     * 8-byte result as 16 uppercase hex characters. Encrypt the first 8, XOR with the last 8 and
     * encrypt again. Return the first 8 hex characters of that result as ASCII. Each encryption
     * goes through desByWKey with the given key mode.
     */
    private byte[] desEcbMac(int keyIdx, byte[] dataIn, DesKeyModeEnum dkme) {
        if (null == dataIn) return null;
        int top = dataIn.length % 8;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(dataIn.length + 8 - top)];
        else
            tmpData = new byte[dataIn.length];
        System.arraycopy(dataIn, 0, tmpData, 0, dataIn.length);

        byte[] temp2 = new byte[8];
        LogUtils.debug("ecb srcData \n{}", byteArray2HexStringWithSpace(tmpData));

        //8字节左对齐，每8字节异或
        for (int i = 0; i < tmpData.length / 8; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * 8, i * 8 + 8);
            temp2 = xor8(temp2, temp1);
            if (temp2 == null) return null;
        }
        LogUtils.debug("final Xor8 result {}", byteArray2HexString(temp2));
        // For example, an XOR result of 1A2B3C4D5E6F7081 becomes the 16 ASCII bytes of
        // "1A2B3C4D5E6F7081", which are used as two halves of 8.
        temp2 = string2ASCIIByteArray(byteArray2HexString(temp2).toUpperCase());
        LogUtils.debug("to asc {}", byteArray2HexString(temp2));

        //前8字节数据3DES 加密
        byte[] encData = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, Arrays.copyOfRange(temp2, 0, 8), 8, dkme, ENCRYPT);
        if (encData != null) {
            LogUtils.debug("first 8 byte encrypt {}", byteArray2HexString(encData));

            byte[] xorData = xor8(encData, Arrays.copyOfRange(temp2, 8, 16));
            if (xorData == null) return null;
            LogUtils.debug("xor last 8 byte {}", byteArray2HexString(xorData));

            // Zeroing encData before reassigning it overwrites the intermediate ciphertext held in
            // that array.
            Arrays.fill(encData, (byte) 0);
            encData = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, xorData, 8, dkme, ENCRYPT);
        }

        if (encData != null) {
            LogUtils.debug("last 8 byte encrypt {}", byteArray2HexString(encData));
            // The output is ASCII hex text for the first 4 encrypted bytes; encrypted bytes
            // starting 9F 01 2C 3D give "9F012C3D".
            temp2 = string2ASCIIByteArray(byteArray2HexString(encData).toUpperCase());
            LogUtils.debug("to asc {}", byteArray2HexString(temp2));
            temp2 = Arrays.copyOfRange(temp2, 0, 8);
            LogUtils.debug("ecb {}", byteArray2HexString(temp2));
            return temp2;
        } else {
            return null;
        }
    }

    /**
     * SM4 form with 16-byte blocks: the 16-byte XOR becomes 32 hex characters split into two
     * halves of 16. The result is again the first 8 hex characters, that is, the first 4 encrypted
     * bytes as ASCII.
     */
    private byte[] sm4EcbMac(int wKeyIdx, byte[] srcData) {
        if (null == srcData) return null;
        int top = srcData.length % 16;
        byte[] crcData;

        if (top > 0) {
            crcData = new byte[(srcData.length + 16 - top)];
        } else {
            crcData = new byte[srcData.length];
        }
        System.arraycopy(srcData, 0, crcData, 0, srcData.length);
        byte fixedLen = 16;

        byte[] temp2 = new byte[fixedLen];
        LogUtils.debug("ecb srcData \n{}", byteArray2HexStringWithSpace(crcData));

        //16字节左对齐，每16字节异或
        for (int i = 0; i < crcData.length / fixedLen; i++) {
            byte[] temp1 = Arrays.copyOfRange(crcData, i * fixedLen, i * fixedLen + fixedLen);
            temp2 = xor16(temp2, temp1);
            if (temp2 == null) return null;
        }
        LogUtils.debug("final Xor16 result {}", byteArray2HexString(temp2));
        temp2 = string2ASCIIByteArray(byteArray2HexString(temp2).toUpperCase());
        LogUtils.debug("to asc {}", byteArray2HexString(temp2));
        //前16字节数据国密加密
        byte[] encData = calcByWKey(wKeyIdx, WorkKeyTypeEnum.MACKEY, Arrays.copyOfRange(temp2, 0, 16), 16, ENCRYPT);
        if (encData != null) {
            LogUtils.debug("first 16 byte encrypt {}", byteArray2HexString(encData));

            byte[] xorData = xor16(encData, Arrays.copyOfRange(temp2, 16, 32));
            if (xorData == null) return null;
            LogUtils.debug("xor last 16 byte {}", byteArray2HexString(xorData));

            Arrays.fill(encData, (byte) 0);
            encData = calcByWKey(wKeyIdx, WorkKeyTypeEnum.MACKEY, xorData, 16, ENCRYPT);
        }
        if (encData != null) {
            LogUtils.debug("last 16 byte encrypt {}", byteArray2HexString(encData));
            temp2 = string2ASCIIByteArray(byteArray2HexString(encData).toUpperCase());
            LogUtils.debug("to asc {}", byteArray2HexString(temp2));
            temp2 = Arrays.copyOfRange(temp2, 0, 8);
            LogUtils.debug("ecb {}", byteArray2HexString(temp2));
            return temp2;
        } else {
            return null;
        }
    }

    /**
     * Chains the zero-padded blocks: each block is XORed with the previous result (zeros at the
     * start) and encrypted through desByWKey. The last 8-byte ciphertext is returned raw.
     */
    private byte[] desCbcMac(int keyIdx, byte[] dataIn, DesKeyModeEnum dkme) {
        if (null == dataIn) return null;
        int top = dataIn.length % 8;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(dataIn.length + 8 - top)];
        else
            tmpData = new byte[dataIn.length];
        System.arraycopy(dataIn, 0, tmpData, 0, dataIn.length);

        byte[] result = new byte[8];
        LogUtils.debug("cbc srcData \n{}", byteArray2HexStringWithSpace(tmpData));
        //CBC 算法
        for (int i = 0; i < tmpData.length / 8; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * 8, i * 8 + 8);
            temp1 = xor8(result, temp1);
            if (temp1 == null) return null;
            Arrays.fill(result, (byte) 0);

            //每8字节数据3DES 加密
            temp1 = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, temp1, 8, dkme, ENCRYPT);
            result = temp1;
        }
        if (result != null) {
            LogUtils.debug("cbc {}", byteArray2HexString(result));
            return result;
        } else {
            return null;
        }
    }

    /**
     * Same chaining on 16-byte blocks through calcByWKey; only the first 8 bytes of the final
     * 16-byte block are returned.
     */
    private byte[] sm4CbcMac(int wKeyIdx, byte[] srcData) {
        if (null == srcData) return null;
        int top = srcData.length % 16;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(srcData.length + 16 - top)];
        else
            tmpData = new byte[srcData.length];
        System.arraycopy(srcData, 0, tmpData, 0, srcData.length);

        byte fixedLen = 16;
        byte[] result = new byte[fixedLen];
        LogUtils.debug("cbc srcData \n{}", byteArray2HexStringWithSpace(tmpData));
        //CBC 算法
        for (int i = 0; i < tmpData.length / fixedLen; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * fixedLen, i * fixedLen + fixedLen);
            temp1 = xor16(result, temp1);
            if (temp1 == null) return null;
            Arrays.fill(result, (byte) 0);

            //每16字节数据国密加密
            temp1 = calcByWKey(wKeyIdx, WorkKeyTypeEnum.MACKEY, temp1, 16, ENCRYPT);
            result = temp1;
        }
        if (result != null) {
            result = Arrays.copyOfRange(result, 0, 8);
            LogUtils.debug("cbc {}", byteArray2HexString(result));
            return result;
        } else {
            return null;
        }
    }

    /**
     * XORs all 8-byte blocks and encrypts the result once. Unlike desEcbMac, there is no hex
     * expansion, and the 8 raw bytes are returned.
     */
    private byte[] desMac9606(int keyIdx, byte[] dataIn, DesKeyModeEnum dkme) {
        if (null == dataIn) return null;
        int top = dataIn.length % 8;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(dataIn.length + 8 - top)];
        else
            tmpData = new byte[dataIn.length];
        System.arraycopy(dataIn, 0, tmpData, 0, dataIn.length);

        byte[] temp2 = new byte[8];
        LogUtils.debug("ecb srcData \n{}", byteArray2HexStringWithSpace(tmpData));

        //8字节左对齐，每8字节异或
        for (int i = 0; i < tmpData.length / 8; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * 8, i * 8 + 8);
            temp2 = xor8(temp2, temp1);
            if (temp2 == null) return null;
        }
        LogUtils.debug("final Xor8 result {}", byteArray2HexString(temp2));
        //前8字节数据3DES 加密
        temp2 = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, temp2, 8, dkme, ENCRYPT);
        if (temp2 != null) {
            LogUtils.debug("ecb {}", byteArray2HexString(temp2));
            return temp2;
        } else {
            return null;
        }
    }

    /**
     * 16-byte XOR, then one SM4 encryption through calcByWKey; the first 8 raw bytes are returned.
     */
    private byte[] sm4Mac9606(int wKeyIdx, byte[] srcData) {
        if (null == srcData) return null;
        int top = srcData.length % 16;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(srcData.length + 16 - top)];
        else
            tmpData = new byte[srcData.length];
        System.arraycopy(srcData, 0, tmpData, 0, srcData.length);

        byte fixedLen = 16;
        byte[] temp2 = new byte[fixedLen];
        LogUtils.debug("ecb srcData \n{}", byteArray2HexStringWithSpace(tmpData));

        //16字节左对齐，每16字节异或
        for (int i = 0; i < tmpData.length / fixedLen; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * fixedLen, i * fixedLen + fixedLen);
            temp2 = xor16(temp2, temp1);
            if (temp2 == null) return null;
        }
        LogUtils.debug("final Xor16 result {}", byteArray2HexString(temp2));
        //前16字节数据国密加密
        temp2 = calcByWKey(wKeyIdx, WorkKeyTypeEnum.MACKEY, temp2, fixedLen, ENCRYPT);
        if (temp2 != null) {
            LogUtils.debug("last 16 byte encrypt {}", byteArray2HexString(temp2));
            temp2 = Arrays.copyOfRange(temp2, 0, 8);
            LogUtils.debug("ecb {}", byteArray2HexString(temp2));
            return temp2;
        } else {
            return null;
        }
    }

    /**
     * CBC over 8-byte blocks with the first half of the MAC key (KEY_FIRST). The final block is
     * then decrypted with the second half (KEY_LAST) and encrypted again with the first half; a
     * failing block returns null.
     */
    private byte[] x919Mac(int keyIdx, byte[] dataIn) {
        if (null == dataIn) return null;
        int top = dataIn.length % 8;
        byte[] tmpData;
        if (top > 0)
            tmpData = new byte[(dataIn.length + 8 - top)];
        else
            tmpData = new byte[dataIn.length];
        System.arraycopy(dataIn, 0, tmpData, 0, dataIn.length);

        byte[] result = new byte[8];
        LogUtils.debug("x919 srcData \n{}", byteArray2HexStringWithSpace(tmpData));
        //CBC 算法
        for (int i = 0; i < tmpData.length / 8; i++) {
            byte[] temp1 = Arrays.copyOfRange(tmpData, i * 8, i * 8 + 8);
            temp1 = xor8(result, temp1);
            if (temp1 == null) return null;
            Arrays.fill(result, (byte) 0);

            result = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, temp1, temp1.length,
                    DesKeyModeEnum.KEY_FIRST, ENCRYPT);
            if (result == null) return null;
        }
        byte[] resultTemp;
        // With empty data the loop is skipped, and the zero block itself goes through these last
        // two steps.
        resultTemp = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, result, result.length,
                DesKeyModeEnum.KEY_LAST, DECRYPT);
        if (resultTemp != null) {
            resultTemp = desByWKey(keyIdx, WorkKeyTypeEnum.MACKEY, resultTemp, resultTemp.length, DesKeyModeEnum.KEY_FIRST, ENCRYPT);
        }
        LogUtils.debug("cbc {}", byteArray2HexString(resultTemp));
        return resultTemp;
    }

    // 设置对称加密的算法模式
    @Override
    public void setAlgorithmMode(AlgorithmModeEnum algMode) {
        // Null is ignored. The new mode applies to every later call, including calls on keys
        // written under another mode.
        if (algMode == null) return;
        algorithmMode = algMode;
    }

    // 设置键盘映射模式
    @Override
    public void setPinKeyboardMode(PinKeyboardModeEnum kbmode) {
        if (kbmode == null)
            return;
        keyboardMode = kbmode;
    }

    // 设置键盘清除模式
    @Override
    public void setPinKeyboardClearMode(PinKeyboardClearModeEnum clearMode) {
        if (clearMode == null) return;
        this.clearMode = clearMode;
        try {
            // Stored for the key-event handlers and also sent to the device at once: CLEAR sends
            // 0, and BACKSPACE or any other value sends 1. A failing native call is logged, and
            // the stored value is kept.
            Ddi.ddi_pin_set_clear_mode(PinKeyboardClearModeEnum.CLEAR.equals(this.clearMode) ? 0 : 1);
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // 设置键盘显示模式
    @Override
    public void setPinKeyboardPinMaskMode(PinKeyboardPinMaskModeEnum pinmode) {
        if (pinmode == null) return;
        // Only the PinControl path reads it, to decide whether asterisks are redrawn after each
        // edit.
        this.pinMaskMode = pinmode;
    }

    // 设置键盘view模式
    @Override
    public void setPinKeyboardViewMode(PinKeyboardViewModeEnum viewMode) {
        if (viewMode == null) return;
        // Used by setupPinInput only when the properties file gives no pad mode.
        this.viewMode = viewMode;
    }

    /**
     * Internal link between the polling tasks and the public listeners: onKey receives each echoed
     * key, and onResult receives the final code, with 0 meaning a completed entry.
     */
    interface PinCallback {
        void onResult(int retCode);

        void onKey(byte keyCode);
    }

    // 使用BDK/IPEK灌入DUKPT密钥
    @Override
    public int dukptKeyInject(int dukptIdx, DukptKeyTypeEnum keyType, byte[] keyData, int keyDataLen, byte[] ksnData) {
        if (dukptIdx < 0 || keyType == null || keyData == null) return -2;
        try {
            // The KSN must be exactly 10 bytes. Only the first keyDataLen bytes are sent, with the
            // length narrowed to a byte. Checks give -2, then -1 on old firmware, then -7002 above
            // 19. BDK sends type 2 and any other key type sends 1.
            if (keyData.length == 0 || keyData.length < keyDataLen || ksnData == null || ksnData.length != 10)
                return -2;
            if (!supportNewInterface) return -1;
            if (dukptIdx > 19) return -7002;
            int dukptNo, dukptIndexNo;
            if (dukptIdx < 10) {
                dukptNo = 0;
                dukptIndexNo = dukptIdx;
            } else {
                dukptNo = 1;
                dukptIndexNo = dukptIdx - 10;
            }
            Ddi.ddi_dukpt_open();
            int ret = Ddi.ddi_dukpt_inject((byte) dukptNo, (byte) dukptIndexNo,
                    (DukptKeyTypeEnum.BDK.equals(keyType)) ? (byte) 2 : (byte) 1,
                    Arrays.copyOfRange(keyData, 0, keyDataLen), (byte) keyDataLen, ksnData, (byte) 10);
            Ddi.ddi_dukpt_close();
            return (ret == 0) ? 0 : -1;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return -1;
        }
    }

    // DUKPT密钥自增1
    @Override
    public void dukptKsnIncrease(int dukptIdx) {
        if (dukptIdx < 0) return;
        try {
            if (!supportNewInterface) return;
            if (dukptIdx > 19) return;
            int dukptNo, dukptIndexNo;
            if (dukptIdx < 10) {
                dukptNo = 0;
                dukptIndexNo = dukptIdx;
            } else {
                dukptNo = 1;
                dukptIndexNo = dukptIdx - 10;
            }
            Ddi.ddi_dukpt_open();
            // Advances the counter by 1. An out-of-range index, old firmware and native failures
            // all return without any signal.
            Ddi.ddi_dukpt_add_ksncnt(dukptNo, dukptIndexNo, (byte) 1);
            Ddi.ddi_dukpt_close();
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    // 获取DUKPT当前KSN
    @Override
    public byte[] dukptCurrentKsn(int dukptIdx) {
        if (dukptIdx < 0) return null;
        try {
            if (!supportNewInterface) return null;
            if (dukptIdx > 19) return null;
            int dukptNo, dukptIndexNo;
            if (dukptIdx < 10) {
                dukptNo = 0;
                dukptIndexNo = dukptIdx;
            } else {
                dukptNo = 1;
                dukptIndexNo = dukptIdx - 10;
            }
            // The KSN is read into a 10-byte buffer and returned whole on success.
            byte[] ksn = new byte[10];
            int[] len = new int[1];
            Ddi.ddi_dukpt_open();
            int ret = Ddi.ddi_dukpt_getksn(dukptNo, dukptIndexNo, len, ksn);
            Ddi.ddi_dukpt_close();
            return (ret == 0) ? ksn : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    // 使用DUKPT密钥加密数据,指定模式
    @Override
    public byte[] dukptEncrypt(int dukptIdx, DukptKeyModeEnum dukptKeyMode, byte[] sourceData, int length, DesAlgorithmModeEnum crytoMode, byte[] initValue) {
        if (dukptIdx < 0 || dukptIdx > 19 || sourceData == null) return null;
        try {
            if (sourceData.length == 0 || sourceData.length < length || dukptKeyMode == null || crytoMode == null)
                return null;
            if (!supportNewInterface) return null;
            int dukptNo, dukptIndexNo;
            if (dukptIdx < 10) {
                dukptNo = 0;
                dukptIndexNo = dukptIdx;
            } else {
                dukptNo = 1;
                dukptIndexNo = dukptIdx - 10;
            }
            // Input and output both use the length rounded up to 8; 13 becomes 16, with 3 zero
            // bytes of padding.
            byte[] output = new byte[(length + 7) / 8 * 8];
            int top = length % 8;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(length + 8 - top)];
            } else {
                tempData = new byte[length];
            }
            System.arraycopy(sourceData, 0, tempData, 0, length);
            Ddi.ddi_dukpt_open();
            // ECB sends 0 and any other mode 1; REQUEST sends 0 and RESPONSE 1. initValue is
            // passed as given, and the default overload passes null.
            int ret = Ddi.ddi_dukpt_encrypt(dukptNo, dukptIndexNo, crytoMode.equals(ECB) ? (byte) 0 : (byte) 1,
                    initValue, dukptKeyMode.equals(DukptKeyModeEnum.REQUEST) ? 0 : 1, tempData, tempData.length, output);
            Ddi.ddi_dukpt_close();
            return (ret == 0) ? output : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    // 使用DUKPT密钥加密数据,默认ECB模式
    @Override
    public byte[] dukptEncrypt(int dukptIdx, DukptKeyModeEnum dukptKeyMode, byte[] sourceData, int length) {
        // Default overload: ECB with no initial value.
        return dukptEncrypt(dukptIdx, dukptKeyMode, sourceData, length, ECB, null);
    }

    // 账户数据加密,指定模式
    @Override
    public byte[] accountEncrypt(int aukIdx, DukptKeyModeEnum dukptKeyMode, byte[] sourceData, int length, DesAlgorithmModeEnum crytoMode, byte[] initValue) {
        if (aukIdx < 0 || aukIdx > 19 || sourceData == null) return null;
        try {
            if (sourceData.length == 0 || sourceData.length < length || dukptKeyMode == null || crytoMode == null)
                return null;
            if (!supportNewInterface) return null;
            // The mode byte combines two flags: 0x10 for any key mode other than REQUEST, and 1
            // for any crypto mode other than ECB. RESPONSE with CBC gives 0x11, and REQUEST with
            // ECB gives 0.
            int activeUsk = dukptKeyMode.equals(DukptKeyModeEnum.REQUEST) ? 0 : 0x10;
            byte modeNo = crytoMode.equals(ECB) ? (byte) (activeUsk | 0) : (byte) (activeUsk | 1);
            int dukptNo, dukptIndexNo;
            if (aukIdx < 10) {
                dukptNo = 0;
                dukptIndexNo = aukIdx;
            } else {
                dukptNo = 1;
                dukptIndexNo = aukIdx - 10;
            }
            byte[] output = new byte[(length + 7) / 8 * 8];
            int top = length % 8;
            byte[] tempData;
            if (top > 0) {
                tempData = new byte[(length + 8 - top)];
            } else {
                tempData = new byte[length];
            }
            System.arraycopy(sourceData, 0, tempData, 0, length);
            // The account call is bracketed by the DUKPT open and close, and aukIdx uses the same
            // 0..9 / 10..19 split.
            Ddi.ddi_dukpt_open();
            int ret = Ddi.ddi_innerkey_account_encrypt(modeNo, dukptNo, dukptIndexNo, tempData, tempData.length, initValue, output);
            Ddi.ddi_dukpt_close();
            return (ret == 0) ? output : null;
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Growable byte list for entered keys. It starts at 32 bytes; backspace and clear only move
     * the count.
     */
    private class PinBuffer {
        private byte[] buffer = new byte[32];

        private int count = 0;

        PinBuffer() {

        }

        private void ensureCapacity(int size) {
            if (count + size > buffer.length) {

                // Grows to twice the needed size; a full 32-byte buffer that takes one more byte
                // becomes 66 bytes.
                byte[] b = new byte[2 * (count + size)];

                System.arraycopy(buffer, 0, b, 0, count);

                buffer = b;
            }
        }

        /**
         * Backspace on an empty buffer does nothing, so the count never drops below 0.
         */
        void backspace() {
            if (count > 0) {
                count--;
            }
        }

        /**
         * Only the count is reset; the old bytes stay in the array until they are overwritten.
         */
        void clear() {
            count = 0;
        }

        void push(int value) {
            if (count == buffer.length) {
                ensureCapacity(1);
            }

            buffer[count++] = (byte) value;
        }

        /**
         * Returns a new array of exactly count bytes; the PIN tasks compare its length with the
         * allowed lengths.
         */
        byte[] toByteArray() {
            byte[] out = new byte[count];

            System.arraycopy(buffer, 0, out, 0, count);

            return out;
        }
    }
}
