/*
 * Shows a user's avatar and nickname taken from intent extras and lets the avatar be replaced with
 * a photo. Tapping the avatar row opens an ImagePickerDialog, whose camera or album choice starts
 * a PhotoUtil flow under request code 23 or 77. onActivityResult hands every result to PhotoUtil,
 * which reports back through the PhotoCallback built in initData. A single-image success loads the
 * compressed file into the avatar view with a circle crop. callback has to be set in initData
 * before the dialog's choices run, since both pass it to start.
 */
package com.welnenix.mine.ui.activity

import android.content.Intent
import android.net.Uri

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hss01248.frescopicker.FrescoIniter
import com.picture.picker.PhotoCallback
import com.picture.picker.PhotoUtil
import com.picture.picker.PickerProxy
import com.welnenix.app.GlideApp
import com.welnenix.component.base.BaseActivity
import com.welnenix.mine.R
import com.welnenix.mine.widget.ImagePickerDialog

import kotlinx.android.synthetic.main.activity_edit_info.*

import java.io.File

class EditInfoActivity : BaseActivity(), ImagePickerDialog.ImagePickerListener {

    /**
     * Created on the first tap and reused; initDialog runs on every tap with this activity as both
     * context and listener.
     */
    private var mDialog: ImagePickerDialog? = null

    override fun layoutID(): Int {
        return R.layout.activity_edit_info
    }

    override fun initView() {
        title_bar.setLeftImageview(R.mipmap.icon_title_back_black)
        title_bar.setTitleCenterText(resources.getString(R.string.edit_info_title))
        title_bar.setTitleRightText(resources.getString(R.string.common_txt_save))
    }

    override fun initListener() {
        title_bar.setLeftImgClickListener {
            finish()
        }
        rl_avatar.setOnClickListener {
            showDialog()
        }
    }

    override fun initData() {

        // PhotoUtil is set up with a Fresco-based initer before any picker flow can start.
        PhotoUtil.init(applicationContext, FrescoIniter())

        // Either extra may be absent; in that case the view keeps its layout default.
        if (intent.getStringExtra(EDIT_INFO_AVATAR) != null) {
            GlideApp.with(this)
                .load(intent.getStringExtra(EDIT_INFO_AVATAR))
                .placeholder(R.mipmap.icon_default_circle_head)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv_avatar)
        }

        if (intent.getStringExtra(EDIT_INFO_NICK) != null) {
            tv_nick.text = intent.getStringExtra(EDIT_INFO_NICK)
        }

        // Cancel and failure do nothing, so the current avatar stays; multi results are ignored
        // because the album flow allows one image.
        callback = PickerProxy.getShowMethodInfoProxy(object : PhotoCallback {
            override fun onCancel(reqCode: Int) {
            }

            override fun onFail(msg: String?, throwable: Throwable?, reqCode: Int) {
            }

            override fun onSuccessSingle(originalPath: String?, compressedPath: String?, reqCode: Int) {
                showImg(compressedPath)

            }

            override fun onSuccessMulti(originalPaths: List<String>?, compressedPaths: List<String>?, reqCode: Int) {}
        })
    }

    private fun showImg(resultPath: String?) {

        // resultPath is asserted non-null and loaded as a file URI, using the same placeholder and
        // circle crop as the initial avatar.
        GlideApp.with(this)
            .load(Uri.fromFile(File(resultPath!!)))
            .placeholder(R.mipmap.icon_default_circle_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(iv_avatar)
    }

    private var callback: PhotoCallback? = null


    private fun showDialog() {
        if (mDialog == null) {
            mDialog = ImagePickerDialog(this)
        }
        mDialog!!.initDialog(this, this)

    }

    /**
     * Extra keys callers use to pass the current avatar and nickname into this screen.
     */
    companion object {
        const val EDIT_INFO_AVATAR:String = "avatar"
        const val EDIT_INFO_NICK: String = "nick"

    }

    override fun onCamera() {
        // Camera capture with avatar cropping, under request code 23.
        PhotoUtil.cropAvatar(true).start(this, 23, callback)
    }

    override fun onAlbum() {
        // Album only (camera off), one image at most, cropped when a single one is picked; request
        // code 77.
        PhotoUtil.begin().setFromCamera(false).setMaxSelectCount(1).setNeedCropWhenOne(true)
            .start(this, 77, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoUtil matches the request code and delivers the outcome to callback.
        PhotoUtil.onActivityResult(this, requestCode, resultCode, data)
    }
}
