/*
 * Shows three sliders for current-limiting ratio, EABS strength and start-up time, sends their
 * values to the controller over Bluetooth LE, and saves them once the controller accepts. The mode
 * label comes in through newInstance and is kept in the fragment arguments. onStart fills the
 * sliders from the saved ControllerInfor or from defaults, and it registers on EventBus. A confirm
 * tap subscribes to notifications and then writes the command; the notification callback posts a
 * ModelSetEvent, which modelSetEvent handles on the main thread by storing the values and closing,
 * or by showing a failure toast.
 */
package com.dalvero.pcds.fragments.modelsetting;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.customer.BubbleSeekBar;
import com.dalvero.pcds.messagevent.ModelSetEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WenHeFragment extends SupportFragment {
    /**
     * Mode label read from the arguments; it chooses the model byte sent on confirm and is stored
     * as the controller mode on success, whatever this fragment class is.
     */
    private String controllerMode;
    @BindView(R.id.id_CurrentlimitingRatio)
    BubbleSeekBar idCurrentlimitingRatio;
    @BindView(R.id.id_EABS_strength)
    BubbleSeekBar idEABSStrength;
    @BindView(R.id.id_StartUpTime)
    BubbleSeekBar idStartUpTime;
    @BindView(R.id.id_tittle)
    TextView idTittle;
    private BleManager bleManager;
    private BleController bleController;
    private ControllerInfor controllerInfor;
    /**
     * One toast built in onCreateView and reused for both outcomes, with its text replaced before
     * each show.
     */
    private SuperActivityToast toast;

    /**
     * Puts the label under the "controllerMode" key that onCreate reads back; arguments are
     * restored with the fragment, so the label survives recreation.
     */
    public static WenHeFragment newInstance(String controllerMode) {
        WenHeFragment fragment = new WenHeFragment();
        Bundle args = new Bundle();
        args.putString("controllerMode", controllerMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            controllerMode = getArguments().getString("controllerMode");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so a reply that arrives while the fragment
        // is stopped never reaches modelSetEvent.
        EventBus.getDefault().register(this);
        PcdsApplication pcdsApplication = (PcdsApplication) getActivity().getApplicationContext();
        bleManager = pcdsApplication.getBleManager();
        bleController = pcdsApplication.getBleController();
        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);
        // Saved values are used only when the last stored mode is this fragment's label. The ratio
        // and strength must be integer strings and the start time a decimal number of seconds, or
        // parsing throws NumberFormatException.
        if ("温和版".equals(controllerInfor.getControllerMode())) {
            idCurrentlimitingRatio.setProgress(Integer.parseInt(controllerInfor.getCurrentRatio()));
            idEABSStrength.setProgress(Integer.parseInt(controllerInfor.getEabsStrength()));
            //控制器单位0.1S，但是本地单位是1S，所以要乘以十
            idStartUpTime.setProgress(Float.parseFloat(controllerInfor.getStartTime()));
            LogUtil.e("controllerInfor.getStartTime():" + controllerInfor.getStartTime());
            LogUtil.e("启动时间: " + (int) (idStartUpTime.getProgressInFloat() * 10));
        } else {
            //给出默认值
            idCurrentlimitingRatio.setProgress(100);
            idEABSStrength.setProgress(25);
            idStartUpTime.setProgress(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.wenhe_fragment, container, false);
        ButterKnife.bind(this, rootView);
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD).setDuration(1500).setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED))
                .setAnimations(Style.ANIMATIONS_POP);
        return rootView;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this fragment and returns true so that the back press is consumed here.
        pop();
        return true;
    }

    @OnClick({R.id.id_confirm, R.id.id_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                pop();
                break;
            //发送指令到车型控制板
            case R.id.id_confirm:
                // Without a connection nothing is written and no event is posted, so the screen
                // stays open.
                if (!PcdsApplication.getInstance().isConnect) {
                    Toast.makeText(getContext(), getString(R.string.bluetooth_failed_or_interruption), Toast.LENGTH_LONG).show();
                    break;
                }
                int currentRatio = idCurrentlimitingRatio.getProgress();
                int eabsStrength = idEABSStrength.getProgress();

                // The slider holds seconds and the controller takes tenths, so 2.5 s becomes 25;
                // the int cast drops anything below a tenth.
                int startTime = (int) (idStartUpTime.getProgressInFloat() * 10);
                // Only the four labels map to 1 through 4; any other label leaves model null.
                Byte model = null;
                switch (controllerMode) {
                    case "温和版":
                        model = (byte) 1;
                        break;
                    case "动力版":
                        model = (byte) 2;
                        break;
                    case "省电版":
                        model = (byte) 3;
                        break;
                    case "运动版":
                        model = (byte) 4;
                        break;
                }
                // The reply is read by subscribing to notifications on characteristic ffe1 of
                // service ffe0 before the write.
                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        byte[] realInstructions = CByte.PopData(characteristic.getValue());
                        // Only a decoded reply whose first byte is 'Z' counts as acceptance; a
                        // null or different reply posts nothing, so the user gets no toast for it.
                        if (realInstructions != null && realInstructions[0] == 'Z') {
                            Map modelSetData = new HashMap<String, Integer>();
                            modelSetData.put("currentRatio", currentRatio);
                            modelSetData.put("eabsStrength", eabsStrength);
                            modelSetData.put("startTime", startTime);
                            EventBus.getDefault().post(new ModelSetEvent(true, modelSetData));
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        EventBus.getDefault().post(new ModelSetEvent(false, null));
                    }
                });
                // Each (byte) cast keeps the low 8 bits, so a value from 128 to 255 goes out with
                // its bit pattern intact although Java reads it as negative.
                bleController.setMildEdition(model, (byte) currentRatio, (byte) eabsStrength, (byte) startTime);
                break;
            default:
                break;
        }
    }


    /**
     * MAIN thread mode runs this on the UI thread whatever thread the BLE callback posted from,
     * which the toast and pop need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modelSetEvent(ModelSetEvent event) {
        if (event.success) {
            // The mode is stored first, so the next onStart of the fragment with this label
            // restores these values instead of the defaults.
            controllerInfor.setControllerMode(controllerMode);
            Iterator iterator = event.data.entrySet().iterator();
            Map.Entry entry;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                switch ((String) entry.getKey()) {
                    case "currentRatio":
                        controllerInfor.setCurrentRatio(String.valueOf(entry.getValue()));
                        break;
                    case "eabsStrength":
                        controllerInfor.setEabsStrength(String.valueOf(entry.getValue()));
                        break;
                    case "startTime":
                        // Converts tenths back to seconds for storage: 25 becomes 25 * 0.1, about
                        // 2.5, which onStart parses as a float.
                        controllerInfor.setStartTime(String.valueOf((int) entry.getValue() * 0.1));
                        break;
                    default:
                        break;
                }
            }
            LogUtil.e("更新数据成功!");
            toast.setText(getString(R.string.action_success)).show();
            // The fragment closes only on success; after a failure the user stays on it and can
            // retry.
            pop();
        } else toast.setText(getString(R.string.action_failed)).show();
    }

}
