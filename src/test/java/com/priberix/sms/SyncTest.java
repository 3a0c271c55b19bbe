/*
 * Covers the main screen's clear button and DataService's offline sync. The sync test saves rows
 * in five LitePal tables and starts the service from the intent the app sent at start-up. It then
 * advances the main looper so the service sends them. Accepted rows are deleted locally and show
 * up on the server, while refused rows stay. After a logout broadcast, and again after the service
 * is destroyed, further looper time makes no server calls.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.priberix.sms.activities.MainActivity;
import com.priberix.sms.common.Action;
import com.priberix.sms.model.BaseDataResponse;
import com.priberix.sms.model.db.BindDBModel;
import com.priberix.sms.model.db.GoodsDeliverDBModel;
import com.priberix.sms.model.db.GoodsPackingDBModel;
import com.priberix.sms.model.db.GoodsTakeDBModel;
import com.priberix.sms.model.db.PackDBModel;
import com.priberix.sms.service.DataService;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The main screen's clear, and the offline sync. */
public class SyncTest extends AppTestBase {

    @Test
    public void clearEmptiesTheCachedServerData() throws Exception {
        logIn();
        // All three caches are filled first, so the asserts show that clear sets each one back to
        // null.
        app.mBaseDataResponse = new BaseDataResponse();
        app.mOrderIntercepts = Collections.singletonList(1004L);
        app.mAssetsList = Collections.singletonList("A0001");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_clear).performClick();
        assertNull(app.mBaseDataResponse);
        assertNull(app.mOrderIntercepts);
        assertNull(app.mAssetsList);
        assertEquals("已清除缓存数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoopSendsEveryTableKeepsRefusalsAndStopsAtLogout() throws Exception {
        logIn();
        GoodsTakeDBModel take = new GoodsTakeDBModel();
        take.setPackageId("1001-1-1");
        take.save();
        GoodsDeliverDBModel deliver = new GoodsDeliverDBModel();
        deliver.setPackageId("1002-1-1");
        deliver.setSapId("S001");
        deliver.save();
        packing("1001-1-1", "M1809120001");
        PackDBModel seal = new PackDBModel();
        seal.setSapId("S002");
        seal.setBoxId("M1809120002");
        seal.setSealNum("F0009");
        seal.save();
        BindDBModel bind = new BindDBModel();
        bind.setPackageId("1002-1-1");
        bind.setAssetsCode("A0003");
        bind.save();

        Intent started = shadowOf(app).getNextStartedService();
        // The service is built from the start intent the application itself sent, then created and
        // given one start command.
        ServiceController<DataService> service = Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);
        // Ten seconds of looper time let the service send its rows. rows() reaching zero means
        // every table was sent and emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> rows() == 0);
        assertEquals("1001-1-1", server.received.get(0).get("packageId").getAsString());
        assertEquals("1002-1-1", server.delivered.get(0).get("packageId").getAsString());
        // The packing row is replayed into the server's box M1809120001, and the seal row marks
        // M1809120002 as sealed.
        assertTrue(server.box("M1809120001").packages.contains("1001-1-1"));
        assertTrue(server.box("M1809120002").sealed);
        assertEquals("A0003", server.packageBinds.get(0).get("assetsCode").getAsString());

        packing("1003-1-1", "M1809120002");
        BindDBModel unknownAsset = new BindDBModel();
        unknownAsset.setPackageId("1003-1-1");
        unknownAsset.setAssetsCode("A0009");
        unknownAsset.save();
        final int before = server.calls.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A packing row and a bind with the unknown asset A0009 are added. Waiting for at least
        // two new calls gives both a chance to reach the server.
        idleUntil(() -> server.calls.size() > before + 1);
        settle();
        // Both refused rows stay in their tables.
        assertEquals(1, DataSupport.findAll(GoodsPackingDBModel.class).size());
        assertEquals(1, DataSupport.findAll(BindDBModel.class).size());

        // After the logout broadcast, 30 seconds of looper time bring no new server calls.
        app.sendBroadcast(new Intent(Action.ACTION_LOGOUT_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        int calls = server.calls.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(calls, server.calls.size());

        // A login broadcast followed by destroying the service also leaves the call count
        // unchanged.
        app.sendBroadcast(new Intent(Action.ACTION_LOGIN_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(calls, server.calls.size());
    }

    /**
     * Saves a packing row with only its package and box ids set.
     */
    private void packing(String packageId, String boxId) {
        GoodsPackingDBModel packing = new GoodsPackingDBModel();
        packing.setPackageId(packageId);
        packing.setBoxId(boxId);
        packing.save();
    }

    /**
     * Sums the row counts of the five synced tables, giving zero once all of them are empty.
     */
    private int rows() {
        return DataSupport.findAll(GoodsTakeDBModel.class).size() + DataSupport.findAll(GoodsDeliverDBModel.class).size()
                + DataSupport.findAll(GoodsPackingDBModel.class).size() + DataSupport.findAll(PackDBModel.class).size()
                + DataSupport.findAll(BindDBModel.class).size();
    }
}
