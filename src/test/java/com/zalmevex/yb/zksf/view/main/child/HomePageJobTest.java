/*
 * Checks the home grid of MainActivity. Fixed tiles open their screens with the right extras, and
 * the last tile passes the whole tile list to AddActivity. After an edit in AddActivity, the grid
 * changes once MainActivity resumes. tap clicks a grid position and returns the started intent,
 * and tile reads the image name of the adapter item at a position.
 */
package com.zalmevex.yb.zksf.view.main.child;

import static com.zalmevex.yb.zksf.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zalmevex.school.thematic.map.activity.MonitorChildMenuActivity;
import com.zalmevex.yb.zksf.MainActivity;
import com.zalmevex.yb.zksf.R;
import com.zalmevex.yb.zksf.TestSupport;
import com.zalmevex.yb.zksf.model.entity.ImageEntity;
import com.zalmevex.yb.zksf.view.main.center.CjChaActivity;
import com.zalmevex.yb.zksf.view.main.child.child.AddActivity;
import com.zalmevex.yb.zksf.view.main.sign.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.zalmevex.yb.zksf.view.main.dormitory.DormitoryActivity;

import java.util.List;

/** S6: the home grid opens the feature screens; its last tile edits the grid. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    /**
     * performItemClick with a null view and id 0 only fires the item listener. The intent is
     * consumed from the activity shadow, so each tap's intent can be read once.
     */
    static Intent tap(MainActivity main, GridView grid, int position) {
        grid.performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    static String tile(GridView grid, int position) {
        return ((ImageEntity) grid.getAdapter().getItem(position)).getImageName();
    }

    @Test
    public void tilesOpenTheirScreensAndTheGridIsEdited() throws Exception {
        TestSupport.storeServerUser("2013001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = main.findViewById(R.id.home_grid);
        assertEquals("成绩查询", tile(grid, 0));
        assertEquals(CjChaActivity.class.getName(), tap(main, grid, 0).getComponent().getClassName());
        Intent sign = tap(main, grid, 2);
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("2013001", sign.getStringExtra("studentNum"));

        // Positions 16 and 11 count from the unedited order; after the edit below, the same
        // positions point elsewhere.
        assertEquals(DormitoryActivity.class.getName(), tap(main, grid, 16).getComponent().getClassName());
        Intent monitor = tap(main, grid, 11);
        // The monitor menu is built from the intent the tile started, and its list, whose id comes
        // from a separate R package, shows two rows.
        MonitorChildMenuActivity menu = Robolectric.buildActivity(MonitorChildMenuActivity.class, monitor).setup().get();
        assertEquals(2, rows((ListView) menu.findViewById(com.zalmevex.school.thematic.map.R.id.listView)));

        assertEquals("加载更多", tile(grid, 18));
        Intent add = tap(main, grid, 18);
        // mapList holds all 19 tiles, including the trailing one, while AddActivity lists 18 rows.
        assertEquals(19, ((List<?>) add.getSerializableExtra("mapList")).size());
        ActivityController<AddActivity> edit = Robolectric.buildActivity(AddActivity.class, add).setup();
        ListView list = edit.get().findViewById(R.id.addlist);
        assertEquals(18, rows(list));
        // Picking the first row edits the list. The pause and resume order mirrors leaving
        // AddActivity and returning to MainActivity, and the grid shows the edit only after
        // controller.resume.
        list.performItemClick(null, 0, 0);
        controller.pause();
        edit.pause().resume().pause();
        controller.resume();
        // The grid went from 19 tiles to 18: the first tile changed and the trailing tile moved
        // from position 18 to 17.
        assertEquals(18, grid.getAdapter().getCount());
        assertEquals("课程表", tile(grid, 0));
        assertEquals("加载更多", tile(grid, 17));
        controller.pause().stop().destroy();
    }
}
