/*
 * Drives the asset screens under Robolectric with helpers inherited from AppTestBase, such as
 * logIn, start, next, type, scan, idleUntil and settle. Each test opens a screen, feeds it text or
 * scans, and then reads the result from LitePal tables, the latest toast, preferences, or the
 * requests the server recorded. Asset bind checks codes against the asset list the app holds once
 * the asset screen is open. Container bind sends nothing until a warehouse is chosen, and the
 * chosen warehouse supplies the ewmId that goes with each bind.
 */
package com.priberix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priberix.sms.activities.MainActivity;
import com.priberix.sms.activities.asset.AssetActivity;
import com.priberix.sms.activities.asset.AssetAllActivity;
import com.priberix.sms.activities.asset.WareHouseActivity;
import com.priberix.sms.model.db.BindDBModel;
import com.priberix.sms.sp.CommonPreference;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Asset bind, container bind, the warehouse picker, scans. */
public class AssetTest extends AppTestBase {

    @Test
    public void assetBindSavesOneRowPerPackageFromTheServersList() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ll_asset).performClick();
        AssetActivity asset = next(main, AssetActivity.class);
        // By the time the asset screen is open, the app holds exactly these three asset codes, so
        // A0009 below falls outside the list.
        assertEquals(Arrays.asList("A0001", "A0002", "A0003"), app.mAssetsList);
        EditText num = asset.findViewById(R.id.et_num);
        EditText assetNum = asset.findViewById(R.id.et_assetNum);
        type(assetNum, "A0001");
        // An asset code entered before any package id saves no row.
        assertTrue(DataSupport.findAll(BindDBModel.class).isEmpty());
        assetNum.requestFocus();
        // A scan into the focused asset field with no package id gives a toast asking for the
        // package number first.
        scan("A0001");
        assertEquals("请先输入包裹号", ShadowToast.getTextOfLatestToast());

        type(num, "1001-1-1");
        type(assetNum, "A0003");
        type(num, "1001-1-1");
        type(assetNum, "A0002");
        // The same package is paired twice, first with A0003 and then with A0002, yet only one row
        // remains, and it holds the later code.
        List<BindDBModel> binds = DataSupport.findAll(BindDBModel.class);
        assertEquals(1, binds.size());
        assertEquals("1001-1-1", binds.get(0).getPackageId());
        assertEquals("A0002", binds.get(0).getAssetsCode());

        type(num, "1002-1-1");
        type(assetNum, "A0009");
        // A0009 is not in the list, so the bind is refused with a toast saying the asset is
        // unknown or not an insulated box, and the row count stays at one.
        assertEquals("固资号不存在或固资不是保温箱!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.findAll(BindDBModel.class).size());
    }

    @Test
    public void containerBindNeedsAWarehouseAndSendsTheBindWithItsEwmId() throws Exception {
        logIn();
        AssetAllActivity assetAll = start(AssetAllActivity.class);
        // Opening container bind with no stored warehouse moves on to the warehouse picker, whose
        // list holds two entries once loaded.
        final RecyclerView rv = next(assetAll, WareHouseActivity.class).findViewById(R.id.rv);
        idleUntil(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        // Picking the first entry shows its name on the container screen.
        assertEquals("WH-BJ01", ((TextView) assetAll.findViewById(R.id.tv_warehouse_name)).getText().toString());

        final EditText container = assetAll.findViewById(R.id.et_container);
        final EditText assets = assetAll.findViewById(R.id.et_assets);
        type(container, "912345678");
        type(assets, "A0001");
        // Both fields are emptied only after the bind has been sent, so the test waits for that
        // before it reads the server's record.
        idleUntil(() -> container.getText().length() == 0 && assets.getText().length() == 0);
        JsonObject bind = server.containerBinds.get(0);
        assertEquals("912345678", bind.get("containerId").getAsString());
        assertEquals("A0001", bind.get("assetsCode").getAsString());
        // E01 comes with the warehouse picked above; it was not typed into any field.
        assertEquals("E01", bind.get("ewmId").getAsString());

        type(container, "512345678901");
        type(assets, "A0009");
        // A 12-digit code starting with 5 passes the length rule, but A0009 is refused. Only the
        // asset field is cleared, the container code stays, and no second bind reaches the server.
        idleUntil(() -> assets.getText().length() == 0);
        assertEquals("512345678901", container.getText().toString());
        assertEquals(1, server.containerBinds.size());
    }

    @Test
    public void containerCodesNeedTheirLengthForTheirFirstDigit() throws Exception {
        // A stored warehouse id lets the screen open without going to the picker.
        CommonPreference.save(AssetAllActivity.WARE_ID_KEY, "WH-BJ01");
        AssetAllActivity assetAll = start(AssetAllActivity.class);
        EditText container = assetAll.findViewById(R.id.et_container);
        // Each case pairs a bad code with its toast. A leading 9 needs 9 digits, 5 needs 12 and 7
        // needs 10, and any other first digit is rejected. Here 91234567 has eight digits,
        // 5123456789012 has thirteen and 712345678 has nine.
        String[][] cases = {
                {"91234567", "容器编码是9开头，则位长必须是9位"},
                {"5123456789012", "容器编码是5开头，则位长必须是12位"},
                {"712345678", "容器编码是7开头，则位长必须是10位"},
                {"812345678", "请扫描9或5或7开头的容器条码"}};
        for (String[] c : cases) {
            type(container, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Every rejected code is also cleared from the field.
            assertEquals("", container.getText().toString());
        }
    }

    @Test
    public void warehousePickerFiltersPostsTheChoiceAndBackWithNoneClosesContainerBind() throws Exception {
        logIn();
        AssetAllActivity assetAll = start(AssetAllActivity.class);
        WareHouseActivity picker = next(assetAll, WareHouseActivity.class);
        final RecyclerView rv = picker.findViewById(R.id.rv);
        idleUntil(() -> rv.getChildCount() == 2);
        ((EditText) picker.findViewById(R.id.et_ware)).setText("sh");
        // The filter text sh leaves a single entry, WH-SH02.
        idleUntil(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // The pick is saved in preferences as the pair WH-SH02 and E02, and the container screen
        // shows the name.
        assertEquals("WH-SH02", CommonPreference.getString(AssetAllActivity.WARE_ID_KEY, ""));
        assertEquals("E02", CommonPreference.getString(AssetAllActivity.WARE_ID_VALUE, ""));
        assertEquals("WH-SH02", ((TextView) assetAll.findViewById(R.id.tv_warehouse_name)).getText().toString());

        CommonPreference.save(AssetAllActivity.WARE_ID_KEY, "");
        CommonPreference.save(AssetAllActivity.WARE_ID_VALUE, "");
        // With both preferences cleared, the next container screen opens the picker again.
        AssetAllActivity none = start(AssetAllActivity.class);
        WareHouseActivity back = next(none, WareHouseActivity.class);
        // Going back from the picker without a choice finishes the container screen as well.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(none.isFinishing());
    }

    @Test
    public void scansReachOnlyTheResumedScreen() throws Exception {
        // One asset screen is set up and then paused, while another is resumed with the same field
        // focused. The scan must reach only the resumed screen.
        ActivityController<AssetActivity> paused = Robolectric.buildActivity(AssetActivity.class).setup().pause();
        paused.get().findViewById(R.id.et_num).requestFocus();
        AssetActivity resumed = start(AssetActivity.class);
        resumed.findViewById(R.id.et_num).requestFocus();
        scan("1001-1-1");
        assertEquals("1001-1-1", ((EditText) resumed.findViewById(R.id.et_num)).getText().toString());
        assertEquals("", ((EditText) paused.get().findViewById(R.id.et_num)).getText().toString());
    }
}
