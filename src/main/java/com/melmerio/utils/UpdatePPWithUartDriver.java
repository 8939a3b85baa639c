/*
 * Wraps a CH34x USB-serial driver so an Activity can open, configure, write to and read from a
 * UART, and lets the user choose line settings through nested single-choice dialogs. The
 * constructor builds the driver and checks USB host support. PortOpen toggles the port; on a
 * successful open it runs UartInit and then PortBaudSet, which sends the five stored line
 * parameters to the driver. The setters and dialogs only change those fields, so a new setting
 * reaches the device on the next PortBaudSet call. Status text builds up in one shared result
 * string that several methods append to and return.
 */
package com.melmerio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

public class UpdatePPWithUartDriver {

	private Activity mActivity;

	public boolean isUsbOpen() {
		return isUsbOpen;
	}

	public UpdatePPWithUartDriver(Activity mainActivity) {
		mActivity = mainActivity;
		initPortValue();
	}

	/**
	 * Defaults are 38400 baud, 8 data bits, 1 stop bit, parity index 0 and flow index 0. Parity
	 * and flow are stored as positions in the option lists shown by
	 * AlertDialogSetSingleChoiceItems.
	 */
	private int baudPort = 38400; // 波特率
	private byte dataPort = 8; // 数据位
	private byte stopPort = 1; // 停止位
	private byte parityPort = 0; // 校验位
	private byte flowPort = 0; // 流控
	private CH34xUARTDriver usbDriver;
	/**
	 * Passed to the driver as the intent action for its USB permission request.
	 */
	private static final String ACTION_USB_PERMISSION = "cn.wch.wchusbdriver.USB_PERMISSION";
	/**
	 * Set only after a successful open and init; PortOpen reads it to choose between closing and
	 * opening.
	 */
	private boolean isUsbOpen;
	private String result;

	private void initPortValue() {
		usbDriver = new CH34xUARTDriver((UsbManager) mActivity.getSystemService(Context.USB_SERVICE), mActivity,
				ACTION_USB_PERMISSION);

		// The dialog cannot be dismissed by touching outside it, and its button ends the process.
		// Construction still finishes either way, with the port marked closed.
		if (!usbDriver.UsbFeatureSupported())// 判断系统是否支持USB HOST
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("提示");
			builder.setMessage("您的手机不支持USB HOST，请更换其他手机再试！");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		isUsbOpen = false;
	}

	public int uartPortSend(byte[] bytesToWrite, int numBytes) {
		// Passes the arguments straight to the driver and returns its result unchanged.
		return usbDriver.WriteData(bytesToWrite, numBytes);
	}

	public int uartPortRecv(byte[] buffer, int numBytes) {
		return usbDriver.ReadData(buffer, numBytes);
	}

	/**
	 * 打开/关闭串口
	 */
	public int PortOpen() {
		// When the port is open, the flag is cleared first, then the method waits 200 ms, closes
		// the device and returns 0.
		if (isUsbOpen) {
			isUsbOpen = false;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			usbDriver.CloseDevice();
			result = "关闭串口";
			Log.e("UpdatePPWithUartDriver", result);
			return 0;
		}

		int retval = 0;
		// retval becomes -1 when ResumeUsbList reports failure and stays 0 otherwise; on -1 the
		// device is closed.
		if (!usbDriver.ResumeUsbList()) {
			retval = -1;
		}
		result += "ResumeUsbList=" + retval + "\r\n";
		Log.e("UpdatePPWithUartDriver", result);
		switch (retval) {
		case -1:
			result += "打开设备失败\r\n";
			usbDriver.CloseDevice();
			Log.e("UpdatePPWithUartDriver", result);
			break;
		case 0:
			// If UartInit fails, the port stays marked closed but the method still returns 0.
			if (usbDriver.UartInit()) {// 对串口设备进行初始化操作
				result += "打开设备成功\r\n";
				Log.e("UpdatePPWithUartDriver", result);

				PortBaudSet();
				isUsbOpen = true;
			} else {
				result += "设备初始化失败\r\n";
				result += "打开设备失败\r\n";
				Log.e("UpdatePPWithUartDriver", result);
			}
			break;
		default:
			// The user can either exit the process or return without any further action.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("未授权限");
			builder.setMessage("确认退出吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
			break;
		}
		return retval;
	}

	public void PortClose() {
		// Does not clear isUsbOpen, so the next PortOpen call still takes the close branch.
		usbDriver.CloseDevice();
	}

	public String PortBaudSet() {
		// Sends all five stored values in a single call, appends the outcome to result and returns
		// the full accumulated text.
		if (usbDriver.SetConfig(baudPort, dataPort, stopPort, parityPort, flowPort)) // 配置串口参数
		{
			result += "串口设置成功\r\n";
		} else {
			result += "串口设置失败\r\n";
		}
		return result;
	}

	public void setBaudPort(int port) {
		baudPort = port;
	}

	public void setDataPort(byte port) {
		dataPort = port;
	}

	public void setStopPort(byte port) {
		stopPort = port;
	}

	public void setParityPort(byte port) {
		parityPort = port;
	}

	public void setFlowPort(byte port) {
		flowPort = port;
	}

	/**
	 * Appends one line per parameter to result and returns everything accumulated so far. Parity
	 * and flow appear as raw indexes, for example 0 rather than an option name.
	 */
	public String PortParamsShowText() {
		String[] strings = { "波特率= " + baudPort, "数据位= " + dataPort, "停止位= " + stopPort, "校验位= " + parityPort,
				"流控  = " + flowPort };
		String temp = "";
		for (int i = 0; i < strings.length; i++) {
			temp = strings[i];
			result += temp + "\r\n";
		}
		return result;
	}

	public void AlertDialogSetSingleChoiceItems() {
		final String[] strings = { "波特率 ", "数据位 ", "停止位 ", "校验位 ", "流控" };
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("参数设置");
		/*** 确定 ***/
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		/*** 返回 ***/
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Tapping an item opens a second dialog for that parameter, and the item index also serves
		// as the type. The title shows the current value; for parity and flow it is looked up by
		// index, so parityPort 2 shows Even.
		builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String[] valueStrings;
				String title;
				switch (whichButton) {
				case 0:
					valueStrings = new String[] { "38400", "115200" };
					title = strings[whichButton] + " " + baudPort;
					PortParamsSetDialog(title, whichButton, valueStrings, whichButton);
					break;
				case 1:
					valueStrings = new String[] { "8", "7", "6", "5" };
					title = strings[whichButton] + " " + dataPort;
					PortParamsSetDialog(title, whichButton, valueStrings, whichButton);
					break;
				case 2:
					valueStrings = new String[] { "1" };
					title = strings[whichButton] + " " + stopPort;
					PortParamsSetDialog(title, whichButton, valueStrings, whichButton);
					break;
				case 3:
					valueStrings = new String[] { "None", "Odd", "Even", "Mark", "Space" };
					title = strings[whichButton] + " " + valueStrings[parityPort];
					PortParamsSetDialog(title, whichButton, valueStrings, whichButton);
					break;
				case 4:
					valueStrings = new String[] { "None", "CTS/RTS" };
					title = strings[whichButton] + " " + valueStrings[flowPort];
					PortParamsSetDialog(title, whichButton, valueStrings, whichButton);
					break;
				default:
					break;
				}

			}
		});
		builder.show();

	}

	private void PortParamsSetDialog(String title, int i, final String[] params, final int type) {
		AlertDialog.Builder setDialog = new AlertDialog.Builder(mActivity);

		setDialog.setTitle(title);

		// Each tap stores the value at once, before any button is pressed, so both buttons only
		// close the dialog. The list always starts with the first option highlighted, not the
		// current value. Baud, data and stop values are parsed from the chosen text, such as
		// "115200". Parity and flow store the chosen position, so picking Odd stores 1.
		setDialog.setSingleChoiceItems(params, 0, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (type) {
				case 0: // 波特率
					setBaudPort(Integer.parseInt(params[which]));
					break;
				case 1: // 数据位
					setDataPort((byte) Integer.parseInt(params[which]));
					break;
				case 2: // 停止位
					setStopPort((byte) Integer.parseInt(params[which]));
					break;
				case 3: // 校验位
					setParityPort((byte) which);
					break;
				case 4: // 流控
					setFlowPort((byte) which);
					break;
				default:
					break;
				}
			}
		});

		setDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		setDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		setDialog.setCancelable(true);
		setDialog.show();
	}
}
