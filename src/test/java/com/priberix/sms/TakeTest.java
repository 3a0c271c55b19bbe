/*
 * Robolectric tests of the take screens against the test base's recording server. The first test
 * checks that the take menu opens forward take online, and also offline once its confirmation
 * dialog is accepted, and that it opens reverse take. The second checks three things on the
 * forward-take screen: the empty-input toast, one saved row per scanned package, and the warning
 * for an intercepted order. The third checks that the reverse-take screen submits only known boxes
 * and shows the server's refusal with its code.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.priberix.sms.activities.take.ForwardTakeActivity;
import com.priberix.sms.activities.take.ReverseTakeActivity;
import com.priberix.sms.activities.take.TakeActivity;
import com.priberix.sms.model.db.GoodsTakeDBModel;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The take menu, forward take, reverse take. */
public class TakeTest extends AppTestBase {

    @Test
    public void forwardTakeFetchesInterceptsOrAsksToGoOfflineAndReverseTakeOpens() throws Exception {
        logIn();
        TakeActivity take = start(TakeActivity.class);
        take.findViewById(R.id.ll_forward_take).performClick();
        next(take, ForwardTakeActivity.class);
        // Reaching forward take online must leave the app's intercept list as exactly [1004].
        assertEquals(Collections.singletonList(1004L), app.mOrderIntercepts);

        settle();
        // With no active network, the next click shows an alert first, and its positive button
        // still leads to forward take.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        take.findViewById(R.id.ll_forward_take).performClick();
        alerts().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(take, ForwardTakeActivity.class);

        settle();
        take.findViewById(R.id.ll_reverse_take).performClick();
        next(take, ReverseTakeActivity.class);
    }

    @Test
    public void forwardTakeSavesEachPackageOnceAndWarnsOfIntercepts() throws Exception {
        // The intercept list is preset on the app instead of coming from a logged-in fetch, and
        // order 1004 is the one marked.
        app.mOrderIntercepts = Collections.singletonList(1004L);
        ActivityController<ForwardTakeActivity> screen = Robolectric.buildActivity(ForwardTakeActivity.class).setup();
        ForwardTakeActivity take = screen.get();
        EditText order = take.findViewById(R.id.et_order);
        type(order, "");
        assertEquals("订单号/包裹号不能为空", ShadowToast.getTextOfLatestToast());
        type(order, "M1809120001");
        scan("1001-1-1");
        // A repeated scan of the same package must raise no alert, and the size check below shows
        // it is stored only once.
        scan("1001-1-1");
        assertTrue(alerts().isEmpty());
        // Package 1004-2-1 is of the intercepted order 1004, so it raises the warning; the checks
        // below show it is still saved as the second row.
        scan("1004-2-1");
        assertEquals("该订单是拦截订单！", message(alerts().get(0)));

        List<GoodsTakeDBModel> taken = DataSupport.findAll(GoodsTakeDBModel.class);
        assertEquals(2, taken.size());
        assertEquals("1001-1-1", taken.get(0).getPackageId());
        assertEquals("1004-2-1", taken.get(1).getPackageId());

        screen.pause().stop().destroy();
        // Fifteen minutes of main-looper time pass after the screen is destroyed, and the server
        // must see no getInterceptOrders call, so nothing the activity started keeps refreshing
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        settle();
        assertFalse(server.calls.contains("/sms/getInterceptOrders"));
    }

    @Test
    public void reverseTakeSendsKnownBoxesAndShowsTheServersRefusal() throws Exception {
        logIn();
        ReverseTakeActivity reverse = start(ReverseTakeActivity.class);
        final EditText box = reverse.findViewById(R.id.et_num);
        type(box, "1001-1-1");
        // A package code typed into the box is cleared; the final size check of 1 shows it was
        // never sent as a box.
        assertEquals("", box.getText().toString());
        scan("M1809120001");
        idleUntil(() -> server.reverseReceived.contains("M1809120001") && box.getText().length() == 0);
        settle();
        type(box, "M1809129999");
        // An unknown box is refused by the server with code 11001, which the toast shows in
        // brackets after its message.
        idleUntil(() -> "箱码不存在(11001)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.reverseReceived.size());
    }
}
