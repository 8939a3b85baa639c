/*
 * Lets the user edit the stored merchant profile and its logo, then writes both back through
 * DBHelper. onCreate loads the merchant and fills the fields. Text watchers and the country
 * spinner listener mark the form as changed, and the back, Up and done actions check those flags.
 * A logo comes from the camera or gallery, is routed through onActivityResult into a square crop,
 * then resized and written under a fresh guid held in imageGuid, while merchant.getImageGuid()
 * keeps the stored guid until save. Comparing the two guids decides which image files are deleted
 * on remove, cancel, discard or save.
 */
package com.norvidex.ziroo.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.utils.FileUtils;
import com.norvidex.ziroo.utils.ImageUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soundcloud.android.crop.Crop;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements TextWatcher itself so that one afterTextChanged serves every plain text field; the
 * country spinner gets its own watcher.
 */
public class EditProfileActivity extends SessionActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "EditProfileActivity";

    // Actionbar toolbar
    private ActionBar actionBar;

    private MaterialEditText editProfileAccountBusinessName;
    private MaterialEditText editProfileAccountAddress;
    private MaterialEditText editProfileAccountPostalCode;
    private MaterialEditText editProfileAccountCity;
    private MaterialBetterSpinner countrySpinner;
    private MaterialEditText editProfileAccountPhone;
    private MaterialEditText editProfileAccountVat;
    private MaterialEditText editProfileAccountWebsite; // WEBSITE
    private MaterialEditText editProfileBusinessSlogan; // SLOGAN

    private ImageView logoImageView;
    private FloatingActionMenu floatingActionsMenu;
    private FloatingActionButton addLogoIvCamera;
    private FloatingActionButton addLogoIvGallery;
    private FloatingActionButton addLogoIvRemove;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    private final int PICK_IMAGE = 1;
    private final int CAPTURE_IMAGE = 2;
    /**
     * imgUri is the file URI of the image file prepared for the current pick, and also the crop
     * destination.
     */
    private Uri imgUri;
    /**
     * intentImgUri points to the same file but is the URI handed to the camera or gallery app; its
     * permissions are revoked once a result arrives.
     */
    private Uri intentImgUri;
    private Bitmap bitmap;
    /**
     * True once a cropped image has been written during this session; the discard dialog then
     * deletes that file.
     */
    boolean newBitmap = false;

    // Private variables
    private Merchant merchant; // getMerchantInfo answer handler
    /**
     * Guid of the logo currently shown, or empty when none. It differs from
     * merchant.getImageGuid() once the user picks or removes a logo, and isCurrentProfileImage
     * tests for that difference.
     */
    private String imageGuid = "";
    private ArrayList<String> countryNames;
    /**
     * Maps each display country name to its ISO code; countryNames holds the same names as a
     * sorted list for the drop-down.
     */
    private TreeMap<String, String> nameCountries;
    /**
     * Set when the city field's Next action opened the spinner, so that the next country change
     * moves focus to the phone field, and does so only once.
     */
    private boolean countryFocused = false; // Used to know when country box is selected
    private boolean isTextChanged = false; // Used to identify if any changes has been made in the Profile field
    private boolean isCountryChanged = false;
    /**
     * Rotation read from the crop source before cropping, applied later when the cropped bitmap is
     * resized.
     */
    private int rotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Set up the toolbar ActionBar
        actionBar = getActionBarToolbar();
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);

        // Grab interface elements references
        editProfileAccountBusinessName = findViewById(R.id.edit_profile_account_business_name);    // BUSINESS_NAME
        editProfileBusinessSlogan = findViewById(R.id.edit_profile_business_slogan);    // BUSINESS_SLOGAN
        editProfileAccountAddress = findViewById(R.id.edit_profile_account_address);           // ADDRESS
        editProfileAccountPostalCode = findViewById(R.id.edit_profile_account_postal_code);    // POSTAL_CODE
        editProfileAccountCity = findViewById(R.id.edit_profile_account_city);                 // CITY
        countrySpinner = findViewById(R.id.edit_profile_account_country);                     // COUNTRY
        editProfileAccountPhone = findViewById(R.id.edit_profile_account_phone);               // PHONE
        editProfileAccountVat = findViewById(R.id.edit_profile_account_vat);                   // VAT
        editProfileAccountWebsite = findViewById(R.id.edit_profile_website);                  // WEBSITE

        floatingActionsMenu = findViewById(R.id.fab_edit_profile); // FAB buttons
        addLogoIvCamera = findViewById(R.id.add_logo_iv_camera);
        addLogoIvGallery = findViewById(R.id.add_logo_iv_gallery);
        addLogoIvRemove = findViewById(R.id.logo_iv_remove);
        logoImageView = findViewById(R.id.logo_iv_placeholder);

        addLogoIvCamera.setOnClickListener(this);
        addLogoIvGallery.setOnClickListener(this);
        addLogoIvRemove.setOnClickListener(this);

        // Set up text changed listener to all textfields
        editProfileAccountBusinessName.addTextChangedListener(this);
        editProfileBusinessSlogan.addTextChangedListener(this);
        editProfileAccountAddress.addTextChangedListener(this);
        editProfileAccountPostalCode.addTextChangedListener(this);
        editProfileAccountCity.addTextChangedListener(this);
        editProfileAccountPhone.addTextChangedListener(this);
        editProfileAccountVat.addTextChangedListener(this);
        editProfileAccountWebsite.addTextChangedListener(this);

        // Get previous merchant's info
        merchant = DBHelper.getMerchantInfo();
        // Fills every field from the stored merchant. Because setText fires afterTextChanged,
        // isTextChanged is reset afterwards.
        setUpUIForEditMode(merchant);

        // Restore image URIs prepared before the activity was recreated
        if (savedInstanceState != null) {
            // The saved URIs override the stored-logo imgUri set just above, so a camera or crop
            // result delivered to a recreated activity still finds the file it prepared.
            imgUri = savedInstanceState.getParcelable("imgUri");
            intentImgUri = savedInstanceState.getParcelable("intentImgUri");
        }

        // No changes are made in the fields
        isTextChanged = false;

        // Set the title of the actionbar
        actionBar.setTitle(getResources().getString(R.string.edit_profile));

        floatingActionsMenu.setIconAnimated(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view, keyed by this activity's tag.
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the prepared image URIs across recreation, which can happen while the camera app
        // is in front; onCreate reads them back under the same keys.
        outState.putParcelable("imgUri", imgUri);
        outState.putParcelable("intentImgUri", intentImgUri);
    }

    /**
     * Shows the stored logo only when its guid is non-empty and its file still exists; otherwise
     * the image view and remove button keep the visibility the layout gave them.
     */
    private void setUpUIForEditMode(Merchant merchant) {
        imageGuid = merchant.getImageGuid();
        if(!imageGuid.isEmpty()) {
            File imgFile = ImageUtils.prepareImageFile(imageGuid);
            if (imgFile.exists()) {
                imgUri = Uri.fromFile(imgFile);
                logoImageView.setImageURI(imgUri);
                logoImageView.setVisibility(View.VISIBLE);
                addLogoIvRemove.setVisibility(View.VISIBLE);
            }
        }

        editProfileAccountBusinessName.setText(merchant.getName());
        editProfileBusinessSlogan.setText(merchant.getSlogan());
        editProfileAccountAddress.setText(merchant.getPostalStreet());
        editProfileAccountPostalCode.setText(merchant.getPostalCode());
        editProfileAccountCity.setText(merchant.getPostalCity());
        editProfileAccountPhone.setText(merchant.getPhone());
        editProfileAccountVat.setText(merchant.getVatNumber());
        editProfileAccountWebsite.setText(merchant.getWebsite());

        // Prepare countries drop down
        nameCountries = Utils.getIsoCountriesList();
        // Names are sorted alphabetically for the drop-down.
        countryNames = new ArrayList<>(nameCountries.keySet());
        Collections.sort(countryNames);

        // Initialize country spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, countryNames);
        countrySpinner.setAdapter(arrayAdapter);
        // Turns the stored ISO code into its display name and selects it. This runs before the
        // spinner's watcher is attached, so the initial selection does not count as a country
        // change.
        setMerchantCountry(getCountryName(merchant.getPostalCountry()));

        // Pressing Next on the city field opens the country drop-down instead of moving to the
        // next text field.
        editProfileAccountCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Expanding the spiner
                    countrySpinner.requestFocus();
                    countrySpinner.requestFocusFromTouch();
                    // A synthetic down-then-up touch at (0,0) makes the spinner show its list as
                    // if it had been tapped.
                    countrySpinner.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    countrySpinner.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));

                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    //Setting the country as already focused
                    countryFocused = true;

                    return true;
                }
                return false;
            }
        });

        // Once a country is selected from the list the country textfield is synchronized
        countrySpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first change after the city's Next action moves focus to the phone
                // field and shows the keyboard. The flag is cleared so that later picks leave
                // focus alone.
                if(countryFocused) {
                    countryFocused = false;
                    // Show keyboard
                    editProfileAccountPhone.requestFocus();
                    editProfileAccountPhone.requestFocusFromTouch();
                    // Let's grab the service
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                // Any country change counts as a profile change, whether or not the Next path was
                // used.
                isCountryChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Cleared again because the setText calls above triggered afterTextChanged.
        isTextChanged = false;
    }

    /**
     * Order matters. The old logo is deleted first, while merchant still holds its guid; then
     * every field and the new guid are copied into merchant and persisted.
     */
    private void saveMerchantProfile() {
        cleanUpStorageBeforeSavingImage(imageGuid, merchant);

        merchant.setName(editProfileAccountBusinessName.getText().toString());
        merchant.setSlogan(editProfileBusinessSlogan.getText().toString());
        merchant.setPostalStreet(editProfileAccountAddress.getText().toString());
        merchant.setPostalCode(editProfileAccountPostalCode.getText().toString());
        merchant.setPostalCity(editProfileAccountCity.getText().toString());
        // The spinner shows a display name; the map turns it back into the ISO code that is
        // stored.
        merchant.setPostalCountry(nameCountries.get(countrySpinner.getText().toString()));
        merchant.setPhone(editProfileAccountPhone.getText().toString());
        merchant.setVatNumber(editProfileAccountVat.getText().toString());
        merchant.setWebsite(editProfileAccountWebsite.getText().toString());
        merchant.setImageGuid(imageGuid);

        DBHelper.updateMerchantInfo(merchant);
    }

    /**
     * Deletes the stored logo from the database and disk when the logo being saved differs from
     * it. For example, with stored "a1", an imageGuid of "b2" or "" deletes "a1"; when the two
     * match, nothing is removed.
     */
    private void cleanUpStorageBeforeSavingImage(String imageId, Merchant merchant) {
        if(!isCurrentProfileImage(imageId)) {
            removeProfileImageFromStorage(merchant.getImageGuid());
        }
    }

    /**
     * Sets the spinner text only if the name is one of the listed countries; an unknown name
     * leaves the spinner unchanged.
     */
    private void setMerchantCountry(String country) {
        for(String countryName : countryNames) {
            if(countryName.equals(country)) {
                countrySpinner.setText(countryName);
            }
        }
    }

    /**
     * Looks up the display name for an ISO code by scanning the map's values; a code with no match
     * falls back to the country name held in the string resource.
     */
    private String getCountryName(String isoCountryASCII) {
        for(Map.Entry<String,String> isoCountry : nameCountries.entrySet()){
            if(isoCountryASCII.equals(isoCountry.getValue())) {
                return isoCountry.getKey();
            }
        }
        return getResources().getString(R.string.nigeria);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle presses on the ActionBar items
        switch(item.getItemId()) {
            // Up with unsaved changes shows the discard dialog and consumes the event; without
            // changes it falls through to the default handling.
            case android.R.id.home:
                if(isProfileChanged()) {
                    displayDiscardDialog();
                    return true;
                }
                break;
            case R.id.action_edit_profile_done:
                // Saves straight away when the logo is unchanged or there was no stored logo to
                // lose. Replacing or removing an existing logo asks first, and the dialog learns
                // which of the two it is from whether imageGuid is empty.
                if (isCurrentProfileImage(imageGuid) || merchant.getImageGuid().isEmpty()) {
                    saveProfileChanges();
                } else {
                    askForChangeImageConfirmation();
                }
                break;
            default:
                break;
        }
        // Also reached after the done branch, so that item goes through the default handling as
        // well.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An edited text field, a country change, or a logo guid that differs from the stored one
     * counts as unsaved. For example, removing a stored logo sets imageGuid to "" and makes this
     * true.
     */
    private boolean isProfileChanged() {
        return isTextChanged || !isCurrentProfileImage(imageGuid) || isCountryChanged;
    }

    /**
     * True when the given guid equals the one stored on the merchant; an empty guid matches only
     * when no logo is stored.
     */
    private boolean isCurrentProfileImage(String imageId) {
        return merchant.getImageGuid().equals(imageId);
    }

    // Save profile changes
    private void saveProfileChanges() {
        saveMerchantProfile();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Mirrors the Up handling of onOptionsItemSelected for a clicked view with the home
            // id.
            case android.R.id.home:
                if(isProfileChanged()) {
                    displayDiscardDialog();
                }
                break;
            case R.id.add_logo_iv_camera:
                // The camera needs a writable file to fill, so without writable external storage
                // the user is pointed to the gallery instead.
                if (UserExternalFilesStorage.isStorageWritable()) {
                    launchCamera();
                    floatingActionsMenu.close(true);
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.error_no_storage_choose_from_gallery), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_logo_iv_gallery:
                launchGallery();
                floatingActionsMenu.close(true);
                break;
            case R.id.logo_iv_remove:
                // Remove current logo
                cleanUpStorageBeforeChangingImage(imageGuid);
                resetProfileImageUI();
                newBitmap = false;

                floatingActionsMenu.close(true);
                break;
        }
    }

    /**
     * Drops a previously picked, not yet saved image before a new one replaces it or it is
     * removed; the stored logo is never touched here.
     */
    private void cleanUpStorageBeforeChangingImage(String imageId) {
        if(!isCurrentProfileImage(imageId)) {
            removeProfileImageFromStorage(imageId);
        }
    }

    /**
     * Hardware back follows the same discard check as Up.
     */
    @Override
    public void onBackPressed() {
        if(isProfileChanged()) {
            displayDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes both the database record and the file for a guid. An empty guid does nothing, and an
     * IOException is only logged, so the screen stays open.
     */
    private void removeProfileImageFromStorage(String imageId) {
        try {
            if(!imageId.isEmpty()) {
                DBHelper.removeImageFromDB(imageId);
                ImageUtils.deleteImageFromStorage(imageId);
            }
        } catch (IOException ie) {
            LogMe.gtmException(
                    "ERROR-300-UNABLE-TO-ACCESS-AN-IMAGE",
                    "DELETING IMAGE WHILE EDITING USER'S PROFILE",
                    ie, false);
            LogMe.d("EDIT_PROFILE", "Deletion of the profile image failed");
        }
    }

    private void resetProfileImageUI() {
        logoImageView.setVisibility(View.GONE);
        addLogoIvRemove.setVisibility(View.GONE);
        // Clearing the guid is what marks the logo as removed for isProfileChanged and for the
        // save.
        imageGuid = "";
    }

    private void askForChangeImageConfirmation() {
        // Only a positive-button callback is supplied; it saves and closes the screen.
        MaterialDialogService.INSTANCE.displayImageChangeConfirmation(
                this,
                imageGuid.isEmpty(),
                new MaterialDialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                saveProfileChanges();
            }
        });
    }

    /**
     * On confirmation, reports RESULT_CANCELED with an empty intent to the caller and closes the
     * screen.
     */
    private void displayDiscardDialog() {
        MaterialDialogService.INSTANCE.displayDiscard(this, new MaterialDialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // A logo written in this session is deleted so that discarding leaves no unused
                // file; the stored logo is untouched.
                if(newBitmap) {
                    removeProfileImageFromStorage(imageGuid);
                }

                // Back to activity
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    // LOGO HANDLERS
    private void launchCamera() {
        // Deletes the previous unsaved pick, then prepares a new file under a freshly generated
        // guid so the camera writes its output there through intentImgUri.
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cleanUpStorageBeforeChangingImage(imageGuid);
            File imageFile = ImageUtils.createImageFile(Utils.generateGuid());
            imgUri = ImageUtils.getImageUri(imageFile);
            intentImgUri = ImageUtils.getIntentImageUri(imageFile, this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, intentImgUri);
            ImageUtils.giveIntentUriPermissions(cameraIntent, intentImgUri, this);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE);
        } catch (ActivityNotFoundException anfe) {
            LogMe.printStackTrace(anfe);
            LogMe.gtmException(
                    "ERROR-501-UNABLE-TO-CONNECT-CAMERA-HARDWARE",
                    "CHANGING USER PROFILE INFO",
                    anfe, false);
        } catch (IOException io) {
            io.printStackTrace();
        }
    }

    private void launchGallery() {
        try {
            // Same preparation as launchCamera, but a picked image is later cropped from the URI
            // the gallery returns, and the result is written into imgUri's file.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            cleanUpStorageBeforeChangingImage(imageGuid);
            File imageFile = ImageUtils.createImageFile(Utils.generateGuid());
            imgUri = ImageUtils.getImageUri(imageFile);
            intentImgUri = ImageUtils.getIntentImageUri(imageFile, this);
            galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, intentImgUri);
            ImageUtils.giveIntentUriPermissions(galleryIntent, intentImgUri, this);
            startActivityForResult(galleryIntent, PICK_IMAGE);
        } catch (ActivityNotFoundException anfe) {
            LogMe.gtmException("ERROR-700-UNABLE-TO-FIND-AN-ACTIVITY",
                    "EDIT PROFILE ACTIVITY",
                    anfe, false);
            // Unlike the camera path, a missing gallery app is reported to the user with a toast.
            Toast.makeText(this, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
        }catch (IOException io) {
            io.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Permissions granted to the launched app are revoked on every result, whether it
        // succeeded or not, before routing.
        ImageUtils.revokeIntentUriPermissions(intentImgUri, this);
        // Only RESULT_OK and RESULT_CANCELED are acted on. A cancelled request of any kind,
        // including the crop, deletes the file prepared under imgUri's guid.
        switch (resultCode) {
            // Success
            case RESULT_OK: {
                // Gallery results are cropped from the returned content URI, camera results from
                // the file the camera wrote to imgUri, and crop results go to handleCrop.
                if(requestCode == PICK_IMAGE) {
                    beginCrop(data.getData());
                }
                else if(requestCode == CAPTURE_IMAGE) {
                    beginCrop(imgUri);
                }
                else if (requestCode == Crop.REQUEST_CROP) {
                    handleCrop(resultCode, data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            // User canceled
            case RESULT_CANCELED: {
                // Drop the image file prepared for this request
                removeProfileImageFromStorage(ImageUtils.getImageGuid(imgUri));
                break;
            }
            default:
                break;
        }
    }

    private void beginCrop(Uri source) {
        // Rotation is read from the original source, since it is applied only when the cropped
        // output is resized.
        rotation = ImageUtils.getImageRotation(source);
        // Crops to a square and writes the result into imgUri, overwriting the prepared file; the
        // crop activity's result comes back through onActivityResult.
        Crop.of(source, imgUri).asSquare().start(this);
    }

    /**
     * Derives the guid from imgUri, loads the cropped image, and scales it to 150 by 150 with the
     * saved rotation. It then writes the bitmap under that guid before showing it.
     */
    private void handleCrop(int resultCode, Intent result) {
        if(resultCode == RESULT_OK) {
            try {
                // imageGuid switches to the new guid here, so isProfileChanged is true from this
                // point on.
                imageGuid = ImageUtils.getImageGuid(imgUri);
                FileUtils.createFile(imgUri);
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
                bitmap = ImageUtils.getResizedBitmap (bitmap, 150, 150, rotation);
                ImageUtils.writeBitmapToFileSystem(imageGuid, bitmap);
                logoImageView.setImageBitmap(bitmap);
                newBitmap = true;
                addLogoIvRemove.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.VISIBLE);
            } catch (IOException io) {
                LogMe.gtmException(
                        "ERROR-300-UNABLE-TO-ACCESS-AN-IMAGE",
                        "RESIZING IMAGE WHILE CHANGING USER PROFILE",
                        io, false);
                LogMe.printStackTrace(io);
                // On failure the bitmap is not counted as new, so discarding will not try to
                // delete it.
                newBitmap = false;
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error shows, and logs, the message taken from the crop library's result
            // intent.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            LogMe.gtmException(
                    "ERROR-902-UNABLE-TO-CROP-AN-IMAGE",
                    "CHANGING USER PROFILE",
                    new Exception(Crop.getError(result).getMessage()),
                    false);
        }
    }

    // TEXT CHANGED LISTENER
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    /**
     * Any edit to a plain text field marks the profile as changed. The flag is not cleared after
     * onCreate, so typing and then restoring a value still counts as a change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text field has been changed
        isTextChanged = true;
    }
}
