package com.welnenix.category.model.entity

/**
 * Labels for activity features, listed beside each constant.
 */
public enum class ActivityLightEnum{

    LIGHT_MONEY_FREE,//免费
    LIGHT_BACK_NO,//无退款
    LIGHT_BACK_YES,//有退款
    LIGHT_COUPON_YES,//有优惠
    LIGHT_FRONT_MONEY,//交定金
    LIGHT_CAN_TRY,//可以试听
    LIGHT_ONE_ONE,//1对1
}
