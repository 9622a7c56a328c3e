package com.games37.h5gamessdk.model;

/** Stand-in for the 37 games SDK, which no registry serves: not the real service. */
public class UserInformation {
    private static final UserInformation INSTANCE = new UserInformation();
    private User mUser;

    public static UserInformation getInstance() {
        return INSTANCE;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User user) {
        mUser = user;
    }

    public static class User {
        private final String uid;
        private final String loginAccount;

        public User(String uid, String loginAccount) {
            this.uid = uid;
            this.loginAccount = loginAccount;
        }

        public String getUid() {
            return uid;
        }

        public String getLogin_account() {
            return loginAccount;
        }
    }
}
