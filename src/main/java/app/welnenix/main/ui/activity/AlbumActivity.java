/*
 * Shows one image full-screen in a zoomable PhotoView. The launching Intent supplies the image
 * address under "photoUrl", initData loads it with Glide, and the title bar's left icon closes the
 * screen.
 */
package app.welnenix.main.ui.activity;

import android.content.Intent;

import app.welnenix.main.R;

import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.uikit.widget.photoview.PhotoView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

/**
 * 类描述: 相册放大界面<br>
 */
public class AlbumActivity extends BaseActivity {
    private CommonTitleView titleView;
    private PhotoView mPhotoView;

    @Override
    public int layoutID() {
        return R.layout.activity_album_layout;
    }

    @Override
    public void initView() {
        titleView = (CommonTitleView) findViewById(R.id.title_bar);
        titleView.setLeftImageview(R.mipmap.icon_gray_back);
        titleView.setTitleCenterText(getString(R.string.text_album));
        mPhotoView = (PhotoView) findViewById(R.id.photo_view_id);
        titleView.setLeftImgClickListener(view -> AlbumActivity.this.finish());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("photoUrl");
        // This uses mPhotoView, which initView finds, so initView must run before initData. A
        // missing "photoUrl" extra makes imgUrl null, and that null is passed to load unchanged.
        GlideApp.with(AlbumActivity.this).load(imgUrl).into(mPhotoView);
    }

    @Override
    protected void initListener() {

    }
}
