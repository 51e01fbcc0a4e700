/*
 * Two read-only holders for the QQ SDK's answers: the outer one for login and the nested one for
 * user info. No constructor or setter fills any field, so values come only from mapping the
 * answer's keys onto these same field names.
 */
package com.renvatra.flybuyer.login.quick_login.qq_login;

/**
 * The QQ SDK's login answer (its JSON keys), and in QQLoginUserInfo its user-info answer.
 */
public class QQLoginResult {
    private int ret;
    private String openid;
    private String access_token;
    private int expires_in;

    public int getRet() {
        return ret;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public static class QQLoginUserInfo {
        private String nickname;
        private String figureurl_qq_2;

        public String getNickname() {
            return nickname;
        }

        public String getFigureurl_qq_2() {
            return figureurl_qq_2;
        }
    }
}
