/*
 * Shows six controller feature rows, each with a switch, a detail line and a mask, and sends
 * Bluetooth LE commands when a switch is flipped or a row's slider dialog is confirmed. Before
 * each write, the code subscribes to notifications on the write characteristic and stores the
 * pending switch, wanted state and detail text in fields. The acknowledgement frame becomes a
 * SendResultEvent tagged with TAG. sendSuccessEvent handles it on the main thread, applies or
 * reverts the change, and records it in the ControllerInfor settings object, from which
 * setDefaultValue redraws every row. Two more flows use the same event path: a drive-mode reset
 * that reads back a full status frame, and a restore of stored settings run on worker threads that
 * report progress through events.
 */
package com.dalvero.pcds.fragments;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.cunoraz.gifview.library.GifView;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.dalvero.pcds.Enum.ControllerModel;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BatchReplace;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.customer.BubbleSeekBar;
import com.dalvero.pcds.dialog.CustomDialog;
import com.dalvero.pcds.messagevent.SendResultEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.LogUtil;
import com.dalvero.pcds.utils.ToByteUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunctionSettingsFragment extends SupportFragment {
    /**
     * Compared with SendResultEvent.TAG so that only events this screen started are handled; every
     * post in this class passes it.
     */
    public static final String TAG = FunctionSettingsFragment.class.getSimpleName();
    @BindView(R.id.id_switchButton1)
    SwitchButton idSwitchButton1;
    @BindView(R.id.id_switchButton2)
    SwitchButton idSwitchButton2;
    @BindView(R.id.id_switchButton3)
    SwitchButton idSwitchButton3;
    @BindView(R.id.id_switchButton4)
    SwitchButton idSwitchButton4;
    @BindView(R.id.id_switchButton5)
    SwitchButton idSwitchButton5;
    @BindView(R.id.id_switchButton6)
    SwitchButton idSwitchButton6;
    @BindView(R.id.id_intelligentSteepSlow)
    FrameLayout idIntelligentSteepSlow;
    @BindView(R.id.id_doubleSpeed)
    FrameLayout idDoubleSpeed;
    @BindView(R.id.id_overspeed)
    FrameLayout idOverspeed;
    @BindView(R.id.id_safeChildLock)
    FrameLayout idSafeChildLock;
    @BindView(R.id.id_superPowerSaving)
    FrameLayout idSuperPowerSaving;
    @BindView(R.id.id_trolleyPower)
    FrameLayout idTrolleyPower;
    @BindView(R.id.id_tittle1)
    TextView idTittle1;
    @BindView(R.id.id_detail1)
    TextView idDetail1;
    @BindView(R.id.id_tittle2)
    TextView idTittle2;
    @BindView(R.id.id_detail2)
    TextView idDetail2;
    @BindView(R.id.id_tittle3)
    TextView idTittle3;
    @BindView(R.id.id_detail3)
    TextView idDetail3;
    @BindView(R.id.id_tittle4)
    TextView idTittle4;
    @BindView(R.id.id_detail4)
    TextView idDetail4;
    @BindView(R.id.id_tittle5)
    TextView idTittle5;
    @BindView(R.id.id_detail5)
    TextView idDetail5;
    @BindView(R.id.id_tittle6)
    TextView idTittle6;
    @BindView(R.id.id_detail6)
    TextView idDetail6;
    @BindView(R.id.id_mask1)
    View idMask1;
    @BindView(R.id.id_mask2)
    View idMask2;
    @BindView(R.id.id_mask3)
    View idMask3;
    @BindView(R.id.id_mask4)
    View idMask4;
    @BindView(R.id.id_mask5)
    View idMask5;
    @BindView(R.id.id_mask6)
    View idMask6;
    @BindView(R.id.btn_ReSetting)
    Button btn_ReSetting;
    @BindView(R.id.btn_lastSetting)
    Button btn_lastSetting;
    @BindView(R.id.btns)
    RelativeLayout btns;

    /**
     * One toast, built in onCreateView and reused for every success and failure message; its text
     * is replaced before each show.
     */
    private SuperActivityToast toast;
    /**
     * Pending-write state: set by onCheckedChanged or a dialog's confirm before a command goes
     * out, read by sendSuccessEvent, then reset to null there. A null currentSbtn means no switch
     * write is pending.
     */
    private SwitchButton currentSbtn = null;
    private TextView currentDetail = null;
    /**
     * Wanted state of the pending switch; boxed so it can be nulled along with the other pending
     * fields after each event.
     */
    private Boolean btnStatus;
    /**
     * Detail text to show once the write is acknowledged; it travels inside the posted event as
     * event.detail.
     */
    private String detail = null;
    /**
     * Both are fetched in onStart from the application object; every notify and write call in this
     * class goes through them.
     */
    private BleManager bleManager;
    private BleController bleController;
    /**
     * Extra key/value results that travel with the next success event. The worker threads in
     * MutliThread post maps of their own.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Loaded by setDefaultValue through Treasure. Dialogs read their start values from it, and the
     * event handler and worker threads write confirmed and decoded values into it.
     */
    private ControllerInfor controllerInfor;

    @BindView(R.id.id_lastSetting_gif)
    GifView lastSetting_gif;
    @BindView(R.id.id_ReSetting_gif)
    GifView ReSetting_gif;

    public FunctionSettingsFragment() {

    }

    /**
     * Takes no arguments; all state comes from the application object and the stored settings read
     * in onStart.
     */
    public static FunctionSettingsFragment newInstance() {
        FunctionSettingsFragment fragment = new FunctionSettingsFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before setDefaultValue so results arrive while the screen is started; onStop
        // unregisters, so results posted while stopped reach no handler here.
        EventBus.getDefault().register(this);
        setDefaultValue();

        bleManager = PcdsApplication.getInstance().getBleManager();
        bleController = PcdsApplication.getInstance().getBleController();
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every SendResultEvent on the main thread, so views may be touched here. A success
     * event first applies its key/value map (settings values, progress markers and the reset
     * chain), then updates the row of a pending switch write if there is one; a failure reverts
     * the pending switch. All pending fields and the map are cleared at the end whatever happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccessEvent(SendResultEvent event) {
        LogUtil.e("事件进来");
        // Other screens post the same event class; anything not tagged with this TAG returns
        // before any state changes.
        if (!TAG.equals(event.TAG)) {
            LogUtil.e("非由我发起的事件.");
            return;
        }
        if (event.success) {

            // event.map may be this fragment's own map field, which is why it is read here before
            // map.clear() at the end.
            if (event.map.size() > 0) {
                Iterator iter = event.map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // A dialog confirm puts its slider values under these keys; they land in
                    // ControllerInfor before the switch block below marks the feature on.
                    switch ((String) entry.getKey()) {
                        case "steepSlowIntensity":
                            LogUtil.e("陡缓强度");
                            controllerInfor.setSteepSlowIntensity(String.valueOf(entry.getValue()));
                            break;
                        case "lowSpeedRatio":
                            controllerInfor.setLowSpeedRatio(String.valueOf(entry.getValue()));
                            break;
                        case "highSpeedRatio":
                            controllerInfor.setHighSpeedRatio(String.valueOf(entry.getValue()));
                            break;
                        case "overspeedRatio":
                            controllerInfor.setOverspeedRatio(String.valueOf(entry.getValue()));
                            break;
                        case "childlockDelayTime":
                            controllerInfor.setChildlockDelayTime(String.valueOf(entry.getValue()));
                            break;
                        case "trolleyPower":
                            controllerInfor.settrolleyPower(String.valueOf(entry.getValue()));
                            break;
                        // setover ends a restore or reset: every row is redrawn from
                        // ControllerInfor and both progress gifs are hidden.
                        case "setover":
                            setDefaultValue();
                            lastSetting_gif.setVisibility(View.INVISIBLE);
                            ReSetting_gif.setVisibility(View.INVISIBLE);
                            break;
                        case "now":
                            btn_lastSetting.setText(String.valueOf(entry.getValue()));
                            break;
                        // Worker thread 3 posts "3", which is not "4", so the last-setting gif is
                        // shown; only a value of "4" shows the reset gif.
                        case "now1":
                            if (entry.getValue().equals("4")) {
                                ReSetting_gif.setVisibility(View.VISIBLE);
                            } else {
                                lastSetting_gif.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "now2":
                            LogUtil.e("now2");
                            // This handles the ack to a drive-mode change (see ReSetting_onClick).
                            // It listens, then requests the status frame and decodes it into
                            // ControllerInfor, then posts "setover" so the switches are refreshed
                            // from the stored values.
                            bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
                                @Override
                                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                    byte[] result = CByte.PopData(characteristic.getValue());
                                    // Only a whole frame whose first byte is 0x4b is taken as the
                                    // status frame; a null from PopData or any other frame is
                                    // ignored.
                                    if (result != null&&result[0]==(byte)0x4b) {
                                        Log.d("popdata", HexUtil.encodeHexStr(result));
                                        // Bytes are read unsigned with & 0xff, so a raw 0xC8 gives
                                        // 200 rather than -56.
                                        controllerInfor.setCurrentRatio(String.valueOf(result[12] & (0xff)));
                                        controllerInfor.setEabsStrength(String.valueOf(result[13] & (0xff)));
                                        // Byte 14 feeds two fields: times 0.4, truncated, for
                                        // uphill strength, and raw for trolleyPower further down;
                                        // a raw 50 gives 20 and 50.
                                        controllerInfor.setUphillAfterburnerStrength(String.valueOf((int)(0.4*(result[14] & (0xff)))));
                                        // Decoded as at connection, rounded to two places: a raw
                                        // 15 gives 1.0, 25 gives 0.5 and 35 gives 0.0.
                                        controllerInfor.setSteepSlowIntensity(String.valueOf(Math.round((1.0F - ((result[15] & (0xff)) - 15) / 20.0F) * 100.0F) / 100.0));
                                        // Start time is a tenth of the raw byte as a double, so a
                                        // raw 12 gives about 1.2, possibly with floating-point
                                        // tail digits.
                                        controllerInfor.setStartTime(String.valueOf(0.1 * (result[16] & (0xff))));
                                        // The inverse of the 85-40*low this screen sends: a raw 69
                                        // gives 0.4.
                                        controllerInfor.setLowSpeedRatio(String.valueOf(Math.round((1.0F - ((result[17] & (0xff)) - 45) / 40.0F) * 100.0F) / 100.0));
                                        // The inverse of the 80+20*high this screen sends: a raw 90
                                        // gives 0.5.
                                        controllerInfor.setHighSpeedRatio(String.valueOf(Math.round(((result[18] & (0xff)) - 80) / 20.0F * 100.0F) / 100.0));
                                        // Stored as raw minus 100, so 120 gives 20, the inverse of
                                        // the +100 this screen sends.
                                        controllerInfor.setOverspeedRatio(String.valueOf(((result[19] & (0xff)) - 100)));
                                        controllerInfor.setChildlockDelayTime(String.valueOf(result[20] & (0xff)));
                                        controllerInfor.settrolleyPower(String.valueOf(result[14] & (0xff)));
                                        // Byte 30 holds the seven feature enable flags, read as a
                                        // boolean array in index order 0 to 6; byte 31 below holds
                                        // the matching on/off flags in the same order.
                                        boolean[] b = ToByteUtils.getBooleanArray(result[30]);
                                        controllerInfor.setSafetyChildLockEnabled(b[0]);
                                        controllerInfor.setIntelligentSteepSlowEnable(b[1]);
                                        controllerInfor.setDoubleSpeedEnable(b[2]);
                                        controllerInfor.setOverspeedEnabled(b[3]);
                                        controllerInfor.setAutomaticCruiseEnable(b[4]);
                                        controllerInfor.setSuperPowerSavingEnable(b[5]);
                                        controllerInfor.setTrolleyPowerBoost(b[6]);
                                        b = ToByteUtils.getBooleanArray(result[31]);
                                        controllerInfor.setSafeChildLockOpen(b[0]);
                                        controllerInfor.setIntelligentSteepSlowOpen(b[1]);
                                        controllerInfor.setDoubleSpeed(b[2]);
                                        controllerInfor.setOverspeedOn(b[3]);
                                        controllerInfor.setAutomaticCruiseOn(b[4]);
                                        controllerInfor.setSuperEnergySavingOpen(b[5]);
                                        controllerInfor.setTrolleyPowerOn(b[6]);
                                        // Byte 32 minus one is the enum index, so a raw 1 selects
                                        // the first ControllerModel constant; only its name is
                                        // stored.
                                        ControllerModel controllerModel = ToByteUtils.getEnum(ControllerModel.class, result[32] - 1);
                                        controllerInfor.setControllerMode(controllerModel.name());
                                        // This runs later, in the notify callback. The fragment
                                        // map is cleared so the posted event carries only setover.
                                        map.clear();
                                        map.put("setover", "over");
                                        EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
                                    } else return;
                                }
                                @Override
                                public void onFailure(BleException exception) {
                                }
                            });
                            // Notifications were subscribed just above, before the status request
                            // goes out, so the reply frame is not missed.
                            bleController.GetStatus1();

                            break;
                    }
                }
            }
            // Only a switch or dialog write has a switch pending; the other events end above.
            // This mirrors the confirmed switch state into ControllerInfor so the next
            // setDefaultValue shows it.
            if (currentSbtn != null) {
                // A confirmed on shows the event's detail and ticks the switch without firing
                // onCheckedChanged, which matters after a dialog confirm on a switch that was off;
                // a confirmed off shows the off text.
                if (btnStatus) {
                    currentDetail.setText(event.detail);
                    if (!currentSbtn.isChecked()) {
                        currentSbtn.setCheckedImmediatelyNoEvent(btnStatus);
                    }
                } else {
                    currentDetail.setText(getString(R.string.btn_off));
                }
                toast.setText(getString(R.string.action_success)).show();
                LogUtil.e("currentSbtn id:" + currentSbtn.getId());
                // Maps the pending switch to its on/off flag in ControllerInfor; switch 5 drives
                // the automatic cruise flag and switch 6 the trolley power flag.
                switch (currentSbtn.getId()) {
                    case R.id.id_switchButton1:
                        controllerInfor.setIntelligentSteepSlowOpen(btnStatus);
                        LogUtil.e("id_switchButton1");
                        break;
                    case R.id.id_switchButton2:
                        controllerInfor.setDoubleSpeed(btnStatus);
                        LogUtil.e("id_switchButton2");
                        break;
                    case R.id.id_switchButton3:
                        controllerInfor.setOverspeedOn(btnStatus);
                        break;
                    case R.id.id_switchButton4:
                        controllerInfor.setSafeChildLockOpen(btnStatus);
                        break;
                    case R.id.id_switchButton5:
                        controllerInfor.setAutomaticCruiseOn(btnStatus);
                        break;
                    case R.id.id_switchButton6:
                        controllerInfor.setTrolleyPowerOn(btnStatus);
                        break;
                }
            }
            LogUtil.e("更新数据成功!");
        } else {
            // Flips the switch back to its state before the attempt without firing
            // onCheckedChanged. Failure events carry a null map, which is never read because only
            // the success branch uses event.map.
            currentSbtn.setCheckedNoEvent(!btnStatus);
            toast.setText(getString(R.string.action_failed)).show();
        }
        // Cleared after every event tagged with TAG, success or failure, so a later event finds no
        // stale switch or leftover map entries.
        currentSbtn = null;
        btnStatus = null;
        currentDetail = null;
        detail = null;
        map.clear();
    }


    /**
     * Runs when the user flips any of the six switches. When connected, it records the pending
     * switch and state, builds the detail text from the stored values, and sends the matching
     * command with the new state; the reply reaches sendSuccessEvent through bleCharacterCallback.
     * The stored strings must parse as numbers, or parseFloat and parseInt throw.
     */
    @OnCheckedChanged({R.id.id_switchButton1, R.id.id_switchButton2, R.id.id_switchButton3, R.id.id_switchButton4, R.id.id_switchButton5, R.id.id_switchButton6})
    public void onCheckedChanged(SwitchButton view, boolean b) {
        // isBluetoothConnect returns true when NOT connected. In that case the switch is flipped
        // back; called from this listener, setChecked does not fire it again.
        if (isBluetoothConnect()) {
            view.setChecked(!b);
        } else {
            currentSbtn = view;
            btnStatus = b;
            // Each write is preceded by subscribing to notifications on the same characteristic,
            // so the reply, which arrives in bleCharacterCallback, is not missed.
            bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
            float steepStrength;
            float lowSpeedRatio;
            float highSpeedRatio;
            int overspeedRatio;
            int childlockDelayTime;
            switch (view.getId()) {
                case R.id.id_switchButton1:
                    steepStrength = Float.parseFloat(controllerInfor.getSteepSlowIntensity());
                    detail = getString(R.string.safety_factor) + "：" + steepStrength;
                    currentDetail = idDetail1;
                    // Strength s is sent as 35 minus 20 times s, truncated to int: s = 0.5 gives
                    // 25 and s = 1.0 gives 15.
                    bleController.setIntelligentAndSteep(b, 0, (int) (35.f - (steepStrength) * 20));
                    break;
                case R.id.id_switchButton2:
                    lowSpeedRatio = Float.parseFloat(controllerInfor.getLowSpeedRatio());
                    highSpeedRatio = Float.parseFloat(controllerInfor.getHighSpeedRatio());
                    detail = getString(R.string.lowspeed_setting) + lowSpeedRatio + getString(R.string.highSpeedRatioSetting_blank) + highSpeedRatio;
                    currentDetail = idDetail2;
                    // Low ratio l goes out as 85 minus 40 l and high ratio h as 80 plus 20 h, both
                    // truncated: l = 0.25 and h = 0.75 give 75 and 95.
                    bleController.setDoubleSpeed(b, (int) (85.f - 40.f * lowSpeedRatio), (int) (80.f + 20.f * highSpeedRatio));
                    break;
                case R.id.id_switchButton3:
                    overspeedRatio = Integer.parseInt(controllerInfor.getOverspeedRatio());
                    detail = getString(R.string.overspeed_rate) + overspeedRatio + "%";
                    currentDetail = idDetail3;
                    // The percentage is sent offset by 100, as the dialog sends it: 20% gives 120.
                    bleController.setCreatSuperSpeed(b, overspeedRatio + 100);
                    break;
                case R.id.id_switchButton4:
                    childlockDelayTime = Integer.parseInt(controllerInfor.getChildlockDelayTime());
                    detail = getString(R.string.lock_window_period) + childlockDelayTime + "s";
                    currentDetail = idDetail4;
                    // The stored delay is sent unchanged, in the seconds the detail text shows.
                    bleController.setSafetyChildLock(b, childlockDelayTime);
                    break;
                case R.id.id_switchButton5:
                    if (b)
                        detail = getString(R.string.btn_on);
                    else
                        detail = getString(R.string.btn_closed);
                    currentDetail = idDetail5;
                    // Row five sends no value of its own; its detail is only the on or closed
                    // text.
                    bleController.setAutomaticCycle(b, 0);
                    break;
                case R.id.id_switchButton6:
                    detail = getString(R.string.sssistance_ratio) + controllerInfor.gettrolleyPower() + "%";
                    currentDetail = idDetail6;
                    // Sends the stored trolley power percentage, parsed to int, with the new
                    // on/off state.
                    bleController.setBoosterTrolley(b, Integer.parseInt(controllerInfor.gettrolleyPower()));
                    break;
            }
        }
    }

    // Returns true when the device is NOT connected (after showing a toast)
    private boolean isBluetoothConnect() {
        // Reads the application's isConnect flag; the long toast tells the user why nothing was
        // sent.
        if (!PcdsApplication.getInstance().isConnect) {
            Toast.makeText(getContext(), getString(R.string.bluetooth_failed_or_interruption), Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared reply handler for switch and dialog writes. A frame starting with 0x5a whose status
     * passes checkCommandStatus posts a success event with the pending detail and the fragment
     * map. A failing status posts nothing, so the switch keeps its new look until another event
     * arrives. A notify failure posts a failure event.
     */
    private BleCharacterCallback bleCharacterCallback = new BleCharacterCallback() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            Log.d("notifyDevice", HexUtil.encodeHexStr(characteristic.getValue()));
            byte[] result = characteristic.getValue();
            if (result != null) {
                result = CByte.PopData(result);
                // PopData gives null until a whole frame has arrived.
                if (result != null && result[0] == (byte) 0x5a) {
                    if (CByte.checkCommandStatus(result)) {
                        EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
                    }
                }
            }
        }

        @Override
        public void onFailure(BleException exception) {
            EventBus.getDefault().post(new SendResultEvent(false, "", null, TAG));
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound here, and onStart runs after this, so setDefaultValue can use them.
        View view = inflater.inflate(R.layout.fragment_function_settings, container, false);
        ButterKnife.bind(this, view);
        // Built once per view: 1500 ms, red, pop animation.
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD).setDuration(1500).setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED)).setAnimations(Style.ANIMATIONS_POP);
        return view;
    }

    /**
     * Reloads ControllerInfor and redraws all six rows. For each row, the enable flag decides
     * whether the feature exists. If it does, the switch is set without firing onCheckedChanged,
     * so no command is sent, and the detail shows the stored values or the off text. If not, the
     * mask is shown, the row and switch are disabled, and the detail shows the error text.
     */
    public void setDefaultValue() {

        // Each call reassigns controllerInfor from Treasure.get; worker threads built earlier keep
        // the object they were given.
        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);

        if (controllerInfor.isIntelligentSteepSlowEnable()) {
            if (controllerInfor.isIntelligentSteepSlowOpen()) {
                idSwitchButton1.setCheckedImmediatelyNoEvent(true);
                idDetail1.setText(getString(R.string.safety_factor) + "：" + controllerInfor.getSteepSlowIntensity());
            } else {
                idSwitchButton1.setCheckedImmediatelyNoEvent(false);
                idDetail1.setText(getString(R.string.btn_off));
            }
        } else {
            idMask1.setVisibility(View.VISIBLE);
            idIntelligentSteepSlow.setEnabled(false);
            idSwitchButton1.setEnabled(false);
            idDetail1.setText(getString(R.string.control_unkonw_error));
        }

        if (controllerInfor.isDoubleSpeedEnable()) {
            if (controllerInfor.isDoubleSpeed()) {
                idSwitchButton2.setCheckedImmediatelyNoEvent(true);
                idDetail2.setText(getString(R.string.lowspeed_setting) + controllerInfor.getLowSpeedRatio() + getString(R.string.highSpeedRatioSetting_blank) + controllerInfor.getHighSpeedRatio());
            } else {
                idSwitchButton2.setCheckedImmediatelyNoEvent(false);
                idDetail2.setText(getString(R.string.btn_off));
            }
        } else {
            idMask2.setVisibility(View.VISIBLE);
            idDoubleSpeed.setEnabled(false);
            idSwitchButton2.setEnabled(false);
            idDetail2.setText(getString(R.string.control_unkonw_error));
        }

        if (controllerInfor.isOverspeedEnabled()) {
            if (controllerInfor.isOverspeedOn()) {
                idSwitchButton3.setCheckedImmediatelyNoEvent(true);
                idDetail3.setText(getString(R.string.overspeed_radio) + "：" + controllerInfor.getOverspeedRatio() + "%");
            } else {
                idSwitchButton3.setCheckedImmediatelyNoEvent(false);
                idDetail3.setText(getString(R.string.btn_off));
            }
        } else {
            idMask3.setVisibility(View.VISIBLE);
            idOverspeed.setEnabled(false);
            idSwitchButton3.setEnabled(false);
            idDetail3.setText(getString(R.string.control_unkonw_error));
        }

        if (controllerInfor.isSafetyChildLockEnabled()) {
            if (controllerInfor.isSafeChildLockOpen()) {
                idSwitchButton4.setCheckedImmediatelyNoEvent(true);
                idDetail4.setText(getString(R.string.lock_window_period) + controllerInfor.getChildlockDelayTime() + "s");
            } else {
                idSwitchButton4.setCheckedImmediatelyNoEvent(false);
                idDetail4.setText(getString(R.string.btn_off));
            }
        } else {
            idMask4.setVisibility(View.VISIBLE);
            idSafeChildLock.setEnabled(false);
            idSwitchButton4.setEnabled(false);
            idDetail4.setText(getString(R.string.control_unkonw_error));
        }

        // Row five uses the automatic cruise flags, although it sits in the frame bound as
        // idSuperPowerSaving.
        if (controllerInfor.isAutomaticCruiseEnable()) {
            if (controllerInfor.isAutomaticCruiseOn()) {
                idSwitchButton5.setCheckedImmediatelyNoEvent(true);
                idDetail5.setText(getString(R.string.btn_on));
            } else {
                idSwitchButton5.setCheckedImmediatelyNoEvent(false);
                idDetail5.setText(getString(R.string.btn_off));
            }
        } else {
            idMask5.setVisibility(View.VISIBLE);
            idSuperPowerSaving.setEnabled(false);
            idSwitchButton5.setEnabled(false);
            idDetail5.setText(getString(R.string.control_unkonw_error));
        }

        if (controllerInfor.isTrolleyPowerBoost()) {
            if (controllerInfor.isTrolleyPowerOn()) {
                idSwitchButton6.setCheckedImmediatelyNoEvent(true);
                idDetail6.setText(getString(R.string.btn_on));
            } else {
                idSwitchButton6.setCheckedImmediatelyNoEvent(false);
                idDetail6.setText(getString(R.string.btn_off));
            }
            // Replaces the on/off text set just above, so an enabled row six always ends up
            // showing its assist ratio.
            idDetail6.setText(getString(R.string.sssistance_ratio) + controllerInfor.gettrolleyPower() + "%");
        } else {
            idMask6.setVisibility(View.VISIBLE);
            idTrolleyPower.setEnabled(false);
            idSwitchButton6.setEnabled(false);
            idDetail6.setText(getString(R.string.control_unkonw_error));
        }
    }

    /**
     * Records every touch position on the five dialog rows and returns false, so the event carries
     * on and the click listener below still fires; the last record before a click is the lift
     * point.
     */
    @OnTouch({R.id.id_intelligentSteepSlow, R.id.id_doubleSpeed, R.id.id_overspeed, R.id.id_safeChildLock, R.id.id_trolleyPower})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchX = (int) motionEvent.getX();
        touchY = (int) motionEvent.getY();
        return false;
    }

    /**
     * Last touch x and y from onTouch, in the touched row's own coordinates; only x is read, by
     * onClick.
     */
    private int touchX = 0;
    private int touchY = 0;

    /**
     * Opens a slider dialog for the tapped row, seeded with the stored value. Confirming while
     * connected makes that row's switch the pending one with state on, puts the slider value in
     * the map under the key sendSuccessEvent expects, subscribes for the reply and sends the
     * command. Row five is not bound here, so it has no dialog.
     */
    @OnClick({R.id.id_intelligentSteepSlow, R.id.id_doubleSpeed, R.id.id_overspeed, R.id.id_safeChildLock, R.id.id_trolleyPower})
    public void onClick(View view) {
        // A tap whose x is over 750 pixels opens no dialog.
        if (touchX <= 750) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            View content;
            BubbleSeekBar delayTime;
            BubbleSeekBar overspeedRatio;
            switch (view.getId()) {
                case R.id.id_intelligentSteepSlow:
                    content = LayoutInflater.from(getContext()).inflate(R.layout.intelligent_security, null);
                    final BubbleSeekBar steepStrength = content.findViewById(R.id.id_SteepStrength);
                    steepStrength.setProgress(Float.parseFloat(controllerInfor.getSteepSlowIntensity()));
                    builder.Builder(content, getString(R.string.intelligent_hill), getString(R.string.intelligent_hill_desc), true);
                    builder.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!isBluetoothConnect()) {
                                dialogInterface.dismiss();
                                currentSbtn = idSwitchButton1;
                                currentDetail = idDetail1;
                                btnStatus = true;
                                // Held in the map for now; it reaches ControllerInfor only after
                                // the acknowledgement, so a failed write leaves the stored value
                                // unchanged.
                                map.put("steepSlowIntensity", steepStrength.getProgressInFloat() + "");
                                detail = getString(R.string.safety_factor) + "：" + steepStrength.getProgressInFloat();
                                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
                                // Unlike the switch path, the value is passed as a float without
                                // truncation: 0.5 gives 25.0.
                                bleController.setIntelligentAndSteep(true, 0, 35.f - (steepStrength.getProgressInFloat()) * 20);
                            }
                        }
                    });
                    break;
                case R.id.id_doubleSpeed:
                    content = LayoutInflater.from(getContext()).inflate(R.layout.double_speed, null);
                    final BubbleSeekBar lowSpeed = content.findViewById(R.id.low_speed_setting);
                    final BubbleSeekBar highSpeed = content.findViewById(R.id.high_speed_ratio_setting);
                    lowSpeed.setProgress(Float.parseFloat(controllerInfor.getLowSpeedRatio()));
                    highSpeed.setProgress(Float.parseFloat(controllerInfor.getHighSpeedRatio()));
                    builder.Builder(content, getString(R.string.two_speed), getString(R.string.two_speed_power_desc), true);
                    builder.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!isBluetoothConnect()) {
                                dialogInterface.dismiss();
                                currentSbtn = idSwitchButton2;
                                currentDetail = idDetail2;
                                btnStatus = true;
                                map.put("lowSpeedRatio", lowSpeed.getProgressInFloat() + "");
                                map.put("highSpeedRatio", highSpeed.getProgressInFloat() + "");
                                detail = getString(R.string.lowspeed_setting) + lowSpeed.getProgressInFloat() + "   " + getString(R.string.high_speed_ratio_setting) + highSpeed.getProgressInFloat();
                                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
                                // Sliders at 0.4 and 0.5 send 69 and 90, which the status decoder
                                // turns back into 0.4 and 0.5.
                                bleController.setDoubleSpeed(true, 85.f - 40.f * lowSpeed.getProgressInFloat(), 80.f + 20.f * (highSpeed.getProgressInFloat()));
                            }
                        }
                    });
                    break;
                case R.id.id_overspeed:
                    content = LayoutInflater.from(getContext()).inflate(R.layout.over_speed, null);
                    overspeedRatio = content.findViewById(R.id.id_overspeedRatio);
                    overspeedRatio.setProgress(Integer.parseInt(controllerInfor.getOverspeedRatio()));
                    builder.Builder(content, getString(R.string.boost), getString(R.string.boost_desc), true);
                    builder.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!isBluetoothConnect()) {
                                dialogInterface.dismiss();
                                currentSbtn = idSwitchButton3;
                                currentDetail = idDetail3;
                                btnStatus = true;
                                map.put("overspeedRatio", overspeedRatio.getProgress() + "");
                                detail = getString(R.string.overspeed_radio) + "：" + overspeedRatio.getProgress() + "%";
                                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
                                // Uses the same +100 offset as the switch path: a slider at 30
                                // sends 130.
                                bleController.setCreatSuperSpeed(true, overspeedRatio.getProgress() + 100);
                            }
                        }
                    });
                    break;
                case R.id.id_safeChildLock:
                    content = LayoutInflater.from(getContext()).inflate(R.layout.content_child_lock, null);
                    delayTime = content.findViewById(R.id.delay_time_setting);
                    delayTime.setProgress(Integer.parseInt(controllerInfor.getChildlockDelayTime()));
                    builder.Builder(content, getString(R.string.child_safe_throttle), getString(R.string.safe_childe_lock_desc), true);
                    builder.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!isBluetoothConnect()) {
                                dialogInterface.dismiss();
                                currentSbtn = idSwitchButton4;
                                currentDetail = idDetail4;
                                btnStatus = true;
                                map.put("childlockDelayTime", delayTime.getProgress() + "");
                                detail = getString(R.string.lock_window_period) + delayTime.getProgress() + "s";
                                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
                                // The slider's integer progress is both stored and sent, in
                                // seconds.
                                bleController.setSafetyChildLock(true, delayTime.getProgress());
                            }
                        }
                    });
                    break;
                case R.id.id_trolleyPower:
                    content = LayoutInflater.from(getContext()).inflate(R.layout.content_trolley_power2, null);
                    BubbleSeekBar delaypower2 = content.findViewById(R.id.delay_power2_setting);
                    delaypower2.setProgress(Integer.parseInt(controllerInfor.gettrolleyPower()));
                    builder.Builder(content, getString(R.string.walk_assistance_suff), getString(R.string.shift_bike_assit_desc), true);
                    builder.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!isBluetoothConnect()) {
                                dialogInterface.dismiss();
                                currentSbtn = idSwitchButton6;
                                currentDetail = idDetail6;
                                btnStatus = true;
                                // Stored under trolleyPower, the key sendSuccessEvent copies into
                                // ControllerInfor; the switch it marks on is row six.
                                map.put("trolleyPower", delaypower2.getProgress() + "");
                                detail = getString(R.string.sssistance_ratio) + delaypower2.getProgress() + "%";
                                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, bleCharacterCallback);
                                bleController.setBoosterTrolley(true, delaypower2.getProgress());
                            }
                        }
                    });
                    break;
            }
            // Built and shown for whichever of the five rows was tapped, after the switch has set
            // the content and the confirm button.
            CustomDialog customDialog = builder.create();
            customDialog.show();
        }
    }


    /**
     * Sends the drive-mode command for the stored drive mode and starts the chain that reloads all
     * settings. An acknowledged write posts now2. Its handler requests and decodes the status
     * frame, and that handler in turn posts setover to redraw the rows.
     */
    @OnClick(R.id.btn_ReSetting)
    public void ReSetting_onClick() {
        byte version = 0;
        // The five mode names map to 1 through 5 in the order listed; any other name leaves 0,
        // which is still sent.
        switch (controllerInfor.getDriveMode()) {
            case "动力类":
                version = (byte) 1;
                break;
            case "载物类":
                version = (byte) 2;
                break;
            case "里程类":
                version = (byte) 3;
                break;
            case "精工类":
                version = (byte) 4;
                break;
            case "时尚类":
                version = (byte) 5;
                break;
            default:
                break;
        }
        // Subscribed before the write so the acknowledgement is caught; a null from PopData means
        // the frame is not complete yet.
        bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] result = CByte.PopData(characteristic.getValue());
                if (result == null) {
                    return;
                }
                if (result[0] == (byte) 0x5a && CByte.checkCommandStatus(result)) {
                    // The fragment map is cleared so the event carries only now2.
                    map.clear();
                    map.put("now2", "now2");
                    EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
                }
            }

            @Override
            public void onFailure(BleException exception) {
            }
        });
        bleController.setDriveMode(version);
    }


    /**
     * Restores the settings stored under key "2". One worker thread replays them to the
     * controller; a second posts progress, waits, then posts setover.
     */
    @OnClick(R.id.btn_lastSetting)
    public void LastSetting_onClick(View v) {
        // A visible gif means a restore is running, so further taps are ignored; the now1 event
        // shows the gif and setover hides it.
        if (lastSetting_gif.getVisibility() != View.VISIBLE) {
            // Thread 1 sends the settings stored under key "2". Thread 3 shows progress and waits
            // for completion. Both threads share ControllerInfor with the main thread.
            MutliThread m1 = new MutliThread(1, bleController, getContext(), controllerInfor);
            Thread t1 = new Thread(m1);
            t1.start();
            MutliThread m2 = new MutliThread(3, bleController, getContext(), controllerInfor);
            Thread t2 = new Thread(m2);
            t2.start();
        }

    }


    /**
     * Worker run on a plain thread; funid picks the job: 1 replays stored settings, 2 resets to
     * the defaults of the current drive mode, and any other value reports and waits. Results go
     * out as events, which sendSuccessEvent handles on the main thread.
     */
    class MutliThread implements Runnable {
        int funid = 0;
        BleController _bleController;
        Context _context;
        ControllerInfor _controllerInfor;

        /**
         * Keeps its own references. After setDefaultValue, the fragment's controllerInfor field
         * may point to another object, while _controllerInfor stays the one given here.
         */
        MutliThread(int fid, BleController bleController, Context context, ControllerInfor ci) {
            funid = fid;
            _bleController = bleController;
            _context = context;
            _controllerInfor = ci;

        }

        @Override
        public void run() {
            // Each thread fills a map of its own, so the fragment's map and the one posted are not
            // cleared or filled by two threads at once.
            Map<String, String> map = new HashMap<>();
            if (funid == 1) {
                // Sets the finish marker on the fragment's current controllerInfor to 1, the value
                // the waiting thread loops on. BatchReplace then gets the current settings as old
                // and those saved under key "2" as new.
                controllerInfor.setFinish(1);
                ControllerInfor preferencesbak = Treasure.get(_context, ControllerInfor.class, "2");
                BatchReplace batchReplacer = new BatchReplace();
                batchReplacer.setOldp(_controllerInfor);
                batchReplacer.setNewp(preferencesbak);
                batchReplacer.setBleManager(bleManager);
                batchReplacer.setBleController(bleController);
                batchReplacer.preferencesReplace();
            } else if (funid == 2) {
                controllerInfor.setFinish(1);
                BatchReplace batchReplacer = new BatchReplace();
                batchReplacer.setBleController(bleController);
                batchReplacer.setBleManager(bleManager);
                // The drive-mode name picks one of five reset routines; an unknown name does
                // nothing beyond setting the finish marker.
                switch (_controllerInfor.getDriveMode()) {
                    case "动力类":
                        batchReplacer.resetDongli(_bleController, _context, _controllerInfor);
                        break;
                    case "载物类":
                        batchReplacer.resetZaiWu(_bleController, _context, _controllerInfor);
                        break;
                    case "里程类":
                        batchReplacer.resetLiCheng(_bleController, _context, _controllerInfor);
                        break;
                    case "精工类":
                        batchReplacer.resetJingGong(_bleController, _context, _controllerInfor);
                        break;
                    case "时尚类":
                        batchReplacer.resetShiShang(_bleController, _context, _controllerInfor);
                        break;
                }
            } else {
                // Posts now1 with this thread's funid so the main thread shows a progress gif.
                map.clear();
                map.put("now1", "" + funid);
                EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
                int seconds = 0;
                try {
                    // Polls once a second while getFinish is not 0 and gives up after 30 seconds;
                    // an interrupt ends the wait early and still falls through to setover.
                    while (controllerInfor.getFinish() != 0 && seconds < 30) {
                        Thread.sleep(1000);
                        seconds++;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A new map rather than clearing the one already posted, whose event the main
                // thread may not have handled yet.
                map = new HashMap<>();
                map.put("setover", "over");
                EventBus.getDefault().post(new SendResultEvent(true, detail, map, TAG));
            }
        }
    }
}
