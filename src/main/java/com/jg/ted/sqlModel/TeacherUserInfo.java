package com.jg.ted.sqlModel;

import org.litepal.crud.DataSupport;

/**
 * The profile of the signed-in user (teacher or student), stored as a single row and read back
 * through com.jg.ted.utils.GetTeacherInfo. Field names follow the server JSON, and are also the
 * column names that DataSupport.updateAll callers use ("PortraitUri", "Email", "Phone").
 */
public class TeacherUserInfo extends DataSupport {
    private String UserId;
    private String UserName;
    private String PortraitUri;
    private String SchoolId;
    private String SchoolName;
    private String OrgId;
    private String OrgName;
    private String IDCardNo;
    private String Email;
    private String Phone;
    private String UploadId;
    private String Gender;

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPortraitUri() {
        return PortraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        PortraitUri = portraitUri;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    public String getUploadId() {
        return UploadId;
    }

    public String getGender() {
        return Gender;
    }
}
