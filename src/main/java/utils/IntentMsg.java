/*
 * Serializable holder of public, freely set fields, so one object can travel as an Intent extra,
 * with MSG as a constant string. The int type starts at -1 and is separate from the String Type.
 */
package utils;

import java.io.Serializable;

public class IntentMsg implements Serializable {
    public static final String MSG = "IntentMsg";
    public int type = -1;
    public String Type;
    public String Id;
    public String status;
    public String Title;
    public String videoPath;
    public String titleName;
    public String Url;
    public IntentMsg() {
    }
    public boolean isJoin;
    public String Content;
    public String twoId;
    public String  Error;
    public String identify;
    public String Summary;

    public IntentMsg(String id){
        Id=id;
    }
}
