/*
 * Tests GetTeacherInfo.getUserInfo over the LitePal TeacherUserInfo table through a full cycle:
 * empty, saved, updated in place, updated with updateAll, and deleted. It returns null whenever
 * the table holds no row.
 */
package com.jg.ted.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.jg.ted.sqlModel.TeacherUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetTeacherInfoTest {

    @Test
    public void storedProfileIsReadUpdatedAndDeleted() {
        assertNull(GetTeacherInfo.getUserInfo());
        // Gson maps the JSON field names onto the model, and save() inserts it as a new row.
        new Gson().fromJson("{\"UserId\":\"7\",\"UserName\":\"Li\",\"Email\":\"a@x.cn\"}",
                TeacherUserInfo.class).save();
        assertEquals("Li", GetTeacherInfo.getUserInfo().getUserName());

        // Saving a row that was read back updates it instead of adding one.
        TeacherUserInfo info = GetTeacherInfo.getUserInfo();
        info.setPortraitUri("p.png");
        info.save();
        assertEquals(1, DataSupport.findAll(TeacherUserInfo.class).size());

        ContentValues values = new ContentValues();
        values.put("Email", "b@x.cn");
        // updateAll changes only the Email column in every row; the following asserts show that
        // PortraitUri and UserId keep their values.
        DataSupport.updateAll(TeacherUserInfo.class, values);
        info = GetTeacherInfo.getUserInfo();
        assertEquals("b@x.cn", info.getEmail());
        assertEquals("p.png", info.getPortraitUri());
        assertEquals("7", info.getUserId());

        DataSupport.deleteAll(TeacherUserInfo.class);
        // With the table empty, the reader returns null again.
        assertNull(GetTeacherInfo.getUserInfo());
    }
}
