package com.welnenix.category.model.entity;

/**
 * 描    述：课程详情信息刷新
 */
public class ActivityDetailRefresh {
}
