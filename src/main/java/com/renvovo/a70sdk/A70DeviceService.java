/*
 * Starts the terminal SDK on a background thread, caches four terminal identity strings from it,
 * and runs one caller-supplied task on the main thread once those strings are read. Two print
 * paths, a single-transaction receipt and an end-of-day summary, share the same flow. Each checks
 * the ready flag and printer status, fills the printer buffer line by line, then hands off to a
 * shared routine that starts printing and shows a toast for some failure codes. Label and value
 * rows are padded to 32 characters by a helper. Until init has succeeded, both print methods only
 * show a "not ready" toast.
 */
package com.renvovo.a70sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.melmerio.appsdk.client.ISdkStatue;
import com.melmerio.trans.api.PrinterApi;
import com.melmerio.trans.api.SystemApi;
import com.melmerio.utils.CommonConvert;
import com.renvovo.a70sdk.model.A70Purchase;
import com.renvovo.a70sdk.model.SummaryModel;

import java.util.ArrayList;

public class A70DeviceService {
    private Context mContext;
    /**
     * Set to 1 by the SDK success callback and to 0 by the failure callback; the print methods
     * query the printer only when it is 1 and otherwise treat the status as -1.
     */
    private int pflag=0;
    /**
     * These four strings start empty and are filled from the SDK info bundle on init success, so
     * their getters return empty strings until then.
     */
    private String serialNumber = "" ;
    private String sdkVersion = "";
    private String osVersion = "";
    private String model = "";
    /**
     * Pending task; it is cleared as soon as it is posted, so each task set here runs at most
     * once.
     */
    private Runnable onReady;
    /**
     * Latches true after the info bundle is read, so a task set later is posted at once instead of
     * waiting.
     */
    private boolean infoRead;
    public A70DeviceService(Context context) {
        mContext=context;
    }
    /**
     * Each call starts a new thread, and the SDK reports back through the callback object rather
     * than a return value.
     */
    public void init(){
        new Thread() {
            public void run() {
                String path = mContext.getFilesDir().getAbsolutePath();
                // Appends a slash and a NUL character to the app files directory path before
                // converting it to bytes for the SDK.
                byte[] tmp = CommonConvert.StringToBytes(path + "/\0");
                SystemApi.SystemInit_Api(0, tmp, mContext, new ISdkStatue() {
                    @Override
                    public void sdkInitSuccessed() {
                        // The flag is raised before the info bundle is read, so printing can
                        // proceed even while the identity fields are still being filled.
                        pflag = 1;
                        Bundle info = SystemApi.getSystemInform_Api(mContext);
                        serialNumber = info.getString("sn", "");
                        sdkVersion = info.getString("firmware", "");
                        osVersion = info.getString("androidOsVersion", "");
                        model = info.getString("model", "");
                        // Called only after all four fields are assigned, so a ready task posted
                        // from here sees them filled.
                        onInfoRead();
                        Log.i("TAG", "sdkInitSuccessed: ");
                    }

                    @Override
                    public void sdkInitFailed() {
                        // A failed init leaves infoRead false, so a task queued through setOnReady
                        // is never posted.
                        pflag = 0;
                    }
                });
            }
        }.start();
    }

    /**
     * Runs the task on the main thread once the terminal service is connected and the terminal info is read.
     */
    public synchronized void setOnReady(Runnable task) {
        // Replaces any task not yet posted; only the most recent one set before the info is read
        // will run.
        onReady = task;
        // If the info was read before the task arrived, post it now; otherwise onInfoRead posts it
        // later.
        if (infoRead) {
            postOnReady();
        }
    }

    /**
     * Synchronized with setOnReady, so a task set while init completes is posted exactly once by
     * whichever call runs second.
     */
    private synchronized void onInfoRead() {
        infoRead = true;
        postOnReady();
    }

    private synchronized void postOnReady() {
        if (onReady != null) {
            new Handler(Looper.getMainLooper()).post(onReady);
            // Clearing after posting makes a second call to postOnReady a no-op.
            onReady = null;
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModel() {
        return model;
    }
    /**
     * A non-zero printer status, or an SDK that is not initialised, shows a toast and prints
     * nothing. Otherwise the buffer is cleared and filled with the header, date and amount. Then
     * comes a block chosen by the transaction type, then the status and footer. PrintData is
     * called last. A transaction type that matches no case prints no middle block. A null
     * transaction type or status throws NullPointerException before PrintData is reached.
     */
    public void Print(A70Purchase purchase) {

        int status = pflag == 1 ? PrinterApi.PrnStatus_Api() : -1;

        if (status != 0) {
            Toast.makeText(mContext, "Printer not ready or check paper", Toast.LENGTH_LONG).show();
        } else {
            PrinterApi.PrnClrBuff_Api();
            PrinterApi.PrnFontSet_Api(24, 24, 0);
            PrinterApi.PrnSetGray_Api(15);

            PrinterApi.PrnLineSpaceSet_Api((short) 5, 0);
            PrinterApi.PrnStr_Api("________________________________");

            PrinterApi.PrnLineSpaceSet_Api((short) 8, 0);
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.printAddText_Api(32, 1, "RENVOVO RECEIPT");

            PrinterApi.PrnLineSpaceSet_Api((short) 5, 0);
            PrinterApi.PrnFontSet_Api(24, 24, 0);
            PrinterApi.PrnStr_Api("________________________________");
            PrinterApi.PrnStr_Api(appendString("", purchase.getDate()));
            PrinterApi.PrnStr_Api("________________________________");
            PrinterApi.PrnStr_Api(appendString("SUM", purchase.getAmount().replace("\u20a6 ", "N ")));
            PrinterApi.PrnStr_Api("________________________________");

            // Matching is case-insensitive, so "Purchase" and "PURCHASE" both select the card
            // block.
            switch (purchase.getTransactionType().toLowerCase()) {
                case "bank transfer":
                    PrinterApi.PrnStr_Api(appendString("Payment Type", purchase.getTransactionType()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Beneficiary's Bank", purchase.getBeneficiaryBank()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Account Name", purchase.getBeneficiaryAccountName()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Account Number", purchase.getBeneficiaryAccountNumber()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Currency Code", purchase.getCurrencyCode()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Reference", purchase.getTransactionReference()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Response Code", purchase.getResponseCode()));

                    break;

                // Cash out and purchase fall through to the same card-details block.
                case "cash out":
                case "purchase":
                    PrinterApi.PrnStr_Api(appendString("PAN", purchase.getPAN()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Card Expiry Date", purchase.getExpiry()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Transaction Type", purchase.getTransactionType().toUpperCase()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Verification", purchase.getVerification().toUpperCase()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Card Type", purchase.getCardType()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("STAN", purchase.getSTAN()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("RRN", purchase.getRRN()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Terminal Id", purchase.getTerminalId()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Merchant Id", purchase.getMerchantId()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Aquirer", purchase.getAcquirer()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("PTSP", purchase.getPTSP()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Currency Code", purchase.getCurrencyCode().toUpperCase()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Authorisation Code", purchase.getAuthCode()));
                    break;

                case "credit":
                case "debit":
                    PrinterApi.PrnStr_Api(appendString("Payment Type", purchase.getTransactionType()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Narration", purchase.getNarration()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Currency Code", purchase.getCurrencyCode()));
                    PrinterApi.PrnStr_Api("________________________________");
                    PrinterApi.PrnStr_Api(appendString("Reference", purchase.getTransactionReference()));

                    break;

                case "bill payment":
                    PrinterApi.PrnStr_Api(appendString("Payment Type", purchase.getTransactionType()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Biller", purchase.getBiller()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Customer's ID", purchase.getCustomerId()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Customer's Name", purchase.getCustomerName()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Currency Code", purchase.getCurrencyCode()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Reference", purchase.getTransactionReference()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Response Code", purchase.getResponseCode()));
                    break;

                case "mobile recharge":
                    PrinterApi.PrnStr_Api(appendString("Payment Type", purchase.getTransactionType()));
                    PrinterApi.PrnStr_Api(" ");
                    // An empty label leaves the network value right-aligned on a line of its own.
                    PrinterApi.PrnStr_Api(appendString("", purchase.getNetwork()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Beneficiary's Number", purchase.getBeneficiaryNumber()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Currency Code", purchase.getCurrencyCode()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Reference", purchase.getTransactionReference()));
                    PrinterApi.PrnStr_Api(" ");
                    PrinterApi.PrnStr_Api(appendString("Response Code", purchase.getResponseCode()));
                    break;




            }



            PrinterApi.PrnStr_Api("________________________________");
            PrinterApi.PrnStr_Api(appendString("Status", purchase.getStatus().toUpperCase()));
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.PrnLineSpaceSet_Api((short) 8, 0);
            PrinterApi.PrnFontSet_Api(32, 32, 0);
            PrinterApi.printAddText_Api(32, 1, "THANK YOU!");
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.printAddText_Api(32, 1, "Powered by ZIROO");

            // Adds trailing blank lines after the footer, before the buffer is sent to the
            // printer.
            PrinterApi.PrnStr_Api("\n\n");

            PrintData();
        }
    }


    /**
     * Uses the same readiness gate as Print. It prints a header with the given type, MID and TID,
     * one row per model, then a totals table of counts and sums. The rows are printed in list
     * order, and the totals are accumulated in the same loop.
     */
    public void PrintSummary(String type, String mid, String tid, ArrayList<SummaryModel> models) {

        int status = pflag == 1 ? PrinterApi.PrnStatus_Api() : -1;

        if (status != 0) {
            Toast.makeText(mContext, "Printer not ready or check paper", Toast.LENGTH_LONG).show();
        } else {
            PrinterApi.PrnClrBuff_Api();
            PrinterApi.PrnFontSet_Api(24, 24, 0);
            PrinterApi.PrnSetGray_Api(15);

            PrinterApi.PrnLineSpaceSet_Api((short) 5, 0);
            PrinterApi.PrnStr_Api("________________________________");

            PrinterApi.PrnLineSpaceSet_Api((short) 8, 0);
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.printAddText_Api(26, 1, "RENVOVO END OF DAY SUMMARY");

            PrinterApi.PrnLineSpaceSet_Api((short) 5, 0);
            PrinterApi.printAddText_Api(20, 1, type);
            PrinterApi.PrnStr_Api(appendString("MID", mid));
            PrinterApi.PrnStr_Api(appendString("TID", tid));
            PrinterApi.printAddText_Api(20, 0, " ");
            PrinterApi.PrnStr_Api("________________________________");

            PrinterApi.PrnStr_Api("Time\t\t\tType\t\tPAN\t\t\t\tAmount(N)\tStatus");

            int declinedCount = 0;
            int approvedCount = 0;
            int cashCount = 0;

            double declinedSum = 0.0;
            double approvedSum = 0.0;
            double cashSum = 0.0;

            for(SummaryModel model : models){
                // A row with an empty PAN counts as cash whatever its status, and its PAN is
                // overwritten with "------" in the caller's model object. Other rows count only
                // when their status is Declined or Approved, ignoring case. Any other status
                // prints but adds to no total. Example: rows ("", 500.0), ("5399..", 1000.0,
                // Approved) and ("5399..", 200.0, Declined) give cash 1/500.00, approved 1/1000.00
                // and declined 1/200.00.
                if(model.getPan().isEmpty()){
                    cashCount++;
                    cashSum += model.getAmount();
                    model.setPan("------");
                }else{
                    if (model.getStatus().equalsIgnoreCase("Declined")) {
                        declinedCount++;
                        declinedSum += model.getAmount();
                    } else if (model.getStatus().equalsIgnoreCase("Approved")) {
                        approvedCount++;
                        approvedSum += model.getAmount();
                    }
                }

                // The amount is formatted to two decimals with String.format, which uses the
                // default locale.
                PrinterApi.PrnStr_Api(String.format("%s\t\t\t%s\t\t%s\t\t\t%s\t\t\t\t%s", model.getTime(), model.getTransactionType(), model.getPan(), String.format("%.2f", model.getAmount()), model.getStatus()));
            }

            PrinterApi.PrnStr_Api(" ");
            PrinterApi.PrnStr_Api("________________________________");
            PrinterApi.PrnStr_Api("Type\t\t\t\t\t\t\t\t\t\t\t\tCount\t\t\tTotal(N)");
            PrinterApi.PrnStr_Api(String.format("%s\t\t\t\t%s\t\t\t\t%s", "Total Approved", approvedCount, String.format("%.2f", approvedSum)));
            PrinterApi.PrnStr_Api(String.format("%s\t\t\t\t%s\t\t\t\t%s", "Total Declined", declinedCount, String.format("%.2f", declinedSum)));
            PrinterApi.PrnStr_Api(String.format("%s\t\t\t\t%s\t\t\t\t%s","Total Cash    ", cashCount, String.format("%.2f", cashSum)));

            PrinterApi.PrnStr_Api(" ");
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.PrnLineSpaceSet_Api((short)8, 0);
            PrinterApi.PrnFontSet_Api(26, 32, 0);
            PrinterApi.printAddText_Api(26, 1, "THANK YOU!");
            PrinterApi.PrnStr_Api(" ");
            PrinterApi.printAddText_Api(26, 1, "Powered by ZIROO");

            PrinterApi.PrnStr_Api("\n\n");

            PrintData();
        }
    }


    /**
     * Starts printing the buffered lines and returns 0 when the SDK reports 0, or -1 for any other
     * code. Codes 2 and 3 show a toast, while code 4 and unlisted codes show nothing.
     */
    private int PrintData(){
        int iRet = PrinterApi.PrnStart_Api();
        Log.d("aabb", "PrnStart_Api:" + iRet);
        if( iRet == 0 )
        {
            return 0;
        }
        else if( iRet == 2 )
        {
            String sPrnMsg = "Return:"+iRet+"\tpaper is not enough";
            Toast.makeText(mContext, "Printer not ready or check paper", Toast.LENGTH_LONG).show();
        }
        else if( iRet == 3 )
        {
            String sPrnMsg = "Return:"+iRet+"\ttoo hot";
            Toast.makeText(mContext, "Printer is too hot", Toast.LENGTH_LONG).show();
        }
        else if( iRet == 4 )
        {
            String sPrnMsg = "Return:"+iRet+"\tPLS put it back\nPress any key to reprint";
        }


        return -1;

    }


    // Pads between field and value so the line fills 32 characters.
    private String appendString(String field, String value) {
        // Example: field "SUM" (3 chars) and value "N 1,500.00" (10 chars) give 32 - 13 = 19
        // spaces, so the line is exactly 32 characters. When field plus value is 32 or more, no
        // space is added and the value follows the label directly, so the line can exceed 32
        // characters. A null value throws NullPointerException.
        StringBuilder display = new StringBuilder(field);
        int len = field.length() + value.length();

        if ( len < 32 ) {
            for (int i = 0; i < (32 - len); i++) {
                display.append(" ");
            }
        }

        display.append(value);

        return display.toString();
    }
}
