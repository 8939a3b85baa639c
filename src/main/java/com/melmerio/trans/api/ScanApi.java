/*
 * Starts and stops the scanner through the SDK scan handler, passing a Bundle whose keys are the
 * BDL_SCAN constants. A single static stub, theScanResult, gets the service's callbacks and relays
 * them to the caller's IScanResult. It also records the outcome in the static SCANS_STATUS and
 * SCANS_DATA, so ScanGetData_Api can wait for it synchronously. Because this state is static, only
 * one scan at a time is tracked: ScanOpen_Api resets it, the stub fills it, and ScanClose_Api
 * clears it again.
 */
package com.melmerio.trans.api;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.melmerio.appsdk.api.interfaces.IScanResult;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.utils.ByteUtils;

public class ScanApi {

    public static final String BDL_SCAN_CANINPUT = "can_input_barcode";
    public static final String BDL_SCAN_TOGGLE_ON = "scan_toggle_no";
    public static final String BDL_SCAN_DIALOGTITLE = "title_text";
    public static final String BDL_SCAN_MULTTIME = "scan_multime";
    public static final String BDL_SCAN_LAYOUT_TITLE = "scan_layout_title";
    public static final String BDL_SCAN_LAYOUT_TYPES = "scan_layout_type";
    public static final String BDL_SCAN_LAYOUT_ESCBTN_TEXT = "scan_layout_escbtn_text";   //退出按钮文本
    public static final String BDL_SCAN_LAYOUT_ESCBTN_POSIT = "scan_layout_escbtn_posit"; //退出按钮位置
    public static final String BDL_SCAN_BUZZER = "scan_buzzer";        //声音
    public static final String BDL_SCAN_VIBRATE = "scan_vibrate";        //震动
    public static final String BDL_SCAN_FlASH = "scan_flash";         //闪光灯

    /*****************  自定义扫码界面（一般情况不使用）   *******************/
    public static final String BDL_SCAN_LAYOUT_SUBTEXT = "scan_subtext";            //按键替代文字
    public static final String BDL_SCAN_MODE = "scan_mode";

    /***************************************************************************/

    /****************		配置项 key		*****************/

    public static final String BDL_SCAN_CAMERA_FORE = "scan_camera_fore";//默认后置摄像头,置1时选择使用前置
    public static final String BDL_SCAN_ONESHOT = "scan_oneshot";            // 扫码完成就关闭 默认开启
    public static final String BDL_SCAN_TOOLS = "scan_tools";            // 显示工具 默认打开
    public static final String BDL_SCAN_HEIGHT = "scan_height";            // 扫码窗口高度
    public static final String BDL_SCAN_WIDTH = "scan_width";            // 扫码窗口宽度
    public static final String BDL_SCAN_TIMEOUTS = "scan_timeouts";            //超时(S)
    public static final String BDL_SCAN_TIME_INTERVAL = "scan_time_interval";    //连续扫码间隔(MS)

    /***************************************************************************/
    /*****************按钮自定义相关KEY******************/
    public static final String BDL_SCAN_CUSTOM_BUTTON_SHOW = "scan_custom_button_show"; 	//按钮显示 int {0-false |1-true}
    public static final String BDL_SCAN_CUSTOM_BTNTEXT = "scan_custom_btntext"; 		//自定义按钮文字  string
    public static final String BDL_SCAN_CUSTOM_BTNTEXT_SIZE = "scan_custom_btntext_size";		//自定义按钮文字大小 int
    public static final String BDL_SCAN_CUSTOM_BTNTEXT_FONT = "scan_custom_btntext_font";		//自定义按钮文字字体 string
    public static final String BDL_SCAN_CUSTOM_BTNTEXT_COLOR = "scan_custom_btntext_color";	//自定义按钮文字颜色 string
    public static final String BDL_SCAN_CUSTOM_TARGET_ACTIVITY = "scan_custom_target_activity";	//自定义目标activity string
    public static final String BDL_SCAN_CUSTOM_TITLEBAR_COLOR = "scan_custom_title_bgcolor"; 	//标题栏颜色
    public static final String BDL_SCAN_CUSTOM_TITLE_SIZE = "scan_custom_title_size"; 	//标题栏字号
    public static final String BDL_SCAN_CUSTOM_TITLE_COLOR = "scan_custom_title_color"; 	//标题栏文字颜色
    public static final String BDL_SCAN_CUSTOM_TITLE_FONT = "scan_custom_title_font"; 	//标题栏文字字型
    public static final String BDL_SCAN_CUSTOM_SUM_SIZE = "scan_custom_sum_size"; 	//提示文字字号
    public static final String BDL_SCAN_CUSTOM_SUM_FONT = "scan_custom_sum_font"; 	//提示文字字型
    public static final String BDL_SCAN_CUSTOM_SUM_COLOR = "scan_custom_sum_color"; 	//提示文字颜色
    public static final String BDL_SCAN_CUSTOM_SUM = "scan_custom_sum";			//当前自定义
    public static final String BDL_SCAN_CUSTOM_WARM_SIZE = "scan_custom_warm_size"; 	//警示文字字号
    public static final String BDL_SCAN_CUSTOM_WARM_FONT = "scan_custom_warm_font"; 	//警示文字字型
    public static final String BDL_SCAN_CUSTOM_WARM_COLOR = "scan_custom_warm_color"; 	//警示文字颜色
    /**********************************************************************************/
    private static IScanResult mScanCallback;
    /*  扫码回传状态码	*/
    public static final String TAG = "ScanApi";
    public static int SCANS_NORMAL = 0x00;
    public static int SCANS_DONE = 0x01;
    public static int SCANS_CANCEL = 0x02;
    public static int SCANS_ERROR = 0x03;
    public static int SCANS_TIMEROUT = 0x04;
    public static String SCANS_DATA;
    /*  内部辅助状态码    */
    public static int SCANS_STATUS;
    /**
     * The service always gets this one stub, never the caller's object, so outcomes are recorded
     * in the static fields before or after reaching mScanCallback.
     */
    private static IScanResult.Stub theScanResult = new IScanResult.Stub() {

        @Override
        public void onScanSuccessed(String result) throws RemoteException {
            Log.d(TAG, "onScanSuccessed  code=" + result);
            if (mScanCallback != null) {
                // The caller's callback runs before SCANS_STATUS and SCANS_DATA are updated.
                mScanCallback.onScanSuccessed(result);
            }
            SCANS_STATUS = SCANS_DONE;
            SCANS_DATA = result;
        }

        @Override
        public void onScanFailed(int errcode, String errmsg)
                throws RemoteException {
            Log.d(TAG, "errCode=" + errcode + ",errMsg=" + errmsg);
            if (mScanCallback != null) {
                mScanCallback.onScanFailed(errcode, errmsg);
            }
            // The service's errcode is stored as the status itself. This is how SCANS_CANCEL (2)
            // and SCANS_TIMEROUT (4) reach ScanGetData_Api.
            SCANS_STATUS = errcode;
        }

        @Override
        public void onButtonClick(String name) throws RemoteException {
            if (mScanCallback != null) {
                mScanCallback.onButtonClick(name);
            }
        }

    };
    private static boolean mOpenFlag = false;

    public static int ScanOpen_Api(Bundle bState, IScanResult cb) {
        int ret = 1;
        // The status is reset before the remote open, so a later ScanGetData_Api waits for this
        // scan and not a result left over from an earlier one.
        mScanCallback = cb;
        //清空成扫到的状态
        SCANS_STATUS = SCANS_NORMAL;

        try {
            ret = SdkApi.getInstance().getScanHandler().ScanOpen_Api(bState, theScanResult);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    //描述:关闭扫码服务
    public static int ScanClose_Api() {
        int ret = 1;
        // Dropping the callback first means late results from the stub no longer reach the old
        // caller, though they still update SCANS_STATUS.
        mScanCallback = null;
        SCANS_STATUS = SCANS_NORMAL;
        try {
            ret = SdkApi.getInstance().getScanHandler().ScanClose_Api();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //描述:获扫码数据
    public static int ScanGetData_Api(byte szBuf[]) {
        int iRet = 0;

        // Polls every 50 ms with no limit of its own, so it returns only once a callback moves the
        // status away from SCANS_NORMAL.
        while (SCANS_STATUS == SCANS_NORMAL) {
            SystemApi.Delay_Api(50);
        }

        // Outcomes map as follows: success copies SCANS_DATA into szBuf and returns 0, status 4
        // returns -1, status 2 returns 123, and any other code, for example 3, is returned
        // unchanged.
        if (SCANS_STATUS == SCANS_DONE) {
            ByteUtils.strcpy(szBuf, SCANS_DATA);
            return iRet;
        }
        if (SCANS_STATUS == SCANS_TIMEROUT) {
            return -1;
        }
        if (SCANS_STATUS == SCANS_CANCEL) {
            return 123;
        }
        return SCANS_STATUS;
    }

}
