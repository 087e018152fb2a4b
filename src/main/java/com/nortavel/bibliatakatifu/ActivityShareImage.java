/*
 * Shows a verse and its reference, taken from the launching intent, over a background image.
 * Tapping the layout cycles the text colour, and thumbnail clicks swap the background. The share
 * button renders the layout to a JPEG and sends it through the system chooser, going from
 * initImage to createBitMap, then createImageFile, then shareImage. Share and thumbnail clicks
 * both go through one persisted click counter. When no purchase record is held and the counter is
 * a multiple of 20, a purchase dialog replaces the requested action. purchaseInfo holds the
 * purchase state and is refreshed from the billing processor on initialization, resume, billing
 * error and purchase.
 */
package com.nortavel.bibliatakatifu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityShareImage extends BaseActivity implements BillingProcessor.IBillingHandler {
    private TextView myVerseText, myVerseIndex;
    private ImageView verseImage, dividerImage;
    private Button shareButton;
    private ConstraintLayout constraintLayout;
    private String verseText, verseIndex;

    /**
     * Index of the colour the next layout tap applies. Starting at 1 makes the first tap black,
     * and the wrap at 5 gives the cycle 1, 2, 3, 4, 0, 1.
     */
    private int color_code = 1;
    /**
     * Stores the counter under "clickCount" in the "myClickCount" file. It persists across
     * launches and is shared by the share button and the thumbnail clicks.
     */
    private SharedPreferences clickCountShared;
    private SharedPreferences.Editor clickCountEditor;
    private Toolbar toolbar;
    private TextView privacyLink;
    /*In App Purchase*/
    BillingProcessor bp;
    /**
     * Any non-null value makes hasPurchased return true.
     */
    PurchaseInfo purchaseInfo;
    private Dialog purchaseDialog;
    private static final String TAG="";
    private Vibrator vbr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        toolbar = findViewById(R.id.ContentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vbr = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        setTitle("Tuma picha");
        setTitleColor(getResources().getColor(R.color.colorLightText));
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);

        myVerseText = findViewById(R.id.tv_text);
        myVerseIndex = findViewById(R.id.tv_index);
        verseImage = findViewById(R.id.iv_image);
        dividerImage = findViewById(R.id.divider_image);
        shareButton = findViewById(R.id.button);
        constraintLayout = findViewById(R.id.cl_image);

        // Results from the billing processor come back through the IBillingHandler methods of this
        // activity.
        bp = BillingProcessor.newBillingProcessor(this, this.getResources().getString(R.string.licence_id), ActivityShareImage.this);
        bp.initialize();

        clickCountShared= this.getApplicationContext().getSharedPreferences("myClickCount", 0);
        clickCountEditor=clickCountShared.edit();



        Bundle extras=getIntent().getExtras();
        if(extras!=null)
        {
            verseText=extras.getString("SHARE_IMAGE_TEXT");
            verseIndex=extras.getString("SHARE_IMAGE_INDEX");
        }
        // Verses longer than 120 characters drop to text size 15 so the longer text fits the
        // shared image.
        myVerseText.setText(verseText);
        if(verseText.length()>120)
            myVerseText.setTextSize(15);
        myVerseIndex.setText(verseIndex);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count=clickCountShared.getInt("clickCount",0);
                // Example on a fresh install without a purchase: the stored count is 0, so the
                // first click opens the dialog and stores 1. Counts 1 to 19 then share, and the
                // click that finds 20 opens the dialog again. A click that opens the dialog does
                // not share, so the user must click again.
                if(!hasPurchased()&&count%20==0){
                    // count this click too, so the dialog only comes back every 20 clicks
                    count++;
                    clickCountEditor.putInt("clickCount",count);
                    clickCountEditor.apply();
                    showPurchaseDialog();
                }else{
                    count++;
                    clickCountEditor.putInt("clickCount",count);
                    clickCountEditor.apply();
                    initImage();
                }

            }
        });


        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current code is applied before the increment, so the index always points at
                // the next colour to show.
                toggleColor(color_code);
                color_code++;
                if(color_code==5){
                    color_code=0;
                }

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Click handler for the background thumbnails. Ids other than share1 to share10 leave the image
     * unchanged.
     */
    public void getLayoutID(View v){
        // Vibrates for 50 ms on every thumbnail click, including clicks that end in the purchase
        // dialog.
        vbr.vibrate(50);

        // This gate uses the same counter as the share button, so thumbnail and share clicks
        // together count toward each 20.
        int click_count=clickCountShared.getInt("clickCount",0);
        if(!hasPurchased()&& click_count%20==0){
            // count this click too, so the dialog only comes back every 20 clicks
            click_count++;
            clickCountEditor.putInt("clickCount",click_count);
            clickCountEditor.apply();
            showPurchaseDialog();
        }else{
            click_count++;
            clickCountEditor.putInt("clickCount",click_count);
            clickCountEditor.apply();

            int layoutID = v.getId();
            if (layoutID == R.id.share1) {
                verseImage.setImageResource(R.drawable.share1);
            } else if (layoutID == R.id.share2) {
                verseImage.setImageResource(R.drawable.share2);
            } else if (layoutID == R.id.share3) {
                verseImage.setImageResource(R.drawable.share3);
            } else if (layoutID == R.id.share4) {
                verseImage.setImageResource(R.drawable.share4);
            } else if (layoutID == R.id.share5) {
                verseImage.setImageResource(R.drawable.share5);
            } else if (layoutID == R.id.share6) {
                verseImage.setImageResource(R.drawable.share6);
            } else if (layoutID == R.id.share7) {
                verseImage.setImageResource(R.drawable.share7);
            } else if (layoutID == R.id.share8) {
                verseImage.setImageResource(R.drawable.share8);
            } else if (layoutID == R.id.share9) {
                verseImage.setImageResource(R.drawable.share9);
            } else if (layoutID == R.id.share10) {
                verseImage.setImageResource(R.drawable.share10);
            }
        }



    }
    /**
     * Captures the layout as it currently looks, including the chosen background and text colour.
     * The view must already be laid out, because Bitmap.createBitmap throws on a zero width or
     * height.
     */
    public void initImage() {
        Bitmap bitmap = createBitMap(constraintLayout);
        createImageFile(bitmap);
    }

    /**
     * Builds an ARGB_8888 bitmap at the view's current pixel size. The view's background is
     * painted first, or plain white when it has none, so the JPEG has no transparent areas. The
     * view then draws itself on top.
     */
    public final Bitmap createBitMap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes to a folder named after the app in the app-specific external files directory. The
     * file name is fixed, so each share replaces the previous image. Compression is JPEG at
     * quality 90, and any exception while writing is only printed before the file is passed on to
     * shareImage.
     */
    public final void createImageFile(Bitmap bitmap) {
        String root = getExternalFilesDir(null).toString();
        String appName = getString(R.string.app_name);
        File directory = new File(root + "/" + appName);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File imageFile = new File(directory, "share.jpg");
        if (imageFile.exists()) imageFile.delete();

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        shareImage(imageFile);

    }
    /**
     * The content URI uses the package name plus ".fileprovider" as its authority.
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider with that
     * authority covers the file's directory.
     */
    public final void shareImage(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/jpg");

        Uri uri = FileProvider.getUriForFile(this, getPackageName()+".fileprovider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT,"shorturl.at/qBEFX");
        startActivity(Intent.createChooser(share, "Tuma picha kwa..."));
    }
    /**
     * Sets the verse text, the reference and the divider to one of five colours. Values outside 0
     * to 4 match no case and change nothing.
     */
    public void toggleColor(int color_code){

        switch (color_code){
            case 0:{

                myVerseText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                myVerseIndex.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                dividerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                break;
            }
            case 1:
            {

                myVerseText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                myVerseIndex.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                dividerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                break;
            }
            case 2:
            {

                myVerseText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gold));
                myVerseIndex.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gold));
                dividerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.gold));
                break;
            }
            case 3:{
                myVerseText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
                myVerseIndex.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
                dividerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
                break;
            }
            case 4:
            {
                myVerseText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.mygreen));
                myVerseIndex.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.mygreen));
                dividerImage.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.mygreen));
                break;
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection created in onCreate.
        if (bp != null) {
            bp.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bp!=null){
            // Rereads the purchase record for the product id each time the activity comes back to
            // the foreground.
            purchaseInfo=bp.getPurchaseInfo(this.getResources().getString(R.string.product_id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        Toast.makeText(this,"Malipo yamekamilika",Toast.LENGTH_LONG).show();
        // Storing the details here makes hasPurchased true at once, so the next click skips the
        // dialog without a restart.
        purchaseInfo=details;
        Log.d(TAG, "onProductPurchased: ");

    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored: ");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        // After an error, the processor's stored record for the product is used.
        purchaseInfo=bp.getPurchaseInfo(this.getResources().getString(R.string.product_id));
        Log.d(TAG, "onBillingError: ");

    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized: ");
        purchaseInfo=bp.getPurchaseInfo(this.getResources().getString(R.string.product_id));
    }
    /**
     * Any non-null purchase record counts as purchased. The record's contents are not checked.
     */
    public boolean hasPurchased(){
        if(purchaseInfo==null)
            return false;
        else
            return true;
    }
    public void showPurchaseDialog(){
        // A new Dialog is built on each call and kept in purchaseDialog. updatePurchase and
        // startPurchaseFlow dismiss it, so they must run only after this method has shown one.
        purchaseDialog=new Dialog(this);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setContentView(R.layout.purchase_dialog);
        purchaseDialog.setCancelable(true);
        purchaseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        purchaseDialog.show();
    }
    /**
     * Dismisses the dialog and asks the billing processor to reload owned purchases. Success
     * offers a restart rather than updating purchaseInfo here, and failure shows a toast.
     */
    public void updatePurchase(View view){
        purchaseDialog.dismiss();
        if(bp!=null){

            bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {

                @Override
                public void onPurchasesSuccess() {
                    popupSnackbarForPurchaseUpdate();

                }

                @Override
                public void onPurchasesError() {
                    Toast.makeText(ActivityShareImage.this,"Tatizo limetokea jaribu tena baadae",Toast.LENGTH_LONG).show();

                }
            });
        }
    }
    private void popupSnackbarForPurchaseUpdate() {

        // initiate font for snackbar from font resources dir
        Typeface font = ResourcesCompat.getFont(getApplicationContext(), R.font.khand_medium);

        try{
            // The snackbar stays until its action is used. RESTART relaunches this activity with
            // the same intent and extras, then finishes this instance with transitions disabled.
            // The new instance rebuilds the billing processor and reads the purchase record again.
            Snackbar snackbar=Snackbar.make(findViewById(R.id.share_image),"Taarifa ya ununuzi imepakuliwa!.",Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("RESTART", view1 -> {
                startActivity(getIntent());
                finish();
                overridePendingTransition(0,0);
            });
            TextView snackText=snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackText.setTextSize(15);
            snackText.setTypeface(font);
            snackText.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
            snackbar.setActionTextColor(getResources().getColor(R.color.colorEnglishText));
            snackbar.show();

        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }


    public void startPurchaseFlow(View view){
        purchaseDialog.dismiss();
        // The purchase is started only when isSubscriptionUpdateSupported reports true. Otherwise
        // the user sees a toast and a debug line is logged.
        if (bp.isSubscriptionUpdateSupported()) {

            bp.purchase(this, this.getResources().getString(R.string.product_id));
        } else {

            Toast.makeText(this,"Huduma ya malipo haipatikani, tafadhali hakikisha toleo la Android Market/Play ni 3.9.16 au zaidi",Toast.LENGTH_LONG).show();
            Log.d(TAG, "onClick: Purchase not available now");
        }

    }


}
