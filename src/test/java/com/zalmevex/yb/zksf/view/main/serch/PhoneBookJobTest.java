/*
 * Walks the phone book flow in one test. It stores a user, checks that an empty keyword is
 * refused, and searches "张". It then opens the second result in ContaxtInfoActivity, built from
 * the intent the search screen tried to start, and dials a number from it.
 */
package com.zalmevex.yb.zksf.view.main.serch;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F4: phone book search, a contact's numbers, dialling. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookJobTest {

    @Test
    public void searchOpenAndDial() {
        TestSupport.storeUser("T1001", "2");
        SerchContaxtActivity search = Robolectric.buildActivity(SerchContaxtActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.editText);
        // With an empty field the search icon sets an error on the field instead of searching.
        search.findViewById(R.id.img_click).performClick();
        assertEquals("请输入关键字", keyword.getError().toString());

        keyword.setText("张");
        search.findViewById(R.id.img_click).performClick();
        ListView list = search.findViewById(R.id.listView);
        // Results load asynchronously, so this polls until both rows are in the list.
        waitFor(() -> rows(list) == 2);

        shadowOf(list).performItemClick(1);
        // The shadow records the started intent instead of launching it, so the test builds the
        // next activity from that intent itself.
        Intent next = shadowOf(search).getNextStartedActivity();
        ContaxtInfoActivity info = Robolectric.buildActivity(ContaxtInfoActivity.class, next).setup().get();
        TextView office = info.findViewById(R.id.bg_text);
        // The office number also arrives asynchronously; comparing before it is non-empty would
        // fail.
        waitFor(() -> office.getText().length() > 0);
        assertEquals("张敏", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("0394-8178002", office.getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl).getVisibility());

        info.findViewById(R.id.phone2).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial intent uses ACTION_CALL with "tel:8002", which is the tail of the office number
        // "0394-8178002" shown above.
        assertEquals("tel:8002", call.getDataString());
    }
}
