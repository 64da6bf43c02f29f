package com.jg.ted.utils;

import com.jg.ted.sqlModel.UsersInfo;

import org.litepal.crud.DataSupport;

/**
 * Reads the signed-in account that the login stored.
 */
public class GetUserInfo {

    /**
     * Returns the stored UsersInfo row, or null when nobody is signed in.
     */
    public static UsersInfo getUserInfo() {
        return DataSupport.findFirst(UsersInfo.class);
    }
}
