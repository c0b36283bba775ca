// Stand-in for RongCloud's user card (io.rong.imlib.model.UserInfo).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    final String userId;
    final String name;
    /**
     * No getter here, unlike RongCloud's getPortraitUri.
     */
    final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
