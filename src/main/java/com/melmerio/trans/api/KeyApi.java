/*
 * Passes key presses between threads through the single static KEYCODE, which UI callbacks set
 * with SetKey_Api and polling loops take with GetKey_Api. Each wait method clears any pending key
 * first, then polls every 20 ms until it sees a key it accepts or the SystemApi timer runs out.
 * 123 is cancel, 125 is confirm, and -2 is returned on timeout.
 */
package com.melmerio.trans.api;

public class KeyApi {
    /**
     * Zero means no key is pending.
     */
    public static int KEYCODE = 0;
    public static void KBFlush_Api() {
        KEYCODE = 0;
    }


    //函数名称：GetKey_Api
    //功能描述：读取按键值, 读取到按键后清除
    //参数说明：NULL
    //返 回 值：按键(含功能键), 无按键返回0
    public static int GetKey_Api() {
        // Reading consumes the key, so each press is returned once.
        int nKey = KEYCODE;
        if (nKey != 0x00) {
            KBFlush_Api();
        }

        return nKey;

    }

    public static void SetKey_Api(int keycode) {
        KEYCODE = keycode;
    }
    /**
     * Shows the message at the top left, then waits up to 10 seconds for any key.
     */
    public static void TipAndWaitEx_Api(String strMsg)
    {
        LcdApi.ScrDisp_Api(0, 0, strMsg, 0);
        WaitAnyKey_Api(10);
    }

    public static int WaitKey_Api()
    {
        int nKey;
        // The flush discards any key pressed before the call, and the loop never times out.
        KeyApi.KBFlush_Api ();
        while (true)
        {
            nKey = KeyApi.GetKey_Api ();
            if (nKey != 0)
            {
                return nKey;
            }
            sleep();
        }
    }

    public static int WaitAnyKey_Api(int timeover) {
        int start_time = SystemApi.TimerSet_Api ();
        int nKey = 0;
        KeyApi.KBFlush_Api ();
        while (true)
        {
            nKey = KeyApi.GetKey_Api();
            if (nKey != 0) return nKey;
            // timeover is in seconds and is converted to milliseconds for the timer check.
            if (SystemApi.TimerCheck_Api (start_time, 1000*timeover) == 1) return -2;
            sleep();
        }
    }

    private static void sleep(){
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 123:取消 125:确认 -2:超时
    public  static int WaitEnterAndEscKey_Api(int nWaitTime) {
        int nKey = 0, nStartTime = 0;

        nStartTime = SystemApi.TimerSet_Api ();

        KeyApi.KBFlush_Api ();
        while (true)
        {
            nKey = KeyApi.GetKey_Api ();
            // Other keys are consumed and ignored without restarting the timer.
            if (nKey == 123 || nKey == 125) return nKey;
            if (SystemApi.TimerCheck_Api (nStartTime, 1000*nWaitTime) == 1) return -2;
            sleep();
        }
    }

    // 123:取消 125:确认 -2:超时，有其它按键时重新计时
    public static int WaitKey_Api(int nWaitTime) {
        int nKey = 0, nStartTime = 0;

        nStartTime = SystemApi.TimerSet_Api ();

        KeyApi.KBFlush_Api ();
        while (true)
        {
            nKey = KeyApi.GetKey_Api ();
            if (nKey == 123 || nKey == 125) return nKey;
            if (SystemApi.TimerCheck_Api (nStartTime, 1000*nWaitTime) == 1) return -2;
            // Any other key restarts the countdown, so with 30 seconds each press grants a full 30
            // seconds again.
            if(nKey != 0) {
                nStartTime = SystemApi.TimerSet_Api ();
            }
            sleep();
        }
    }

    /**
     * Maps character codes to key codes, for example ':' to 35; unmatched values are returned
     * unchanged.
     */
    private static int KeyValueSwitch(char nKey){
        switch (nKey){
            case 8:
                return 27;
            case 11:
                return 5;
            case 20:
                return 20;
            case 21:
                return 24;
            case 28:
                return 13;
            case '*':
                return 42;
            case ':':
                return 35;
            case '<':
                return 6;
            case 'g':
                return 10;
            case 'l':
                return 11;
            case 'q':
                return 2;
            case 'u':
                return 8;
            case 'w':
                return 12;
            case 'y':
                return 3;
            case 0x81:
                return 16;
            case 0x89:
                return 1;
            case 0x8a:
                return 9;
            case 0x8b:
                return 21;
            case 0x8d:
                return 25;
            case 0x8f:
                return 4;
            case 0xe6:
                return 7;
            case 0xe8:
                return 13;
            default:
                return nKey;

        }
    }
}
