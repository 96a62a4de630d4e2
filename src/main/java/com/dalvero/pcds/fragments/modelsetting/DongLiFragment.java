/*
 * Edits three controller settings with sliders (current limiting ratio, EABS strength, start-up
 * time), sends them over Bluetooth LE and stores them once the device confirms. Lifecycle order
 * matters: onCreate reads the mode label from the arguments, onCreateView binds the views and
 * builds the toast, and onStart fetches the shared BleManager and BleController plus the stored
 * ControllerInfor to fill the sliders. A confirm click first arms a notification listener and then
 * writes the settings. The listener turns the device's reply into a ModelSetEvent, which
 * modelSetEvent receives on the main thread to save the values, show a toast and leave the screen.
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
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DongLiFragment extends SupportFragment implements View.OnClickListener{
    @BindView(R.id.id_tittle)
    TextView idTittle;
    @BindView(R.id.id_CurrentlimitingRatio)
    BubbleSeekBar idCurrentlimitingRatio;
    @BindView(R.id.id_EABS_strength)
    BubbleSeekBar idEABSStrength;
    @BindView(R.id.id_StartUpTime)
    BubbleSeekBar idStartUpTime;
    private BleController bleController; /* 控制器操控集合   */
    private BleManager bleManager;  /* 连接管理器   */

    private ControllerInfor controllerInfor; /*   工控基本数据    */
    private SuperActivityToast toast;
    /**
     * Mode label passed in through newInstance; it picks the mode byte sent on confirm and becomes
     * the stored mode after a confirmed write.
     */
    private String controllerMode;   /*  工控版别   */

    /**
     * Stores the label under the "controllerMode" key in the arguments, so it survives fragment
     * re-creation and is read back in onCreate.
     */
    public static DongLiFragment newInstance(String controllerMode) {
        DongLiFragment dongLiFragment=new DongLiFragment();
        Bundle bundle=new Bundle();
        bundle.putString("controllerMode",controllerMode);
        dongLiFragment.setArguments(bundle);
        return dongLiFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() !=null ){
            controllerMode =getArguments().getString("controllerMode");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so ModelSetEvent posts reach this fragment
        // only while it is started.
        EventBus.getDefault().register(this);
        PcdsApplication application=(PcdsApplication)getActivity().getApplicationContext();
        bleManager = application.getBleManager();
        bleController =application.getBleController();
        controllerInfor = Treasure.get(getContext(),ControllerInfor.class);
        // The check uses the mode saved by the last confirmed write, not this fragment's argument.
        // Only when it matches are the saved strings parsed back into the sliders; for example, a
        // stored start time of "1.5" sets that slider to 1.5.
        if("动力版".equals(controllerInfor.getControllerMode())){
            idCurrentlimitingRatio.setProgress(Integer.parseInt(controllerInfor.getCurrentRatio()));
            idEABSStrength.setProgress(Integer.parseInt(controllerInfor.getEabsStrength()));
            idStartUpTime.setProgress(Float.parseFloat(controllerInfor.getStartTime()));
        }else {
            idCurrentlimitingRatio.setProgress(100);
            idEABSStrength.setProgress(50);
            idStartUpTime.setProgress(0);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dongli_fragment,container,false);
        ButterKnife.bind(this,view);
        // Built once per view; modelSetEvent reuses it for both the success and the failure
        // message and changes only its text.
        toast=SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD)
                .setDuration(1500)
                .setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED))
                .setAnimations(Style.ANIMATIONS_POP);

        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled after this fragment is popped.
        pop();
        return true;
    }

    @OnClick({R.id.id_confirm, R.id.id_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                pop();
                break;
            case R.id.id_confirm:
                // Nothing is sent without a live connection; the user gets a long toast instead.
                if(!PcdsApplication.getInstance().isConnect){
                    Toast.makeText(getContext(),getString(R.string.bluetooth_failed_or_interruption),Toast.LENGTH_LONG).show();
                    return;
                }

                int currentRatio=idCurrentlimitingRatio.getProgress();
                int eabsStrength=idEABSStrength.getProgress();
                // Start time is scaled by ten and truncated to an integer, e.g. a slider at 1.5
                // gives 15, and 1.55 also gives 15.
                int startTime =(int) (idStartUpTime.getProgressInFloat()*10);
                Byte mode=null;
                // Maps each of the four mode labels to the mode byte sent first in the write, e.g.
                // 动力版 becomes 0x02.
                switch (controllerMode){
                    case "温和版":
                        mode=0x01;
                        break;
                    case "运动版":
                        mode=0x04;
                        break;
                    case "省电版":
                        mode=0x03;
                        break;
                    case "动力版":
                        mode=0x02;
                        break;
                }
                /*   等待蓝牙返回数据,启动蓝牙   */
                bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        byte [] result=CByte.PopData(characteristic.getValue());
                        // A reply counts as success only when the unpacked data is non-null and
                        // starts with 0x5A. Any other reply posts no event, so no toast appears.
                        boolean success=result!=null && result[0]==0x5A;
                        if (success){
                            // The sent values travel inside the event, so modelSetEvent saves
                            // exactly what was written, not the sliders' current state.
                            Map<String,Integer> data =new HashMap<>();
                            data.put("currentRatio",currentRatio);
                            data.put("eabsStrength",eabsStrength);
                            data.put("startTime",startTime);
                            EventBus.getDefault().post(new ModelSetEvent(true,data));
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                         EventBus.getDefault().post(new ModelSetEvent(false,null));
                    }
                });
                // The (byte) casts keep only the low eight bits of each value, e.g. a ratio of 100
                // is sent as 0x64 and a start time of 15 as 0x0F.
                bleController.setMildEdition(mode,(byte)currentRatio,(byte)eabsStrength,(byte)startTime);
                break;
        }
    }

    /**
     * Runs on the main thread because the event is posted from the Bluetooth callback, while this
     * method touches the toast and the fragment stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modelSetEvent(ModelSetEvent event){
        if(event.success){
            // On success the stored mode becomes this fragment's label, which is what onStart
            // compares against next time.
            controllerInfor.setControllerMode(controllerMode);
            for (Map.Entry<String,Integer> entry:event.data.entrySet()){
                switch (entry.getKey()){
                    case "currentRatio":
                        controllerInfor.setCurrentRatio(String.valueOf(entry.getValue()));
                        break;
                    case "eabsStrength":
                        controllerInfor.setEabsStrength(String.valueOf(entry.getValue()));
                        break;
                    case "startTime":
                        // Undoes the ×10 scaling before storing, e.g. 15 is saved as "1.5", which
                        // onStart can parse back with Float.parseFloat.
                        controllerInfor.setStartTime(String.valueOf(entry.getValue()*0.1));
                        break;
                }
            }
            LogUtil.e("更新数据成功!");
            toast.setText(getString(R.string.action_success)).show();
            pop();
        }else {
            // On failure the screen stays open, so the user can try again.
            toast.setText(getString(R.string.action_failed)).show();
        }
    }
}
