/*
 * Holds the app's fixed download folder and the full endpoint strings for the server APIs it
 * calls, grouped by service module: account, school services, teacher info, student info, training
 * resources, web pages, file service and authentication. Each value is a complete string with no
 * shared base constant, so moving the server means editing every entry. There are no methods;
 * callers read the static fields directly.
 */
package base;

import android.os.Environment;

import okHttp.ApiName;

/**
 * Extending ApiName lets callers reach ApiName's members and these endpoints through the one class
 * name Constant.
 */
public class Constant extends ApiName {
    /**
     * Computed once when the class loads, from the external storage root; the trailing slash lets
     * file names be appended directly.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/zjwx/download/";

    /**
     * Account module: token login, user info, app version and user lookup by id all share one
     * module path prefix.
     */
    public static final String GetToken = "https://campus.example:8096/Test.Api/Account/GetToken";//登录
    public static final String GetInfo = "https://campus.example:8096/Test.Api/Account/GetInfo";//获取用户信息
    public static final String GetVersion = "https://campus.example:8096/Test.Api/Account/GetAppVersion";//获取最新版本
    public static final String GetInfoUid = "https://campus.example:8096/Test.Api/Account/GetUserById";//获取用户信息
    /**
     * Content by column lives in the site content module and uses an all-lowercase path, unlike
     * its neighbours.
     */
    public static final String GetContentByColumn = "https://campus.example:8096/WebSiteApi/api/content/getcontentbycolumn";

    /**
     * School service entries under the Out segment cover venues and assets; the Flow entries cover
     * approval flows and their business records.
     */
    public static final String GetMyStadium = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My";
    public static final String GetFlow = "https://campus.example:8096/SchoolService.Api/api/Flow/Short/Get";
    public static final String FlowApprove = "https://campus.example:8096/SchoolService.Api/api/Flow/Approve";
    public static final String GetNotice = "https://campus.example:8096/SchoolService.Api/api/Notice/Page";//公共通告
    public static final String GetMyStadiumDetail = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My/Detail";
    public static final String GetFlowBusinessRecordDetail = "https://campus.example:8096/SchoolService.Api/api/Flow/FlowBusinessRecord/Details";
    public static final String GetAssetBorrowList = "https://campus.example:8096/SchoolService.Api/api/Out/Asset/Borrow/List";
    public static final String GetAssetRepairList = "https://campus.example:8096/SchoolService.Api/api/Out/Asset/Repair/List";
    public static final String GetAssetList = "https://campus.example:8096/SchoolService.Api/api/Out/Asset/List";
    /**
     * The asset and stadium detail entries are bare collection paths with no trailing slash or
     * query key.
     */
    public static final String GetAssetDetail = "https://campus.example:8096/SchoolService.Api/api/Out/Asset";
    public static final String GetStadiumList = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/List";
    public static final String GetStadiumDetail = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium";

    /**
     * Paged listing of flow business records, next to the detail entry above.
     */
    public static final String GetFlowBusinessRecord = "https://campus.example:8096/SchoolService.Api/api/Flow/FlowBusinessRecord/Page";

    /**
     * Venue booking is saved through the StadiumAppointment path, not the Out/Stadium paths used
     * for reading.
     */
    public static final String PostStadiumApply = "https://campus.example:8096/SchoolService.Api/api/StadiumAppointment/Save";
    /**
     * Teacher and student profile get and update calls go to two separate info modules, one per
     * role.
     */
    public static final String GetTeacherInfo = "https://campus.example:8096/TeacherInfo.Api/api/Teachers/GetUserInfo";
    public static final String GetStudentInfo = "https://campus.example:8096/StudentInfo.Api/api/Students/GetUserInfo";
    public static final String UpdateStudentInfo = "https://campus.example:8096/StudentInfo.Api/api/Students/UpdateUserInfo";
    public static final String UpdateTeacherInfo = "https://campus.example:8096/TeacherInfo.Api/api/Teachers/UpdateUserInfo";

    /**
     * Rewards and punishments come in student and teacher variants, each with list, per-person
     * list and detail entries.
     */
    public static final String StudentRewardsDetail = "https://campus.example:8096/StudentInfo.Api/api/StudentReward/GetReward";
    public static final String StudentRewardsList = "https://campus.example:8096/StudentInfo.Api/api/StudentReward/QueryMobileRewards";
    public static final String StudentPersonRewardsList = "https://campus.example:8096/StudentInfo.Api/api/StudentReward/QueryMobilePersonRewards";
    public static final String TeacherPersonPunishments = "https://campus.example:8096/TeacherInfo.Api/api/Punishment/QueryMobilePersonPunishments";
    public static final String StudentPersonPunishments = "https://campus.example:8096/StudentInfo.Api/api/StudentPunishment/QueryMobilePersonPunishments";
    public static final String StudentPunishList = "https://campus.example:8096/StudentInfo.Api/api/StudentPunishment/QueryMobilePunishments";
    public static final String StudentPunishDetail = "https://campus.example:8096/StudentInfo.Api/api/StudentPunishment/GetPunishment";
    public static final String PostTeacherPunishList = "https://campus.example:8096/TeacherInfo.Api/api/Punishment/QueryMobilePunishments";
    public static final String PostTeacherRewardsList = "https://campus.example:8096/TeacherInfo.Api/api/Reward/QueryMobileRewards";
    public static final String TeacherPunishDetail = "https://campus.example:8096/TeacherInfo.Api/api/Punishment/GetPunishment";

    public static final String TeacherRewardsDetail = "https://campus.example:8096/TeacherInfo.Api/api/Reward/GetReward";
    /**
     * Teacher module counterpart of StudentPersonRewardsList.
     */
    public static final String QueryMobilePersonRewards = "https://campus.example:8096/TeacherInfo.Api/api/Reward/QueryMobilePersonRewards";

    /**
     * Retirement query in the teacher info module.
     */
    public static final String QueryRetire = "https://campus.example:8096/TeacherInfo.Api/api/TeacherRetire/QueryRetire";

    public static final String GetStadiumStatus = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/Status";

    /**
     * Course schedule and score entries share the App segment of the school service module.
     */
    public static final String GetScheduleDetail = "https://campus.example:8096/SchoolService.Api/api/CurriculumSchedule/App/Schedule/Detail";
    public static final String GetSchedule = "https://campus.example:8096/SchoolService.Api/api/CurriculumSchedule/App/Schedule";
    public static final String GetStudentScore = "https://campus.example:8096/SchoolService.Api/api/StudyScore/App/MyScores";

    /**
     * Leave, daily work, work plan, department and meeting entries; MeetingCancel sits under
     * api/Meeting instead of the api/Out/Meeting path its neighbours use.
     */
    public static final String ForLeave = "https://campus.example:8096/SchoolService.Api/api/ForLeave/Save";
    public static final String DailyDelete = "https://campus.example:8096/SchoolService.Api/api/Out/Work/Delete";
    public static final String DailyDepartment = "https://campus.example:8096/SchoolService.Api/api/Out/Department/Short";
    public static final String DailyDetail = "https://campus.example:8096/SchoolService.Api/api/Out/Work/Detail";
    public static final String WorkPlanSave = "https://campus.example:8096/SchoolService.Api/api/Out/WorkPlan/Save";
    public static final String GetDailyWorks = "https://campus.example:8096/SchoolService.Api/api/Out/Works";
    public static final String MeetingMember = "https://campus.example:8096/SchoolService.Api/api/Out/Meeting/Members";
    public static final String MeetingSign = "https://campus.example:8096/SchoolService.Api/api/Out/Meeting/Sign";
    public static final String MeetingCancel = "https://campus.example:8096/SchoolService.Api/api/Meeting/Cancel";
    public static final String PostMyStadiumCancel = "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My/Cancel";

    //资源、网页
    public static final String TrainCourseCategories = "http://campus.example:9800/api/TrainCourseCategories";
    /**
     * Training course and cloud disk entries sit on another port under a bare api root with no
     * module segment.
     */
    public static final String TrainCourseCenter = "http://campus.example:9800/api/TrainCourseCenter";
    public static final String TrainCourseCollects = "http://campus.example:9800/api/TrainCourseCenter/Collects";
    public static final String TrainCourseDetails = "http://campus.example:9800/api/TrainCourseCenter/TrainCourseDetails";
    public static final String CloudDiskFiles = "http://campus.example:9800/api/CloudDiskFiles";

    /**
     * Each web page entry ends with the teacherId query key, so the caller appends the id string
     * directly.
     */
    public static final String WebFile = "https://campus.example:8096/MobileCampus/views/EntryApplication/entryApplication.html?teacherId=";
    public static final String WebExame = "https://campus.example:8096/MobileCampus/views/EntryApplication/entryApplicationAdmin.html?teacherId=";
    public static final String WebAttence = "https://campus.example:8096/MobileCampus/views/other/Attendance.html?teacherId=";
    public static final String WebScore = "https://campus.example:8096/MobileCampus/views/other/Achievements.html?teacherId=";

    //Upload
    public static final String UploadImage = "https://campus.example:8096/FileService.Api/ImgUpload";
    //Get
    public static final String FilesGet = "https://campus.example:8096/FileService.Api/FilesGet/";

    /**
     * Task process change in the school service module.
     */
    public static final String TaskProcess = "https://campus.example:8096/SchoolService.Api/api/Task/Process/Change";

    /**
     * Teacher registration listing and approval, dictionary lookup, teachers by department and
     * practice post entries span four modules.
     */
    public static final String QueryTeacherRegisters = "https://campus.example:8096/TeacherInfo.Api/api/Teachers/QueryTeacherRegisters";
    public static final String AgreeTeacherRegisters = "https://campus.example:8096/TeacherInfo.Api/api/Teachers/Agree";
    /**
     * The field name GetDictonary is spelled as it stands and callers must use that spelling.
     */
    public static final String GetDictonary = "https://campus.example:8096/Common.Api/api/Dictionary/Get";
    public static final String QueryTeacherBaseByDeptId = "https://campus.example:8096/TeacherInfo.Api/api/Teachers/QueryTeacherBaseByDeptId";
    public static final String GetPraticeList = "https://campus.example:8096/PracticeEmployment.Api/api/PostRelease/QueryPost";
    public static final String GetPraticePostInfo = "https://campus.example:8096/PracticeEmployment.Api/api/PostRelease/GetPostInfo";

    /**
     * Menus for the user are read from the cache module rather than the school service module.
     */
    public static final String GetMenu = "https://campus.example:8096/RedisApi/api/cache/usermenus";
    //注销用户与极光的关系
    public static final String Removerelationuserjiguang = "https://campus.example:8096/AuthenticationApi/api/user/removerelationuserjiguang";
    //用户与极光用户关联
    public static final String Relauserjiguang = "https://campus.example:8096/AuthenticationApi/api/user/relauserjiguang";
    //重置登录密码
    public static final String Resetloginpwd = "https://campus.example:8096/AuthenticationApi/api/user/resetloginpwd";

    /**
     * Scan login belongs to its own module, apart from the account token login.
     */
    public static final String ScanLogin = "https://campus.example:8096/JGSSO/Account/ScanQrLogin";//扫码登录
}
