/*
 * Exercises the gift bag detail, gift list and my gift bags screens of BaseAccountActivity under
 * Robolectric, with a StubServer started once for the class. Server state is prepared through
 * claim, which calls the API directly for a fixed server and role. Each screen is opened by
 * fragment class name and gift id, and the test then polls until its asynchronous loads have
 * filled the views. claimThroughDialog reproduces the full claim flow: the button, then the server
 * list, then the role list loaded for the chosen server. The adapter tests at the end build rows
 * directly to check that a recycled row takes the state of its new item.
 */
package com.EldaLio.module.user.fragment.giftBag;

import static com.EldaLio.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.EldaLio.TestSupport;
import com.EldaLio.common.LApplication;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.GiftItem;
import com.EldaLio.model.TimedGift;
import com.EldaLio.module.user.adapter.GiftBagListAdapter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.stub.StubServer;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.wight.GiftBagRoleSelectDialog;
import com.EldaLio.wight.PullToRefresh.RefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Gift bag detail, claim and the player's gift bags, from BaseAccountActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {
    /**
     * Replaced each time open is called; view and text always read from the latest activity.
     */
    private Activity activity;

    @BeforeClass
    public static void server() {
        StubServer.start(8765);
    }

    private static String claim(String uid, String giftId) {
        // Claims for server s1 and role r1 as the logged-in uid and returns the raw reply. It
        // needs only the app context, so gifts can be claimed before any screen is open.
        return call(RequestParams.giftRoleParams(LApplication.getAppContext(), giftId, uid, "s1", "一区", "r1", "勇者"),
                ApiClient.getInstance()::getGiftBag);
    }

    private void open(Class<?> fragment, String giftBagId) {
        // giftBagId may be null for the list screens, which do not read it.
        Intent intent = new Intent(LApplication.getAppContext(), BaseAccountActivity.class)
                .putExtra("fragment", fragment.getName()).putExtra("giftBagId", giftBagId);
        activity = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
    }

    private <T extends View> T view(String id) {
        return activity.findViewById(ResUtils.getId(activity, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private GiftBagDetailFragment openDetail(String giftBagId) {
        open(GiftBagDetailFragment.class, giftBagId);
        GiftBagDetailFragment f = (GiftBagDetailFragment) activity.getFragmentManager()
                .findFragmentById(ResUtils.getId(activity, "l_account_fragment_host"));
        // The detail runs two loads, the server list and the gift itself, so both must have
        // arrived before the test acts.
        TestSupport.await(() -> f.mGameServerList != null && !text("k_item_gift_bag_detail_name").isEmpty());
        return f;
    }

    /** Presses 领取, picks the first server and its first role. */
    private void claimThroughDialog() {
        view("k_item_gift_bag_detail_operate").performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof GiftBagRoleSelectDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView servers = dialog.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_servers"));
        ListView roles = dialog.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_roles"));
        // The server list is already filled when the dialog opens.
        assertEquals("一区", servers.getAdapter().getItem(0));
        assertEquals(0, roles.getAdapter().getCount()); // no roles before a server is chosen
        // performItemClick with a null view is enough to reach the list's item listener. Choosing
        // a server is what starts the role request.
        servers.performItemClick(null, 0, 0);
        TestSupport.await(() -> roles.getAdapter().getCount() == 1);
        assertEquals("勇者", roles.getAdapter().getItem(0));
        // Choosing a role both sends the claim and dismisses the dialog.
        roles.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailShownClaimGivesCodeCopiesItAndAgainSaysClaimed() {
        TestSupport.loginWithRole("giftkey", "gb");
        GiftBagDetailFragment f = openDetail("1");
        assertEquals("礼包详情", text("l_account_title"));
        assertEquals("新手礼包", text("k_item_gift_bag_detail_name"));
        assertTrue(text("k_item_gift_bag_detail_leaveCount").matches("\\d+%"));
        assertTrue(text("k_item_gift_bag_detail_leaveTime").matches("\\d{4}-\\d\\d-\\d\\d"));
        ListView rows = view("k_item_gift_bag_detail_listView");
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The key text of a detail row keeps its separator, so the label is compared with the " :
        // " it is shown with.
        assertEquals("金币 : ", ((TextView) row.findViewById(ResUtils.getId(activity, "k_gift_bag_show_detail_key"))).getText().toString());

        f.mGameServerList = null; // the list not come yet: the press asks for it, then opens the dialog
        claimThroughDialog();
        TestSupport.await(() -> view("k_item_gift_bag_detail_showCode_ll").getVisibility() == View.VISIBLE);
        String code = text("k_item_gift_bag_detail_code");
        // Only the prefix is fixed by the server; the rest of the code varies.
        assertTrue(code.startsWith("OK1"));
        assertEquals("已领取", text("k_item_gift_bag_detail_operate"));
        // After a claim the button reads as claimed and stops taking clicks.
        assertFalse(view("k_item_gift_bag_detail_operate").isClickable());
        view("k_item_gift_bag_detail_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包码复制成功", ShadowToast.getTextOfLatestToast());

        // Reopening and claiming again as the same user returns the same code, together with an
        // alert saying it was already claimed.
        openDetail("1");
        claimThroughDialog();
        TestSupport.await(() -> view("k_item_gift_bag_detail_showCode_ll").getVisibility() == View.VISIBLE);
        assertEquals(code, text("k_item_gift_bag_detail_code"));
        assertEquals("您已领取过该礼包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noneLeftGreysTheButtonAndUnknownGiftIsToasted() {
        // The first login takes the only unit of gift 3. The second login is a different user, who
        // finds none left: 0%, "已领取完" and a disabled button.
        claim(TestSupport.loginWithRole("giftkey", "gb"), "3"); // the only one of gift 3
        TestSupport.loginWithRole("giftkey", "gb");
        openDetail("3");
        assertEquals("0%", text("k_item_gift_bag_detail_leaveCount"));
        assertEquals("已领取完", text("k_item_gift_bag_detail_operate"));
        assertFalse(view("k_item_gift_bag_detail_operate").isClickable());

        open(GiftBagDetailFragment.class, "99");
        // An unknown id gives only a toast, which has to be polled because it follows the reply.
        TestSupport.await(() -> "礼包不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pull(RefreshListView list) {
        // A press at y 0 dragged to y 4000 and released, a downward pull far longer than the
        // header needs, which starts a refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 4000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 4000, 0));
    }

    /** Scrolls to the last row; the list reports the scroll as it lays out, then settles. */
    private static void bottom(RefreshListView list) {
        // setSelection alone does not report a scroll state, so once the last row is laid out the
        // idle state is sent by hand to start loading the next page.
        list.setSelection(list.getCount() - 1);
        TestSupport.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void myGiftBagsEmptyThenPullRefreshCopyAndMoreAtTheBottom() {
        String uid = TestSupport.loginWithRole("giftkey", "gb");
        open(MyGiftBagFragment.class, null);
        assertEquals("我的礼包", text("l_account_title"));
        // The empty view shows once the first load returns no gifts, and the list itself stays
        // hidden.
        TestSupport.await(() -> view("k_frg_my_gift_bag_receiveGiftBag_noData").getVisibility() == View.VISIBLE);
        RefreshListView list = view("k_frg_gift_bag_my_gift_bag_listView");
        assertEquals(View.GONE, list.getVisibility());

        claim(uid, "1");
        // Takes the card value out of the raw JSON reply. The pattern assumes the card consists of
        // word characters.
        String newest = claim(uid, "2").replaceAll(".*\"card\":\"(\\w+)\".*", "$1");
        pull(list);
        TestSupport.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view("k_frg_my_gift_bag_receiveGiftBag_noData").getVisibility());
        // The refresh list wraps its adapter with header and footer views, so rows are read from
        // the wrapped adapter.
        ListAdapter gifts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, gifts.getCount());
        // The list puts the most recent claim first.
        assertEquals(newest, ((TimedGift) gifts.getItem(0)).getCard());
        gifts.getView(0, null, list).findViewById(ResUtils.getId(activity, "k_item_my_gift_bag_operate")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals(newest, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Thirteen gift bags: a pull gives the first ten, the bottom appends the next page (offset
        // 10), and the empty page past the end keeps the rows.
        for (int id = 4; id <= 14; id++) {
            // Ids 4 to 14 add 11 bags to the 2 already claimed, 13 in all: a pull shows 10, and
            // the next page adds the remaining 3.
            claim(uid, String.valueOf(id));
        }
        pull(list);
        TestSupport.await(() -> gifts.getCount() == 10);
        bottom(list);
        TestSupport.await(() -> gifts.getCount() == 13);
        bottom(list);
        TextView footer = list.findViewById(ResUtils.getId(activity, "tv_listview_footer_text"));
        // Read with no wait, so the footer already shows loading as the empty page is requested,
        // then returns to ready.
        assertEquals("正在加载", footer.getText().toString());
        TestSupport.await(() -> "准备加载".contentEquals(footer.getText()));
        assertEquals(13, gifts.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private ListAdapter giftList() {
        RefreshListView list = view("k_frg_gift_bag_list_listView");
        ListAdapter gifts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waiting for exactly 10 rows means the first page has arrived.
        TestSupport.await(() -> gifts.getCount() == 10);
        return gifts;
    }

    private View row(ListAdapter gifts, int position) {
        View row = gifts.getView(position, null, view("k_frg_gift_bag_list_listView"));
        // Measured at exactly 600 pixels wide, with a height spec of 0 (unspecified mode), then
        // laid out, so the row's children have real sizes before touches and backgrounds are
        // checked.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 600, row.getMeasuredHeight());
        return row;
    }

    @Test
    public void giftListGreysClaimedBagsAndARowOpensItsDetailThatClaimsIt() {
        // Gift 2 is claimed before the list opens, so its row, at position 1, starts greyed out.
        claim(TestSupport.loginWithRole("giftkey", "gb"), "2");
        open(GiftBagListFragment.class, null);
        assertEquals("礼包中心", text("l_account_title"));
        ListAdapter gifts = giftList();
        assertEquals("新手礼包", ((GiftItem) gifts.getItem(0)).getGift());
        int grey = activity.getResources().getColor(ResUtils.getColorId(activity, "okgame_high_light_grey"));
        View claimed = row(gifts, 1).findViewById(ResUtils.getId(activity, "k_item_gift_bag_operate"));
        assertEquals(grey, ((ColorDrawable) claimed.getBackground()).getColor());
        // performClick returns false when no click listener is set, so a claimed row's button
        // takes no action.
        assertFalse(claimed.performClick());

        View first = row(gifts, 0);
        SeekBar bar = first.findViewById(ResUtils.getId(activity, "k_item_gift_bag_seekBar"));
        int left = bar.getProgress();
        // A press and release on the bar must not move it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(left, bar.getProgress()); // the bar only shows what is left
        first.performClick();
        // The detail's two loads must both finish before claiming, just as in openDetail.
        TestSupport.await(() -> screen() instanceof GiftBagDetailFragment && ((GiftBagDetailFragment) screen()).mGameServerList != null
                && "新手礼包".equals(text("k_item_gift_bag_detail_name")));
        claimThroughDialog();
        TestSupport.await(() -> view("k_item_gift_bag_detail_showCode_ll").getVisibility() == View.VISIBLE);
        view("l_account_back").performClick();
        TestSupport.await(() -> screen() instanceof GiftBagListFragment);
        // Coming back to the list reloads it, and the bag just claimed is now greyed out too.
        View op = row(giftList(), 0).findViewById(ResUtils.getId(activity, "k_item_gift_bag_operate"));
        assertEquals(grey, ((ColorDrawable) op.getBackground()).getColor());
    }

    private Fragment screen() {
        return activity.getFragmentManager().findFragmentById(ResUtils.getId(activity, "l_account_fragment_host"));
    }

    @Test
    public void aReusedGiftRowTakesTheStateOfItsNewBag() {
        Context c = LApplication.getAppContext();
        // Two items that differ only in stock: the first has 0 and the second has 1.
        List<GiftItem> items = new Gson().fromJson("[{\"id\":\"1\",\"stock\":0},{\"id\":\"2\",\"stock\":1}]",
                TypeToken.getParameterized(List.class, GiftItem.class).getType());
        GiftBagListAdapter adapter = new GiftBagListAdapter(items);
        AtomicInteger opened = new AtomicInteger();
        adapter.setListener(item -> opened.incrementAndGet());
        ListView parent = new ListView(c);
        // The row is built for the second item, reused for the first, and then rebound to the
        // second at 608. This checks that each binding replaces the colour and listener left by
        // the one before.
        View row = adapter.getView(0, adapter.getView(1, null, parent), parent);
        View operate = row.findViewById(ResUtils.getId(c, "k_item_gift_bag_operate"));
        assertEquals(c.getResources().getColor(ResUtils.getColorId(c, "okgame_yellow")), ((ColorDrawable) operate.getBackground()).getColor());
        adapter.getView(1, row, parent);
        row.performClick();
        operate.performClick();
        // After rebinding, clicks on the row and on its button reach no listener.
        assertEquals(0, opened.get());
    }
}
