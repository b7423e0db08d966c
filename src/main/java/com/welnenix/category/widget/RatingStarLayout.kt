/*
 * Shows five tappable stars and a score label for one activity. It loads the saved score from the
 * server and sends a new score when a star is tapped. initId has to be called with the activity
 * id, because it stores activityID, which every tap sends, and fetches the current score. Both the
 * fetched score and a tap pass through initStarView, which turns a string from "0" to "5" into
 * filled and empty star backgrounds plus the label text. A tap redraws the stars at once and posts
 * the score, and the reply is only logged.
 */
package com.welnenix.category.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welnenix.category.R
import com.welnenix.category.model.net.CategoryApi
import com.welnenix.category.model.net.request.GradeScoreGetRequest
import com.welnenix.category.model.net.request.GradeScoreSetRequest
import com.welnenix.category.model.net.response.GradeScoreResponse
import com.welnenix.component.utils.LogUtils

import io.reactivex.functions.Consumer

class RatingStarLayout : RelativeLayout, View.OnClickListener {

    var mInflater: LayoutInflater? = null
    var mContext: Context? = null
    /**
     * Set by initId and sent with every tapped score. A tap before initId sends this initial value
     * instead.
     */
    var activityID: String = ""

    /**
     * Each constructor inflates the layout and attaches the star click handlers. The two-argument
     * form is the one used when the view is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context

        initView(mContext)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context

        initView(mContext)
    }


    /**
     * Inflates layout_rating_star into this layout itself. It then makes this view the click
     * handler for all five star images, so onClick tells them apart by view id.
     */
    fun initView(mContext: Context?) {
        View.inflate(mContext, R.layout.layout_rating_star, this)
        mInflater = LayoutInflater.from(mContext)
        findViewById<ImageView>(R.id.iv_star_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_star_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_star_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_star_4).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_star_5).setOnClickListener(this)
    }

    /**
     * Fetches the saved score for the activity and redraws the stars from result.commentScore. A
     * response that is not ok, or has no result, shows zero stars and the no-score text. An error
     * from the request is ignored and leaves the stars as they were. A commentScore outside "0" to
     * "5" matches no branch in initStarView, so nothing is redrawn.
     */
    fun initId(activityID: String) {
        this.activityID = activityID
        var req = GradeScoreGetRequest()
        req.activityId = this.activityID
        CategoryApi.reqGetGradeScore("/api/v1/comment/score/get", req).subscribe(Consumer { t: GradeScoreResponse? ->
            if (t!!.isOk && t.result != null) {
                initStarView(t.result!!.commentScore!!)
            } else {
                initStarView("0")
            }
        }, Consumer { t: Throwable? ->
        })
    }

    /**
     * Each star shows that many filled stars and sends the same number as the score. For example,
     * tapping iv_star_3 fills stars 1 to 3, shows "3.0" and posts score "3". A click from any
     * other view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_star_1 -> {
                initStarView("1")
                setScore(activityID, "1")
            }
            R.id.iv_star_2 -> {
                initStarView("2")
                setScore(activityID, "2")
            }
            R.id.iv_star_3 -> {
                initStarView("3")
                setScore(activityID, "3")
            }
            R.id.iv_star_4 -> {
                initStarView("4")
                setScore(activityID, "4")
            }
            R.id.iv_star_5 -> {
                initStarView("5")
                setScore(activityID, "5")
            }
        }
    }

    /**
     * Takes the score as a string. For "N" with N from 1 to 5, it sets stars 1 to N to
     * icon_star_check, sets the rest to icon_star_uncheck and shows "N.0" in the label. "0" clears
     * all five and shows the activity_detail_order_no_score string. Any other value, such as
     * "3.5", matches no branch and changes nothing. Stars are drawn as background resources, not
     * image sources.
     */
    private fun initStarView(index: String) {
        when (index) {
            "1" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<TextView>(R.id.tv_rating_score).setText("1.0")
            }
            "2" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<TextView>(R.id.tv_rating_score).setText("2.0")
            }
            "3" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<TextView>(R.id.tv_rating_score).setText("3.0")
            }
            "4" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<TextView>(R.id.tv_rating_score).setText("4.0")
            }
            "5" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_check)
                findViewById<TextView>(R.id.tv_rating_score).setText("5.0")
            }
            "0" -> {
                findViewById<ImageView>(R.id.iv_star_1).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_2).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_3).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_4).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<ImageView>(R.id.iv_star_5).setBackgroundResource(R.mipmap.icon_star_uncheck)
                findViewById<TextView>(R.id.tv_rating_score).setText(mContext!!.getString(R.string.activity_detail_order_no_score))
            }
        }
    }

    /**
     * Posts the score for the given activity, and the reply is only logged. The stars already
     * redrawn by onClick stay as tapped whatever the reply. An error from the request is ignored.
     */
    fun setScore(activityId: String?, score: String?) {
        var req = GradeScoreSetRequest()
        req.activityId = activityId
        req.score = score
        CategoryApi.reqSetGradeScore("/api/v1/comment/score/score", req).subscribe(Consumer { t: GradeScoreResponse? ->
            if (t!!.isOk) {
                LogUtils.e("rating_star", "      = score")
            } else {
                LogUtils.e("rating_star", "      失败")
            }
        }, Consumer { t: Throwable? ->
        })
    }

}
