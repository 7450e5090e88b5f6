/*
 * Drives the phone book's search screen against the stubbed campus server, with a teacher stored
 * by the newer login. One test opens the search from the phone book's search bar, checks the toast
 * for an empty keyword, then searches a name and reads a result's details. The other searches a
 * name with no match and checks the request the server received.
 */
package com.zalmevex.yb.zksf.modules.adress.activity;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.toastText;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import campus.server.CampusServer;

/** N4: phone book search by name from the phone book's search bar. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchJobTest {

    @Test
    public void searchByName() {
        TestSupport.storeModulesUser("T1001", "2", "abc123");
        // setup() takes the activity through create, start and resume, so its views are ready to
        // use.
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        book.findViewById(R.id.editText).performClick();
        // The search screen is built from the intent the phone book started, so it receives
        // whatever that click put into it.
        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.search_edit);
        ListView list = search.findViewById(R.id.listView);

        search.findViewById(R.id.search).performClick();
        // An empty keyword is answered with this toast at once, with no wait.
        assertEquals("请输入搜索关键字", toastText());
        // Runs pending main-thread work before the search button is clicked again.
        ShadowLooper.idleMainLooper();

        keyword.setText("张");
        search.findViewById(R.id.search).performClick();
        // The reply comes on another thread, so waitFor keeps running the main looper until the
        // stub's two matches are listed.
        waitFor(() -> rows(list) == 2);
        shadowOf(list).performItemClick(1);
        assertEquals("学生处", search.dept.getText().toString());
        assertEquals("副处长", search.duty.getText().toString());
        assertEquals(View.VISIBLE, search.imgPhone3.getVisibility());
    }

    @Test
    public void nameThatMatchesNothing() {
        TestSupport.storeModulesUser("T1001", "2", "abc123");
        // Here the search screen is built with no starting intent.
        AddressSearchActivity search = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("无此人");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> "无数据".equals(toastText()));
        List<Map<String, String>> asked = CampusServer.received("mobile/campusTellBook_list");
        // The newest entry is this test's request, since other test classes send to the same
        // server.
        assertEquals("无此人", asked.get(asked.size() - 1).get("name"));
        assertEquals(0, rows(search.findViewById(R.id.listView)));
    }
}
