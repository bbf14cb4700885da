/*
 * Exercises the SDK's case library, value-added payment and AnChe socket link against the Backend
 * rule. Case lists are fetched through the page helper shared with CasePostsJobTest. A collection
 * is added or cancelled through CaseDetailBasePresenter, which ignores the reply, so those tests
 * poll the backend store instead. The payment test chains three presenters: the offer's order
 * number feeds the order and the verification. The AnChe test plays the station itself with a
 * loopback ServerSocket and watches the link's state, its local broadcasts and the sticky EventBus
 * message.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import android.support.v4.content.LocalBroadcastManager;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.anche.AnCheSocket;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.GetValueAddedInfoBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseBaseFunction;
import com.jallalor.mds.sdk.maintaincase.model.response.CaseListResponse;
import com.jallalor.mds.sdk.maintaincase.model.CaseDetail;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseListForRequestModel;
import com.jallalor.mds.sdk.maintaincase.presenter.CaseDetailBasePresenter;
import com.jallalor.mds.sdk.maintaincase.view.ICaseDetailView;
import com.jallalor.mds.sdk.pay.GetValueAddedInfoPresenter;
import com.jallalor.mds.sdk.pay.IGetValueAddedInfoView;
import com.jallalor.mds.sdk.pay.IPlaceOrderView;
import com.jallalor.mds.sdk.pay.PlaceOrderPresenter;
import com.jallalor.mds.sdk.pay.VerifyPayResultPresenter;
import com.jallalor.mds.sdk.pay.VerifyPayResultView;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The case library's collections and boards, a value-added purchase (never paid here) and
 * the AnChe inspection-station link over a loopback socket, until the station hangs up.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class CaseLibraryJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public Backend backend = new Backend();

    /**
     * These fields are set by the PayScreen callbacks and by collection; JUnit builds a new test
     * object per method, so they start empty in each test.
     */
    private List<CaseBaseFunction> cases;
    private GetValueAddedInfoBean.DataBean offer;
    private PlaceOrderBean placed;
    private boolean verified;

    @Test
    public void collectedCasesAreListedAndAValueAddedOrderStaysUnpaid() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The payment outcome is checked in this database, so it is first opened in a temporary
        // folder.
        DBVciVehicleAuthorManager.getInstance().init(tmp.getRoot().getPath());
        String guid = backend.signIn();

        collection(activity, guid);
        // The signed-in user starts with one collected case; the collect test below expects two
        // after adding case 2.
        assertEquals(1, cases.size());

        // This local class writes into the outer fields, so each presenter's callback ends one
        // Wait.until below.
        class PayScreen implements IGetValueAddedInfoView, IPlaceOrderView, VerifyPayResultView {
            @Override public Activity getActivity() { return activity; }
            @Override public SharedFileUtils getSharedFileUtils() { return SharedFileUtils.getInstance(activity, "host"); }
            @Override public void loginAgain() { }
            @Override public Dialog getHttpRequestProgress() { return null; }
            @Override public void getValueAddedInfoSuccess(GetValueAddedInfoBean.DataBean data) { offer = data; }
            @Override public void orderResult(PlaceOrderBean bean) { placed = bean; }
            @Override public void verifyPayResult() { verified = true; }
        }
        PayScreen pay = new PayScreen();
        new GetValueAddedInfoPresenter(pay).getValueAddedInfo(Config.NEW_CLIENT_SERVER_BASE, guid, "1", "China", "VW",
                "OneKeyScan", "");
        Wait.until(() -> offer != null);
        new PlaceOrderPresenter(pay).getPlaceOrder(Config.NEW_CLIENT_SERVER_BASE, "019021", guid, offer.getOrderNumber(), "1", "986000000002");
        Wait.until(() -> placed != null);
        new VerifyPayResultPresenter(pay).getVerifyPayResult(Config.NEW_CLIENT_SERVER_BASE, guid, offer.getOrderNumber());
        // verifyPayResult is called even for an order that is not paid; the outcome shows up as no
        // authorisation and the toast below.
        Wait.until(() -> verified);
        // An unpaid order grants no vehicle types to the device.
        assertTrue(DBVciVehicleAuthorManager.getInstance().getVciVehicleAuthorBySn("986000000002").isEmpty());
        // the SDK's own message for an order not in the paid state
        String unpaid = activity.getString(R.string.RESPONSE_ORDER_STATE_ERROR);
        Wait.until(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCaseListOfABoardHoldsOnlyItsPosts() throws Exception {
        CaseListForRequestModel request = new CaseListForRequestModel();
        request.setGuid(backend.signIn());
        request.setPage("1");
        // Board 2 is requested; the asserts below show that its list holds exactly one post, with
        // id 2.
        request.setBoardId("2");
        final List<CaseListResponse> answer = new ArrayList<>();
        // The call returns an observable whose result is collected into answer, which the wait
        // then polls.
        ApiHttpService.getInstance().getCaseList(request.toParam()).subscribe(answer::add);
        Wait.until(() -> !answer.isEmpty());
        assertEquals(1, answer.get(0).getPostsList().size());
        assertEquals(2, answer.get(0).getPostsList().get(0).getId());
    }

    /** The signed-in user's collection, as the case library's list shows it. */
    private void collection(Activity activity, String guid) throws Exception {
        // Class 1 with the "collect" channel and no search asks for the user's own collection
        // list.
        cases = CasePostsJobTest.page(activity, guid, 1, "collect", null);
    }

    /** Case 2 collected from its details screen, as the signed-in user. */
    private CaseDetailBasePresenter collectFromDetails(String guid) throws Exception {
        // Both callbacks are empty because the collection reply is ignored and the test checks the
        // backend instead.
        CaseDetailBasePresenter details = new CaseDetailBasePresenter(new ICaseDetailView() {
            @Override public void onGetNewsDetailSuccess(CaseDetail bean) { }
            @Override public void onError() { }
        });
        // Passing true selects the add-collection request, which needs the caller's guid to know
        // who collects.
        details.getCollectionRequest(true).setGuid(guid);
        details.addCollection(2);
        // the presenter ignores the reply: wait for the backend to have it
        Wait.until(() -> backend.server.store().find("sdkCases", "id", "2").getAsJsonArray("_collectedBy").size() == 1);
        // The same presenter is returned so that a caller can cancel through it.
        return details;
    }

    @Test
    public void caseCollectedFromItsDetailsJoinsTheCollection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String guid = backend.signIn();
        collectFromDetails(guid);

        collection(activity, guid);
        // The seeded case plus case 2 makes two.
        assertEquals(2, cases.size());
    }

    @Test
    public void collectionCancelledFromTheDetailsLeavesTheCollection() throws Exception {
        String guid = backend.signIn();
        CaseDetailBasePresenter details = collectFromDetails(guid);

        // The presenter that collected case 2 is reused, and its collection request is switched to
        // false before the same addCollection(2) call.
        details.getCollectionRequest(false);
        details.addCollection(2);
        // Success means _collectedBy on case 2 is empty again.
        Wait.until(() -> backend.server.store().find("sdkCases", "id", "2").getAsJsonArray("_collectedBy").size() == 0);
    }

    @Test
    public void anCheStationRequestReachesTheAppAndTheAnswerReachesTheStation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder request = new StringBuilder();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast carries the station's bytes under "data", decoded here as
                // US-ASCII and appended in arrival order.
                request.append(new String(intent.getByteArrayExtra("data"), StandardCharsets.US_ASCII));
            }
        }, new IntentFilter(AnCheSocket.ACTION_DATA_STREAM_REQUEST));
        AnCheSocket link = AnCheSocket.getInstance();
        // The link sends its received data as local broadcasts through this manager, which is the
        // one the receiver above is registered on.
        link.setLocalBroadcastManager(broadcasts);

        // Port 0 lets the system pick a free port, with a backlog of 1 on the loopback address, so
        // the test needs no fixed port.
        try (ServerSocket station = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The link dials the port just opened, and accept below completes that connection.
            link.startConnect(InetAddress.getLoopbackAddress().getHostAddress(), station.getLocalPort());
            try (Socket s = station.accept()) {
                // Writing before the link reports connected could send data the link is not yet
                // reading.
                Wait.until(() -> link.getConnectState() == AnCheSocket.ANCHE_SOCKET_CONNECTED);
                OutputStream toApp = s.getOutputStream();
                toApp.write("START 01\n".getBytes(StandardCharsets.US_ASCII));
                toApp.flush();
                Wait.until(() -> request.length() > 0);
                // The station sent "START 01\n" but the app received "START 01", so the link
                // delivers the line without its newline.
                assertEquals("START 01", request.toString());

                // While connected the send reports true.
                assertTrue(link.sendCheckResponseMsg("OK 01\n"));
                // The station reads the reply as GBK text, one line at a time.
                BufferedReader fromApp = new BufferedReader(new InputStreamReader(s.getInputStream(), "GBK"));
                assertEquals("OK 01", fromApp.readLine());
            }
            // the station hangs up: the link is reported lost and sends no more
            Wait.until(() -> link.getConnectState() == AnCheSocket.ANCHE_SOCKET_DISCONNECTED);
            // The loss is also posted as a sticky Message on the default EventBus, whose what
            // field carries the state.
            assertEquals(AnCheSocket.ANCHE_SOCKET_DISCONNECTED, EventBus.getDefault().getStickyEvent(Message.class).what);
            // Once disconnected the send reports false.
            assertFalse(link.sendCheckResponseMsg("OK 02\n"));
        }
    }
}
