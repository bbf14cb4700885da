/*
 * Stand-in for the scanner module's com.google.zxing.activity.CaptureActivity, written from its
 * three subclasses in the app: a screen with the camera preview, a frame to aim with and a tip
 * line (setScanerTips). Preview frames are decoded with zxing core; the first text found goes to
 * returnResult (which subclasses override; here it sets it as the activity result under "result")
 * and scanning pauses until the screen resumes. The menu's "相册" item picks an image, started
 * with the request code passed in the "requestCode" extra; the subclass's onActivityResult reads
 * the code in it with getActivityResult.
 */
package com.google.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int MENU_ALBUM = 0x5A01;
    private static final int DEFAULT_ALBUM_REQUEST = 0x5A02;

    private static Context appContext;

    private final CodeDecoder decoder = new CodeDecoder();
    private final ExecutorService decodeThread = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Size previewSize;
    private TextView tips;
    private volatile boolean decoding;
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), Color.GREEN);
        frame.setBackground(border);
        int side = (int) (240 * density);
        root.addView(frame, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        tips = new TextView(this);
        tips.setTextColor(Color.WHITE);
        tips.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        tipsParams.bottomMargin = (int) (48 * density);
        root.addView(tips, tipsParams);
        setContentView(root);
        preview.getHolder().addCallback(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The line shown under the aiming frame. */
    public void setScanerTips(String text) {
        tips.setText(text);
    }

    /** A code was read. Here it becomes the activity result under "result". */
    public void returnResult(String resultString) {
        setResult(RESULT_OK, new Intent().putExtra("result", resultString));
    }

    /**
     * The code in the image picked with the album item, or "" when there is none (or no image).
     */
    public static String getActivityResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null || appContext == null) {
            return "";
        }
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
            String text = bitmap == null ? null : new CodeDecoder().decodeBitmap(bitmap);
            return text == null ? "" : text;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ALBUM, Menu.NONE, "相册");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ALBUM) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, getIntent().getIntExtra("requestCode", DEFAULT_ALBUM_REQUEST));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeThread.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        stopCamera();
    }

    private void startCamera() {
        if (camera != null || surfaceHolder == null || !scanning) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // No camera, or no permission yet: the next resume tries again.
            stopCamera();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || !scanning || data == null) {
            return;
        }
        Camera.Size size = previewSize;
        decoding = true;
        decodeThread.execute(() -> {
            String text = decoder.decodeFrame(data, size.width, size.height);
            mainHandler.post(() -> {
                decoding = false;
                if (text != null && scanning) {
                    scanning = false;
                    returnResult(text);
                }
            });
        });
    }
}
