/*
 * Relative endpoint paths stored as interface constants, which are implicitly public static final;
 * every one starts with "/".
 */
package app.welnenix.main.model.net;

public interface MainNetConfig {

     String URL_TOKEN_VALID = "/security/checkToken";
     String URL_BANNER_AD = "/api/v1/adverst/getAdverstsBySite";
     String URL_LATEST_ACTIVITY = "/api/v1/activity/findNewActivity";
     String URL_POPULAR_ACTIVITY = "/api/v1/activity/findHotActivity";
     String URL_RECOMMEND_ACTIVITY = "/api/v1/activity/guessYouLike";
}
