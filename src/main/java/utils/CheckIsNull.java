package utils;

public class CheckIsNull {

    public static String checkString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Like checkString, for values that are compared with codes such as "0".
     */
    public static String checkStringOne(String text) {
        return text == null ? "" : text;
    }
}
