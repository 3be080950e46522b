/*
 * Exercises the aunt and company screens: detail pages, comments, top-rated aunts, filtered lists,
 * and booking through the service dialog that pickService drives. Text is found with withText on
 * each activity's decor view, and each started intent is followed by hand with
 * getNextStartedActivity and open. Two loading tests point the server.url property at a local
 * HttpServer or at a closed port. Each puts it back to the shared port in a finally block, so a
 * failed assertion does not leave it changed.
 */
package com.fenrotix.uncleserver.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrotix.uncleserver.Adapter.AllCommentsAdapter;
import com.fenrotix.uncleserver.AppTest;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.CommentListBean;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.view.Company.CompanyActivity;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Mine.AuntMoreActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.BigPhotoActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.aunt.AuntActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.aunt.RecommendAuntActivity;
import com.fenrotix.uncleserver.view.comments.AllCommentsActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1–A6: aunts and companies. */
public class AuntCompanyTest extends AppTest {

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume, with the intent's extras
        // reachable through getIntent.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static View root(Activity a) {
        // The decor view is the root of the activity's whole window, so withText searches every
        // view the activity shows.
        return a.getWindow().getDecorView();
    }

    /** Picks the service at pos in the shown service dialog and confirms it. */
    private static void pickService(int pos) {
        // The latest dialog must be the service dialog and must be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        GridView list = d.findViewById(R.id.company_server_list);
        // getChildAt counts only the child views that exist, so pos must be a row already laid
        // out; the row id passed is pos as well.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        d.findViewById(R.id.btn_ok).performClick();
        runReady();
    }

    @Test
    public void a1_auntDetailAndBook() {
        AuntDetailActivity a = open(AuntDetailActivity.class, new Intent().putExtra("auntId", "1"));
        // Waits for both the name and an enabled booking button, since the button is clicked right
        // after.
        waitFor("detail", () -> withText(root(a), "王阿姨") != null && a.findViewById(R.id.btn_booking).isEnabled());
        assertNotNull(withText(root(a), "做事细心，干净利落"));
        assertNotNull(withText(root(a), "好评100%"));
        a.findViewById(R.id.btn_booking).performClick();
        pickService(2);   // 小时工 (id 8) books straight on ServeOne
        // getNextStartedActivity removes the intent from the queue.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServeOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("serverid"));
        assertEquals("王阿姨", ((AuntDetail) next.getSerializableExtra("aunt")).getName());
        assertTrue(a.isFinishing());
        // 做饭阿姨 goes through its intro page, which books her on ServeCook
        AuntDetailActivity again = open(AuntDetailActivity.class, new Intent().putExtra("auntId", "1"));
        waitFor("detail", () -> again.findViewById(R.id.btn_booking).isEnabled());
        again.findViewById(R.id.btn_booking).performClick();
        pickService(6);
        // Each screen's next started intent opens the following one: detail, then intro, then
        // ServeCook.
        MoreActivity intro = open(MoreActivity.class, shadowOf(again).getNextStartedActivity());
        ServeCookActivity cook = open(ServeCookActivity.class, shadowOf(intro).getNextStartedActivity());
        assertEquals("王阿姨", ((AuntDetail) cook.getIntent().getSerializableExtra("aunt")).getName());
        assertTrue(cook.findViewById(R.id.chooseaunt_ll).isShown());
    }

    @Test
    public void a2_allComments() {
        AuntDetailActivity a = open(AuntDetailActivity.class, new Intent().putExtra("auntId", "1"));
        // Waits for the comment count on the detail page before tapping the link to more comments.
        waitFor("detail", () -> withText(root(a), "共2条") != null);
        a.findViewById(R.id.more_comments_tx).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        AllCommentsActivity c = open(AllCommentsActivity.class, next);
        waitFor("comments", () -> withText(root(c), "阿姨很仔细，打扫得很干净") != null);
        assertNotNull(withText(root(c), "1**1"));   // the commenter's name, masked
        assertNotNull(withText(root(c), "共2条"));
    }

    @Test
    public void a2_recycledCommentRowShowsOnlyItsOwnStars() {
        // A plain Activity serves only as the context for the adapter and its row.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson g = new Gson();
        AllCommentsAdapter comments = new AllCommentsAdapter(a, new ArrayList<>(Arrays.asList(
                g.fromJson("{\"score\":15}", CommentListBean.class), g.fromJson("{\"score\":6}", CommentListBean.class))));
        RecyclerView.ViewHolder row = comments.onCreateViewHolder(new FrameLayout(a), 0);
        // One holder is bound twice, as a RecyclerView does when it reuses a row.
        comments.onBindViewHolder(row, 0);
        comments.onBindViewHolder(row, 1);   // the 5-star row reused for a 2-star comment
        ViewGroup stars = row.itemView.findViewById(R.id.star_container);
        // All five stars are checked: stars 0 and 1 must be selected and stars 2 to 4 unselected,
        // so any star left over from the first binding fails.
        for (int i = 0; i < 5; i++) {
            assertEquals("star " + i, i < 2 ? R.drawable.star_selected : R.drawable.star_unselected,
                    shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void a3_topAunts() {
        AuntMoreActivity m = open(AuntMoreActivity.class, new Intent());
        m.findViewById(R.id.book_tv).performClick();
        // Opens the top-aunts screen with the intent that the book_tv click started.
        RecommendAuntActivity r = open(RecommendAuntActivity.class, shadowOf(m).getNextStartedActivity());
        waitFor("top aunts", () -> withText(root(r), "王阿姨") != null);
        assertNotNull(withText(root(r), "金牌阿姨推荐"));
        // the best-rated aunt first; her cell opens her detail
        View cell = (View) withText(root(r), "王阿姨").getParent();
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(AuntDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("auntId"));
    }

    @Test
    @Config(qualifiers = "h2000dp")   // room for the whole list
    public void a4_browseAndFilterAunts() {
        AuntActivity a = open(AuntActivity.class, new Intent());
        waitFor("aunt list", () -> withText(root(a), "李阿姨") != null);
        assertNotNull(withText(root(a), "王阿姨"));
        // 姓氏 → W keeps only 王阿姨
        GridView names = a.findViewById(R.id.company_filter_name);
        names.performItemClick(null, 23, 23);
        waitFor("filtered", () -> withText(root(a), "李阿姨") == null);
        assertNotNull(withText(root(a), "王阿姨"));
        // her tick → her services → 小时工 → ServeOne with her preset
        a.findViewById(R.id.ischoose_iv).performClick();
        waitFor("services", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pickService(2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServeOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("serverid"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void a4_failedLoadMoreAsksForTheSamePageAgain() throws IOException {
        // A server of its own: page 1 holds one aunt and promises more; every later page fails (HTTP 500).
        List<String> pages = new CopyOnWriteArrayList<>();
        String aunts = "{\"havemore\":1,\"auntList\":[{\"auntid\":9,\"name\":\"赵阿姨\",\"distance\":\"0\",\"king_state\":\"0\",\"score\":5}]}";
        // r holds the aunts JSON as a string, which Gson escapes inside the outer object rather
        // than nesting it.
        byte[] page1 = new Gson().toJson(Map.of("c", "1", "m", "", "r", aunts)).getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; the backlog of 0 leaves the default.
        HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        flaky.createContext("/", ex -> {
            boolean list = ex.getRequestURI().getPath().endsWith("home/auntList");
            // (^|&) anchors the key, so a field such as "totalpage=" is not taken for page.
            Matcher page = Pattern.compile("(^|&)page=(\\d+)").matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Only page 1 of the aunt list is answered with data.
            if (list && page.find() && page.group(2).equals("1")) {
                ex.sendResponseHeaders(200, page1.length);
                ex.getResponseBody().write(page1);
            } else {
                // Records the page number of each failed list request; other paths fail without
                // being recorded.
                if (list) pages.add(page.group(2));
                // -1 sends the 500 status with no body.
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
        });
        flaky.start();
        // The server's port is known only after start, so server.url is set here.
        System.setProperty("server.url", "http://127.0.0.1:" + flaky.getAddress().getPort() + "/");
        try {
            AuntActivity a = open(AuntActivity.class, new Intent());
            waitFor("page 1", () -> withText(root(a), "赵阿姨") != null);
            ListView list = a.findViewById(R.id.company_data_view);
            // Calls the list's scroll listener directly with SCROLL_STATE_IDLE, since nothing
            // scrolls in the test.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Waits for the one failed request and for the loading dialog to close before the
            // second scroll.
            waitFor("page 2 failed", () -> pages.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor("asked again", () -> pages.size() == 2);
            // Both requests asked for page 2, so the failure did not move the page counter
            // forward.
            assertEquals(Arrays.asList("2", "2"), pages);
        } finally {
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
            // stop(0) shuts the server down without waiting.
            flaky.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void a4_reloadAfterOfflineBlankViewShowsTheList() throws IOException {
        // Offline, with nothing listening on the port: the load fails with a ConnectException.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored before the reload.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int closed;
        // try-with-resources closes the socket at once, leaving a port with nothing listening.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + closed + "/");
        try {
            AuntActivity a = open(AuntActivity.class, new Intent());
            View blank = a.findViewById(R.id.blank_view);
            waitFor("blank view", blank::isShown);
            // The network and the shared port are both restored before the reload button is
            // pressed.
            shadowOf(cm).setActiveNetworkInfo(online);
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
            blank.findViewById(R.id.btn_reload).performClick();
            waitFor("aunt list", () -> withText(root(a), "李阿姨") != null);
            // After a successful reload the blank view must be gone.
            assertEquals(View.GONE, blank.getVisibility());
        } finally {
            System.setProperty("server.url", "http://127.0.0.1:" + port + "/");
        }
    }

    @Test
    public void a5_companyDetailAndBook() {
        CompanyDetailActivity c = open(CompanyDetailActivity.class, new Intent().putExtra("companyId", "1"));
        waitFor("detail", () -> withText(root(c), "诸暨安心家政") != null);
        assertNotNull(withText(root(c), "0575-80000001"));
        assertNotNull(withText(root(c), "王阿姨"));   // her staff
        GridView pics = c.findViewById(R.id.company_pic_list);
        // The first picture opens the large photo view, where the delete button is hidden.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        Intent photo = shadowOf(c).getNextStartedActivity();
        BigPhotoActivity b = open(BigPhotoActivity.class, photo);
        assertEquals(View.GONE, b.findViewById(R.id.delete_tv).getVisibility());
        b.findViewById(R.id.back).performClick();
        assertTrue(b.isFinishing());
        // The click is repeated inside the condition until the showing dialog holds the service
        // list.
        waitFor("services", () -> {   // until its services have come, booking answers "该公司无法预约"
            c.findViewById(R.id.btn_booking).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.company_server_list) != null;
        });
        pickService(0);   // 日常保洁 goes through its intro page
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
        // The intro page receives the chosen service's id, here "1".
        assertEquals("1", next.getStringExtra("serverid"));
        MoreActivity intro = open(MoreActivity.class, next);
        ServeOneActivity book = open(ServeOneActivity.class, shadowOf(intro).getNextStartedActivity());
        // The company chosen on the detail page reaches the booking screen through the intro page.
        assertEquals("诸暨安心家政", ((CompanyDetail) book.getIntent().getSerializableExtra("company")).getName());
        assertTrue(book.findViewById(R.id.chooseaunt_ll).isShown());
    }

    @Test
    public void a6_browseAndFilterCompanies() {
        CompanyActivity c = open(CompanyActivity.class, new Intent());
        waitFor("company list", () -> withText(root(c), "诸暨快修服务中心") != null);
        // 筛选 → 日常清洁 keeps the cleaning company only
        GridView server = c.findViewById(R.id.company_filter_select_server_one);
        // A null view with position 1 is enough for the filter grid's click.
        server.performItemClick(null, 1, 1);
        waitFor("filtered", () -> withText(root(c), "诸暨快修服务中心") == null);
        assertNotNull(withText(root(c), "诸暨安心家政"));
        ListView list = c.findViewById(R.id.company_data_view);
        // The first row must open the detail page for company "1".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("companyId"));
    }
}
