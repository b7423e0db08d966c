/*
 * Preview header for an activity. It shows the cover, a title bar that can share the activity, and
 * a play icon whose look depends on the play type and on the status of one detail entry. When
 * setData gets isPop true and a non-empty detail list, an RxJava chain scans the list off the main
 * thread for the first live or ongoing entry, falling back to the first entry. Back on the main
 * thread it styles the icon and remembers that entry. Tapping the icon hands the remembered entry
 * to the listener, and detaching disposes the pending scan.
 */
package com.welnenix.category.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnenix.app.GlideApp;
import com.welnenix.category.R;
import com.welnenix.category.model.net.response.ActivityDetailResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 预览view
 */
public class PlayerPreviewView extends FrameLayout {
    private ActivityTitleBar mActivityTitleBar;
    private ImageView lvPlayer;
    private ImageView lvCover;
    /**
     * Compared by string in setPlayerView, which calls equals on it, so it must be non-null
     * whenever that runs.
     */
    private String playType;
    private ArrayList<ActivityDetailResponse.ActivityDetail> detailArrayList;
    /**
     * The entry chosen by the scan; it is null until the scan delivers, so an early tap passes
     * null to the listener.
     */
    private ActivityDetailResponse.ActivityDetail mDefaultActivity;
    private PlayerIconClickListener mPlayerIconClickListener;
    private Disposable disposable;


    public PlayerPreviewView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlayerPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_plaer_preview_view, this);
        lvCover = findViewById(R.id.iv_activity_cover);
        mActivityTitleBar = findViewById(R.id.title_bar);
        lvPlayer = findViewById(R.id.lv_player);
        lvPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerIconClickListener != null) {
                    mPlayerIconClickListener.onPlayer(mDefaultActivity);
                }
            }
        });
    }

    /**
     * content must be non-null, since its fields are read at once.
     */
    public void setData(boolean isPop, ActivityDetailResponse.ActivityInfo content) {
        playType = content.getPlayType();
        detailArrayList = content.getActivityDetails();
        GlideApp.with(getContext()).load(content.getCover()).into(lvCover);
        mActivityTitleBar.setShareData(content);

        if (isPop) {
            // Default icon for the pop case; setPlayerView may replace it with the live animation.
            lvPlayer.setBackgroundResource(R.mipmap.icon_player);
            /**
             * 异步查找正在直播或进行中的活动
             */
            if (detailArrayList != null && detailArrayList.size() > 0) {
                // Example: statuses [not_started, on_going, playable] emit entry 1 at i = 1 and
                // break. Statuses [not_started, playable] find no match, so entry 0 is emitted at
                // i = 1. Exactly one item is emitted before completion.
                disposable = Observable.<ActivityDetailResponse.ActivityDetail>create(emitter -> {
                    for (int i = 0; i < detailArrayList.size(); i++) {
                        ActivityDetailResponse.ActivityDetail mact = detailArrayList.get(i);
                        String status = mact.getStatus();
                        // These are the same two statuses that setPlayerView treats as live for
                        // play type 1.
                        if ("live_broadcasting".equals(status) || "on_going".equals(status)) {
                            emitter.onNext(mact);
                            break;
                        }
                        // With no match after the last entry, the first entry is the default
                        // (RxJava 2 takes no null).
                        if (i == detailArrayList.size() - 1) {
                            emitter.onNext(detailArrayList.get(0));
                        }
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                mDefaultActivity -> {
                                    // The lambda parameter shadows the field of the same name, so
                                    // the this.mDefaultActivity assignment below is what stores
                                    // it.
                                    if (mDefaultActivity != null) {
                                        setPlayerView(playType, mDefaultActivity.getStatus());
                                    } else {
                                        setPlayerView(playType, detailArrayList.get(0).getStatus());
                                    }
                                    // Stores the match, or the first entry, for the play icon
                                    // click listener to pass on.
                                    this.mDefaultActivity = mDefaultActivity;

                                }, throwable -> {
                                    // On an error from the scan, the first entry is chosen
                                    // instead; the list is non-empty here, because the scan only
                                    // starts for a non-empty list.
                                    mDefaultActivity = detailArrayList.get(0);
                                    setPlayerView(playType, mDefaultActivity.getStatus());
                                });

            }else {
                // A null or empty detail list leaves nothing to play, so the icon is hidden.
                lvPlayer.setVisibility(GONE);
            }


        } else {
            lvPlayer.setVisibility(GONE);
        }

    }

    /**
     * Maps play type and status to icon visibility. Type 1 shows an animated icon for
     * live_broadcasting or on_going. Types 2 and 6 show it for playable or in_play. Every other
     * type or status hides it.
     */
    private void setPlayerView(String playType, String status) {
        if (playType.equals("1")) {//直播
            if ("live_broadcasting".equals(status) || "on_going".equals(status)) {
                lvPlayer.setVisibility(VISIBLE);
                lvPlayer.setBackgroundResource(R.drawable.live_anim);
                // Example: type 1 with status on_going makes the icon visible and starts the
                // live_anim frames; the cast needs live_anim to be an AnimationDrawable.
                AnimationDrawable frameAnimation = (AnimationDrawable) lvPlayer.getBackground();
                frameAnimation.start();
            } else {
                lvPlayer.setVisibility(GONE);
            }
        } else if (playType.equals("2")) {
            if ("not_started".equals(status)) {
                lvPlayer.setVisibility(GONE);
            } else if ("playable".equals(status)) {
                lvPlayer.setVisibility(VISIBLE);
            } else if ("in_play".equals(status)) {
                lvPlayer.setVisibility(VISIBLE);
            } else {
                lvPlayer.setVisibility(GONE);
            }
        } else if (playType.equals("3")) {
            lvPlayer.setVisibility(GONE);
        } else if (playType.equals("4")) {
            lvPlayer.setVisibility(GONE);
        } else if (playType.equals("6")) {
            if ("not_started".equals(status)) {
                lvPlayer.setVisibility(GONE);
            } else if ("playable".equals(status)) {
                lvPlayer.setVisibility(VISIBLE);
            } else if ("in_play".equals(status)) {
                lvPlayer.setVisibility(VISIBLE);
            } else {
                lvPlayer.setVisibility(GONE);
            }
        } else if (playType.equals("7")) {
            lvPlayer.setVisibility(GONE);
        } else if (playType.equals("8")) {
            lvPlayer.setVisibility(GONE);
        } else {
            lvPlayer.setVisibility(GONE);
        }

    }


    /**
     * Only one listener is kept; a later call replaces it, and null turns taps into no-ops.
     */
    public void setPlayerIconClickListener(PlayerIconClickListener playerIconClickListener) {
        this.mPlayerIconClickListener = playerIconClickListener;
    }

    public interface PlayerIconClickListener {
        void onPlayer(ActivityDetailResponse.ActivityDetail activityDetail);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing drops a scan result that would otherwise update views after the widget leaves
        // the window.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
