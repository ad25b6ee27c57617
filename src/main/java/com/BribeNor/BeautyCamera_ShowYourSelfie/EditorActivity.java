/*
 * Writes SelfieCam.processedBitmap to a new ".jpg" file from BitmapLoader and passes the saved
 * path to MainActivity in the "PATH" extra. It shows no screen of its own and finishes right
 * after.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.BitmapLoader;

/**
 * Saves SelfieCam's shot and opens it in the editor: MainActivity opens EditFrag on the "PATH"
 * extra.
 */
public class EditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitmapLoader loader = BitmapLoader.getInstance();
        String path = loader.saveBitmap(SelfieCam.processedBitmap, loader.createImageFile(this, ".jpg").getPath());
        // A null path means saveBitmap could not write the file, so only the error toast appears.
        // finish() runs in both branches.
        if (path != null) {
            startActivity(new Intent(this, MainActivity.class).putExtra("PATH", path));
        } else {
            Toast.makeText(this, R.string.txtError, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
