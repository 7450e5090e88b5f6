/*
 * Tests the score screens. The term list loads for the stored user, and clicking a term builds the
 * score screen from the intent it starts. A student with no scores gets only a toast.
 */
package com.zalmevex.yb.zksf.view.main.center;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static com.zalmevex.yb.zksf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.CjChaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** F1: exam scores by term. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobTest {

    @Test
    public void termsThenScoresOfATerm() {
        TestSupport.storeUser("2013001", "1");
        CjChaActivity terms = Robolectric.buildActivity(CjChaActivity.class).setup().get();
        ListView termList = terms.findViewById(R.id.listView);
        // Two terms are listed; the term name is read through getKcmc.
        waitFor(() -> rows(termList) == 2);
        assertEquals("2015-2016学年第2学期", ((CjChaEntity) termList.getAdapter().getItem(1)).getKcmc());

        shadowOf(termList).performItemClick(1);
        Intent next = shadowOf(terms).getNextStartedActivity();
        // The started intent carries the chosen term, and the score screen is built directly from
        // it.
        ScoreDeliteActivity scores = Robolectric.buildActivity(ScoreDeliteActivity.class, next).setup().get();
        ListView scoreList = scores.findViewById(R.id.listView);
        waitFor(() -> rows(scoreList) == 3);
        // Of the three scores, the second must be the one named 体育.
        CjChaEntity pe = (CjChaEntity) scoreList.getAdapter().getItem(1);
        assertEquals("体育", pe.getKcmc());
    }

    @Test
    public void studentWithoutScores() {
        TestSupport.storeUser("2013002", "1");
        // The score screen takes its term as a CjChaEntity extra, built here by hand instead of
        // coming from the term list; user 2013002 has no scores for it.
        Intent intent = new Intent().putExtra("CjChaEntity", new CjChaEntity("2015-2016学年第1学期", "2015-2016", "1"));
        Robolectric.buildActivity(ScoreDeliteActivity.class, intent).setup();
        waitFor(() -> "没有查询到成绩信息！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
