/*
 * Base for the app's activities. It wraps the base context with ViewPumpContextWrapper, swaps
 * fragments into content_main with each fragment's class name as its tag, and launches SubActivity
 * with an action and optional extras. The back key and the toolbar home button both go through
 * onBackPressed, which hands the press to the first visible fragment from a fixed list.
 * Interstitial ads are loaded lazily by prepareAd and shown by showInterstitialAd, which falls
 * back to MainActivity.interstitialAd2 when AdHelper allows.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.AdjustFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.DetailsFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.EditFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.HomeFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.SubActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.TextureFrag;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Only touched here through setOptionsMenuItemVisible; while it is null that call does
     * nothing.
     */
    protected MenuItem optionsMenuItem;
    /**
     * Null until prepareAd first runs; after that the same instance is reloaded for each later ad.
     */
    protected InterstitialAd interstitialAd;


    ///////////////////////////////////////////
    /// Interstitial ads
    ///////////////////////////////////////////

    private void loadInterstitialAd() {
        // The ad is created only once, so repeated prepareAd calls neither replace it nor start
        // another load.
        if (interstitialAd == null) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            // Load the next ad once the current one has been dismissed
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    /**
     * Every later resource lookup in this activity uses the context that ViewPumpContextWrapper.wrap
     * returns for base, not base itself.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }


    ///////////////////////////////////////////
    /// Activities and fragments
    ///////////////////////////////////////////

    public void openSubActivity(String action, Bundle extras) {
        // Always targets SubActivity. The action string is the only routing value set here, and
        // extras are added only when non-null.
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);

        if (extras != null)
            intent.putExtras(extras);

        startActivity(intent);
        // Must run right after startActivity to replace the default transition with a slide from
        // the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void openSubActivityForResult(String action, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);

        if (extras != null)
            intent.putExtras(extras);

        startActivityForResult(intent, requestCode);
        // Uses a fade pair instead of the slide used by openSubActivity; the result comes back to
        // onActivityResult with requestCode.
        overridePendingTransition(R.anim.alpha, R.anim.alpha_dim);
    }

    /**
     * Public entry to the lazy load; call it before showInterstitialAd, which returns false while
     * no ad has loaded.
     */
    public void prepareAd() {
        loadInterstitialAd();
    }

    /**
     * type is both the class name given to Fragment.instantiate and the tag for the new fragment.
     * That is why onBackPressed passes class names to findFragmentByTag.
     */
    public void replaceFragment(String type, String stackName, Bundle extras) {
        // The old fragment under this tag is removed in its own transaction committed with commit,
        // so this method must run before the activity state is saved.
        Fragment current = getSupportFragmentManager().findFragmentByTag(type);
        if (current != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(current);
            fragmentTransaction.commit();
        }

        // Extras become the new fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, type, extras);
        // Both branches build the same transaction. Only a non-null stackName is passed on to
        // addToBackStack.
        if (stackName != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
            // replace drops whatever is in content_main and adds the new fragment under tag type;
            // with addToBackStack, the back key pops it and restores the previous fragment.
            fragmentTransaction.replace(R.id.content_main, fragment, type);
            fragmentTransaction.addToBackStack(stackName);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.content_main, fragment, type);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same steps as replaceFragment, minus the setCustomAnimations call that sets the slide
     * animations.
     */
    public void replaceFragmentWithoutAnimation(String type, String stackName, Bundle extras) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(type);
        if (current != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(current);
            fragmentTransaction.commit();
        }

        Fragment fragment = Fragment.instantiate(this, type, extras);
        if (stackName != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_main, fragment, type);
            fragmentTransaction.addToBackStack(stackName);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_main, fragment, type);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    ///////////////////////////////////////////
    /// Ad code
    ///////////////////////////////////////////

    public boolean showInterstitialAd() {
        // Example: an own ad that has loaded is shown and true is returned. Otherwise, if AdHelper
        // allows, the ad held by MainActivity.interstitialAd2 may be shown, yet the result is
        // still false.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            if (AdHelper.getInstance().shouldShowAd(this)) {
                if (MainActivity.interstitialAd2 != null)
                    MainActivity.interstitialAd2.showInterstitial();
            }

            return false;
        }
    }


    ///////////////////////////////////////////
    /// Misc
    ///////////////////////////////////////////

    public void setOptionsMenuItemVisible(boolean visible) {
        if (optionsMenuItem != null)
            optionsMenuItem.setVisible(visible);
    }


    /**
     * The order of checks is the priority. The first of these fragments that is non-null and
     * passes isVisible takes the back press, and only when none does is the default handling used.
     */
    @Override
    public void onBackPressed() {
        HomeFrag homeFrag = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        AdjustFrag adjustFrag = (AdjustFrag) getSupportFragmentManager().findFragmentByTag(AdjustFrag.class.getName());
        DetailsFrag detailsFrag = (DetailsFrag) getSupportFragmentManager().findFragmentByTag(DetailsFrag.class.getName());
        TextureFrag textureFrag = (TextureFrag) getSupportFragmentManager().findFragmentByTag(TextureFrag.class.getName());

        // On the home screen the press goes to showExitDialog and never reaches the default
        // handling.
        if (homeFrag != null && homeFrag.isVisible()) {
            homeFrag.showExitDialog();
        } else if (editFrag != null && editFrag.isVisible()) {
            editFrag.handleBack();
        } else if (adjustFrag != null && adjustFrag.isVisible()) {
            adjustFrag.finishWithResult();
        } else if (detailsFrag != null && detailsFrag.isVisible()) {
            detailsFrag.finishWithResult();
        } else if (textureFrag != null && textureFrag.isVisible()) {
            textureFrag.finishWithResult();
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        // Runs after inflation and does nothing until optionsMenuItem has been assigned.
        setOptionsMenuItemVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection and a finalization pass before the activity is torn down;
        // the runtime treats System.gc as a hint, so nothing here is guaranteed to be freed.
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroy();
    }


}
