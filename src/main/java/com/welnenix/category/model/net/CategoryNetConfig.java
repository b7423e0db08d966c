/*
 * Holds the server paths for category features as string constants: activity search and type
 * lookups, activity details, scores, comments and replies, favorites, coupons and classmate lists.
 * An interface's fields are implicitly public static final, so these are compile-time constants
 * that any class can reference. Each path begins with a slash and carries no host.
 */
package com.welnenix.category.model.net;

public interface CategoryNetConfig {


    /**
     * 搜索页面的接口
     */

    String URL_SEARCH_ACTIVITY = "/api/v1/activity/findAllActivitysBySearch";
    String URL_SEARCH_FIND_ALL_TYPE = "/api/v1/activityType/findAllType";
    String URL_SEARCH_FIND_COURSE_TYPE = "/api/v1/activityType/findCourseByGradeId";
    String URL_SEARCH_FIND_ITEM_TYPE = "/api/v1/activityType/findTermAndGradeByTypeId";


    /**
     * 课程详情相关URL
     */
    String URL_ACTIVITY_DETAIL = "/api/v1/activity/findActivtyInfomation";            //活动信息
    /**
     * Setting a score and reading a score are separate paths under the same comment/score prefix.
     */
    String URL_ACTIVITY_GRADE_SET = "/api/v1/comment/score/score";      //课程评分
    String URL_ACTIVITY_GRADE_GET = "/api/v1/comment/score/get";        //课程评分获取评分
    String URL_ACTIVITY_COMMENT = "/api/v1/activityComment/addActivityBBS";             //课程评论
    String URL_ACTIVITY_REPLY_LIST = "/api/v1/activityComment/getActivityChildCommentData";         //课程回复列表
    String URL_ACTIVITY_COMMENT_LIST = "/api/v1/activityComment/getActivityParentCommentData";       //课程评论列表
    String URL_ACTIVITY_COMMENT_DEL = "/api/v1/activityComment/deleteActivityComment";      //课程评论删除

    //课程收藏
    String URL_ACTIVITY_COLLECT_STATUS = "/api/v1/activityCollectRecord/checkSaveCollectRecord";           //收藏状态查询
    /**
     * Adding and removing a favorite use separate paths, and the removal path is addressed by
     * activity id.
     */
    String URL_ACTIVITY_COLLECT_ADD = "/api/v1/activityCollectRecord/addActivityCollectRecord";         //添加收藏
    String URL_ACTIVITY_COLLECT_DEL = "/api/v1/activityCollectRecord/deleteActivityCollectRecordByActivityId";           //取消收藏

    //优惠券
    String URL_COUPON_ACTIVITY = "/api/v1/coupon/findPayCoupon";            //活动优惠券
    String URL_COUPON_MINE = "/api/v1/coupon/findMyCoupons";                //我的优惠券

    //交流
    String URL_STUDENT_XUANKE = "/api/v1/student/selectClassClassmate";                //选课同学
    String URL_STUDENT_SHANGGUO = "/api/v1/student/theStudentsWhoWentToClass";         //上过同学
    String URL_STUDENT_MOSHENG = "/api/v1/student/friendsAmongClassmates";           //陌生同学
  }
