/*
 * Screen with a single button that sends the stored drive-mode code to the connected controller
 * and then reads back its settings. The click handler registers a notification callback, then
 * sends the drive mode. An acknowledged reply makes it post a SendResultEvent tagged with this
 * class's TAG. The subscriber on the main thread handles only its own tag: it registers a second
 * callback, requests the status frame, decodes that frame into the shared ControllerInfor and
 * shows a toast. EventBus registration is tied to onStart and onStop, so results arriving while
 * the fragment is stopped are not delivered here.
 */
package com.dalvero.pcds.fragments;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.dalvero.pcds.Enum.ControllerModel;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.messagevent.SendResultEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.LogUtil;
import com.dalvero.pcds.utils.ToByteUtils;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactorySettingFragment extends SupportFragment {
    @BindView(R.id.factorysettingbutton)
    Button factorysettingbutton;
    /**
     * Built once per view and reused for both the success and the failure messages, with only its
     * text changing.
     */
    private SuperActivityToast toast;
    private BleManager bleManager;
    private BleController bleController;
    private ControllerInfor controllerInfor;
    /**
     * Passed by reference inside the success event, so the subscriber receives this same instance
     * and clears it once it has finished iterating.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Never assigned a non-null value in this class, so events from here always carry a null
     * detail.
     */
    private String detail = null;
    public static final String TAG = FactorySettingFragment.class.getSimpleName();

    public static FactorySettingFragment newInstance() {
        return new FactorySettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_factorysetting, container, false);
        // The red frame and the 1500 ms duration apply to every later show() call.
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD).setDuration(1500).setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED)).setAnimations(Style.ANIMATIONS_POP);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        // Reloaded on each start so the click handler uses the latest stored drive mode.
        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);
        // Paired with the unregister in onStop; a second register without it would be rejected by
        // EventBus.
        EventBus.getDefault().register(this);
        PcdsApplication application = (PcdsApplication) getActivity().getApplicationContext();
        bleManager = application.getBleManager();
        bleController = application.getBleController();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.factorysettingbutton)
    public void onClick() {
        // Stops before any BLE call when no link is up, so no callbacks are registered for a dead
        // connection.
        if (!PcdsApplication.getInstance().isConnect) {
            Toast.makeText(getContext(), getString(R.string.bluetooth_failed_or_interruption), Toast.LENGTH_LONG).show();
            return;
        }
        // Five known labels map to codes 1 through 5; any other label leaves 0. A null label would
        // throw, because a switch on a String calls hashCode.
        byte DriveMode = 0;
        switch (controllerInfor.getDriveMode()) {
            case "动力类":
                DriveMode = 1;
                break;
            case "载物类":
                DriveMode = 2;
                break;
            case "里程类":
                DriveMode = 3;
                break;
            case "精工类":
                DriveMode = 4;
                break;
            case "时尚类":
                DriveMode = 5;
                break;
        }
        // Registered before the command is written so the reply notification is not missed. Only a
        // frame starting with 0x5A that passes checkCommandStatus counts as success; other frames
        // are ignored silently.
        bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] data = CByte.PopData(characteristic.getValue());
                if (data != null && data[0] == (byte) 0x5A && CByte.checkCommandStatus(data)) {
                    // The "now2" key is what routes the subscriber to the status-read step.
                    map.clear();
                    map.put("now2", "now2");
                    EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
                }
            }

            @Override
            public void onFailure(BleException exception) {
                EventBus.getDefault().post(new SendResultEvent(false, "", null, TAG));
            }
        });
        bleController.setDriveMode(DriveMode);
    }

    /**
     * Runs on the main thread, so the toast and the view-bound code can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccessEvent(SendResultEvent event) {
        // Other screens post the same event type, so events whose tag differs are logged and
        // dropped.
        if (!TAG.equals(event.TAG)) {
            LogUtil.e("非由我发起的事件.");
            return;
        }
        if (event.success) {
            // The failure event carries a null map, but it is only dereferenced on the success
            // branch.
            if (event.map.size() > 0) {
                for (Map.Entry<String, String> entry : event.map.entrySet()) {
                    switch (entry.getKey()) {
                        case "now2":
                            bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {

                                @Override
                                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                    byte[] data = CByte.PopData(characteristic.getValue());
                                    // Accepts only frames starting with 0x4b. Each byte is masked
                                    // with 0xff to read it as unsigned 0 to 255.
                                    if (data != null && data[0] == (byte) 0x4b) {
                                        Log.d("popdata", HexUtil.encodeHexStr(data));
                                        controllerInfor.setCurrentRatio(String.valueOf(data[12] & 0xff));
                                        controllerInfor.setEabsStrength(String.valueOf(data[13] & 0xff));
                                        // Scaled by 0.4 and truncated, so a raw 200 gives 80 and a
                                        // raw 255 gives 102.
                                        controllerInfor.setUphillAfterburnerStrength((int) ((0xff & data[14]) * 0.4) + "");
                                        // Raw 15 maps to 1.0 and each step down by 20 subtracts 1,
                                        // so a raw 25 gives 1 - 10/20 = 0.5. The value is rounded
                                        // to two decimals.
                                        controllerInfor.setSteepSlowIntensity(String.valueOf(Math.round((1.0F - ((data[15] & 0xff) - 15) / 20.0F) * 100.0F) / 100.0));
                                        controllerInfor.setStartTime(String.valueOf((data[16] & 0xff) * 0.1));
                                        // Raw 45 maps to 1.0 over a span of 40, so a raw 65 gives
                                        // 0.5.
                                        controllerInfor.setLowSpeedRatio(String.valueOf(Math.round((1.0F - ((data[17] & 0xff) - 45) / 40.0F) * 100.0F) / 100.0));
                                        // Raw 80 maps to 0.0 over a span of 20, so a raw 90 gives
                                        // 0.5.
                                        controllerInfor.setHighSpeedRatio(String.valueOf(Math.round(((data[18] & 0xff) - 80) / 20.0F * 100.0F) / 100.0));
                                        // Offset by 100, so a raw 120 gives 20; raw values below
                                        // 100 give negative numbers.
                                        controllerInfor.setOverspeedRatio(String.valueOf((((data[19] & 0xff) - 100))));
                                        controllerInfor.setChildlockDelayTime(String.valueOf(data[20] & 0xff));
                                        controllerInfor.settrolleyPower(String.valueOf(data[14] & 0xff));
                                        // Byte 30 holds the availability flags and byte 31 the
                                        // on/off states, paired by bit position through
                                        // getBooleanArray.
                                        boolean[] coefficientList = ToByteUtils.getBooleanArray(data[30]);
                                        controllerInfor.setSafetyChildLockEnabled(coefficientList[0]);
                                        controllerInfor.setIntelligentSteepSlowEnable(coefficientList[1]);
                                        controllerInfor.setDoubleSpeedEnable(coefficientList[2]);
                                        controllerInfor.setOverspeedEnabled(coefficientList[3]);
                                        controllerInfor.setAutomaticCruiseEnable(coefficientList[4]);
                                        controllerInfor.setSuperPowerSavingEnable(coefficientList[5]);
                                        controllerInfor.setTrolleyPowerBoost(coefficientList[6]);
                                        coefficientList = ToByteUtils.getBooleanArray(data[31]);
                                        controllerInfor.setSafeChildLockOpen(coefficientList[0]);
                                        controllerInfor.setIntelligentSteepSlowOpen(coefficientList[1]);
                                        controllerInfor.setDoubleSpeed(coefficientList[2]);
                                        controllerInfor.setOverspeedOn(coefficientList[3]);
                                        controllerInfor.setAutomaticCruiseOn(coefficientList[4]);
                                        controllerInfor.setSuperEnergySavingOpen(coefficientList[5]);
                                        controllerInfor.setTrolleyPowerOn(coefficientList[6]);
                                        // The raw byte is lowered by one before the lookup, so a
                                        // raw 1 asks for index 0.
                                        ControllerModel controllerModel = ToByteUtils.getEnum(ControllerModel.class, data[32] - 1);
                                        controllerInfor.setControllerMode(controllerModel.name());
                                    }
                                }

                                @Override
                                public void onFailure(BleException exception) {
                                }
                            });
                            // The status callback above must already be registered when this
                            // request goes out.
                            bleController.GetStatus1();
                            break;
                    }
                }
            }
            LogUtil.e("更新数据成功!");
            // Shown as soon as the event is handled; the status reply updates controllerInfor
            // later and does not trigger another toast.
            toast.setText(getString(R.string.action_success)).show();
        } else {
            toast.setText(getString(R.string.action_failed)).show();
        }
        detail = null;
        // Done after the loop, because clearing the map while iterating over its entries would
        // break the iteration.
        map.clear();
    }
}
