/*
 * Exercises the post-detail and private-chat screens under Robolectric. TestSupport.storeUser logs
 * a user in, and CampusServer.received returns the parameters of the requests sent to a path. Each
 * test builds a list activity, clicks a row, takes the intent it started and builds the next
 * activity from it. lastReply and the received lists then show what the screens sent. One test
 * calls the date formatter directly.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.chat;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.utils.Utils;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.MsgDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import campus.server.CampusServer;

/** M5 / S7: my posts' replies to a post's detail and replies; private letters to a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Returns the parameters of the latest reply request. If none was sent, it throws an index
     * error.
     */
    static Map<String, String> lastReply() {
        List<Map<String, String>> sent = CampusServer.received("service/localBook!reply");
        return sent.get(sent.size() - 1);
    }

    /**
     * Types the text and presses reply. The reply goes to whichever row was clicked last.
     */
    static void reply(MessageDetailsActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.editText)).setText(text);
        detail.findViewById(R.id.replyBtn).performClick();
    }

    @Test
    public void postTimeWithoutHourIsShownAsGiven() {
        // A date with no time part is returned unchanged.
        assertEquals("2024-03-01", Utils.getInstance().formatDateTime("2024-03-01"));
    }

    @Test
    public void readAPostAndReply() {
        TestSupport.storeUser("2013001", "1");
        MyDynamicsActivity mine = Robolectric.buildActivity(MyDynamicsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDynamicsActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.list);
        // The user's posts load in the background, and two rows are expected.
        waitFor(() -> rows(list) == 2);
        // The detail button lives inside the row view, so the row is inflated through the adapter
        // and its button is clicked. The started intent carries post id 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_xiang).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("id", -1));

        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, open).setup().get();
        ListView replies = detail.findViewById(R.id.listView);
        // Three rows load: row 0 is the post itself and row 2 is another user's reply, which the
        // clicks below depend on.
        waitFor(() -> rows(replies) == 3);
        assertEquals("行政楼一楼大厅今天在办理学生证补办", ((TextView) detail.findViewById(R.id.msg_content)).getText().toString());

        // 王芳's reply, then the post again: the second reply goes to the post, not to 王芳's reply
        shadowOf(replies).performItemClick(2);
        reply(detail, "谢谢");
        waitFor(() -> rows(replies) == 4);
        // Answering a reply sends type 2 with that reply's id. Answering the post row sends type 1
        // with the post id.
        assertEquals("2", lastReply().get("type"));
        assertEquals("2", lastReply().get("id"));
        // The new row at index 3 records the author of the reply it answered.
        assertEquals("王芳", ((MsgDetailsBean) replies.getAdapter().getItem(3)).getReplyeduser());
        shadowOf(replies).performItemClick(0);
        reply(detail, "我下午去");
        waitFor(() -> rows(replies) == 5);
        assertEquals("1", lastReply().get("type"));
        assertEquals("1", lastReply().get("id"));
    }

    @Test
    public void privateLetterOpensAChat() {
        TestSupport.storeUser("2013001", "1");
        MyPrivateletterActivity letters = Robolectric.buildActivity(MyPrivateletterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPrivateletterActivity.class)).setup().get();
        ListView list = letters.findViewById(R.id.list);
        waitFor(() -> rows(list) == 1);
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(letters).getNextStartedActivity();
        // The conversation partner's user number is passed in the other extra.
        assertEquals("2013002", open.getStringExtra("other"));

        ChatInterfaceActivity chat = Robolectric.buildActivity(ChatInterfaceActivity.class, open).setup().get();
        ListView lines = chat.findViewById(R.id.listView);
        // One earlier line loads first, and sending appends a second. The send request must name
        // the same partner.
        waitFor(() -> rows(lines) == 1);
        ((EditText) chat.findViewById(R.id.editText)).setText("好的，八点见");
        chat.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> rows(lines) == 2);
        assertEquals("赵磊", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        List<Map<String, String>> sent = CampusServer.received("service/message!send");
        assertEquals("2013002", sent.get(sent.size() - 1).get("other"));
    }
}
