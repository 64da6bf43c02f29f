package com.jg.ted.sqlModel;

import org.litepal.crud.DataSupport;

/**
 * The login token, stored as a single row by the login and removed on logout.
 */
public class UserInfoData extends DataSupport {
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
