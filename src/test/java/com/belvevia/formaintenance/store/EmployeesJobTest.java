/*
 * Opens the employee list in the generic host as the signed-in shop manager and works each row's
 * buttons, checking the results on screen and in the server's store. setUp waits until the adapter
 * holds five items and then lays the RecyclerView out by hand, because getChildAt returns rows
 * only once they have been laid out. Rows are picked by child position, with 0 the header, and
 * buttons by index inside each row's layoutBtn container. The last test feeds the page a list
 * directly, without the server.
 */
package com.belvevia.formaintenance.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.URLConfig;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean;
import com.belvevia.formaintenance.v4.personal.employee.EmployeeEditFragment;
import com.belvevia.formaintenance.v4.personal.employee.EmployeeHomeFrag;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Employees (Mine → 员工管理): the staff of the manager's store with the buttons the server
 * gives each, a button whose text is missing too; editing one gives it another role from the
 * role list; unbinding one takes it off the store; inviting a pending one shows the invite QR,
 * since WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeesJobTest {
    /**
     * The default Session signs in as shop_manager, so the list holds that user's store staff.
     */
    @Rule
    public final Backend.Session session = new Backend.Session();
    /**
     * Kept so tests can compare it with the host's top fragment and reach its bottom sheet.
     */
    private EmployeeHomeFrag page;
    private WhiteContainerActivity host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        page = new EmployeeHomeFrag();
        host = Backend.open(page);
        // The view already exists because open returns only after nextHost has set up the host and
        // idled the looper.
        list = page.requireView().findViewById(R.id.rvEmployee);
        waitFor(() -> list.getAdapter().getItemCount() == 5); // the divider header and four staff
        // Without this layout pass the list has no children, and getChildAt in the tests returns
        // null.
        layOut();
    }

    @Test
    public void editingAnEmployeesRole() {
        // Child 3 is the row for tech_zhao once the list is laid out.
        View zhao = list.getChildAt(3);
        TextView edit = button(zhao, 0);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();

        // top polls until the edit form is on the host with its view created.
        EmployeeEditFragment form = Backend.top(host, EmployeeEditFragment.class);
        assertEquals("tech_zhao", StoreScreens.text(form.requireView(), R.id.edtUserName));
        // Waits until the form's roles have loaded before the role picker is opened.
        waitFor(() -> !form.getRoleBeanList().isEmpty());
        form.requireView().findViewById(R.id.tvRole).performClick();
        // The picker is the dialog shown most recently.
        ViewGroup roles = ShadowDialog.getLatestDialog().findViewById(R.id.layoutRole);
        StoreScreens.withText(roles, "前台").performClick();
        assertEquals("前台", StoreScreens.text(form.requireView(), R.id.tvRole));
        form.requireView().findViewById(R.id.tvNext).performClick();

        // The list page coming back to the top means the save has finished, so the store can be
        // read.
        waitFor(() -> host.getTopFragment() == page);
        // The store holds the role's code, not the label picked on screen.
        assertEquals("reception", session.server.store().find("users", "username", "tech_zhao").get("role").getAsString());
    }

    @Test
    public void unbindingAnEmployee() {
        View zhao = list.getChildAt(3);
        assertEquals("赵师傅", StoreScreens.text(zhao, R.id.tvNickName));
        TextView unbind = button(zhao, 1);
        assertEquals("解绑", unbind.getText().toString());
        unbind.performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn)).performClick();

        // Five items drop to four: the header and three staff.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Unbinding removes the businessId key from the user rather than blanking it.
        assertFalse(session.server.store().find("users", "username", "tech_zhao").has("businessId"));
        // Laid out again, since the old child views still show the rows from before the removal.
        layOut();
        // Position 3 now holds the employee who moved up.
        assertEquals("陈前台", StoreScreens.text(list.getChildAt(3), R.id.tvNickName));
    }

    @Test
    public void invitingWithoutWeChatShowsTheInviteQr() throws Exception {
        // Child 4 is the pending employee, whose first button sends the invite.
        View chen = list.getChildAt(4);
        assertEquals("待确认", StoreScreens.text(chen, R.id.tvStateDesc));
        button(chen, 0).performClick();

        // The sheet holding the QR reaches the collapsed state once it is shown.
        waitFor(() -> page.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED);
        Bitmap qr = ((BitmapDrawable) page.requireView().<ImageView>findViewById(R.id.imgRQCoder).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row with a stride of the width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                // the bitmap holds the code alone; read so, every code decodes
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded link is passed as the message, so a failure shows what was read.
        assertTrue(link, link.startsWith(URLConfig.HOST_SHARE + "fansclub/invite?code="));
    }

    @Test
    public void anEmployeeWithFewerButtonTextsThanCodesKeepsEachButton() {
        // Two button codes come with only one text, and the list replaces what the server sent.
        page.getEmployeeListSuccess(Collections.singletonList(new EmployeeBean(9, "钱师傅", null, "tech_qian",
                "technician", "技师", 1, "已加入", "EDIT,RELIEVE", "编辑", 0L)));
        layOut();

        // Child 1, because the header stays at position 0.
        View qian = list.getChildAt(1);
        assertEquals("钱师傅", StoreScreens.text(qian, R.id.tvNickName));
        assertEquals("编辑", button(qian, 0).getText().toString());
        // The second button exists and carries its code as its tag, though no text was given for
        // it.
        assertEquals("RELIEVE", button(qian, 1).getTag());
    }

    private void layOut() {
        // Both specs are 0, which is UNSPECIFIED; the 4000 px height leaves room for every row to
        // be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads the tvController of the index-th button in the row's layoutBtn container.
     */
    private static TextView button(View row, int index) {
        return ((ViewGroup) row.findViewById(R.id.layoutBtn)).getChildAt(index).findViewById(R.id.tvController);
    }
}
