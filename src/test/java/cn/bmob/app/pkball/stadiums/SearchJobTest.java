/*
 * Drives the stadium search screens against the test back end. Three stadiums are saved, and a
 * keyword search starts SearchResultActivity with the keyword as its "search" extra. A fresh
 * SearchStadiumActivity then lists that keyword in its history. The results screen, built from the
 * first search's intent, lists the two matching stadiums and opens StadiumDetailsActivity with the
 * clicked one. Finally the history's clear row, after a confirming dialog, removes the keyword for
 * good.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.me.SearchResultActivity;
import cn.bmob.app.pkball.ui.me.SearchStadiumActivity;
import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Searching stadiums by keyword, with the search history kept, shown and cleared; a result opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends StadiumTest {

    @Test
    public void searchKeepsHistoryAndResultsOpenDetails() {
        // Two of the three names contain the keyword 天河 and one does not, so the result list later
        // must hold exactly two rows.
        for (String name : new String[]{"天河体育馆", "天河羽毛球馆", "越秀游泳馆"}) {
            Stadium stadium = new Stadium();
            stadium.setName(name);
            save(stadium);
        }
        // setup() takes the activity through create, start and resume, so its views and history
        // list exist before the assertions.
        SearchStadiumActivity search = Robolectric.buildActivity(SearchStadiumActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_result).getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("天河");
        search.findViewById(R.id.iv_search).performClick();
        // The search click is checked only through the intent it starts; the results activity is
        // built later from this same intent.
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("天河", results.getStringExtra("search"));

        // the keyword is kept and shown the next time
        search = Robolectric.buildActivity(SearchStadiumActivity.class).setup().get();
        ListView history = (ListView) search.findViewById(R.id.lv_search);
        assertEquals(2, history.getCount());// the keyword and the clear row
        // populateItems() lays out the list's rows, so getChildAt(0) returns a real row view to
        // read the name from.
        shadowOf(history).populateItems();
        assertEquals("天河", ((TextView) history.getChildAt(0).findViewById(R.id.tv_records_name)).getText().toString());
        shadowOf(history).performItemClick(0);
        assertEquals("天河", shadowOf(search).getNextStartedActivity().getStringExtra("search"));

        // deliver() runs the back end's answer on the main looper; without it the result list
        // would still be empty when counted.
        SearchResultActivity list = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        deliver();
        ListView found = (ListView) list.findViewById(R.id.mlv_listView);
        assertEquals(2, found.getCount());
        // The test expects the second row to be 天河羽毛球馆, which the details intent carries as its
        // serializable "stadium" extra.
        shadowOf(found).performItemClick(1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StadiumDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("天河羽毛球馆", ((Stadium) details.getSerializableExtra("stadium")).getName());

        // clearing asks first
        shadowOf(history).performItemClick(1);
        // Confirming with the positive button and then delivering the back end's answer drops the
        // count from two to one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver();
        assertEquals(1, history.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_result).getVisibility());
        // A fresh activity again shows one row, so the clearing was stored and not only applied to
        // the open list.
        search = Robolectric.buildActivity(SearchStadiumActivity.class).setup().get();
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_search)).getCount());
    }
}
