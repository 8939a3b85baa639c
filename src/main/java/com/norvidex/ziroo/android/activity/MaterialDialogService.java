/*
 * Builds the app's dialogs from Java on material-dialogs 3. Each Kotlin lambda is a FunctionN that
 * forwards to a MaterialDialogCallback overload and returns Unit.INSTANCE. PIN and catalog dialogs
 * share createCustomViewDialog, whose buttons hand over the custom view; the text entry dialogs
 * share addInput, which forwards input events to onInput. Progress dialogs, action button state
 * and custom-view lookup are delegated to DIALOGS. Dialogs marked noAutoDismiss stay open after a
 * button press until a callback dismisses them.
 */
package com.norvidex.ziroo.android.activity;

import android.app.Activity;
import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;
import com.norvidex.ziroo.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The app's dialogs, built on material-dialogs 3. Reached as MaterialDialogService.INSTANCE.
 */
public class MaterialDialogService {

    public static final MaterialDialogService INSTANCE = new MaterialDialogService();
    /**
     * A helper of the same name in another package, which this class forwards to for progress,
     * button state and custom-view lookup.
     */
    private static final com.torvevia.bluetoothpairer.MaterialDialogService DIALOGS = new com.torvevia.bluetoothpairer.MaterialDialogService();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private MaterialDialogService() {
    }

    /**
     * Not cancelable progress dialog; the caller dismisses it.
     */
    public MaterialDialog displayInProgress(Activity activity, int titleResId) {
        return DIALOGS.displayInProgress(activity, titleResId);
    }

    /**
     * PIN entry asking for the app PIN; the positive button stays disabled until a PIN is typed.
     */
    public MaterialDialog displayLockDialog(Activity activity, MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = createPinDialog(activity, R.string.enter_pin, materialDialogCallback);
        // The lock dialog opens with its positive button disabled; nothing in this class enables
        // it again, so callers do that through enableActionButton.
        DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, false);
        dialog.show();
        return dialog;
    }

    /**
     * PIN entry asking for the agency PIN before its threshold can be changed.
     */
    public void displayAgentPin(Activity activity, MaterialDialogCallback materialDialogCallback) {
        // Unlike the lock dialog, this one starts with its positive button enabled.
        createPinDialog(activity, R.string.enter_agency_pin, materialDialogCallback).show();
    }

    /**
     * PIN entry asking for the agency PIN before an agent payment is sent.
     */
    public void displayPaymentConfirmationDialog(Activity activity, MaterialDialogCallback materialDialogCallback) {
        createPinDialog(activity, R.string.confirm_payment, materialDialogCallback).show();
    }

    private MaterialDialog createPinDialog(Activity activity, int titleResId, MaterialDialogCallback materialDialogCallback) {
        // noAutoDismiss leaves the PIN dialog open after either button until the callback
        // dismisses it.
        return createCustomViewDialog(activity, titleResId, R.layout.dialog_enter_pin, materialDialogCallback).noAutoDismiss();
    }

    private MaterialDialog createCustomViewDialog(Activity activity, int titleResId, int layoutResId, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(titleResId, null);
        DialogCustomViewExtKt.customView(dialog, layoutResId, null, false, false, false, false);
        // Null resource and text leave the library's default button label.
        dialog.positiveButton(null, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                // Both buttons hand the inflated layout to the callback so it can read its fields.
                materialDialogCallback.onPositive(materialDialog, getCustomView(materialDialog));
                return Unit.INSTANCE;
            }
        });
        dialog.negativeButton(null, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                materialDialogCallback.onNegative(materialDialog, getCustomView(materialDialog));
                return Unit.INSTANCE;
            }
        });
        return dialog;
    }

    /**
     * Password entry; the input is handed over when the positive button is pressed.
     */
    public void displayNetworkSettingsPassword(Activity activity, int inputType, MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.network_settings_password, null);
        // With waitForPositiveButton true, the text arrives on the positive press. With allowEmpty
        // false, the library keeps that button disabled while the field is empty.
        addInput(dialog, null, inputType, true, false, materialDialogCallback);
        // Auto-dismiss is off, so the negative button must dismiss explicitly.
        dialog.negativeButton(null, null, dismissOnClick());
        dialog.noAutoDismiss();
        dialog.show();
    }

    /**
     * Verification code entry for the terminal bank id; the code is handed over when the positive
     * button is pressed.
     */
    public void displayVerificationCode(Activity activity, MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.enter_verification_code, null);
        // allowEmpty true here, so an empty code can be submitted.
        addInput(dialog, null, InputType.TYPE_CLASS_TEXT, true, true, materialDialogCallback);
        dialog.negativeButton(null, null, dismissOnClick());
        dialog.noAutoDismiss();
        dialog.show();
    }

    /**
     * Default VAT entry, prefilled with the current value; every change of the input is handed over.
     */
    public void displayVatChange(Activity activity, String currentVat, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.change_default_vat, null);
        // With waitForPositiveButton false, onInput fires on every text change, starting from the
        // prefilled current VAT.
        addInput(dialog, currentVat, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, false, false, materialDialogCallback);
        dialog.positiveButton(null, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                // Hands over the input field so the callback reads the final value.
                materialDialogCallback.onPositive(materialDialog, DialogInputExtKt.getInputField(materialDialog));
                return Unit.INSTANCE;
            }
        });
        dialog.negativeButton(null, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                // Only the dialog is passed; with auto-dismiss off, the callback has to close it.
                materialDialogCallback.onNegative(materialDialog);
                return Unit.INSTANCE;
            }
        });
        dialog.noAutoDismiss();
        dialog.show();
    }

    private void addInput(MaterialDialog dialog, CharSequence prefill, int inputType, boolean waitForPositiveButton,
                          boolean allowEmpty, final MaterialDialogCallback materialDialogCallback) {
        // Arguments in order: hint, hint resource, prefill, prefill resource, input type, maximum
        // length, waitForPositiveButton, allowEmpty, then the listener.
        DialogInputExtKt.input(dialog, null, null, prefill, null, inputType, null, waitForPositiveButton, allowEmpty,
                new Function2<MaterialDialog, CharSequence, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog materialDialog, CharSequence input) {
                        materialDialogCallback.onInput(materialDialog, DialogInputExtKt.getInputField(materialDialog), input);
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Catalogue size chooser; the caller sets up the custom view in onPreShow.
     */
    public void displayCatalogSize(Activity activity, final MaterialDialogCallback materialDialogCallback) {
        // The catalog size dialog does not set noAutoDismiss, so either button closes it after its
        // callback runs.
        MaterialDialog dialog = createCustomViewDialog(activity, R.string.catalog_size, R.layout.dialog_catalog_size, materialDialogCallback);
        // Runs before the dialog appears, so the callback can prepare the custom view first.
        DialogCallbackExtKt.onPreShow(dialog, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                materialDialogCallback.onPreShow(materialDialog, getCustomView(materialDialog));
                return Unit.INSTANCE;
            }
        });
        dialog.show();
    }

    /**
     * Multi choice list of the custom items of a sale, all of them preselected; the chosen
     * indices are handed over when the positive button is pressed.
     */
    public void displayAddCustomProduct(Activity activity, List<String> items, int[] initialSelection,
                                        final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.add_custom_items_to_catalogue, null);
        // The arguments preselect initialSelection and deliver indices only on the positive press.
        // The two true flags also allow an empty selection.
        DialogMultiChoiceExtKt.listItemsMultiChoice(dialog, null, items, null, initialSelection, true, true,
                new Function3<MaterialDialog, int[], List<? extends CharSequence>, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog materialDialog, int[] indices, List<? extends CharSequence> selectedItems) {
                        materialDialogCallback.onItemsSelected(materialDialog, indices);
                        return Unit.INSTANCE;
                    }
                });
        // The positive button needs no handler of its own, since the selection callback fires on
        // that press.
        dialog.positiveButton(null, null, null);
        dialog.negativeButton(null, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                // The negative button hands over the list's RecyclerView, which picks the View
                // overload.
                materialDialogCallback.onNegative(materialDialog, DialogListExtKt.getRecyclerView(materialDialog));
                return Unit.INSTANCE;
            }
        });
        dialog.show();
    }

    /**
     * Single choice list of the card applications; a tap hands the index over.
     */
    public void displaySelectApplication(Activity activity, List<String> applications, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.select_application, null);
        // waitForPositiveButton false, so a tap delivers its index at once.
        DialogListExtKt.listItems(dialog, null, applications, null, false,
                new Function3<MaterialDialog, Integer, CharSequence, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog materialDialog, Integer index, CharSequence text) {
                        materialDialogCallback.onItemSelected(materialDialog, index);
                        return Unit.INSTANCE;
                    }
                });
        // Back and outside taps cannot close it, so the user has to pick an application.
        dialog.cancelable(false);
        dialog.show();
    }

    /**
     * Asks before the profile image is removed (imageRemoved) or replaced.
     */
    public void displayImageChangeConfirmation(Activity activity, boolean imageRemoved, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.edit_profile, null);
        dialog.message(imageRemoved ? R.string.image_remove_confirmation : R.string.image_change_confirmation, null, null);
        dialog.positiveButton(null, null, positiveOnClick(materialDialogCallback));
        // A negative button without a handler simply closes the dialog.
        dialog.negativeButton(null, null, null);
        dialog.show();
    }

    /**
     * Asks before unsaved changes are dropped.
     */
    public void displayDiscard(Activity activity, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.discard_changes, null, null);
        dialog.positiveButton(R.string.discard, null, positiveOnClick(materialDialogCallback));
        dialog.negativeButton(null, null, null);
        dialog.show();
    }

    /**
     * Blocking dialog for a version below the minimum supported one: update or close.
     */
    public void displayVersionBlocked(Activity activity, final MaterialDialogCallback materialDialogCallback) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.outdated_version_title, null);
        dialog.message(R.string.outdated_version_blocked, null, null);
        dialog.positiveButton(R.string.update, null, positiveOnClick(materialDialogCallback));
        dialog.negativeButton(R.string.close, null, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                materialDialogCallback.onNegative(materialDialog);
                return Unit.INSTANCE;
            }
        });
        // With cancelable false and noAutoDismiss together, neither back nor the buttons close
        // this dialog; only the callbacks can.
        dialog.cancelable(false);
        dialog.noAutoDismiss();
        dialog.show();
    }

    /**
     * Shared by the image change, discard and version blocked dialogs.
     */
    private Function1<MaterialDialog, Unit> positiveOnClick(final MaterialDialogCallback materialDialogCallback) {
        return new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                materialDialogCallback.onPositive(materialDialog);
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Used by the noAutoDismiss input dialogs so Cancel still closes them.
     */
    private Function1<MaterialDialog, Unit> dismissOnClick() {
        return new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(MaterialDialog materialDialog) {
                materialDialog.dismiss();
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Enables action button of given whichButton
     */
    public void enableActionButton(MaterialDialog materialDialog, WhichButton whichButton) {
        DIALOGS.enableActionButton(materialDialog, whichButton);
    }

    /**
     * Disables action button of given whichButton
     */
    public void disableActionButton(MaterialDialog materialDialog, WhichButton whichButton) {
        DIALOGS.disableActionButton(materialDialog, whichButton);
    }

    public View getCustomView(MaterialDialog materialDialog) {
        return DIALOGS.getCustomView(materialDialog);
    }
}
