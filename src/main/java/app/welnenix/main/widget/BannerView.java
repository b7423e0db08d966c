package app.welnenix.main.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.welnenix.main.R;
import app.welnenix.main.model.net.response.BannerAdResponse;

import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.common.ActivityTools;
import com.welnenix.component.utils.Utils;
import com.welnenix.uikit.widget.CenterCropRoundCornerTransform;
import com.welnenix.uikit.widget.WrapperWebViewActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;

/**
 * Auto-playing ad carousel; a tap opens an order detail or a web page, depending on the banner's
 * jump type.
 */
public class BannerView extends LinearLayout {
    private Context mContext;

    private MZBannerView mNormalBanner;
    private ArrayList<BannerAdResponse.Banner> mBannerList;

    public BannerView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public BannerView(Context context, @Nullable @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public BannerView(Context context, @Nullable @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_banner_view, this);

        mNormalBanner = (MZBannerView) findViewById(R.id.banner_normal);
        mNormalBanner.setIndicatorRes(R.color.colorAccent, R.color.colorPrimary);
        mNormalBanner.setIndicatorVisible(true);
        mNormalBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // Clicks before setBannerData has run are ignored.
                if (mBannerList != null) {
                    // i is taken as an index into mBannerList, so the page list and mBannerList
                    // must be the same list.
                    BannerAdResponse.Banner banner = mBannerList.get(i);
                    String linkUrl = banner.getJumpType();
                    String jumpUrl = banner.getJumpUrl();
                    String adverstName = banner.getAdverstName();
                    String imageUrl = banner.getImgUrl();
                    // Jump type "0" opens the order detail and any other value opens jumpUrl in
                    // the web view; equals throws if getJumpType() returns null.
                    if (linkUrl.equals("0")) {
                        ActivityTools.toOrderDetail(true, jumpUrl, imageUrl, adverstName, "");
                    } else {
                        // mContext is the view's construction context; startActivity from a
                        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set.
                        Intent intent = new Intent(mContext, WrapperWebViewActivity.class);
                        intent.putExtra(WrapperWebViewActivity.KEY_URL, jumpUrl);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    public void onBannerStart() {

    }

    public void onBannerPause() {

    }

    /**
     * 使用Padding的方式实现Banner
     */

    public void setBannerData(ArrayList<BannerAdResponse.Banner> bannerList) {
        // A new holder instance is returned for every page, so each createView call sets its own
        // mImageView field.
        mBannerList = bannerList;
        mNormalBanner.setPages(mBannerList, new MZHolderCreator<BannerPaddingViewHolder>() {
            @Override
            public BannerPaddingViewHolder createViewHolder() {
                return new BannerPaddingViewHolder();
            }
        });
        // Autoplay starts as soon as the pages are set.
        mNormalBanner.start();
    }


    /**
     * banner的ViewHolder
     */
    public class BannerPaddingViewHolder implements MZViewHolder<BannerAdResponse.Banner> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so layout params on the item root are not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item_padding, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, BannerAdResponse.Banner banner) {
            GlideApp.with(mContext).load(banner.getImgUrl()).apply(new RequestOptions()
                    .transform(new CenterCropRoundCornerTransform(Utils.dp2px(mContext, 5)))).into(mImageView);
        }
    }

}
