/*
 * Shows a full-screen dialog that the user can't dismiss and that reports card payment progress: a
 * message, a total and a circular progress bar, plus a cancel button and a masked PIN line on N5
 * terminals. onCreate picks one of two layouts by the stored terminal type and looks up the views,
 * so the other methods work only after the dialog has been shown. For the insert-card and
 * enter-PIN prompts, setMessage runs a determinate countdown that closes the dialog. Any other
 * message gets a spinning indeterminate bar.
 */
package com.norvidex.ziroo.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import kotlin.Unit;

public class PaymentProgressDialog extends AlertDialog {
    private static final String TAG = PaymentProgressDialog.class.getSimpleName();
    Context context;
    /**
     * Read once, when the dialog is constructed, so a terminal type changed later in preferences
     * does not switch this dialog's layout.
     */
    String terminalType = PreferencesStorage.getTerminalType();
    private RelativeLayout relativeLayout;
    private TextView messageTextView;
    private TextView pinTextView;
    /**
     * Assigned only for the N5 layout. On other terminal types it stays null, and getCancelButton
     * returns null.
     */
    private volatile Button cancelButton;
    private TextView totalTextView;
    private CircularProgressBar circularProgressBar;

    public PaymentProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToFullScreen();
        setCancelable(false);
        // Only N5 uses the layout with a cancel button and a PIN line, so those two views are
        // looked up only in this branch.
        if (TerminalType.getByValue(terminalType) != TerminalType.N5) {
            setContentView(R.layout.progress_dialog_payment);
        } else {
            setContentView(R.layout.upside_progress_dialog_payment);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            pinTextView = findViewById(R.id.tv_card_status_charging_pin);
        }
        relativeLayout = findViewById(R.id.progress_dialog_layout);
        messageTextView = findViewById(R.id.tv_card_status_message);
        totalTextView = findViewById(R.id.tv_card_status_charging_total);
        circularProgressBar = findViewById(R.id.progressbar);
        circularProgressBar.setIndeterminateMode(true);

    }

    /**
     * Stretches the window to the screen and hides the status bar. It does nothing when the dialog
     * has no window.
     */
    private void setToFullScreen() {
        Window window = getWindow();
        if (window != null) {
            setParentProgressDialogToFullScreen(window);
            hideStatusBar(window);
        }
    }

    private void setParentProgressDialogToFullScreen(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();

        // The bar is still null if the dialog was never shown. Clearing the progress and the
        // running animation here keeps a later countdown from resuming at the old value.
        if (circularProgressBar != null) {
            circularProgressBar.setProgress(0f);
            if (circularProgressBar.getAnimation() != null) {
                circularProgressBar.getAnimation().cancel();
            }
            circularProgressBar.clearAnimation();
        }
    }


    /**
     * Call this only after the dialog is shown, because every view it touches is looked up in
     * onCreate.
     */
    public void setMessage(CharSequence message, String total) {

        if (!isCountdownNeeded(message)) {
            circularProgressBar.setIndeterminateMode(true);
        } else {
            circularProgressBar.setIndeterminateMode(false);


            // Resetting to zero first makes each countdown run the full time, even if an earlier
            // one stopped partway.
            circularProgressBar.setProgress(0f);
            // fill the bar over 60 seconds, then close the dialog
            circularProgressBar.setProgressWithAnimation(100, 60000L);
            circularProgressBar.setOnProgressChangeListener(progress -> {
                    if (progress == 100) {
                        PreferencesStorage.getTerminalType();
                        dismiss();
                    }
                    return Unit.INSTANCE;
            });
        }


        // On N5 the cancel button appears only for the insert-card prompt. INVISIBLE keeps the
        // button's space in the layout. Each new message also clears any masked PIN digits.
        if (TerminalType.getByValue(terminalType) == (TerminalType.N5)) {
            if (isCancelNeeded(message)) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.INVISIBLE);
            }
            pinTextView.setText("");
        }
        messageTextView.setText(message);
        totalTextView.setText(total);

        Animation out = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        relativeLayout.setAnimation(out);

        Animation enter = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        relativeLayout.setAnimation(enter);

    }

    /**
     * Appends one asterisk per PIN key press. It relies on pinTextView, which onCreate assigns
     * only for the N5 layout.
     */
    public void addPinDigit() {
        pinTextView.setText(pinTextView.getText() + "*");
    }

    public void removePinDigits() {
        pinTextView.setText("");
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /**
     * The insert-card string must match exactly, but the enter-PIN string only needs to be a
     * prefix. A PIN prompt with text after it still starts a countdown.
     */
    private boolean isCountdownNeeded(CharSequence message) {
        return message.equals(context.getString(R.string.miura_insert_card))
                || message.toString().startsWith(context.getString(R.string.miura_enter_pin));

    }

    private boolean isCancelNeeded(CharSequence message) {
        return message.equals(context.getString(R.string.miura_insert_card));

    }

}
