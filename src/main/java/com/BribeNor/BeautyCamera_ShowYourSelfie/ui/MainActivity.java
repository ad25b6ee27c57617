/*
 * Hosts the app's fragments and routes actions, permission results and results from other screens
 * to them. handleAction stores the requested action in pendingAction, checks the needed permission
 * and either acts or leaves the action for onRequestPermissionsResult to replay. onActivityResult
 * matches each request code to a branch that opens the editor or forwards a path, id or purchase
 * result to the visible fragment, and shows an error toast when a matched branch gets no data.
 * onCreate also wires banner and interstitial ads for non-premium users, registers an asset loader
 * with the native CGE library and clears the temp directory, which onPause clears again when the
 * activity finishes.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.ads.interstitial.InterstitialManager;
import com.app.ads.interstitial.InterstitialManagerBuilder;

import com.BribeNor.BeautyCamera_ShowYourSelfie.FolderActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.PermissionManager;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;

public class MainActivity extends BaseActivity implements InterstitialManager.Listener {
    /**
     * Shared statically; it is built in each onCreate with this activity as both context and
     * listener and set to null in onDestroy, so it is null outside that span.
     */
    public static InterstitialManager interstitialAd2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Set to true by MainFrag after a watched ad and reset to false when MainFrag is destroyed;
     * while true, MainFrag hides its watermark.
     */
    public boolean rewardUnlocked;
    private AdHelper appConfig;
    private Uri captureUri;
    @BindView(R.id.content_main)
    View parentView;
    private BitmapLoader fileManager;
    /**
     * Last action passed to handleAction, kept so that a granted permission in
     * onRequestPermissionsResult can replay it.
     */
    private String pendingAction;

    /**
     * Lets the native CGE library load images by name from the app's assets. It returns null when
     * the asset can't be opened, and it recycles the bitmap once loadImageOK reports that loading
     * is done.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            AssetManager am = getAssets();
            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return bitmap;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            bmp.recycle();
        }
    };


    /**
     * Deletes the files directly inside BitmapLoader's temp directory and then the directory
     * itself. It is skipped without storage permission, and any exception is only printed.
     */
    private void clearTempFiles() {
        if (!PermissionManager.getInstance().checkStoragePermission(this))
            return;
        try {
            File dir = fileManager.getTempDirectory();
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] children = dir.listFiles();
                    for (File child : children)
                        child.delete();
                }
                dir.delete();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Starts the interstitial only for non-premium users. interstitialAd2 must already be built,
     * which onCreate does before calling this.
     */
    private void setupAds() {
        if (!AppUtils.isPremium(this)) {
            interstitialAd2.init();
            interstitialAd2.start();
        }
    }

    @Override
    public void onConfigChanged() {
    }

    /**
     * A null action is ignored. pendingAction is set before any check, so a later grant can replay
     * the action. EDIT and ACTION_MY_CREATION are gated by the storage check alone. CAMERA needs
     * camera permission and then storage permission before CameraFrag is shown.
     */
    public void handleAction(String action) {
        if (action == null)
            return;

        pendingAction = action;
        if (action.equals("EDIT")) {
            if (PermissionManager.getInstance().checkStoragePermission(this))
                appConfig.openGallery(this);
        }
        if (action.equals("ACTION_MY_CREATION")) {
            if (PermissionManager.getInstance().checkStoragePermission(this)) {
                Intent intent = new Intent(this, FolderActivity.class);
                startActivity(intent);
            }
        }
        if (action.equals("CAMERA")) {
            if (PermissionManager.getInstance().checkCameraPermission(this)) {
                if (!PermissionManager.getInstance().checkStoragePermission(this))
                    return;
                replaceFragmentWithoutAnimation(CameraFrag.class.getName(), CameraFrag.class.getName(), null);
            }
        } else if (action.equals("ACTION_GALLERY_CREATIONS")) {
            if (!PermissionManager.getInstance().checkStoragePermission(this))
                return;
        }
    }

    /**
     * Does nothing for a null path, so a caller can pass an optional intent extra straight
     * through. Otherwise it shows EditFrag with the path as its argument.
     */
    public void openEditor(String path) {
        if (path != null)
            replaceFragment(EditFrag.class.getName(), HomeFrag.class.getName(), EditFrag.createArguments(path, null));
    }

    /**
     * The id must not be null, since putInt unboxes it. MainFrag receives the id and the path list
     * under "id" and "SELECTED_IMAGES".
     */
    public void openSelectedImages(ArrayList<String> stringPath, Integer id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putStringArrayList("SELECTED_IMAGES", stringPath);
        replaceFragment(MainFrag.class.getName(), CameraFrag.class.getName(), bundle);
    }

    public boolean isRewardUnlocked() {
        return rewardUnlocked;
    }

    /**
     * Each branch returns after handling non-null data. A matched branch whose data is null falls
     * through to the error toast at the end, while an unmatched code or a non-OK result returns
     * silently.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 202 with a pending captureUri, the path comes from BitmapLoader, or failing
        // that from the second entry of the "key_captured_image_path" list. captureUri is then
        // cleared so a later result doesn't reuse it.
        if (requestCode == 202 && resultCode == RESULT_OK && captureUri != null) {
            if (data != null) {
                String path = fileManager.getCapturedImagePath(this, captureUri, ".jpg");
                if (path == null) {
                    try {
                        ArrayList<String> arrayList = data.getExtras().getStringArrayList("key_captured_image_path");
                        path = arrayList.get(1);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                if (path != null)
                    openEditor(path);
                captureUri = null;
                return;
            }
        } else if (requestCode == AdHelper.REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                String path = fileManager.getSelectedImagePath(this, data);
                if (path != null)
                    openEditor(path);
                return;
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null)
                    return;

                EditFrag fragment = (EditFrag) getSupportFragmentManager()
                        .findFragmentByTag(EditFrag.class.getName());
                if (fragment == null)
                    return;
                fragment.loadImage(resultUri.getPath());
                return;
            }
        } else if ((requestCode == 104 || requestCode == 103) && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("PATH");
                if (path == null)
                    return;

                EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
                // The path is applied only when the edit fragment exists and is visible.
                if (editFrag == null || !editFrag.isVisible())
                    return;
                editFrag.loadImage(path);
                return;
            }
        } else if ((requestCode == 105 || requestCode == 102) && resultCode == RESULT_OK) {
            if (data != null) {
                int id = data.getIntExtra("PATH", 0);
                EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
                if (editFrag == null || !editFrag.isVisible())
                    return;
                if (requestCode == 105)
                    editFrag.setOverlay(id);
                else if (requestCode == 102) {
                    float alpha = data.getFloatExtra("alpha", 0.5f);
                    editFrag.setLightOverlay(id, alpha);
                }
                return;
            }
        } else if (requestCode == 1923 && resultCode == RESULT_OK) {
            // For request 1923 the banner is hidden first, even when data is null. Only a "value"
            // of watchAds or purchase is forwarded, to the first visible fragment in the order
            // EditFrag, HomeFrag, MainFrag, CameraFrag, and HomeFrag takes purchase only. For
            // example, "watchAds" with only HomeFrag visible reaches no fragment.
            setAdVisible(false);
            if (data != null) {
                String value = "";
                if (data.hasExtra("value"))
                    value = data.getStringExtra("value");

                HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager()
                        .findFragmentByTag(HomeFrag.class.getName());
                EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
                MainFrag mainFrag = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
                CameraFrag cameraFrag = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());

                if (!value.equalsIgnoreCase("watchAds") && !value.equalsIgnoreCase("purchase")) {
                    return;
                }

                if (editFrag != null && editFrag.isVisible()) {
                    editFrag.onActivityResult(requestCode, resultCode, data);
                } else if (homeFrag != null && homeFrag.isVisible() && value.equalsIgnoreCase("purchase")) {
                    homeFrag.onActivityResult(requestCode, resultCode, data);
                } else if (mainFrag != null && mainFrag.isVisible()
                        && (value.equalsIgnoreCase("purchase") || value.equalsIgnoreCase("watchAds"))) {
                    mainFrag.onActivityResult(requestCode, resultCode, data);
                } else if (cameraFrag != null && cameraFrag.isVisible()
                        && (value.equalsIgnoreCase("purchase") || value.equalsIgnoreCase("watchAds"))) {
                    cameraFrag.onActivityResult(requestCode, resultCode, data);
                }
                return;
            }
        } else {
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setSupportActionBar, which reads the bound toolbar field.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        // clearTempFiles and handleAction both use these singletons, so they are fetched before
        // either can run.
        appConfig = AdHelper.getInstance();
        fileManager = BitmapLoader.getInstance();
        interstitialAd2 = InterstitialManagerBuilder.with(this, this).build();
        if (!AppUtils.isPremium(this)) {
            AdRequest newRequest = new AdRequest.Builder().build();
            adView.loadAd(newRequest);
            prepareAd();
        }
        // HomeFrag goes in first; openEditor then switches to EditFrag only when the launching
        // intent carries a path.
        replaceFragment(HomeFrag.class.getName(), null, null);
        // EditorActivity hands SelfieCam's saved shot over under "PATH".
        openEditor(getIntent().getStringExtra("PATH"));

        clearTempFiles();
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        setupAds();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        // The manager holds this activity; the next onCreate builds a new one.
        interstitialAd2 = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Temp files are cleared only when the activity is finishing, so pausing for rotation or
        // for another screen keeps them.
        if (isFinishing())
            clearTempFiles();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides. A grant for any of the three codes replays
        // pendingAction, and other codes are ignored.
        switch (requestCode) {
            case PermissionManager.STORAGE_REQUEST:
            case PermissionManager.CAMERA_REQUEST:
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    handleAction(pendingAction);
                return;
        }
    }

    public void setRewardUnlocked(boolean rewardUnlocked) {
        this.rewardUnlocked = rewardUnlocked;
    }

    public void setAdVisible(boolean visible) {
        // The banner shows only when ads are enabled, visible is true and the user is not premium;
        // if any condition fails, it is hidden with GONE.
        if (!AdHelper.getInstance().isAdEnabled(this) || !visible || AppUtils.isPremium(this))
            adView.setVisibility(View.GONE);
        else
            adView.setVisibility(View.VISIBLE);
    }
}
