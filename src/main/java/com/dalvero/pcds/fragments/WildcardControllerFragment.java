/*
 * Lets the user pick one of up to two battery voltages offered by the stored controller's voltage
 * mode, confirm it together with the driving style passed in the fragment's arguments, and send it
 * to the device over BLE. onCreateView loads the first controller record, fills the mode label and
 * voltage buttons, and checks the button that matches the stored battery type. Confirming opens a
 * dialog whose positive button maps the chosen button to byte 1 or 2, subscribes to device
 * notifications and then writes the setting. A valid reply or a notification failure is posted as
 * a BatterySetEvent, which this fragment receives on the main thread to open MainActivity or show
 * the failure toast, while connection events show or hide the reconnect link.
 */
package com.dalvero.pcds.fragments;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.dalvero.pcds.Constant;
import com.dalvero.pcds.Enum.BikeStyle;
import com.dalvero.pcds.R;
import com.dalvero.pcds.activitys.MainActivity;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.customer.MyRadioGroup;
import com.dalvero.pcds.dialog.CustomDialog;
import com.dalvero.pcds.messagevent.BatterySetEvent;
import com.dalvero.pcds.messagevent.ConnectEvent;
import com.dalvero.pcds.messagevent.ReadStatusEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.LogUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通配类fragment
 */

public class WildcardControllerFragment extends SupportFragment {
    @BindView(R.id.id_wildcard_mode)
    TextView idWildcardMode;
    @BindView(R.id.id_voltage1)
    RadioButton idVoltage1;
    @BindView(R.id.id_voltage2)
    RadioButton idVoltage2;
    @BindView(R.id.id_back)
    Button idBack;
    @BindView(R.id.id_confirm)
    Button idConfirm;
    /**
     * Shown only while the connection is reported as lost; tapping it asks the application's
     * Bluetooth service to connect again.
     */
    @BindView(R.id.id_reconnect)
    TextView tvReconnect;

    /**
     * 实例controller
     */
    private ControllerInfor controllerInfor;//第一电池组
    private ControllerInfor controllerInforb;//电2组控制器实例

    @BindView(R.id.MyRadioGroup)
    MyRadioGroup myRadioGroup;

    /**
     * The radio button that was checked when confirm was last tapped; the dialog's positive button
     * and batterySetEvent read its id and text after the dialog has closed.
     */
    private RadioButton selected;

    /**
     * Built once in onCreateView and reused for every warning, so only its text changes between
     * shows.
     */
    private SuperActivityToast toast;
    /**
     * Both BLE objects are taken from the application object in onCreateView rather than created
     * here.
     */
    private BleManager bleManager;
    private BleController bleController;

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped do not reach these subscribers, apart from sticky ones delivered on the next
        // register.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static WildcardControllerFragment newInstance() {
        return new WildcardControllerFragment();
    }


    /**
     * Because the subscription is sticky, the last BatterySetEvent posted with postSticky is also
     * delivered as soon as onStart registers. On success, the chosen button's label, built from a
     * part such as "48" in onCreateView, is passed to MainActivity as the batteryType extra; a
     * null or failed event shows the failure toast instead.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void batterySetEvent(BatterySetEvent event) {
        if (event != null && event.success) {
            LogUtil.e("接收从子线程传递过来的事件");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("batteryType", selected.getText().toString());
            getActivity().startActivity(intent);
        } else {
            toast.setText(getString(R.string.action_failed)).show();
        }

    }

    /**
     * Mirrors the connection state in the reconnect link: visible after a failed connect, hidden
     * after a successful one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectEvent(ConnectEvent event) {

        if (!event.success) {
            tvReconnect.setVisibility(View.VISIBLE);
        } else {
            tvReconnect.setVisibility(View.GONE);
        }

    }

    //判断当前连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStatusEvent(ReadStatusEvent event) {
        // A successful status read shows that the link is up, so the reconnect link is hidden; a
        // failed read leaves it as it is.
        if (event.success) {
            tvReconnect.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wildcard_controller, container, false);
        // Binding has to happen before any bound view field is used below; the returned binder is
        // not kept.
        ButterKnife.bind(this, view);

        // initialize
        PcdsApplication pcdsApplication = (PcdsApplication) getActivity().getApplicationContext();
        bleManager = pcdsApplication.getBleManager();
        bleController = pcdsApplication.getBleController();
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD).setDuration(1500).setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED)).setAnimations(Style.ANIMATIONS_POP);

        //获取第1电池组控制器实例
        controllerInfor = Treasure.get(getActivity(), ControllerInfor.class);
        //获取第2电池组控制器实例
        controllerInforb = Treasure.get(getActivity(), ControllerInfor.class, "2");

        // The mode string is split on the letter v. "48v60v通配车款" gives ["48", "60", "通配车款"], which
        // is three parts and two voltages, while "48v单模" gives ["48", "单模"], which is two parts
        // and one voltage.
        String voltageMode = controllerInfor.getVoltageMode();
        String[] arr = voltageMode.split("v");

        idWildcardMode.setText(convertVoltageMode2InternLang(voltageMode));
        // Three parts means a dual-voltage mode, so both buttons get a voltage label; otherwise
        // only the first voltage is offered and the second button is hidden.
        if (arr.length == 3) {
            idVoltage1.setText(arr[0] + getString(R.string.wel_choice3));
            idVoltage2.setText(arr[1] + getString(R.string.wel_choice3));
        } else {
            idVoltage1.setText(arr[0] + getString(R.string.wel_choice3));
            idVoltage2.setVisibility(View.GONE);
        }

        // A stored battery type of "1" checks the first button; any other value checks the second.
        if (controllerInfor.getBatteryType().equals("1")) {
            idVoltage1.setChecked(true);
            idVoltage2.setChecked(false);
        } else {
            idVoltage1.setChecked(false);
            idVoltage2.setChecked(true);
        }
        return view;
    }

    /**
     * Maps each of the eight known mode strings to its voltage prefix plus a localized suffix, so
     * "60v72v通配车款" becomes "60v72v" followed by the through_car string; any other input, including
     * null, returns an empty string.
     */
    private String convertVoltageMode2InternLang(String voltageMode) {
        String value = "";
        if ("48v60v通配车款".equals(voltageMode)) {
            value = "48v60v" + getString(R.string.through_car);
        } else if ("60v72v通配车款".equals(voltageMode)) {
            value = "60v72v" + getString(R.string.through_car);
        } else if ("72v84v通配车款".equals(voltageMode)) {
            value = "72v84v" + getString(R.string.through_car);
        } else if ("48v单模".equals(voltageMode)) {
            value = "48v" + getString(R.string.single_mode);
        } else if ("60v单模".equals(voltageMode)) {
            value = "60v" + getString(R.string.single_mode);
        } else if ("72v单模".equals(voltageMode)) {
            value = "72v" + getString(R.string.single_mode);
        } else if ("84v单模".equals(voltageMode)) {
            value = "84v" + getString(R.string.single_mode);
        } else if ("96v单模".equals(voltageMode)) {
            value = "96v" + getString(R.string.single_mode);
        }
        return value;
    }

    @OnClick({R.id.id_back, R.id.id_confirm, R.id.id_reconnect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_reconnect:

                // Reconnects only when the application reports no connection and its Bluetooth
                // service exists; otherwise the tap does nothing.
                if (!PcdsApplication.getInstance().isConnect && PcdsApplication.getInstance().getBluetoothService() != null) {
                    PcdsApplication.getInstance().getBluetoothService().connectDevice();
                }

                break;
            case R.id.id_back:
                pop();
                break;
            case R.id.id_confirm:

                // An id of -1 means no voltage button is checked, so the user is asked to choose
                // one and nothing is sent.
                if (myRadioGroup.getCheckedRadioButtonId() == -1) {
                    toast.setText(getString(R.string.choice_souce)).show();
                } else {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                    View confirm_dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_info, null);
                    TextView Bike_Type = confirm_dialog_view.findViewById(R.id.Bike_Type);
                    TextView Power_Type = confirm_dialog_view.findViewById(R.id.Power_Type);
                    TextView Battery_Type = confirm_dialog_view.findViewById(R.id.Battery_Type);

                    // Kept in the field so that the dialog callback and batterySetEvent can use
                    // the choice later.
                    selected = myRadioGroup.findViewById(myRadioGroup.getCheckedRadioButtonId());

                    // The driving style arrives in the arguments under this key and is compared
                    // with BikeStyle enum names; a value that matches none leaves driverMode
                    // empty, so the dialog shows a blank style.
                    String currentSelect = getArguments().getString("行车模式选择");
                    String driverMode = "";
                    if (currentSelect.equals(BikeStyle.动力类.name())) {
                        driverMode = Constant.HIGH_POWER_TYPE;
                    } else if (currentSelect.equals(BikeStyle.载物类.name())) {
                        driverMode = Constant.LOADING_TYPE;
                    } else if (currentSelect.equals(BikeStyle.里程类.name())) {
                        driverMode = Constant.LONG_RANGE_TYPE;
                    } else if (currentSelect.equals(BikeStyle.精工类.name())) {
                        driverMode = Constant.FINE_WORKMANSHIP_TYPE;
                    } else if (currentSelect.equals(BikeStyle.时尚类.name())) {
                        driverMode = Constant.FASHION_TYPE;
                    }else if(currentSelect.equals(BikeStyle.无类别.name())) {
                        driverMode = Constant.NONE_TYPE;
                    }

                    Bike_Type.setText(driverMode);
                    Power_Type.setText(convertVoltageMode2InternLang(controllerInfor.getVoltageMode()));
                    Battery_Type.setText(selected.getText().toString() );

                    // The dialog shows the style, the mode label from
                    // convertVoltageMode2InternLang and the chosen voltage label, for the user to
                    // check before anything is written.
                    builder.Builder(confirm_dialog_view, getString(R.string.please_check_bike), null, false);
                    builder.setPositiveButton(getString(R.string.btn_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 设置参数

                                    dialog.dismiss();
                                    // The first button sends battery type 1 and the second sends
                                    // 2, matching the "1" test that onCreateView uses to check the
                                    // first button.
                                    Byte b = null;
                                    switch (selected.getId()) {

                                        case R.id.id_voltage1:

                                            b = 1;
                                            break;
                                        case R.id.id_voltage2:
                                            b = 2;
                                            break;
                                    }

                                    // Listens on service ffe0, characteristic ffe1, before the
                                    // write below, so that the device's reply is not missed; only
                                    // a reply that unpacks and passes the command-status check
                                    // posts success, so a bad reply posts nothing.
                                    bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
                                        @Override
                                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                            byte[] receiveData = CByte.PopData(characteristic.getValue());
                                            if (receiveData != null) {
                                                if (CByte.checkCommandStatus(receiveData)) {
                                                    LogUtil.e("蓝牙唤醒成功!");
                                                    EventBus.getDefault().post(new BatterySetEvent(true));

                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(BleException exception) {
                                            LogUtil.e("蓝牙唤醒失败!");
                                            EventBus.getDefault().post(new BatterySetEvent(false));
                                        }
                                    });
                                    // The write is issued after the notify subscription above, and
                                    // its outcome is reported only through that callback and the
                                    // BatterySetEvent it posts.
                                    bleController.setBatteryType(b);
                                }
                            });
                    // Cancel only closes the dialog; nothing is sent, and selected keeps the last
                    // choice.
                    builder.setNegativeButton(getString(R.string.btn_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface,
                                                    int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    CustomDialog confirm_dialog =builder.create();
                    confirm_dialog.show();

                }
                break;
        }
    }
}
