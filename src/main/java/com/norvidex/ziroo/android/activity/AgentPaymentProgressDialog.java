/*
 * Full-screen progress dialog for agent payments. onCreate stretches the window, hides the status
 * bar, blocks the back key and starts an indeterminate circular progress bar. setMessage then
 * replaces the message and details text while the payment runs. The text views are only looked up
 * in onCreate, which the dialog runs on its first show, so setMessage called before the dialog is
 * shown would find null fields.
 */
package com.norvidex.ziroo.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidex.ziroo.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Custom dialog box with progress bar and message
 */
public class AgentPaymentProgressDialog extends AlertDialog {

    private static final String TAG = "AgentPaymentProgressDialog";
    private TextView messageTextView;
    private TextView detailsTextView;
    private RelativeLayout relativeLayout;
    private Context context;
    private CircularProgressBar circularProgressBar;

    /**
     * Package-private constructor. The context is kept so that setMessage can load the slide
     * animations.
     */
    AgentPaymentProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToFullScreen();

        // Progress dialog should not be cancelled by back key
        setCancelable(false);

        setContentView(R.layout.agent_payment_progress_dialog);
        relativeLayout = findViewById(R.id.progress_dialog_layout);
        messageTextView = findViewById(R.id.message);
        detailsTextView = findViewById(R.id.details);
        circularProgressBar = findViewById(R.id.progressbar);
        circularProgressBar.setIndeterminateMode(true);

    }

    /**
     * getWindow can return null. In that case the dialog keeps its default size and the status bar
     * stays visible.
     */
    private void setToFullScreen() {
        Window window = getWindow();
        if (window != null) {
            setParentProgressDialogToFullScreen(window);
            hideStatusBar(window);
        }
    }

    private void setParentProgressDialogToFullScreen(Window window) {
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen instead
        // of the default dialog width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void hideStatusBar(Window window) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setMessage(CharSequence message, String details) {

        // A null details string leaves the second line empty.
        messageTextView.setText(message);
        detailsTextView.setText(details);
        relativeLayout.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
        relativeLayout.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
    }
}
