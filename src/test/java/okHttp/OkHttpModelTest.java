/*
 * Tests how OkHttpModel reads a JSON reply made of StatusCode, Message, Data and
 * unAuthorizedRequest from an OkHttp response built in memory. getModelfromResponse maps Data with
 * Gson into a class or a generic type, with a flag for list data, and returns null when Data has
 * the wrong shape. dealResult with a true first argument decodes base64 Data into a string. A
 * refused reply, or a body that is not JSON, leaves getSuccess false. A body that is not JSON also
 * gives empty data and an error JSON.
 */
package okHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpModelTest {

    /**
     * HTTP status is always 200 here, so success or failure comes only from the JSON body.
     */
    static Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url("https://campus.example:8096/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /**
     * The field is named Name to match the JSON key, since Gson maps keys by field name.
     */
    static class Item {
        String Name;
    }

    @Test
    public void objectDataOfASuccessfulEnvelope() {
        OkHttpModel model = new OkHttpModel();
        Item item = model.getModelfromResponse(false,
                reply("{\"StatusCode\":200,\"Message\":\"ok\",\"Data\":{\"Name\":\"A\"},\"unAuthorizedRequest\":false}"),
                Item.class, false);
        assertTrue(model.getSuccess());
        assertEquals("A", item.Name);
    }

    @Test
    public void base64DataIsDecoded() {
        OkHttpModel model = new OkHttpModel();
        // Flag 0 is Base64.DEFAULT, which adds line breaks, so the encoded text is trimmed before
        // it goes into the JSON.
        String data = android.util.Base64.encodeToString("{\"Name\":\"张三\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8), 0);
        model.dealResult(true, reply("{\"StatusCode\":200,\"Data\":\"" + data.trim() + "\"}"), OkHttpModel.JsonType);
        assertTrue(model.getSuccess());
        assertEquals("{\"Name\":\"张三\"}", model.getData());
    }

    @Test
    public void listDataAndWrongKindOfData() {
        OkHttpModel model = new OkHttpModel();
        List<Item> items = model.getModelfromResponse(false,
                reply("{\"StatusCode\":200,\"Data\":[{\"Name\":\"A\"},{\"Name\":\"B\"}]}"),
                new TypeToken<List<Item>>() {}.getType(), true);
        assertEquals("B", items.get(1).Name);
        // Data is an object while a list is asked for, so no model is returned.
        assertNull(model.getModelfromResponse(false, reply("{\"StatusCode\":200,\"Data\":{}}"),
                new TypeToken<List<Item>>() {}.getType(), true));
    }

    @Test
    public void refusalAndUnreadableBodyGiveTheErrorJson() throws Exception {
        OkHttpModel model = new OkHttpModel();
        // StatusCode 401 makes the call fail, and the unAuthorizedRequest flag from the body is
        // kept.
        model.dealResult(false, reply("{\"StatusCode\":401,\"Message\":\"no\",\"unAuthorizedRequest\":true}"), OkHttpModel.JsonType);
        assertFalse(model.getSuccess());
        assertTrue(model.getUnAuthorizedRequest());

        // An HTML body cannot be read as JSON, so the model returns null and fills in its own
        // error.
        assertNull(model.getModelfromResponse(false, reply("<html>bad gateway</html>"), Item.class, false));
        assertFalse(model.getSuccess());
        assertEquals("", model.getData());
        // getError returns JSON text with a StatusCode of 404 and a network error message, not the
        // body that was received.
        JSONObject error = new JSONObject(model.getError());
        assertEquals(404, error.getInt("StatusCode"));
        assertEquals("网络错误,请检查网络设置!", error.getString("Message"));
    }
}
