/*
 * Checks FourActivityLayout and FourArticleLayout on a bare Activity host. Each is filled with
 * setData, and its slots are reached through slot(), which maps slot i to row i/2 and to the
 * fl_layout1 or fl_layout2 frame in it. The events come from the server through ApiClient, while
 * the articles are built by hand with image and page URLs on the server. Tapping a slot must start
 * ActivityDetailActivity with the event id, or MaMiH5Activity with the article URL.
 */
package com.melredor.tonglehui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melredor.tonglehui.AppSession;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ActivityDetailActivity;
import com.melredor.tonglehui.activity.MaMiH5Activity;
import com.melredor.tonglehui.bean.ArticleInfoBean;
import com.melredor.tonglehui.bean.UserActivityInfoBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The two four-slot blocks (no screen of the app places them yet): they show up to four entries
 * and open the entry tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class FourItemLayoutsTest {
    @Rule
    public final AppSession app = new AppSession();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Slot 0-1 are the first row's, 2-3 the second's. */
    private static View slot(ViewGroup layout, int i) {
        // For example, slot 3 is row child 1 (3/2) and, being odd, its fl_layout2 frame.
        return layout.getChildAt(i / 2).findViewById(i % 2 == 0 ? R.id.fl_layout1 : R.id.fl_layout2);
    }

    @Test
    public void fourActivitiesShowsTheEventsItGetsAndOpensTheOneTapped() {
        // blockingFirst makes the request synchronous, so setData receives loaded events; only the
        // first three are passed.
        List<UserActivityInfoBean.UserActivityInfo> events = ApiClient.createService(ApiService.class)
                .getUserActivities("0", "", "", "sale").blockingFirst().getArticleList();
        FourActivityLayout layout = new FourActivityLayout(host);
        layout.setData(events.subList(0, 3));
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("少儿编程体验课", ((TextView) slot(layout, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9.9", ((TextView) slot(layout, 0).findViewById(R.id.tv_price)).getText().toString());
        // Three events leave the fourth slot empty but in place.
        assertEquals(View.INVISIBLE, slot(layout, 3).findViewById(R.id.tv_name2).getVisibility());

        // Slot 1 holds the second event, whose id 2 reaches the detail screen as
        // EXTRA_ACTIVITY_ID. The -1 fallback would show up if the extra were missing.
        slot(layout, 1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(Constants.EXTRA_ACTIVITY_ID, -1));

        // An empty list hides the whole block with GONE. A short list instead keeps its unused
        // slots INVISIBLE.
        layout.setData(new ArrayList<UserActivityInfoBean.UserActivityInfo>());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void fourArticlesShowsTheArticlesAndOpensTheTappedOneInTheCampaignPage() {
        List<ArticleInfoBean.ArticleInfo> articles = new ArrayList<>();
        for (String name : new String[]{"寒假去哪儿", "亲子阅读"}) {
            ArticleInfoBean.ArticleInfo article = new ArticleInfoBean.ArticleInfo();
            // The names are padded with spaces, yet the slot must show 亲子阅读 unpadded. The URL
            // index is the list size before adding, giving h5/article/0 and h5/article/1.
            article.setName(" " + name + " ");
            article.setImg(app.server().baseUrl() + "img/article.png");
            article.setUrl(app.server().baseUrl() + "h5/article/" + articles.size());
            articles.add(article);
        }
        FourArticleLayout layout = new FourArticleLayout(host);
        layout.setData(articles);
        assertEquals("亲子阅读", ((TextView) slot(layout, 1).findViewById(R.id.text2)).getText().toString());
        // With two articles, slot 2, the first of the second row, keeps its text1 INVISIBLE.
        assertEquals(View.INVISIBLE, slot(layout, 2).findViewById(R.id.text1).getVisibility());

        slot(layout, 1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MaMiH5Activity.class.getName(), open.getComponent().getClassName());
        // The tapped article's URL must arrive unchanged as the url extra.
        assertEquals(app.server().baseUrl() + "h5/article/1", open.getStringExtra("url"));
    }
}
