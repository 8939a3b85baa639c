/*
 * Exercises the app shell for a logged-in merchant under Robolectric: drawer navigation from the
 * support screen, settings preferences and their dialogs, the app and agency PINs, the profile
 * editor with a gallery logo, and the make-sale tour. Robolectric records started activities
 * without launching them, so each test reads the recorded intent or result and builds or feeds the
 * next screen by hand. PIN and threshold results go straight to the settings fragment's
 * onActivityResult with the request code of each flow. Stored values are checked through
 * PreferencesStorage, DBHelper and the image-transfer provider.
 */
package com.norvidex.ziroo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.onboard.OnBoardTour;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferCursor;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferSelection;
import com.norvidex.ziroo.provider.imagetransfer.TransferAction;
import com.norvidex.ziroo.provider.merchant.MerchantSyncAction;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The side menu, Settings, the PINs, the profile and the support page, for a logged-in merchant. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void logIn() {
        // Every test runs as user 7 with the same merchant record, whose currency is NGN.
        PreferencesStorage.setCurrentUserId(7);
        DBHelper.addMerchantInfoDuringLogin(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("{merchant_id: 7, name: 'Shop', email: 'shop@example.com', phone: '', postal_street: '',"
                        + " postal_city: '', postal_code: '', postal_country: 'NG', currency_code: 'NGN',"
                        + " registration_number: '', vat_number: '', slogan: '', access_token: 'token', image_path: '',"
                        + " image_guid: '', website: '', sync_action: 'NO_OP'}", Merchant.class));
    }

    @Test
    public void drawerOpensAScreen() throws IOException {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        NavigationView nav = support.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item as a tap would. Settings opens with the
        // item's id in the navId extra.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.nav_settings, next.getIntExtra("navId", -1));

        // Licensing and about open HtmlActivity, which loads a URL string from resources into its
        // WebView. The bundled HTML asset is read separately to check the page text.
        nav.getMenu().performIdentifierAction(R.id.nav_licensing, 0);
        next = shadowOf(support).getNextStartedActivity();
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, next).setup().get();
        assertEquals(support.getString(R.string.nav_drawer_licensing_url),
                shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(asset(html, "licensing.html").contains("Apache License"));
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        html = Robolectric.buildActivity(HtmlActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        assertEquals(support.getString(R.string.nav_drawer_about_url),
                shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(asset(html, "about.html").contains("Ziroo"));
    }

    @Test
    public void settingsChangesPersist() {
        // Each ListPreference setValue writes through, so PreferencesStorage reads the new value
        // at once.
        SettingsActivity.SettingsFragment settings = openSettings();

        ((ListPreference) settings.findPreference("com.ziroo.terminalType")).setValue("N5");
        assertEquals("N5", PreferencesStorage.getTerminalType());
        ((ListPreference) settings.findPreference("com.ziroo.currencyCode")).setValue("USD");
        assertEquals("USD", PreferencesStorage.getKeyCurrencyCode());

        // Catalog size and default VAT are edited in dialogs that the preference click opens.
        settings.onPreferenceClick(settings.findPreference("com.ziroo.catalogSize"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) MaterialDialogService.INSTANCE.getCustomView(dialog).findViewById(R.id.seekBar)).setProgress(1);
        // Seek bar progress 1 is stored as a catalog size of 4 once the positive button is
        // pressed.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals(4, PreferencesStorage.getCatalogSize());

        settings.onPreferenceClick(settings.findPreference("com.ziroo.defaultVat"));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // VAT typed as 10 is stored as the string 10.0.
        DialogInputExtKt.getInputField(dialog).setText("10");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals("10.0", PreferencesStorage.getKeyDefaultVat());
    }

    @Test
    public void pinIsSetThenAskedByTheLockDialog() {
        SettingsActivity.SettingsFragment settings = openSettings();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        // A PIN screen takes the PIN twice, once to choose and once to confirm, before it sets its
        // result.
        enterPin(pin, "1234");
        enterPin(pin, "1234");
        // Request code 0 is the app PIN, and the fragment stores the PIN carried in the result
        // intent.
        settings.onActivityResult(0, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        assertEquals("1234", PreferencesStorage.getAppPin());

        // With a PIN stored, tapping settings in the drawer shows a lock dialog instead of
        // starting the screen.
        Activity screen = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        MaterialDialog lock = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText pinField = MaterialDialogService.INSTANCE.getCustomView(lock).findViewById(R.id.dialog_et_enter_pin);
        pinField.setText("9999");
        DialogActionExtKt.getActionButton(lock, WhichButton.POSITIVE).performClick();
        // A wrong PIN puts the pin_wrong error on the field and starts nothing.
        assertEquals(screen.getString(R.string.pin_wrong), pinField.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        pinField.setText("1234");
        // The stored PIN passes the lock, and settings is started.
        DialogActionExtKt.getActionButton(lock, WhichButton.POSITIVE).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agencyPinAndThresholdAreStored() {
        SettingsActivity.SettingsFragment settings = openSettings();
        AgencyPinActivity agencyPin = Robolectric.buildActivity(AgencyPinActivity.class).setup().get();
        enterPin(agencyPin, "4321");
        enterPin(agencyPin, "4321");
        // Request code 1 stores the agency PIN from its screen's result.
        settings.onActivityResult(1, Activity.RESULT_OK, shadowOf(agencyPin).getResultIntent());
        assertEquals("4321", PreferencesStorage.getAgencyAuthPin());

        AgencyPinThresholdActivity threshold = Robolectric.buildActivity(AgencyPinThresholdActivity.class).setup().get();
        ((CurrencyEditText) threshold.findViewById(R.id.amount)).setStartingValue(500000);
        // Saving puts the amount in the result, and request code 2 stores it as the threshold,
        // here 500000.
        threshold.findViewById(R.id.btn_save).performClick();
        settings.onActivityResult(2, Activity.RESULT_OK, shadowOf(threshold).getResultIntent());
        assertEquals(500000L, (long) PreferencesStorage.getAgencyPinThreshold());
    }

    @Test
    public void profileEditWithALogoFromTheGalleryIsSavedAndQueuedForSync() throws Exception {
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edit_profile_account_business_name)).setText("Corner Shop");
        // A 300 by 200 JPEG written to the cache directory is returned as the gallery pick.
        File picture = new File(profile.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.findViewById(R.id.add_logo_iv_gallery).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The gallery result makes the editor start a crop screen for a result, giving it an
        // EXTRA_OUTPUT URI to write to.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the crop screen writes its square to the output it is given
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 200 by 200 JPEG at that URI's path, then returns the same URI in the crop
        // result.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // Done stores the new name with sync action UPDATE and an image guid taken from the
        // cropped URI.
        shadowOf(profile).clickMenuItem(R.id.action_edit_profile_done);
        Merchant merchant = DBHelper.getMerchantInfo();
        assertEquals("Corner Shop", merchant.getName());
        assertEquals(MerchantSyncAction.UPDATE, merchant.getSyncAction());
        assertEquals(ImageUtils.getImageGuid(cropped), merchant.getImageGuid());
        // The logo is queued in the image-transfer provider under that guid with the UPLOAD
        // action.
        ImageTransferCursor transfer = new ImageTransferSelection().guid(merchant.getImageGuid()).query(profile);
        assertTrue(transfer.moveToFirst());
        assertEquals(TransferAction.UPLOAD, transfer.getTransferAction());
    }

    @Test
    public void makeSaleTourShowsTheCardDemoInsteadOfAPayment() {
        DBHelper.addProduct(new Product("Rice", 150000, 7.5, "rice", ""), 1);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.tv_make_sale).performClick();
        NewOrderActivity order = Robolectric.buildActivity(NewOrderActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        ((CurrencyEditText) order.findViewById(R.id.et_custom_amount)).setStartingValue(20000);
        order.findViewById(R.id.btn_add_custom_amount).performClick();
        // While the onboarding tour runs, card checkout opens the card demo and not a payment.
        order.findViewById(R.id.btn_checkout_card).performClick();

        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(CardTransactionDemoActivity.class.getName(), next.getComponent().getClassName());
        CardTransactionDemoActivity demo = Robolectric.buildActivity(CardTransactionDemoActivity.class, next).setup().get();
        String[] pages = demo.getResources().getStringArray(R.array.card_transaction_demo_strings);
        // Page 0 shows on open, and each next tap advances one page. After the last page the
        // finish button is visible.
        for (int i = 1; i < pages.length; i++) {
            demo.findViewById(R.id.btn_next_card_demo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], ((TextView) demo.findViewById(R.id.tv_card_demo_message)).getText().toString());
        }
        assertEquals(View.VISIBLE, demo.findViewById(R.id.btn_finish_card_demo).getVisibility());
        demo.findViewById(R.id.btn_finish_card_demo).performClick();
        // Finishing closes the demo and ends the tour.
        assertTrue(demo.isFinishing());
        assertFalse(OnBoardTour.isTourRunning());

        // after the tour, card checkout goes to the terminal: none is chosen here
        order.findViewById(R.id.btn_checkout_card).performClick();
        // Card checkout now starts no activity and shows an alert titled "No Terminal Selected".
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("No Terminal Selected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Reads a bundled asset fully as UTF-8 text.
     */
    private static String asset(Activity activity, String name) throws IOException {
        try (InputStream in = activity.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds settings and idles the main looper so the fragment transaction commits. The fragment
     * is then found in settings_replace through the platform fragment manager.
     */
    private SettingsActivity.SettingsFragment openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_replace);
    }

    /**
     * Types the PIN into the choose field and presses continue. Each PIN screen needs it twice.
     */
    private void enterPin(Activity activity, String pin) {
        ((EditText) activity.findViewById(R.id.et_choose_pin)).setText(pin);
        activity.findViewById(R.id.button_continue_pin_entry).performClick();
    }
}
