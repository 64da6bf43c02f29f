package com.jg.ted.utils;

import com.jg.ted.sqlModel.TeacherUserInfo;

import org.litepal.crud.DataSupport;

/**
 * Reads the profile of the signed-in user (teacher or student) that the login stored.
 */
public class GetTeacherInfo {

    /**
     * Returns the stored TeacherUserInfo row, or null when none is stored.
     */
    public static TeacherUserInfo getUserInfo() {
        return DataSupport.findFirst(TeacherUserInfo.class);
    }
}
