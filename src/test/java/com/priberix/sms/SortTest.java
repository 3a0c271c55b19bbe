/*
 * Covers the sort menu, revoking a package from a box, and recheck packing with sealing. Recheck
 * needs the store base data, which is fetched when its menu row is clicked. Packing saves
 * GoodsPackingDBModel rows locally and sealing saves a PackDBModel row. Revoke goes through the
 * server and is checked against the server's box contents.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.priberix.sms.activities.sort.RecheckActivity;
import com.priberix.sms.activities.sort.SortActivity;
import com.priberix.sms.activities.sort.UncheckActivity;
import com.priberix.sms.model.db.GoodsPackingDBModel;
import com.priberix.sms.model.db.PackDBModel;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The sort menu, revoke from box, pack and seal. */
public class SortTest extends AppTestBase {

    @Test
    public void recheckLoadsBaseDataOrToastsWithoutItAndBackoutOpensUncheck() throws Exception {
        SortActivity refused = start(SortActivity.class);
        refused.findViewById(R.id.ll_recheck).performClick();
        // Without logIn the fetch fails with a toast asking to check the network, and no base data
        // is kept.
        idleUntil(() -> "获取门店基础资料失败，请检查网络后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.mBaseDataResponse);

        logIn();
        SortActivity sort = start(SortActivity.class);
        sort.findViewById(R.id.ll_recheck).performClick();
        next(sort, RecheckActivity.class);
        // The base data maps order 1001 to store S001.
        assertEquals("S001", app.mBaseDataResponse.orders.get("1001"));
        settle();
        sort.findViewById(R.id.ll_backout).performClick();
        next(sort, UncheckActivity.class);
    }

    @Test
    public void revokeTakesThePackageOutOfTheValidatedBox() throws Exception {
        logIn();
        server.box("M1809120001").packages.add("1001-1-1");
        UncheckActivity uncheck = start(UncheckActivity.class);
        EditText box = uncheck.findViewById(R.id.et_num);
        final EditText order = uncheck.findViewById(R.id.et_order);
        type(box, "");
        assertEquals("箱号不能为空", ShadowToast.getTextOfLatestToast());
        // Each empty field gives its own toast. The box field is filled directly here so that the
        // order field's empty check is reached.
        box.setText("M1809120001");
        type(order, "");
        assertEquals("订单号/包裹号不能为空", ShadowToast.getTextOfLatestToast());

        type(box, "M1809120001");
        // A box the server accepts moves focus to the order field.
        idleUntil(order::isFocused);
        type(order, "1001-1-1");
        // A successful revoke clears the order field and removes the package from the server's
        // box.
        idleUntil(() -> order.getText().length() == 0);
        assertFalse(server.box("M1809120001").packages.contains("1001-1-1"));
        type(order, "1002-1-1");
        // A package that is not in the box gives a toast saying so.
        idleUntil(() -> "该包裹不在此箱中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recheckPacksPackagesOfTheBoxStoreAndSealsTheBox() throws Exception {
        logIn();
        SortActivity sort = start(SortActivity.class);
        sort.findViewById(R.id.ll_recheck).performClick();
        RecheckActivity recheck = next(sort, RecheckActivity.class);
        final TextView store = recheck.findViewById(R.id.tv_store);
        EditText order = recheck.findViewById(R.id.et_order);
        type(order, "1001-1-1");
        // An order entered before any box is refused.
        assertEquals("请先输入箱号", ShadowToast.getTextOfLatestToast());

        type((EditText) recheck.findViewById(R.id.et_num), "M1809120001");
        // Box M1809120001 resolves asynchronously to its store, whose name then shows in the store
        // label.
        idleUntil(() -> "门店：朝阳门店".equals(store.getText().toString()));
        type(order, "1001-1-1");
        type(order, "1002-1-1");
        type(order, "1001-1-1");
        // Of the four scans, the repeat of 1001-1-1 adds no row and 1003-1-1 raises a
        // store-mismatch alert. That leaves two rows and a count of 2.
        type(order, "1003-1-1");
        assertEquals("该包裹目的门店与箱号门店不匹配", message(alerts().get(0)));
        List<GoodsPackingDBModel> packed = DataSupport.findAll(GoodsPackingDBModel.class);
        assertEquals(2, packed.size());
        assertEquals("M1809120001", packed.get(1).getBoxId());
        // Each row carries the box id, an asset code and the box's store.
        assertEquals("A0001", packed.get(1).getAssetsCode());
        assertEquals("S001", packed.get(1).getSapId());
        assertEquals("已装包裹数：2", ((TextView) recheck.findViewById(R.id.tv_count)).getText().toString());

        // Sealing saves one PackDBModel with seal number F0001 and store S001.
        recheck.findViewById(R.id.btn_seal).performClick();
        List<PackDBModel> sealed = DataSupport.findAll(PackDBModel.class);
        assertEquals(1, sealed.size());
        assertEquals("F0001", sealed.get(0).getSealNum());
        assertEquals("S001", sealed.get(0).getSapId());
    }
}
