/*
 * Shows a live, filtered selfie preview. The camera sends NV21 preview frames to previewCallback,
 * which stores the latest frame and starts a backasync task whenever none is running. That task
 * crops the frame to a size derived from the screen, compresses it to JPEG and decodes it, then
 * rotates and mirrors it according to the orientation read on the first run. It optionally passes
 * the result through a RenderScript 3D lookup table chosen by mFilter and shows it in
 * backgroundimage. Shared fields such as checktask, acheck, icheck, wi, hi and back_cam carry
 * state between the UI thread, the preview callback and the background task, while surface
 * callbacks open and release the camera.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.FaceDetectionListener;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that acts as its own SurfaceHolder callback and as the single click handler for the 46
 * filter tiles and the shutter button.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SelfieCam extends Activity implements SurfaceHolder.Callback,
		OnClickListener {
	SurfaceView surface;
	SurfaceHolder holder;
	Camera camera;

	ImageView cameraswitch, flash, click, backgroundimage;
	/**
	 * Static reference to the running activity, assigned in onCreate.
	 */
	static SelfieCam selfiecam;

	/**
	 * Display size in pixels, read once in onCreate; it bounds the preview crop in backasync and
	 * the fit in resize.
	 */
	int width, height;
	/**
	 * checktask is true from onPreExecute until onPostExecute of a running backasync. acheck true
	 * makes the next task recompute the crop size and orientation. flashcheck true means the next
	 * flash tap turns the torch on.
	 */
	boolean checktask = false, acheck = true, ready = true, flashcheck = true,
			ispreview = true, glow1 = true;
	/**
	 * Latest preview frame, replaced on every callback and read by the background task when it
	 * compresses.
	 */
	YuvImage yuv_image;
	/**
	 * w and h hold the preview size, wi and hi the crop size computed while acheck is set, and
	 * icheck the orientation code that picks the rotation.
	 */
	int w, h, wi, hi, imw, imh, w1, h1, icheck;
	/**
	 * JPEG bytes of the most recent cropped frame; they are decoded to a bitmap and, on the first
	 * run, read for EXIF orientation.
	 */
	byte[] byt;

	/**
	 * Path of the camera folder under external storage; its bucket id is computed once when the
	 * class loads.
	 */
	public static final String CAMERA_IMAGE_BUCKET_NAME = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";

	/**
	 * getCameraImages matches this value against the MediaStore BUCKET_ID column.
	 */
	public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

	/**
	 * RenderScript context created in onCreate; every allocation and the LUT script below belong
	 * to it.
	 */
	RenderScript mRs;
	Allocation mAllocIn;
	Allocation mAllocOut;
	/**
	 * Holds the 3D cube built from the selected LUT image; it is rebuilt on each filterapply call.
	 */
	Allocation mAllocCube;
	/**
	 * Created lazily on the first filterapply call and reused after that.
	 */
	ScriptIntrinsic3DLUT mScriptlut;

	/**
	 * bitmap is the processed frame that onPostExecute displays; mOutputBitmap is the filtered
	 * result of filterapply.
	 */
	Bitmap bitmap, mOutputBitmap;
	/**
	 * Static copy of the last processed preview frame, reachable without an instance of this
	 * activity.
	 */
	static Bitmap processedBitmap;

	RelativeLayout main;
	public static Bitmap bitmapmain;
	String filename;

	/**
	 * Task instance made in onCreate; the back button, onPause and onBackPressed cancel this
	 * instance when checktask is set, while previewCallback runs its own new instances.
	 */
	backasync backa;
	private static final float BITMAP_SCALE = 0.2f;
	private static final float BLUR_RADIUS = 25f;

	/**
	 * Tile 0 selects no filter; tile i, for i from 1 to 45, selects mLut3D[i - 1].
	 */
	RelativeLayout[] layoutfilter = new RelativeLayout[46];

	// 100 means no filter; lower values index into mLut3D
	int mFilter = 100;
	/**
	 * Decoded LUT image of the current filter, decoded again on every filterapply call.
	 */
	Bitmap mLutBitmap;
	/**
	 * There are 45 LUT drawables; their order must match the tiles shifted by one, because onClick
	 * sets mFilter to the tile number minus one.
	 */
	int mLut3D[] = { R.drawable.pink, R.drawable.sexylib,
			R.drawable.dacho, R.drawable.ceremony, R.drawable.lut_vintage,
			R.drawable.lut_bleach, R.drawable.lut_blue_crush,
			R.drawable.lut_bw_contrast, R.drawable.lut_instant,
			R.drawable.lut_punch, R.drawable.lut_washout,
			R.drawable.lut_washout_color, R.drawable.lut_x_process,
			R.drawable.peach, R.drawable.elephant, R.drawable.fairy_tale,
			R.drawable.impressive, R.drawable.lookup_baby_2,
			R.drawable.lookup_babyface, R.drawable.lookup_blooming,
			R.drawable.lookup_bluemoon, R.drawable.lookup_bri_2,
			R.drawable.lookup_caramel, R.drawable.lookup_cartoon_chari,
			R.drawable.lookup_cartoon_sweetcandy,
			R.drawable.lookup_cartoon_vintage, R.drawable.lookup_champagne,
			R.drawable.lookup_darknight, R.drawable.lookup_dokdo,
			R.drawable.lookup_dramatic, R.drawable.lookup_green_red,
			R.drawable.lookup_happy, R.drawable.lookup_iceblue,
			R.drawable.lookup_kakao, R.drawable.lookup_lovemode,
			R.drawable.lookup_medical, R.drawable.lookup_midnight,
			R.drawable.lookup_monogram, R.drawable.lookup_moonrise,
			R.drawable.lookup_paparazzi, R.drawable.lookup_red_harsh,
			R.drawable.lookup_smorkey, R.drawable.lookup_spotlight,
			R.drawable.lookup_surgargold, R.drawable.lookup_vampire };

	/**
	 * Returns the decimal form of the lowercased path's String hashCode, so the same path with
	 * different letter case gives the same id.
	 */
	public static String getBucketId(String bucketName) {
		return String.valueOf(bucketName.toLowerCase().hashCode());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, including the ones in
		// layoutview.
		setContentView(R.layout.selfie_cam);
		backa = new backasync();
		main = findViewById(R.id.main);
		// The context is created before any frame can arrive, because filterapply depends on it.
		mRs = RenderScript.create(this);
		layoutview();
		// The display metrics give the width and height that the crop logic in backasync relies
		// on.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		AdView adView = this.findViewById(R.id.adView);
		// Builds a banner ad request that marks the emulator and one listed device as test
		// devices, then loads it into adView.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		LinearLayout back = findViewById(R.id.back);
		// Back button: clearing the preview callback first stops new frames from starting tasks
		// before the activity finishes.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera.setPreviewCallback(null);
				if (checktask)
					backa.cancel(true);
				finish();
			}
		});
		backgroundimage = findViewById(R.id.backgroundimage);
		selfiecam = this;
		flash = findViewById(R.id.flash);
		cameraswitch = findViewById(R.id.cameraswitch);
		click = findViewById(R.id.click);
		click.setOnClickListener(this);
		surface = findViewById(R.id.surface);
		holder = surface.getHolder();
		// Registering the callback hands the camera lifecycle to surfaceCreated, surfaceChanged
		// and surfaceDestroyed.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// A warning dialog is shown on every creation. Its only button has an empty handler, so
		// tapping it just dismisses the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(SelfieCam.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		alertDialog.setTitle(getResources().getString(R.string.warning));
		alertDialog.setMessage(getResources().getString(R.string.info));
		alertDialog.setIcon(R.drawable.warning);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();
		// Flash toggles between torch and off. Any exception from reading or applying the
		// parameters shows the default icon and a toast; flashcheck is left as the branch set it.
		flash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (flashcheck) {
						flash.setImageDrawable(getResources().getDrawable(
								R.drawable.focus1));
						flashcheck = false;
						Parameters p = camera.getParameters();
						p.setFlashMode("torch");
						camera.setParameters(p);
						// The preview is restarted after the new parameters are applied.
						camera.startPreview();
					} else {
						flash.setImageDrawable(getResources().getDrawable(
								R.drawable.focus));
						flashcheck = true;
						Parameters p = camera.getParameters();
						p.setFlashMode("off");
						camera.setParameters(p);
						camera.startPreview();
					}
				} catch (Exception e) {
					flash.setImageDrawable(getResources().getDrawable(
							R.drawable.focus));
					Toast.makeText(getApplicationContext(),
							"Flash not support on front camera",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Camera switch: acheck is reset so the next task recomputes the crop and orientation for
		// the new camera, and flashcheck is reset because the new camera starts with the torch
		// off.
		cameraswitch.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void onClick(View v) {
				acheck = true;
				flashcheck = true;
				// back_cam is true while the front camera is open, so this branch opens the
				// back-facing one and then clears the flag.
				if (back_cam) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					// The old Camera object is released before the next open, since it holds the
					// device until it is released.
					camera.release();
					camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
					try {
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.setDisplayOrientation(90);
					camera.startPreview();
					// The frame callback is attached only after the preview has started on the new
					// camera.
					camera.setPreviewCallback(previewCallback);
					back_cam = false;
				} else {
					acheck = true;
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
					try {
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.setDisplayOrientation(90);
					camera.startPreview();
					camera.setPreviewCallback(previewCallback);
					back_cam = true;
				}
			}
		});

		FaceDetectionListener faceDetectionListener = new FaceDetectionListener() {

			@Override
			public void onFaceDetection(Camera.Face[] faces, Camera camera) {
				Log.d("TAG", "Face detected.");
				faces = new Camera.Face[3];
				Log.d("TAG", faces.length + " face(s) detected.");

				Rect rect = faces[0].rect;
				Log.d("TAG", "width: " + rect.width());
				Log.d("TAG", "height: " + rect.height());
			}
		};

	}

	/**
	 * Binds the 46 tile views in index order, routes their clicks to onClick, and highlights tile
	 * 0 to match the starting mFilter value of 100.
	 */
	private void layoutview() {

		layoutfilter[0] = findViewById(R.id.layoutfilter0);
		layoutfilter[1] = findViewById(R.id.layoutfilter1);
		layoutfilter[2] = findViewById(R.id.layoutfilter2);
		layoutfilter[3] = findViewById(R.id.layoutfilter3);
		layoutfilter[4] = findViewById(R.id.layoutfilter4);
		layoutfilter[5] = findViewById(R.id.layoutfilter5);
		layoutfilter[6] = findViewById(R.id.layoutfilter6);
		layoutfilter[7] = findViewById(R.id.layoutfilter7);
		layoutfilter[8] = findViewById(R.id.layoutfilter8);
		layoutfilter[9] = findViewById(R.id.layoutfilter9);
		layoutfilter[10] = findViewById(R.id.layoutfilter10);
		layoutfilter[11] = findViewById(R.id.layoutfilter11);
		layoutfilter[12] = findViewById(R.id.layoutfilter12);
		layoutfilter[13] = findViewById(R.id.layoutfilter13);
		layoutfilter[14] = findViewById(R.id.layoutfilter14);
		layoutfilter[15] = findViewById(R.id.layoutfilter15);
		layoutfilter[16] = findViewById(R.id.layoutfilter16);
		layoutfilter[17] = findViewById(R.id.layoutfilter17);
		layoutfilter[18] = findViewById(R.id.layoutfilter18);
		layoutfilter[19] = findViewById(R.id.layoutfilter19);
		layoutfilter[20] = findViewById(R.id.layoutfilter20);
		layoutfilter[21] = findViewById(R.id.layoutfilter21);
		layoutfilter[22] = findViewById(R.id.layoutfilter22);
		layoutfilter[23] = findViewById(R.id.layoutfilter23);
		layoutfilter[24] = findViewById(R.id.layoutfilter24);
		layoutfilter[25] = findViewById(R.id.layoutfilter25);
		layoutfilter[26] = findViewById(R.id.layoutfilter26);
		layoutfilter[27] = findViewById(R.id.layoutfilter27);
		layoutfilter[28] = findViewById(R.id.layoutfilter28);
		layoutfilter[29] = findViewById(R.id.layoutfilter29);
		layoutfilter[30] = findViewById(R.id.layoutfilter30);
		layoutfilter[31] = findViewById(R.id.layoutfilter31);
		layoutfilter[32] = findViewById(R.id.layoutfilter32);
		layoutfilter[33] = findViewById(R.id.layoutfilter33);
		layoutfilter[34] = findViewById(R.id.layoutfilter34);
		layoutfilter[35] = findViewById(R.id.layoutfilter35);
		layoutfilter[36] = findViewById(R.id.layoutfilter36);
		layoutfilter[37] = findViewById(R.id.layoutfilter37);
		layoutfilter[38] = findViewById(R.id.layoutfilter38);
		layoutfilter[39] = findViewById(R.id.layoutfilter39);
		layoutfilter[40] = findViewById(R.id.layoutfilter40);
		layoutfilter[41] = findViewById(R.id.layoutfilter41);
		layoutfilter[42] = findViewById(R.id.layoutfilter42);
		layoutfilter[43] = findViewById(R.id.layoutfilter43);
		layoutfilter[44] = findViewById(R.id.layoutfilter44);
		layoutfilter[45] = findViewById(R.id.layoutfilter45);

		layoutfilter[0].setOnClickListener(this);
		layoutfilter[1].setOnClickListener(this);
		layoutfilter[2].setOnClickListener(this);
		layoutfilter[3].setOnClickListener(this);
		layoutfilter[4].setOnClickListener(this);
		layoutfilter[5].setOnClickListener(this);
		layoutfilter[6].setOnClickListener(this);
		layoutfilter[7].setOnClickListener(this);
		layoutfilter[8].setOnClickListener(this);
		layoutfilter[9].setOnClickListener(this);
		layoutfilter[10].setOnClickListener(this);
		layoutfilter[11].setOnClickListener(this);
		layoutfilter[12].setOnClickListener(this);
		layoutfilter[13].setOnClickListener(this);
		layoutfilter[14].setOnClickListener(this);
		layoutfilter[15].setOnClickListener(this);
		layoutfilter[16].setOnClickListener(this);
		layoutfilter[17].setOnClickListener(this);
		layoutfilter[18].setOnClickListener(this);
		layoutfilter[19].setOnClickListener(this);
		layoutfilter[20].setOnClickListener(this);
		layoutfilter[21].setOnClickListener(this);
		layoutfilter[22].setOnClickListener(this);
		layoutfilter[23].setOnClickListener(this);
		layoutfilter[24].setOnClickListener(this);
		layoutfilter[25].setOnClickListener(this);
		layoutfilter[26].setOnClickListener(this);
		layoutfilter[27].setOnClickListener(this);
		layoutfilter[28].setOnClickListener(this);
		layoutfilter[29].setOnClickListener(this);
		layoutfilter[30].setOnClickListener(this);
		layoutfilter[31].setOnClickListener(this);
		layoutfilter[32].setOnClickListener(this);
		layoutfilter[33].setOnClickListener(this);
		layoutfilter[34].setOnClickListener(this);
		layoutfilter[35].setOnClickListener(this);
		layoutfilter[36].setOnClickListener(this);
		layoutfilter[37].setOnClickListener(this);
		layoutfilter[38].setOnClickListener(this);
		layoutfilter[39].setOnClickListener(this);
		layoutfilter[40].setOnClickListener(this);
		layoutfilter[41].setOnClickListener(this);
		layoutfilter[42].setOnClickListener(this);
		layoutfilter[43].setOnClickListener(this);
		layoutfilter[44].setOnClickListener(this);
		layoutfilter[45].setOnClickListener(this);

		layoutfilter[0].setBackgroundColor(getResources()
				.getColor(R.color.lemon));
	}

	/**
	 * Clears the highlight on all 46 tiles. onClick calls it before highlighting the chosen tile,
	 * so exactly one tile stays highlighted.
	 */
	public void removecolor() {
		layoutfilter[0].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[1].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[2].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[3].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[4].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[5].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[6].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[7].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[8].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[9].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[10].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[11].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[12].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[13].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[14].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[15].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[16].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[17].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[18].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[19].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[20].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[21].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[22].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[23].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[24].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[25].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[26].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[27].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[28].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[29].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[30].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[31].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[32].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[33].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[34].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[35].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[36].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[37].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[38].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[39].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[40].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[41].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[42].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[43].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[44].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		layoutfilter[45].setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening or starting the preview throws, the user is told and the activity
			// finishes. camera stays null when the open itself failed.
			camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
			camera.setPreviewDisplay(holder);
			// A 90-degree display orientation shows the preview in portrait. The frame data itself
			// is not rotated by this, which is why backasync rotates each bitmap.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			camera.setPreviewCallback(previewCallback);
		} catch (Exception exception) {
			exception.printStackTrace();
			Toast.makeText(getApplicationContext(), "Camera not available",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Skips the update when surfaceCreated failed to open a camera. Otherwise it rebinds the
	 * holder and restarts the preview after a size change; an IOException is only logged.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is cleared before release. The camera is released and forgotten whenever
		// the surface goes away, and surfaceCreated opens it again.
		if (camera == null)
			return;
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	/**
	 * Rotates by degree around the origin, then mirrors horizontally while back_cam is set, that
	 * is, while the front camera is open. For example, a 640x480 bitmap rotated by 90 comes back
	 * 480x640, because createBitmap sizes the result to the transformed bounds.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		if (back_cam) {
			mtx.postScale(-1, 1);
		}

		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
	}

	/**
	 * Static flag. surfaceCreated always opens the front camera and onResume sets this to true, so
	 * true means the front camera is current; the switch button flips it.
	 */
	static boolean back_cam = true;

	@Override
	protected void onResume() {
		// Resetting back_cam and acheck here matches the front camera that surfaceCreated opens,
		// and forces the next frame to recompute the crop and orientation.
		back_cam = true;
		acheck = true;
		// The shutter listener is restored here because onClick removes it when a picture is
		// taken.
		click.setOnClickListener(this);
		// Frames stopped by onPause start again when the surface, and so the camera, was kept.
		if (camera != null)
			camera.setPreviewCallback(previewCallback);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops new frames from starting tasks while paused, then cancels the tracked task if one
		// is flagged as running.
		if (camera != null)
			camera.setPreviewCallback(null);
		if (checktask)
			backa.cancel(true);
	}

	/**
	 * For a tile, clears every highlight, marks the tapped tile and sets mFilter. For example,
	 * layoutfilter5 sets mFilter to 4, which selects mLut3D[4], the lut_vintage drawable. Tile 0
	 * sets 100, which backasync treats as no filter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutfilter0:
			removecolor();
			layoutfilter[0].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 100;
			break;
		case R.id.layoutfilter1:
			removecolor();
			layoutfilter[1].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 0;
			break;
		case R.id.layoutfilter2:
			removecolor();
			layoutfilter[2].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 1;
			break;
		case R.id.layoutfilter3:
			removecolor();
			layoutfilter[3].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 2;
			break;
		case R.id.layoutfilter4:
			removecolor();
			layoutfilter[4].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 3;
			break;
		case R.id.layoutfilter5:
			removecolor();
			layoutfilter[5].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 4;
			break;
		case R.id.layoutfilter6:
			removecolor();
			layoutfilter[6].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 5;
			break;
		case R.id.layoutfilter7:
			removecolor();
			layoutfilter[7].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 6;
			break;
		case R.id.layoutfilter8:
			removecolor();
			layoutfilter[8].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 7;
			break;
		case R.id.layoutfilter9:
			removecolor();
			layoutfilter[9].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 8;
			break;
		case R.id.layoutfilter10:
			removecolor();
			layoutfilter[10].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 9;
			break;
		case R.id.layoutfilter11:
			removecolor();
			layoutfilter[11].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 10;
			break;
		case R.id.layoutfilter12:
			removecolor();
			layoutfilter[12].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 11;
			break;
		case R.id.layoutfilter13:
			removecolor();
			layoutfilter[13].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 12;
			break;
		case R.id.layoutfilter14:
			removecolor();
			layoutfilter[14].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 13;
			break;
		case R.id.layoutfilter15:
			removecolor();
			layoutfilter[15].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 14;
			break;
		case R.id.layoutfilter16:
			removecolor();
			layoutfilter[16].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 15;
			break;
		case R.id.layoutfilter17:
			removecolor();
			layoutfilter[17].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 16;
			break;
		case R.id.layoutfilter18:
			removecolor();
			layoutfilter[18].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 17;
			break;
		case R.id.layoutfilter19:
			removecolor();
			layoutfilter[19].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 18;
			break;
		case R.id.layoutfilter20:
			removecolor();
			layoutfilter[20].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 19;
			break;
		case R.id.layoutfilter21:
			removecolor();
			layoutfilter[21].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 20;
			break;
		case R.id.layoutfilter22:
			removecolor();
			layoutfilter[22].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 21;
			break;
		case R.id.layoutfilter23:
			removecolor();
			layoutfilter[23].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 22;
			break;
		case R.id.layoutfilter24:
			removecolor();
			layoutfilter[24].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 23;
			break;
		case R.id.layoutfilter25:
			removecolor();
			layoutfilter[25].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 24;
			break;
		case R.id.layoutfilter26:
			removecolor();
			layoutfilter[26].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 25;
			break;
		case R.id.layoutfilter27:
			removecolor();
			layoutfilter[27].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 26;
			break;
		case R.id.layoutfilter28:
			removecolor();
			layoutfilter[28].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 27;
			break;
		case R.id.layoutfilter29:
			removecolor();
			layoutfilter[29].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 28;
			break;
		case R.id.layoutfilter30:
			removecolor();
			layoutfilter[30].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 29;
			break;
		case R.id.layoutfilter31:
			removecolor();
			layoutfilter[31].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 30;
			break;
		case R.id.layoutfilter32:
			removecolor();
			layoutfilter[32].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 31;
			break;
		case R.id.layoutfilter33:
			removecolor();
			layoutfilter[33].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 32;
			break;
		case R.id.layoutfilter34:
			removecolor();
			layoutfilter[34].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 33;
			break;
		case R.id.layoutfilter35:
			removecolor();
			layoutfilter[35].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 34;
			break;
		case R.id.layoutfilter36:
			removecolor();
			layoutfilter[36].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 35;
			break;
		case R.id.layoutfilter37:
			removecolor();
			layoutfilter[37].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 36;
			break;
		case R.id.layoutfilter38:
			removecolor();
			layoutfilter[38].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 37;
			break;
		case R.id.layoutfilter39:
			removecolor();
			layoutfilter[39].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 38;
			break;
		case R.id.layoutfilter40:
			removecolor();
			layoutfilter[40].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 39;
			break;
		case R.id.layoutfilter41:
			removecolor();
			layoutfilter[41].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 40;
			break;
		case R.id.layoutfilter42:
			removecolor();
			layoutfilter[42].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 41;
			break;
		case R.id.layoutfilter43:
			removecolor();
			layoutfilter[43].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 42;
			break;
		case R.id.layoutfilter44:
			removecolor();
			layoutfilter[44].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 43;
			break;
		case R.id.layoutfilter45:
			removecolor();
			layoutfilter[45].setBackgroundColor(getResources().getColor(
					R.color.lemon));
			mFilter = 44;
			break;
		case R.id.click:
			// The listener is removed before takePicture, so a second tap cannot start another
			// capture; onResume puts it back.
			click.setOnClickListener(null);
			camera.takePicture(null, null, new TakePic(getApplicationContext()));
			break;
		default:
			break;
		}

	}

	/**
	 * Picture callback. It ignores the captured JPEG bytes, stops the preview and opens
	 * EditorActivity with an Intent that carries no data.
	 */
	public class TakePic implements PictureCallback {

		private final Context context;

		public TakePic(Context context) {
			this.context = context;
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			camera.stopPreview();
			Intent i = new Intent(SelfieCam.this, EditorActivity.class);
			startActivity(i);
		}
	}

	/**
	 * One run turns the latest yuv_image into a displayed bitmap: it crops, encodes to JPEG,
	 * decodes, rotates, optionally filters, then publishes the result through bitmap and
	 * processedBitmap.
	 */
	public class backasync extends AsyncTask<Void, Void, Void> {
		Rect rect = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before the task is queued, so previewCallback skips frames
			// until onPostExecute clears it.
			checktask = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The crop size is computed only while acheck is set; later runs reuse wi and hi. Note
			// that w / h and h / w are integer divisions, done before the result is widened to
			// float.
			if (acheck) {
				int wr = width;
				int hr = height - 200;

				float rat1 = w / h;
				float rat2 = h / w;
				// Example with a 1920x1080 preview and a 1080x1920 screen: w > 1080 gives wi =
				// 1030, and hi = 1920 * (1080 / 1920 = 0) = 0. The fallback below then keeps wi at
				// 1030 and sets hi to 1080, because 1080 is not above 1720.
				if (w > wr) {
					wi = wr - 50;
					hi = (int) (w * rat2);
				} else {
					if (h > hr) {
						hi = hr;
						wi = (int) (h * rat1);
					} else {
						wi = wr - 50;
						hi = (int) (w * rat2);
					}
				}
				// Fallback when either size came out zero or negative. Each side takes the preview
				// dimension unless that dimension is larger than the screen bound; then it takes
				// width - 50, or width - 100 for the height.
				if (wi <= 0 || hi <= 0) {
					if (w > width) {
						wi = width - 50;
					} else {
						wi = w;
					}
					if (h > height - 200) {
						hi = width - 100;
					} else {
						hi = h;
					}
				}
			}
			// The crop always starts at the frame's top-left corner.
			rect = new Rect(0, 0, wi, hi);
			ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
			// Compresses the cropped region at JPEG quality 60; the bytes are kept in byt for
			// decoding and EXIF reading.
			yuv_image.compressToJpeg(rect, 60, output_stream);
			byt = output_stream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(byt, 0, byt.length);
			// Orientation is read only on the first run after acheck is set. The values 6, 8, 3
			// and 0 map to icheck; any other value leaves the previous icheck in place, and icheck
			// starts at 0 as an int field.
			if (acheck) {
				acheck = false;
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(new ByteArrayInputStream(byt));
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("EXIF value",
						exif.getAttribute(ExifInterface.TAG_ORIENTATION));
				if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
						.equalsIgnoreCase("6")) {
					icheck = 6;
				} else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
						.equalsIgnoreCase("8")) {
					icheck = 8;
				} else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
						.equalsIgnoreCase("3")) {
					icheck = 3;
				} else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION)
						.equalsIgnoreCase("0")) {
					icheck = 0;
				}
			}
			// Codes 6, 8 and 3 rotate by 90, 270 and 180. Code 0 rotates by 270 while back_cam is
			// set and by 90 otherwise.
			if (icheck == 6) {

				bitmap = rotate(bitmap, 90);
			} else if (icheck == 8) {
				bitmap = rotate(bitmap, 270);
			} else if (icheck == 3) {
				bitmap = rotate(bitmap, 180);
			} else if (icheck == 0) {

				if (back_cam) {
					bitmap = rotate(bitmap, 270);
				} else {
					bitmap = rotate(bitmap, 90);

				}
			}
			if(mFilter < 100){
				// filterapply reads its input from mBitmap, so it must be assigned first. If
				// filtering throws, bitmap keeps the rotated, unfiltered frame.
				mBitmap = bitmap;
				
					try{
						bitmap = filterapply();
					}catch(Exception e){
						e.printStackTrace();
					}
			}
			// The static copy is updated on every run, whether or not a filter was applied.
			processedBitmap = bitmap;
			if (isCancelled()) {
			}
			return null;
		}

		/**
		 * Runs on the UI thread. It clears checktask so the next preview frame can start a new
		 * task, then shows the frame.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			checktask = false;
			backgroundimage.setImageBitmap(bitmap);
		}

	}

	/**
	 * Queries MediaStore for the DATA column of images whose BUCKET_ID equals
	 * CAMERA_IMAGE_BUCKET_ID. It returns the paths in cursor order, returns an empty list when no
	 * row matches, and closes the cursor before returning.
	 */
	public static ArrayList<String> getCameraImages(Context context) {
		final String[] projection = { MediaStore.Images.Media.DATA };
		final String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
		final String[] selectionArgs = { CAMERA_IMAGE_BUCKET_ID };
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, null);
		ArrayList<String> result = new ArrayList<String>(cursor.getCount());
		if (cursor.moveToFirst()) {
			final int dataColumn = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			do {
				final String data = cursor.getString(dataColumn);
				result.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	

	/**
	 * Scales a bitmap to fit the screen using float ratios. Example with a 1080x1920 screen: a
	 * 2000x1500 bitmap becomes 1080x810. A 500x1000 bitmap takes the last branch and becomes
	 * 1080x2160, since only oversized heights are capped at height - 220.
	 */
	public Bitmap resize(Bitmap bitmap1) {

		float wd = (float) bitmap1.getWidth();
		float he = (float) bitmap1.getHeight();
		float wr = (float) width;
		float hr = (float) height - 220;
		float rat1 = wd / he;
		float rat2 = he / wd;
		if (wd > wr) {
			wd = wr;
			he = wd * rat2;
		} else {
			if (he > hr) {
				he = hr;
				wd = he * rat1;
			} else {
				wd = wr;
				he = wd * rat2;
			}
		}

		// With filter set to false, createScaledBitmap samples nearest-neighbour pixels instead of
		// interpolating.
		Bitmap photo1 = Bitmap.createScaledBitmap(bitmap1, (int) wd, (int) he,
				false);
		return photo1;

	}
	/**
	 * Applies the LUT drawable selected by mFilter to mBitmap and returns a new bitmap of the same
	 * size and config. mFilter must lie between 0 and 44 inclusive, and the intrinsic works on
	 * 4-channel 8-bit elements.
	 */
	public Bitmap filterapply(){
		if(mScriptlut == null){
			mScriptlut = ScriptIntrinsic3DLUT.create(mRs,Element.U8_4(mRs));
		}
		
		
		mOutputBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
		mAllocIn = Allocation.createFromBitmap(mRs, mBitmap);
		mAllocOut = Allocation.createFromBitmap(mRs, mOutputBitmap);
		mLutBitmap = BitmapFactory.decodeResource(getResources()  , mLut3D[mFilter]);
		int w = mLutBitmap.getWidth();
		int h = mLutBitmap.getHeight();
		int[] rawLut = new int[w * h];
		// The cube edge length is the image width divided by its height. For example, a 256x16 LUT
		// image gives a cube edge of 16.
		int mCubeDim = w / h;
		int redDim = mCubeDim;
		int greenDim = mCubeDim;
		int blueDim = mCubeDim;
		int[] pixelArray = new int[w * h];
		mLutBitmap.getPixels(pixelArray, 0, w, 0, 0, w, h);
		// The LUT image holds the blue slices side by side; gather them into cube order
		int counter = 0;
		for (int rs = 0; rs < redDim; rs ++) {
			for (int gs = 0; gs < greenDim; gs ++) {
				// With a 256x16 image, the entry for rs = 2, gs = 3, bs = 5 reads pixel index 2 +
				// 3 * 256 + 5 * 16, which is x = 82, y = 3 in the image. Blue varies fastest in
				// rawLut.
				int rsCoord = rs + (gs * w);
				for (int bs = 0; bs < blueDim; bs ++) {
					rawLut[counter++] = pixelArray[rsCoord + (bs * h)];
				}
			}
		}
		
		Type.Builder typeBuilder = new Type.Builder(mRs, Element.U8_4(mRs));
		// The cube allocation is sized red by green by blue, one element per packed ARGB int.
		typeBuilder.setX(redDim).setY(greenDim).setZ(blueDim);
		Type t = typeBuilder.create();
		mAllocCube = Allocation.createTyped(mRs, t);
		// The unchecked copy moves the raw int pixels into the U8_4 cube without any element type
		// check.
		mAllocCube.copyFromUnchecked(rawLut);
		
		mScriptlut.setLUT(mAllocCube);
		// Looks up every input pixel in the cube, writes the result into mAllocOut, and then
		// copies it back into mOutputBitmap.
		mScriptlut.forEach(mAllocIn, mAllocOut);
		mAllocOut.copyTo(mOutputBitmap);
		
		return mOutputBitmap;
		
	}
	/**
	 * Input frame for filterapply, assigned by doInBackground just before the call.
	 */
	Bitmap mBitmap;

	/**
	 * Runs for every preview frame. It reads the current preview size, wraps the raw bytes as an
	 * NV21 YuvImage in the shared field, and starts a task only when none is flagged as running.
	 * Frames that arrive during a run only overwrite yuv_image.
	 */
	private PreviewCallback previewCallback = new PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			Parameters parameters = cam.getParameters();
			w = parameters.getPreviewSize().width;
			h = parameters.getPreviewSize().height;
			yuv_image = new YuvImage(data, ImageFormat.NV21, w, h,
					null);

			if (!checktask) {
				new backasync().execute();

			}
		}
	};

	/**
	 * Same cleanup as the back button: it clears the frame callback and cancels the tracked task
	 * before finishing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		camera.setPreviewCallback(null);
		if (checktask)
			backa.cancel(true);
		finish();
	}
}
