/*
 * Lets the user position a chosen photo behind a keyboard-shaped window and saves the visible band
 * as the keyboard background. onCreate decodes the photo from
 * Belnolin_SelectImageActivity.tempPhotoFile and uses the flg extra to draw a portrait or
 * landscape overlay whose transparent band is cropRect. touchListener moves, scales and rotates
 * the photo by rebuilding imageMatrix from savedMatrix on each move. Saving snapshots the
 * ImageView, crops it to cropRect and hands the result to SaveImageTask. That task writes PNG
 * files to the app's files directory, schedules a daily repeating alarm, records that a photo is
 * set and finishes with RESULT_OK.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gc.materialdesign.widgets.ProgressDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Belnolin_PhotoActivity extends Activity implements View.OnClickListener {
    ImageButton backButton;
    /**
     * Band of the overlay left transparent, in overlay pixels. setupKeyboardArea sets it, and
     * onClick reuses it as the crop rectangle.
     */
    RectF cropRect;
    LinearLayout contentLayout;
    private InterstitialAd interstitialAd;
    ImageView imageView;
    /**
     * The three gesture states are distinct tags compared against mode; their values carry no
     * other meaning.
     */
    int modeIdle = 5;
    int modeDrag = 6;
    int modePinch = 7;
    String[] menuItems = {"Tell Your Friend", "Rate Us"};
    /**
     * Finger angle at the moment the second finger touched; each move rotates by its difference
     * from this.
     */
    float startRotation = 0.0f;
    /**
     * True unless the flg extra was set. It decides which files SaveImageTask writes and whether
     * the landscape flag is raised.
     */
    boolean portraitMode = true;
    ImageButton settingsButton;
    /**
     * Raw AsyncTask: onPreExecute shows a modal progress dialog, doInBackground delegates to
     * saveImages off the main thread, and onPostExecute delegates to finishSave back on it.
     */
    private class SaveImageTask extends AsyncTask {
        Bitmap croppedBitmap;
        ProgressDialog progressDialog;

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Object result) {
            finishSave((Void) result);
        }

        public SaveImageTask(Bitmap bitmap) {
            this.croppedBitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(Belnolin_PhotoActivity.this, "Saving...", Belnolin_PhotoActivity.this.getResources().getColor(R.color.primary_progress_color));
            // Not cancelable, so the user cannot back out while the files are written; finishSave
            // is what dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            super.onPreExecute();
        }

        /**
         * In portrait mode it writes keyboard_image.png and, until a landscape image has been set,
         * also a landscape copy. In landscape mode it writes only keyboard_image_land.png. An
         * IOException ends the write quietly and still returns null, so finishSave runs as if
         * saving had worked.
         */
        protected Void saveImages(Void... voidArr) {
            File file = new File(Belnolin_PhotoActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            File file2 = new File(Belnolin_PhotoActivity.this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            try {
                if (Belnolin_PhotoActivity.this.portraitMode) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        this.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // The landscape copy is stretched to savedHeight pixels wide and keeps its
                    // height; for example, a 1080 x 546 crop with savedHeight 1920 becomes 1920 x
                    // 546. A scaling failure is ignored and the unscaled bitmap is written.
                    if (!AppSettings.landscapeImageSet) {
                        try {
                            if (AppSettings.savedHeight != 0) {
                                this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, AppSettings.savedHeight, this.croppedBitmap.getHeight(), false);
                            }
                        } catch (Exception unused) {
                        }
                        try (FileOutputStream out = new FileOutputStream(file2)) {
                            this.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                } else {
                    // Same widening as the portrait branch's landscape copy; a savedHeight of 0
                    // skips it and writes the crop as it is.
                    try {
                        if (AppSettings.savedHeight != 0) {
                            this.croppedBitmap = Bitmap.createScaledBitmap(this.croppedBitmap, AppSettings.savedHeight, this.croppedBitmap.getHeight(), false);
                        }
                    } catch (Exception unused2) {
                    }
                    try (FileOutputStream out = new FileOutputStream(file2)) {
                        this.croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                return null;
            } catch (IOException unused3) {
                return null;
            }
        }

        @SuppressLint("NewApi")
        protected void finishSave(Void r8) {
            // The temporary photo picked on the previous screen is removed now that its crop has
            // been written.
            if (Belnolin_SelectImageActivity.tempPhotoFile.exists()) {
                Belnolin_SelectImageActivity.tempPhotoFile.delete();
            }
            // Once this flag is set, later portrait saves stop overwriting the landscape file.
            if (!Belnolin_PhotoActivity.this.portraitMode) {
                AppSettings.landscapeImageSet = true;
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Belnolin_PhotoActivity.this.getApplicationContext()).edit();
            // The same request code and intent let cancel find
            // and replace the earlier alarm.
            PendingIntent service = PendingIntent.getService(Belnolin_PhotoActivity.this.getApplicationContext(), 0, new Intent(Belnolin_PhotoActivity.this.getApplicationContext(), ShowSendNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) Belnolin_PhotoActivity.this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(service);
            // The alarm's day comes from now plus alarmDelayMillis, and its clock time is then
            // forced to alarmHour:alarmMinute:alarmSecond. For example, with a one-day delay and
            // 10:00:00 it first fires tomorrow at 10:00 and then every INTERVAL_DAY.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis() + AppSettings.alarmDelayMillis);
            // Records when this alarm was scheduled.
            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            instance.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
            instance.set(Calendar.MINUTE, AppSettings.alarmMinute);
            instance.set(Calendar.SECOND, AppSettings.alarmSecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
            edit.putBoolean("isPhotoSet", true);
            AppSettings.isPhotoSet = true;
            // AppSettings.useApply picks the asynchronous apply over the blocking commit; the same
            // flag picks the thread-pool executor in onClick.
            if (AppSettings.useApply) {
                edit.apply();
            } else {
                edit.commit();
            }
            this.progressDialog.dismiss();
            // RESULT_OK tells the caller the image was saved.
            Belnolin_PhotoActivity.this.setResult(RESULT_OK);
            Belnolin_PhotoActivity.this.finish();
            super.onPostExecute(r8);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return saveImages((Void[]) objArr);
        }
    }

    /**
     * Non-null only during a two-finger pinch; the move handler treats it as the signal that
     * rotation may be applied.
     */
    float[] pointerCoords = null;
    Matrix imageMatrix = new Matrix();
    PointF midPoint = new PointF();
    /**
     * Starts as drag, so a move that arrives before any down event translates the image.
     */
    int mode = this.modeDrag;
    float rotation = 0.0f;
    /**
     * Finger spread when the pinch began; each move scales by the current spread divided by this.
     */
    float oldDistance = 1.0f;
    /**
     * Snapshot of imageMatrix at the start of a gesture phase. Every move rebuilds imageMatrix
     * from it, so transforms do not compound across events.
     */
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView imageView = (ImageView) view;
            // Masking with 255 drops the pointer-index bits. The cases are the platform's
            // ACTION_DOWN (0), ACTION_UP (1), ACTION_MOVE (2), ACTION_POINTER_DOWN (5) and
            // ACTION_POINTER_UP (6).
            switch (motionEvent.getAction() & 255) {
                // First finger down: snapshot the matrix and anchor the drag at the touch point.
                case 0:
                    Belnolin_PhotoActivity.this.savedMatrix.set(Belnolin_PhotoActivity.this.imageMatrix);
                    Belnolin_PhotoActivity.this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                    Belnolin_PhotoActivity.this.mode = Belnolin_PhotoActivity.this.modeDrag;
                    Belnolin_PhotoActivity.this.pointerCoords = null;
                    break;
                // The last finger lifting, or one of several lifting, ends any pinch.
                case 1:
                case 6:
                    Belnolin_PhotoActivity.this.mode = Belnolin_PhotoActivity.this.modeIdle;
                    Belnolin_PhotoActivity.this.pointerCoords = null;
                    // A finger left on the screen drags on from the image as pinched, from where
                    // that finger is now.
                    int rest = motionEvent.getActionIndex() == 0 && motionEvent.getPointerCount() > 1 ? 1 : 0;
                    // For example, with two fingers down, lifting pointer 0 gives rest 1 and
                    // lifting pointer 1 gives rest 0; a final ACTION_UP has one pointer and gives
                    // 0.
                    Belnolin_PhotoActivity.this.savedMatrix.set(Belnolin_PhotoActivity.this.imageMatrix);
                    Belnolin_PhotoActivity.this.startPoint.set(motionEvent.getX(rest), motionEvent.getY(rest));
                    break;
                case 2:
                    // Only a pinch with exactly two fingers scales and rotates and then breaks
                    // out. Drag, idle, or a pinch with a third finger down falls through to the
                    // plain translation below.
                    if (Belnolin_PhotoActivity.this.mode != Belnolin_PhotoActivity.this.modeDrag && Belnolin_PhotoActivity.this.mode == Belnolin_PhotoActivity.this.modePinch && motionEvent.getPointerCount() == 2) {
                        float distance = Belnolin_PhotoActivity.distance(motionEvent);
                        Belnolin_PhotoActivity.this.imageMatrix.set(Belnolin_PhotoActivity.this.savedMatrix);
                        // A spread of 10 px or less skips scaling. For example, fingers 200 px
                        // apart at the start and 300 px now scale by 1.5 around the midpoint fixed
                        // at pointer-down.
                        if (distance > 10.0f) {
                            float scale = distance / Belnolin_PhotoActivity.this.oldDistance;
                            Belnolin_PhotoActivity.this.imageMatrix.postScale(scale, scale, Belnolin_PhotoActivity.this.midPoint.x, Belnolin_PhotoActivity.this.midPoint.y);
                        }
                        if (Belnolin_PhotoActivity.this.pointerCoords != null) {
                            Belnolin_PhotoActivity.this.rotation = Belnolin_PhotoActivity.rotationAngle(motionEvent);
                            // Rotates about the view's centre, not the finger midpoint, by the
                            // angle turned since pointer-down.
                            Belnolin_PhotoActivity.this.imageMatrix.postRotate(Belnolin_PhotoActivity.this.rotation - Belnolin_PhotoActivity.this.startRotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                            break;
                        }
                    }
                    Belnolin_PhotoActivity.this.imageMatrix.set(Belnolin_PhotoActivity.this.savedMatrix);
                    // Offset from the gesture's anchor. In idle mode the anchor was reset to the
                    // remaining finger, so the image follows that finger without a jump.
                    Belnolin_PhotoActivity.this.imageMatrix.postTranslate(motionEvent.getX() - Belnolin_PhotoActivity.this.startPoint.x, motionEvent.getY() - Belnolin_PhotoActivity.this.startPoint.y);
                    break;
                case 5:
                    // Second finger down: record the spread, the matrix snapshot, the midpoint and
                    // the starting angle that later moves subtract.
                    Belnolin_PhotoActivity.this.oldDistance = Belnolin_PhotoActivity.distance(motionEvent);
                    Belnolin_PhotoActivity.this.savedMatrix.set(Belnolin_PhotoActivity.this.imageMatrix);
                    Belnolin_PhotoActivity.midpoint(Belnolin_PhotoActivity.this.midPoint, motionEvent);
                    Belnolin_PhotoActivity.this.mode = Belnolin_PhotoActivity.this.modePinch;
                    // Stored in the order x0, x1, y0, y1.
                    Belnolin_PhotoActivity.this.pointerCoords = new float[4];
                    Belnolin_PhotoActivity.this.pointerCoords[0] = motionEvent.getX(0);
                    Belnolin_PhotoActivity.this.pointerCoords[1] = motionEvent.getX(1);
                    Belnolin_PhotoActivity.this.pointerCoords[2] = motionEvent.getY(0);
                    Belnolin_PhotoActivity.this.pointerCoords[3] = motionEvent.getY(1);
                    Belnolin_PhotoActivity.this.startRotation = Belnolin_PhotoActivity.rotationAngle(motionEvent);
                    break;
                default:
                    break;
            }
            // Applied on every event, including ones that changed nothing. Returning true keeps
            // the rest of the gesture coming to this listener.
            imageView.setImageMatrix(Belnolin_PhotoActivity.this.imageMatrix);
            return true;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            ad.setAdListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the ad when it is ready; the default back handling then closes the screen.
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The screen stays awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pub_photo_crop_activity);
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_inters));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // Decoded at full size from the file the previous screen wrote; a null result leaves the
        // ImageView empty.
        Bitmap decodeFile = BitmapFactory.decodeFile(Belnolin_SelectImageActivity.tempPhotoFile.getAbsolutePath());
        this.imageView = (ImageView) findViewById(R.id.soukao_imageView1);
        this.backButton = (ImageButton) findViewById(R.id.soukao_BackButton);
        // getExtras() is dereferenced directly, so callers must pass extras. A missing flg reads
        // as false and means portrait; 3 selects the landscape keyboard height and 2 the portrait
        // one.
        if (getIntent().getExtras().getBoolean("flg")) {
            this.portraitMode = false;
            setupKeyboardArea(3);
        } else {
            this.portraitMode = true;
            setupKeyboardArea(2);
        }
        this.settingsButton = (ImageButton) findViewById(R.id.soukao_btnkeyboardSetting);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belnolin_PhotoActivity.this.onBackPressed();
            }
        });
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belnolin_PhotoActivity.this.showMenuPopup(Belnolin_PhotoActivity.this.getApplicationContext(), Belnolin_PhotoActivity.this.settingsButton);
            }
        });
        this.imageView.setImageBitmap(decodeFile);
        // Gestures transform only the photo; the overlay is the layout's background and stays
        // fixed.
        this.imageView.setOnTouchListener(this.touchListener);
        ((ImageButton) findViewById(R.id.soukao_save_btn)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.soukao_cancle_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves without saving, without setting a result and without the
                // interstitial.
                Belnolin_PhotoActivity.this.finish();
            }
        });
    }

    /**
     * Draws the overlay: the background art, with a full-width band of keyboard height cut
     * transparent across the vertical centre. The bitmap is savedWidth x savedHeight when both are
     * positive, otherwise the screen size. For example, a 1920 px tall bitmap and a 600 px
     * keyboard give a band from 660 to 1260.
     */
    private void setupKeyboardArea(int i) {
        // Any value other than 2 is treated as landscape.
        int dimension = i == 2 ? (int) getResources().getDimension(R.dimen.keyboard_height) : (int) getResources().getDimension(R.dimen.land_keyboard_height);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        Bitmap createBitmap = null;
        this.cropRect = null;
        if (AppSettings.savedWidth > 0 && AppSettings.savedHeight > 0) {
            try {
                createBitmap = Bitmap.createBitmap(AppSettings.savedWidth, AppSettings.savedHeight, Bitmap.Config.ARGB_8888);
                this.cropRect = new RectF(0.0f, (float) ((AppSettings.savedHeight / 2) - (dimension / 2)), (float) AppSettings.savedWidth, (float) ((AppSettings.savedHeight / 2) + (dimension / 2)));
            } catch (Exception unused) {
                // If the saved size cannot be allocated, fall back to the screen size and
                // recompute the band from it.
                createBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
                this.cropRect = new RectF(0.0f, (float) ((heightPixels / 2) - (dimension / 2)), (float) widthPixels, (float) ((heightPixels / 2) + (dimension / 2)));
            }
        } else {
            createBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            this.cropRect = new RectF(0.0f, (float) ((heightPixels / 2) - (dimension / 2)), (float) widthPixels, (float) ((heightPixels / 2) + (dimension / 2)));
        }
        Canvas canvas = new Canvas(createBitmap);
        // The art is scaled to the screen size even when the bitmap uses the saved size.
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.emo_main_bg), widthPixels, heightPixels, false), 0.0f, 0.0f, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // CLEAR sets pixels to fully transparent, so the band shows what lies behind the layout's
        // background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(this.cropRect, paint);
        canvas.drawRoundRect(this.cropRect, 3.0f, 3.0f, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 px black border is drawn around the band.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3.0f);
        canvas.drawRect(this.cropRect, paint);
        this.contentLayout = (LinearLayout) findViewById(R.id.soukao_rl_content);
        // Installed as the content layout's background.
        this.contentLayout.setBackgroundDrawable(new BitmapDrawable(createBitmap));
    }

    /**
     * Straight-line gap between the first two pointers; for example, (0,0) and (300,400) give 500.
     * The event must hold at least two pointers.
     */
    public static float distance(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes into the given point instead of returning a new one, so the same midPoint object is
     * reused.
     */
    public static void midpoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees between -180 and 180. Pointer 0
     * directly right of pointer 1 gives 0; directly below gives 90, because screen y grows
     * downward.
     */
    public static float rotationAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        if (view.getId() == R.id.soukao_save_btn) {
            // The drawing cache renders the ImageView with its current matrix, so the snapshot
            // holds what the user sees. It is copied before the cache is turned off.
            this.imageView.setDrawingCacheEnabled(true);
            Bitmap createBitmap = Bitmap.createBitmap(this.imageView.getDrawingCache());
            this.imageView.setDrawingCacheEnabled(false);
            // Crops the snapshot with cropRect taken as pixel coordinates and trims the height by
            // AppSettings.dpToPx(..., 18). If that returns 54, a 600 px band gives a 546 px tall
            // image.
            SaveImageTask saveImageTask = new SaveImageTask(Bitmap.createBitmap(createBitmap, (int) this.cropRect.left, (int) this.cropRect.top, (int) (this.cropRect.right - this.cropRect.left), ((int) (this.cropRect.bottom - this.cropRect.top)) - AppSettings.dpToPx(getApplicationContext(), 18)));
            // With useApply the task runs on the thread pool; otherwise it runs on AsyncTask's
            // default executor.
            if (AppSettings.useApply) {
                saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                saveImageTask.execute(new Void[0]);
            }
            // The interstitial opens over the progress dialog while saving continues.
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    @SuppressLint("NewApi")
    public void showMenuPopup(final Context context, ImageButton imageButton) {
        View popupView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pub_popup_item_view, null);
        final ListView listView = (ListView) popupView.findViewById(R.id.soukao_listView1);
        listView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.pub_menu_list_item_view, R.id.textdata, this.menuItems));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(imageButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                switch (i) {
                    case 0:
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, Belnolin_PhotoActivity.this.getResources().getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                            Belnolin_PhotoActivity.this.startActivity(Intent.createChooser(intent, "Choose one"));
                        } catch (Exception unused) {
                        }
                        popupWindow.dismiss();
                        return;
                    case 1:
                        try {
                            Belnolin_PhotoActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException unused2) {
                            Belnolin_PhotoActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        popupWindow.dismiss();
                        return;
                    default:
                        return;
                }
            }
        });
    }
}
