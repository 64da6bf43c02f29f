package com.jg.ted.sqlModel;

import org.litepal.crud.DataSupport;

/**
 * The signed-in account: the Gson target of the login's GetInfo reply (login.callBack.UserInfoCB),
 * stored as a single row and read back through com.jg.ted.utils.GetUserInfo.
 */
public class UsersInfo extends DataSupport {
    private String UserId;
    private String UserName;
    private String UserType;
    private String SchoolId;

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * "T" for a teacher, "S" for a student.
     */
    public String getUserType() {
        return UserType;
    }

    public String getSchoolId() {
        return SchoolId;
    }
}
