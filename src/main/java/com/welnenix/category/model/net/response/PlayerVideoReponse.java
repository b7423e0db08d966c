/*
 * Returned by CategoryApi.postPlayerVideo. The getters isIsBooking and isIsAudition keep the is
 * prefix of the fields. Both read false when the reply leaves them out, and token and videoId then
 * stay null.
 */
package com.welnenix.category.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * Play data of a recorded lesson: booked or audition, and the player's video id and token.
 */
public class PlayerVideoReponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() { return result; }

    public static class ResultBean {
        private boolean isBooking;
        private boolean isAudition;
        private String token;
        private String videoId;

        public boolean isIsBooking() { return isBooking; }
        public boolean isIsAudition() { return isAudition; }
        public String getToken() { return token; }
        public String getVideoId() { return videoId; }
    }
}
