/*
 * Has only getters, so its fields are filled from outside by field reflection, as Gson does when
 * parsing the answer.
 */
package com.jalrodex.common.bean;

/**
 * Answer of login, register and bind-phone: {"tip": "...", "user": {"userId", "sign", "phone"}}.
 */
public class LoginBean {
    private String tip;
    private User user;

    public String getTip() {
        return tip;
    }

    /**
     * null when the answer has no "user" object.
     */
    public User getUser() {
        return user;
    }

    public static class User {
        private String userId;
        private String sign;
        private String phone;

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }

        public String getPhone() {
            return phone;
        }
    }
}
