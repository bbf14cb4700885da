package com.belvevia.formaintenance.orders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment;
import com.jallalor.arch.framework.activity.WhiteContainerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * J16 refund request: the customer's request shows as waiting; refusing needs a reason, and once
 * sent the request reads as refused and can be changed.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {
    @Rule
    public final Backend.Session standIn = new Backend.Session();

    @Test
    public void refusingARefundNeedsAReasonAndIsStored() {
        RefundHomeFragment home = new RefundHomeFragment();
        home.setOrderNum("GO202612120007");
        WhiteContainerActivity host = Backend.open(home);
        Backend.waitFor(() -> "退款中".contentEquals(((TextView) host.findViewById(R.id.tvRefundState)).getText()));

        host.findViewById(R.id.tvRefundRefuse).performClick();
        Backend.waitFor(() -> host.findViewById(R.id.edtContent) != null);
        host.findViewById(R.id.tvConfirm).performClick();
        assertEquals("描述内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.edtContent)).setText("配件已下单，无法退款");
        Backend.pause(600); // the confirm button takes one tap per half second
        host.findViewById(R.id.tvConfirm).performClick();
        Backend.waitFor(() -> "拒绝退款".contentEquals(((TextView) host.findViewById(R.id.tvRefundState)).getText()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tvRefundChange).getVisibility());
        assertEquals("处理结果：配件已下单，无法退款", ((TextView) host.findViewById(R.id.tvRefundResult)).getText().toString());
    }
}
