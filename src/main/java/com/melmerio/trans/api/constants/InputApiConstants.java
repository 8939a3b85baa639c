/*
 * Keyboard input mode bits plus a key buffer size and a timeout code. Each MMI_ value is a single
 * distinct bit, so modes are combined with bitwise OR and tested with AND; for example MMI_NUMBER
 * | MMI_POINT gives 0x0041.
 */
package com.melmerio.trans.api.constants;

public class InputApiConstants {
    //*************定义键盘模式***************
    public static int MMI_NUMBER          =  0x0001;  // 数字
    public static int MMI_SYMBOL          =  0x0002;  // 符号
    public static int MMI_HEX             =  0x0004;  // '0'--'F'
    public static int MMI_LETTER          =  0x0008;  // 字母
    public static int MMI_T9              =  0x0010;  // 中文
    public static int MMI_LEFT            =  0x0020;  // 区别清除左移
    public static int MMI_POINT           =  0x0040;  // 有小数点，否则是无小数点
    public static int MMI_PWD             =  0x0080;  // 密码
    public static int MMI_TIME            =  0x0100;  // 扫描二维码, 并保存至二维码缓冲
    public static int MMI_MULTTASK        =  0x0200;  // 允许多任务
    public static int MMI_DISP            =  0x0400;  // 需要键盘提示
    public static int MMI_DATETIME        =  0x0800;  // 需要在线程序时间显示
    public static int MMI_JNCODE          =  0x1000;  // 卡券码
    public static int MMI_QWCODE          =  0x2000;  // 二维码
    public static int MMI_GBCODE          =  0x4000;  // 16位功能码
    //*************定义键盘缓冲区大小***************
    public static int KEY_BUF_SIZE       =  128;      //键盘缓冲区128字节
    public static int INPUT_TIMEOUT      = -2;
}
