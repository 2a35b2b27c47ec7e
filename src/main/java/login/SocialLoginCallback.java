/*
 * Receives social login outcomes; each method carries the login type string.
 */
package login;

public interface SocialLoginCallback {
    void onSuccess(String loginType, String accessToken);

    void onCancel(String loginType);

    void onError(String loginType, Exception e);
}
