/*
 * Fetches the user's changeable account info and folds it into the session's user and the stored
 * settings. fetchUserInfo saves each response before handing it to the observer. refreshUserInfo
 * only delivers the response, and does nothing at all for a session that is not authenticated.
 */
package app.collection;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.User;
import com.obrerel.model.net.MutabUserInfoBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.Gson;

import app.prefs.AppSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class UserInfoSync {

    public static void fetchUserInfo(ApiObserver observer) {
        ApiManager.getApi().getMutabUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(mutabUserInfoBean -> {
                    saveUserInfo(mutabUserInfoBean);
                })
                .subscribe(observer);
    }

    public static void refreshUserInfo(ApiObserver observer) {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            // When not authenticated, no request is made and the observer gets no callback.
            return;
        }

        ApiManager.getApi().getMutabUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(mutabUserInfoBean -> {
                })
                .subscribe(observer);
    }

    static void saveUserInfo(MutabUserInfoBean userInfo) {
        applyUserInfo(userInfo);
    }

    private static void applyUserInfo(MutabUserInfoBean userInfo) {
        UserSessionManager.getInstance().updateUserHonour(userInfo);

        User user = UserSessionManager.getInstance().getUserCopy();

        user.setCoin(userInfo.getCoin());
        user.setScore(userInfo.getScore());
        user.setPendingPointsCount(userInfo.getPendingPointsCount());
        user.setGrade(userInfo.getGrade());
        // Both counts arrive as strings; a null or non-numeric value throws NumberFormatException.
        // The user is then not stored, and the exception reaches the observer as an error.
        user.setFollowingCount(Integer.parseInt(userInfo.getFollowingCount()));
        user.setFollowerCount(Integer.valueOf(userInfo.getFollowerCount()));
        user.setVipType(userInfo.getVipType());
        user.setSecondType(userInfo.getSecondType());
        user.setVerifiedInfo(userInfo.getVerifiedInfo());
        user.setCoupons(userInfo.getCoupons());

        UserSessionManager.getInstance().setUserInstance(user);
        Gson gson = new Gson();
        // The updated user is also saved as JSON in the app settings under a fixed key.
        AppSettings.putString("LAST_AUTH_USER_INFO_1", gson.toJson(user));
    }

}
