package soltaRex;

import static support.TestSupport.waitUntil;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;
import com.jg.zjwx.R;

import org.litepal.crud.DataSupport;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import support.TestSupport;

/**
 * Steps the soltaRex screen tests share: switching the signed-in user, reading rows of the lists
 * on screen, and making a leave request as set-up.
 */
final class AppSteps {
    private AppSteps() {
    }

    /** Signs out whoever is signed in, then signs in as account. */
    static void signInAs(String account) throws Exception {
        DataSupport.deleteAll(UsersInfo.class);
        DataSupport.deleteAll(TeacherUserInfo.class);
        DataSupport.deleteAll(UserInfoData.class);
        TestSupport.signIn(account);
    }

    /** The RecyclerView of a customView.CommonListView. */
    static RecyclerView list(View commonListView) {
        return (RecyclerView) commonListView.findViewById(R.id.rvmain);
    }

    /** The row at position once it is laid out on screen. */
    static View row(final RecyclerView rv, final int position) throws Exception {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position
                && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The student asks for a day of sick leave through flow F01 (approver: the teacher), as the form posts it. */
    static void studentAsksForLeave() throws Exception {
        String body = "{\"SchoolId\":\"S001\",\"BusinessType\":\"oa_forleave\",\"FlowInfoId\":\"F01\","
                + "\"FlowName\":\"学生请假（班主任审批）\",\"StartDate\":\"2030-05-06\",\"EndDate\":\"2030-05-06\","
                + "\"TimeLength\":\"1天\",\"ForLeaveType\":\"LT02\",\"ForLeaveTypeName\":\"病假\",\"Reason\":\"感冒\","
                + "\"Updator\":\"S2001\",\"UpdatorName\":\"张小雨\",\"ApproveType\":\"1\"}";
        Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.school.example:8096/SchoolService.Api/api/ForLeave/Save")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
        String reply = r.body().string();
        if (!reply.contains("\"StatusCode\":200")) throw new AssertionError(reply);
    }
}
