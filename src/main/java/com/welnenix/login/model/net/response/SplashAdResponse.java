package com.welnenix.login.model.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.List;

/**
 * 启动页广告：图片地址、点击跳转地址和展示秒数
 */
public class SplashAdResponse extends BaseResult {

    public List<Ad> result;

    public static class Ad {
        public String imgUrl;
        public String jumpUrl;
        public int second;
    }
}
