/*
 * Lets the user pick or shoot a photo, crop it at a chosen aspect ratio and return the saved crop
 * to the caller. initView reads the ratio and option extras and at once launches the gallery or
 * the camera. onActivityResult resolves the chosen file path and hands it to LoadBitmapAsyncTask,
 * which decodes, rotates and scales the image off the main thread and then shows it in the
 * ClipImageLayout. The submit button crops, writes a JPEG to the temp path and returns that path
 * plus a ratio value through setResult. mPhotoPath carries the file path from launch to result,
 * and picPath carries it from the loader to the save step; a cancelled picker or a failed load
 * closes the screen.
 */
package com.welnenix.uikit.widget.crop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.ActivityManager;
import com.welnenix.component.utils.FileUtils;
import com.welnenix.component.utils.StorageUtils;
import com.welnenix.framework.R;
import com.welnenix.uikit.tools.ImageCompress;
import com.welnenix.uikit.tools.ImageUtils;
import com.welnenix.uikit.tools.QSDisplayHelper;
import com.welnenix.uikit.util.ShowUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;

public class PhotoEditActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = PhotoEditActivity.class.getSimpleName();
    private static final int TEMPLATE_HEIGHT = 640;
    private static final int TEMPLATE_WIDTH = 480;
    /**
     * Height-to-width ratio read from the H_W_SCALE extra; the clip height is the screen width
     * times this, so 1.5 on a 1080 px screen gives 1620.
     */
    private float HwScale = 1.0f;  //用于作高宽比的编辑，默认是 1:1
    private float mHWScale = 1.0f;
    private int mBitmapHeight;
    private int mBitmapWidth;
    public static final String H_W_SCALE = "H_W_SCALE";
    public static final String KEY_SCALE_WIDTH = "scaleImageWidth";
    public static final String KEY_SCALE_HEIGHT = "scaleImageHeight";
    private static final int KEY_TAKE_PIC_CODE = 1;
    private static final int KEY_GET_PIC_CODE = 2;
    public static final String KEY_PHOTO_CWH = "cwh";
    public static final String KEY_PHOTO_URL = "image";
    /**
     * Path of the image to load: set to the empty camera output file before the camera starts,
     * cleared before the gallery opens, and replaced by the resolved gallery path in
     * onActivityResult.
     */
    private String mPhotoPath;
    /**
     * Screen width in pixels; passed to LoadBitmapAsyncTask as the limit the decoded image's
     * shorter side is scaled to.
     */
    private int mClipWidth;
    private int mClipHeight;
    private Bitmap mBitmap = null;
    private int mTopOffset = 0;
    private int mLeftOffset = 0;
    private int mScaleImageWidth = 480;
    private int mScaleImageHeight = 480;

    private String optionTag = "";
    public static final String KEY_OPTION_TAG = "OPTION_TAG";
    public static final String TAKE_PIC = "TAKE_PIC";
    public static final String GET_PIC = "GET_PIC";
    private ClipImageLayout mClipImageLayout;
    /**
     * Destination of the cropped JPEG; its absolute path is returned to the caller under
     * KEY_PHOTO_URL.
     */
    private String tempIcon = StorageUtils.getTmepPicsAbsolutePath();
    /**
     * Source path recorded by LoadBitmapAsyncTask on its background thread; clipPhotoFinish reads
     * this file's size to choose how to save the crop.
     */
    private String picPath = "";

    LinearLayout ll_scale_select;
    public static final String WHEREFROM = "wherefrom";
    private String mFrom = "";
    public static final String CLIPSCALE_TYPE_NORMAL = "1:1";
    public static final String CLIPSCALE_TYPE_VERTICAL = "2:3";
    public static final String CLIPSCALE_TYPE_HORIZONTAL = "3:2";
    /**
     * Holds 30 until initView converts it from dp to pixels, so it must only be read after
     * initView has run.
     */
    public int mHorizontalPadding = 30;

    private Observable<Object> gotoEffortObservable;
    /**
     * Ratio chosen with the selector rows; clipPhotoFinish maps it to the returned ratio value.
     */
    private String mClipType = CLIPSCALE_TYPE_NORMAL;
    private float mCwh = 1.0f;
    private int originPicWidth;
    private int originPicHight;
    private boolean isGetDisplayCard;

    private TextView tv_11, tv_32, tv_23;
    private View view_11, view_32, view_23;
    private LinearLayout ll_11, ll_32, ll_23;

    @Override
    public int layoutID() {
        return R.layout.activity_my_photo_edit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initViews();
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        HwScale = getIntent().getFloatExtra(H_W_SCALE, 1.0f);
        mScaleImageWidth = getIntent().getIntExtra(KEY_SCALE_WIDTH, TEMPLATE_WIDTH);
        mScaleImageHeight = getIntent().getIntExtra(KEY_SCALE_HEIGHT, TEMPLATE_WIDTH);

        mClipWidth = QSDisplayHelper.getScreenWidth(this);
        // Rounded to a whole pixel count; with the default HwScale of 1.0 the clip area is square.
        mClipHeight = Math.round(mClipWidth * HwScale);
        mFrom = getIntent().getStringExtra(WHEREFROM);
        // Converts the 30 dp padding into pixels for this screen's density before it reaches the
        // clip layout.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, this.getResources().getDisplayMetrics());
        optionTag = getIntent().getStringExtra(KEY_OPTION_TAG);
        // Opens the picker or camera straight away, so the image only arrives later through
        // onActivityResult.
        skipSystemPictrue(optionTag);
        mClipImageLayout.setHorizontalPadding(mHorizontalPadding, CLIPSCALE_TYPE_NORMAL);
        if (mFrom.equals("selector_bottom_visible")) {
            ll_scale_select.setVisibility(View.GONE);
        } else {
            ll_scale_select.setVisibility(View.GONE);
        }
    }


    /**
     * Launches the gallery for GET_PIC or the camera for TAKE_PIC; for TAKE_PIC on a device
     * without a camera, or for any other tag including null, nothing is launched and the screen
     * stays empty.
     */
    private void skipSystemPictrue(String optionTag) {
        if (!TextUtils.isEmpty(optionTag) && optionTag.equals(GET_PIC)) {
            dispatchGetPictureIntent(KEY_GET_PIC_CODE);
        } else if (!TextUtils.isEmpty(optionTag) && optionTag.equals(TAKE_PIC)) {  //拍照
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                dispatchTakePictureIntent(KEY_TAKE_PIC_CODE);
        }
    }


    @Override
    protected void initListener() {
    }

    /**
     * Routes the three ratio rows and the submit, cancel and reset buttons to onClick; the labels
     * are kept so the selected ratio can be highlighted.
     */
    private void initViews() {
        ll_scale_select = (LinearLayout) findViewById(R.id.ll_scale_select);

        findViewById(R.id.ll_11).setOnClickListener(this);
        findViewById(R.id.ll_32).setOnClickListener(this);
        findViewById(R.id.ll_23).setOnClickListener(this);

        view_11 = (View) findViewById(R.id.view_11);
        view_32 = (View) findViewById(R.id.view_32);
        view_23 = (View) findViewById(R.id.view_23);

        tv_11 = (TextView) findViewById(R.id.tv_11);
        tv_32 = (TextView) findViewById(R.id.tv_32);
        tv_23 = (TextView) findViewById(R.id.tv_23);

        findViewById(R.id.photo_edit_submit_btn).setOnClickListener(this);
        findViewById(R.id.photo_edit_cancle_btn).setOnClickListener(this);
        findViewById(R.id.photo_edit_reset_btn).setOnClickListener(this);
    }

    /**
     * Decodes the image at the given path in the background, shrinking it with a sample size,
     * applying its stored rotation and scaling it so its shorter side matches the width limit,
     * while a modal progress dialog covers the screen.
     */
    private class LoadBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private float cmSideWidthLimit;// max side width limit
        private float cmSideHeightLimit;// max side height limit
        private ProgressDialog cmProgressDialog = null;

        public LoadBitmapAsyncTask(int sideWidthLimit, int sideHeightLimit) {
            super();
            this.cmSideWidthLimit = sideWidthLimit;
            this.cmSideHeightLimit = sideHeightLimit;
        }

        @Override
        protected void onPreExecute() {
            cmProgressDialog = new ProgressDialog(PhotoEditActivity.this);
            cmProgressDialog.setMessage("Loading");
            // Not cancelable, so the user cannot dismiss it before the bitmap is bound.
            cmProgressDialog.setCancelable(false);
            cmProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... path) {
            picPath = path[0];
            if (picPath == null)
                return null;

            int sampleSize = 1;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // Reads only the image size without allocating pixels, so the sample size can be
            // picked before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);
            originPicWidth = opts.outWidth;
            originPicHight = opts.outHeight;
            // The sample size is the smaller of the two ratios against 480x800; a 3000x4000 photo
            // gives 6 and 5, so it is decoded at one fifth, while an image within both bounds
            // keeps 1.
            if (opts.outWidth > 480 || opts.outHeight > 800) {
                int widthRatio = opts.outWidth / 480;
                int heightRatio = opts.outHeight / 800;

                sampleSize = widthRatio >= heightRatio ? heightRatio : widthRatio;
            }

            Bitmap image = ImageUtils.decodeBitmap(picPath, sampleSize);
            if (image == null)
                return null;

            int sourceWidth = image.getWidth();
            int sourceHeight = image.getHeight();
            int roationgDegree = ImageUtils.readPictureDegree(picPath);
            Matrix m = new Matrix();
            // When a rotation is applied, width and height are swapped so the scale below is
            // computed from the orientation the user will see.
            if (roationgDegree != 0 && roationgDegree != 360) {
                m.postRotate(roationgDegree);
                sourceWidth = image.getHeight();
                sourceHeight = image.getWidth();
            }
            float scale = 1.0f;
            // With mHWScale at 1.0 a portrait or square image is scaled by its width and a
            // landscape one by its height, so the shorter side reaches the limit; 1000x1500 with a
            // 1080 limit gives scale 1.08 and a 1080x1620 result.
            if ((mHWScale * sourceWidth) <= sourceHeight) {
                scale = this.cmSideWidthLimit / sourceWidth;
            } else {
                scale = this.cmSideWidthLimit / sourceHeight;
            }
            m.postScale(scale, scale);
            Bitmap resizedBitmap = null;
            try {
                // Rotation and scale are applied in one filtered pass; the source is recycled only
                // when a new bitmap was made, because createBitmap can return the source itself.
                resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
                if (resizedBitmap != image) {
                    image.recycle();
                }
            } catch (OutOfMemoryError e) {
                resizedBitmap = null;
            }
            return resizedBitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap image) {
            // A null result closes the screen; the dialog is dismissed only while the top activity
            // reported by ActivityManager is a PhotoEditActivity.
            if (image == null) {
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), "您选择的图片不符合要求。");
                BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getTopActivity();
                if (activity != null && PhotoEditActivity.class.equals(activity.getClass())) {
                    cmProgressDialog.dismiss();
                }
                PhotoEditActivity.this.finish();
                return;
            }
            // 绑定值
            try {
                // mBitmap keeps the loaded image so onDestroy can recycle it; a failure while
                // binding is only printed, and the dialog below is still dismissed.
                mBitmap = image;
                mBitmapWidth = image.getWidth();
                mBitmapHeight = image.getHeight();
                mClipImageLayout.setZoomImageViewBg(image);//图片为单独的view，设置单独的图片background
            } catch (Exception e) {
                e.printStackTrace();
            }

            // dismiss dialog
            BaseActivity activity = (BaseActivity) ActivityManager.getInstance().getTopActivity();
            if (activity != null && PhotoEditActivity.class.equals(activity.getClass()))
                cmProgressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        // Recycles the loaded image, the same bitmap handed to the clip layout, before the base
        // class teardown runs.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
        if (gotoEffortObservable != null) {
            gotoEffortObservable = null;
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.photo_edit_submit_btn) {
            clipPhotoFinish();
        } else if (id == R.id.photo_edit_cancle_btn) {
            // Finishing without setResult means the caller receives RESULT_CANCELED and no data.
            finish();
        } else if (id == R.id.photo_edit_reset_btn) {
            mClipImageLayout.resetZoomImageVIew();
        } else if (id == R.id.ll_11) {//模板
            // Each ratio choice resizes the clip frame through the layout padding, records the
            // ratio for the result and highlights only its own label; 2:3 adds 80 extra pixels of
            // padding, an amount not converted from dp.
            mClipImageLayout.setHorizontalPadding(mHorizontalPadding, CLIPSCALE_TYPE_NORMAL);
            mClipType = CLIPSCALE_TYPE_NORMAL;
            resetUnSelectState();
            tv_11.setTextColor(Color.parseColor("#ff7200"));
        } else if (id == R.id.ll_32) {
            mClipImageLayout.setHorizontalPadding(mHorizontalPadding, CLIPSCALE_TYPE_HORIZONTAL);
            mClipType = CLIPSCALE_TYPE_HORIZONTAL;
            resetUnSelectState();
            tv_32.setTextColor(Color.parseColor("#ff7200"));
        } else if (id == R.id.ll_23) {
            mClipImageLayout.setHorizontalPadding(mHorizontalPadding + 80, CLIPSCALE_TYPE_VERTICAL);
            mClipType = CLIPSCALE_TYPE_VERTICAL;
            resetUnSelectState();
            tv_23.setTextColor(Color.parseColor("#ff7200"));
        }
    }

    /**
     * Turns all three ratio labels white before the chosen one is set orange.
     */
    private void resetUnSelectState() {
        tv_11.setTextColor(Color.parseColor("#ffffff"));
        tv_32.setTextColor(Color.parseColor("#ffffff"));
        tv_23.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Creates an empty temp.jpg in the imageClip folder and asks the camera to write its photo
     * there, keeping the path in mPhotoPath for onActivityResult; if the file cannot be created,
     * the camera is not started and the screen stays empty.
     */
    private void dispatchTakePictureIntent(int actionCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;
        try {
            // The fixed name means each capture overwrites the previous one.
            f = new File(getCameraFilePath(), "temp.jpg");
            f.createNewFile();
            mPhotoPath = f.getPath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        startActivityForResult(takePictureIntent, actionCode);
    }

    @SuppressLint("NewApi")
    private void dispatchGetPictureIntent(int actionCode) {
        mPhotoPath = null;
        try {
            Intent galleryintent = null;
            if (android.os.Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, actionCode);
            } else {
                galleryintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryintent, actionCode);
            }
        } catch (ActivityNotFoundException e) {
            ShowUtils.showToast(this, "打开相册失败!");
        }
    }


    @Override
    protected void onActivityResult(int actionCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker or camera, closes this
        // screen.
        if (resultCode == RESULT_OK) {
            if (actionCode == KEY_GET_PIC_CODE && data != null && data.getData() != null) {
                // Resolves the returned content Uri to a file path, which both the loader and the
                // later size check need.
                mPhotoPath = FileUtils.getPath(this, data.getData());

                String imgSuffex = FileUtils.getFileExtension(mPhotoPath);

                // A null path or a GIF extension is rejected with a toast and the screen closes.
                if (mPhotoPath != null && !imgSuffex.contains("gif")) {
                    new LoadBitmapAsyncTask(mClipWidth, mClipHeight).execute(mPhotoPath);
                } else {
                    ShowUtils.showToast(this, "不支持的文件格式");
                    finish();
                }
            } else if (actionCode == KEY_TAKE_PIC_CODE) {
                if (mPhotoPath != null) {
                    new LoadBitmapAsyncTask(mClipWidth, mClipHeight).execute(mPhotoPath);
                } else {
                    ShowUtils.showToast(this, "不支持的文件格式");
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Returns the imageClip folder under external storage, creating it if absent; mkdir creates
     * only that single level.
     */
    private String getCameraFilePath() {
        File file = Environment.getExternalStorageDirectory();
        File filter = new File(file, "/imageClip");
        if (!filter.exists()) {
            filter.mkdir();
        }
        return filter.getAbsolutePath();
    }


    /**
     * Crops the current view, saves it as a JPEG to the temp path and returns that path plus a
     * ratio value to the caller, then finishes.
     */
    private void clipPhotoFinish() {
        Bitmap bitmap = mClipImageLayout.clip();
        File file = new File(tempIcon);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            File pictureFile = new File(picPath);

            // Sources larger than 500 KB (512000 bytes) are saved through ImageCompress at quality
            // 85; smaller ones are written directly at quality 100.
            if (pictureFile.exists() && pictureFile.length() > 500 * 1024) {
                ImageCompress.compressBitmap(bitmap, 85, file.getAbsolutePath(), true);
            } else {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
        } catch (IOException e) { //图像压缩访问错误
            // A write failure recycles the crop, shows a toast and keeps the screen open so the
            // user can submit again.
            if (bitmap != null) {
                bitmap.recycle();
            }
            ShowUtils.showToast(this, "保存图片失败");
            return;
        }
        // The returned value is the ratio string's first number over its second: 1.0 for 1:1, 1.5
        // for 3:2 and 0.67 for 2:3.
        if (mClipType.equals(CLIPSCALE_TYPE_NORMAL)) {
            mCwh = 1.0f;
        } else if (mClipType.equals(CLIPSCALE_TYPE_HORIZONTAL)) {
            mCwh = 3.0f / 2.0f;
        } else if (mClipType.equals(CLIPSCALE_TYPE_VERTICAL)) {
            mCwh = 0.67f;
        }

        Intent data = new Intent();
        data.putExtra(KEY_PHOTO_CWH, mCwh);
        data.putExtra(KEY_PHOTO_URL, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

}
