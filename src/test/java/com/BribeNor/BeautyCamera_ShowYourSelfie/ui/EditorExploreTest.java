package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorExploreTest {

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.btnEdit).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("pick " + pick.intent + " " + pick.requestCode);
        File jpg = jpeg(activity.getExternalCacheDir(), "pick.jpg", Color.RED, 400, 300);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        idle();
        EditFrag frag = (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        System.out.println("frag " + frag + " visible " + (frag != null && frag.d0()));
        idle();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.fabDone).performClick();
        idle();
        Thread.sleep(300);
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        System.out.println("share " + share + " " + (share == null ? null : share.getExtras()));
        System.out.println("scanned " + org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths());
        // effects
        activity.findViewById(R.id.effects).performClick();
        idle();
        System.out.println("rv vis " + activity.findViewById(R.id.rvFilters).getVisibility() + " title " + ((android.widget.TextView) activity.findViewById(R.id.tvTitle)).getText());
        ViewGroup rv = activity.findViewById(R.id.rvFilters);
        rv.getChildAt(1).findViewById(R.id.filter_root).performClick();
        idle();
        org.wysaid.view.ImageGLSurfaceView iv = activity.findViewById(R.id.ivMain);
        System.out.println("config " + iv.getFilterConfig() + " sb vis " + activity.findViewById(R.id.sbValue).getVisibility());
        rv.getChildAt(8).findViewById(R.id.filter_root).performClick();
        idle();
        System.out.println("vip -> " + shadowOf(activity).getNextStartedActivityForResult().intent);
        com.vashisthg.startpointseekbar.StartPointSeekBar sb = activity.findViewById(R.id.sbValue);
        System.out.println("sb class " + sb.getClass().getSuperclass());
        activity.onBackPressed();
        idle();
        System.out.println("after back rv vis " + rv.getVisibility());
        // crop
        activity.findViewById(R.id.crop).performClick();
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("crop " + crop.intent + " " + crop.requestCode);
        activity.findViewById(R.id.adjust).performClick();
        idle();
        ShadowActivity.IntentForResult adj = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("adjust " + adj.intent + " " + adj.requestCode + " " + adj.intent.getExtras());
        activity.findViewById(R.id.details).performClick();
        idle();
        ShadowActivity.IntentForResult det = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("details " + det.intent + " " + det.requestCode);
        activity.findViewById(R.id.textureOverlay).performClick();
        idle();
        ShadowActivity.IntentForResult tex = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("texture " + tex.intent + " " + tex.requestCode + " " + tex.intent.getExtras());
        activity.findViewById(R.id.watermark_rel).performClick();
        idle();
        System.out.println("wm -> " + shadowOf(activity).getNextStartedActivityForResult().intent.getExtras());
        activity.onBackPressed();
        idle();
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static File jpeg(File dir, String name, int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        return f;
    }
}
