/*
 * Covers the deliver menu and forward delivery using the AppTestBase helpers. openForwardDeliver
 * logs in and walks from the menu to the forward screen, and opening that screen loads the store
 * base data into the app. Package ids are then checked against that cached data and saved as
 * GoodsDeliverDBModel rows. Box ids are checked asynchronously, and their outcome appears as alert
 * dialogs. dismiss presses an alert's positive button and lets queued work run.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.priberix.sms.activities.deliver.DeliverActivity;
import com.priberix.sms.activities.deliver.ForwardDeliverActivity;
import com.priberix.sms.model.db.GoodsDeliverDBModel;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The deliver menu and forward deliver. */
public class DeliverTest extends AppTestBase {

    private ForwardDeliverActivity openForwardDeliver() throws Exception {
        logIn();
        DeliverActivity deliver = start(DeliverActivity.class);
        deliver.findViewById(R.id.ll_forward_deliver).performClick();
        return next(deliver, ForwardDeliverActivity.class);
    }

    @Test
    public void forwardDeliverLoadsBaseDataAndReverseDeliverIsInDevelopment() throws Exception {
        openForwardDeliver();
        DeliverActivity deliver = start(DeliverActivity.class);
        deliver.findViewById(R.id.ll_reverse_deliver).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
        // After forward deliver opens, the base data maps store ids to names and box ids to store
        // ids.
        assertEquals("朝阳门店", app.mBaseDataResponse.stores.get("S001").get("name"));
        assertEquals("S002", app.mBaseDataResponse.boxes.get("M1809120002"));
    }

    @Test
    public void forwardDeliverChecksPackagesOfflineAndBoxesOnline() throws Exception {
        // Two packages are put into box M1809120001 so that its check reports a count of 2.
        server.box("M1809120001").packages.add("1001-1-1");
        server.box("M1809120001").packages.add("1002-1-1");
        ForwardDeliverActivity screen = openForwardDeliver();
        final EditText des = screen.findViewById(R.id.et_des);
        EditText num = screen.findViewById(R.id.et_num);
        // An empty destination and an empty number each give their own toast, and a number entered
        // before any store is refused.
        type(des, "");
        assertEquals("目的地输入不能为空", ShadowToast.getTextOfLatestToast());
        type(num, "");
        assertEquals("箱号/包裹号不能为空", ShadowToast.getTextOfLatestToast());
        type(num, "1001-1-1");
        assertEquals("请先输入门店", ShadowToast.getTextOfLatestToast());

        type(des, "S001");
        // A valid store id is rewritten in the field as id||name.
        assertEquals("S001||朝阳门店", des.getText().toString());
        type(num, "1001-1-1");
        type(num, "1003-1-1");
        assertEquals("该包裹/箱号目的门店不匹配", message(alerts().get(0)));
        // 1003-1-1 is for another store, so it raises a mismatch alert, and only 1001-1-1 is
        // saved, under S001.
        List<GoodsDeliverDBModel> saved = DataSupport.findAll(GoodsDeliverDBModel.class);
        assertEquals(1, saved.size());
        assertEquals("S001", saved.get(0).getSapId());

        type(num, "M1809120001");
        idleUntil(() -> alerts().size() == 2);
        assertEquals("发货包裹数：2!", message(alerts().get(1)));
        dismiss(alerts().get(1));
        type(num, "M1809120002");
        idleUntil(() -> alerts().size() == 3);
        // The base data links M1809120002 to S002, so checking it against S001 is refused.
        assertEquals("箱的门店与当前门店不匹配", message(alerts().get(2)));
        dismiss(alerts().get(2));

        // S002 is removed from the cached stores. Entering it still resolves asynchronously, and
        // the store is back in the cache by the end.
        app.mBaseDataResponse.stores.remove("S002");
        type(des, "S002");
        idleUntil(() -> "S002||海淀门店".equals(des.getText().toString()));
        type(des, "S999");
        // S999 gives a store-not-found toast and leaves no store selected, so the next package is
        // refused again.
        idleUntil(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
        type(num, "1001-1-1");
        assertEquals("请先输入门店", ShadowToast.getTextOfLatestToast());

        // The first menu icon clears the destination and shows a toast about switching
        // destination.
        screen.findViewById(R.id.icon_menu_one).performClick();
        idleUntil(() -> "切换目的地".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", des.getText().toString());
        assertEquals("海淀门店", app.mBaseDataResponse.stores.get("S002").get("name"));
    }

    private void dismiss(AlertDialog dialog) throws Exception {
        // The positive button closes the alert, and settle lets the screen take the next entry.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
