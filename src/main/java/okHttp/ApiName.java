/*
 * Holds server base addresses and relative endpoint paths as compile-time string constants.
 */
package okHttp;

/**
 * 接口地址列表
 */

public class ApiName {

    /**
     * Constant switch between the test and production bases; being final static, its value is
     * inlined where read.
     */
    public final static boolean TestMode=false;


    public final static String baseUrl = "https://service.example";
    public final static String testBaseUrl = "http://192.168.52.132";

    /**
     * Relative endpoint path, meant to follow one of the base addresses above.
     */
    public final static String getChapterCompleteCourseUnit = "TrainCourse/CompleteCourseUnit";

    public final static String FileNetHead = "http://service.example:9800/";
    public final static String ShareHead = "https://service.example:8096/Test.Api/";
    public final static String NoTestHead = "https://service.example:8096/";

    public final static String getCourseClickPeriodRecords = "TrainCourse/ClickPeriodRecords";//点击数据上报
    public final static String getUserUploadResVideo = "TencentCloud/SetGroupResourceByStream";//上传视频
}
