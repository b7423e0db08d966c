// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.utils.EaseUserUtils): user lookup.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * Asks the app's provider; null when none is set or the user is unknown.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    /**
     * The user's avatar, or the default one for an unknown user.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = username == null ? null : getUserInfo(username);
        // A numeric avatar string is loaded as a url here, not as a drawable id as the kit does.
        Glide.with(context).load(user == null ? null : user.getAvatar())
                .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar))
                .into(imageView);
    }
}
