/*
 * Drives two screens under Robolectric. In the first test, a moment with three image URLs is saved
 * through the shared helpers and SquareNewsActivity lists it. A tap on its second thumbnail
 * produces an Intent that is captured from the square and used to build ImageBrowserActivity,
 * whose page label and finish-on-tap are then checked. The second test builds
 * AdNewsDetailsActivity straight from an Intent carrying an AdNews extra, with no back end
 * involved. It checks the action bar title, the URL handed to the WebView, and the switch from the
 * loading state once the page reports finished.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;
import cn.bmob.app.pkball.ui.discovery.ImageBrowserActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image browser over a moment's photos, and an ad's details page. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserJobTest extends DiscoveryTest {

    @Test
    public void browsesAMomentsPhotosFromTheOneTapped() {
        moment(user("amy", "Amy", 0), 1, "三张图", "http://example.com/1.png", "http://example.com/2.png", "http://example.com/3.png");
        SquareNewsActivity square = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        ListView list = (ListView) square.findViewById(R.id.lv_squarenews);
        // ListView rows exist only after populateItems; without it getChildAt returns null.
        shadowOf(list).populateItems();
        ((GridView) list.getChildAt(1).findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(square).getNextStartedActivity();

        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, opened).setup().get();
        TextView page = (TextView) browser.findViewById(R.id.imagebrowser_ptv_page);
        // The page label is counted from one, so grid position 1 shows as 2 of the 3 URLs passed
        // to moment().
        assertEquals("2/3", page.getText().toString());
        ViewPager pager = (ViewPager) browser.findViewById(R.id.imagebrowser_svp_pager);
        // The assertion expects the pager to move past the last photo and wrap around. From the
        // second photo, two steps forward land back on the first, "1/3".
        pager.setCurrentItem(pager.getCurrentItem() + 2);
        assertEquals("1/3", page.getText().toString());
        // Tapping the page label closes the browser; isFinishing is true right after the click.
        page.performClick();
        assertEquals(true, browser.isFinishing());
    }

    @Test
    public void adDetailsLoadTheAdsPage() {
        AdNews ad = new AdNews();
        ad.setTitle("夏季联赛报名");
        ad.setUrl("http://example.com/ad.html");
        AdNewsDetailsActivity screen = Robolectric.buildActivity(AdNewsDetailsActivity.class,
                new Intent(context, AdNewsDetailsActivity.class).putExtra("adNews", ad)).setup().get();
        assertEquals("夏季联赛报名", screen.getSupportActionBar().getTitle().toString());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals("http://example.com/ad.html", shadowOf(web).getLastLoadedUrl());
        MultiStateView state = (MultiStateView) screen.findViewById(R.id.multiStateView);
        // The screen stays in the loading state until its WebViewClient reports that the page
        // finished.
        assertEquals(MultiStateView.VIEW_STATE_LOADING, state.getViewState());
        // Robolectric loads no page content, so the client's onPageFinished is called by hand to
        // move the screen on.
        shadowOf(web).getWebViewClient().onPageFinished(web, ad.getUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
