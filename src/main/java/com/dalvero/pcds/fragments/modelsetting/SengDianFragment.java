/*
 * Lets the user adjust current limiting ratio, EABS strength and start-up time, writes them to the
 * controller over Bluetooth LE and keeps them once the device acknowledges. The arguments supply a
 * mode label in onCreate; onCreateView binds views and prepares a red toast; onStart pulls the
 * BleManager and BleController from the application and the saved ControllerInfor to seed the
 * sliders. On confirm, a notification callback is armed before the write. Its result comes back as
 * a ModelSetEvent, handled on the main thread by modelSetEvent, which saves the values and closes
 * the screen, or reports failure.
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

public class SengDianFragment extends SupportFragment implements View.OnClickListener{

    @BindView(R.id.id_tittle)
    TextView idTittle;
    @BindView(R.id.id_CurrentlimitingRatio)
    BubbleSeekBar idCurrentlimitingRatio;
    @BindView(R.id.id_EABS_strength)
    BubbleSeekBar idEABSStrength;
    @BindView(R.id.id_StartUpTime)
    BubbleSeekBar idStartUpTime;
    private BleController bleController;   /* 控制器操控集合   */
    private BleManager bleManager;  /* 连接管理器   */

    private ControllerInfor controllerInfor;  /*   工控基本数据          */
    private SuperActivityToast toast;
    /**
     * Label given to newInstance; it chooses the mode byte on confirm and is saved as the
     * controller mode after a confirmed write.
     */
    private String controllerMode;    /*  工控模式信息   */

    /**
     * Puts the label in the arguments under "controllerMode" so onCreate can read it back, even
     * after the fragment is re-created.
     */
    public static SengDianFragment newInstance(String controllerMode) {
        SengDianFragment sengDianFragment=new SengDianFragment();
        Bundle bundle=new Bundle();
        bundle.putString("controllerMode",controllerMode);
        sengDianFragment.setArguments(bundle);
        return sengDianFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() !=null) {
            controllerMode =getArguments().getString("controllerMode");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so this fragment only receives ModelSetEvent while
        // started.
        EventBus.getDefault().register(this);
        PcdsApplication application=(PcdsApplication)getActivity().getApplicationContext();
        bleManager = application.getBleManager();
        bleController =application.getBleController();
        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);
        // Compares against the mode from the last confirmed write rather than this fragment's
        // argument. On a match the stored strings are parsed into the sliders, e.g. a saved start
        // time of "2.0" puts that slider at 2.0.
        if("省电版".equals(controllerInfor.getControllerMode())){
            idCurrentlimitingRatio.setProgress(Integer.parseInt(controllerInfor.getCurrentRatio()));
            idEABSStrength.setProgress(Integer.parseInt(controllerInfor.getEabsStrength()));
            idStartUpTime.setProgress(Float.parseFloat(controllerInfor.getStartTime()));
        }else {
            idCurrentlimitingRatio.setProgress(90);
            idEABSStrength.setProgress(100);
            idStartUpTime.setProgress(2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.shengdian_fragment,container,false);
        ButterKnife.bind(this,view);
        // One toast per view, reused by modelSetEvent for both outcomes with only the text
        // changed.
        toast=SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD)
                .setDuration(1500)
                .setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED))
                .setAnimations(Style.ANIMATIONS_POP);
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this fragment and returns true so the back press is treated as handled.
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
                // Without a connection the write is skipped and a long toast explains why.
                if(!PcdsApplication.getInstance().isConnect){
                    Toast.makeText(getContext(),getString(R.string.bluetooth_failed_or_interruption), Toast.LENGTH_LONG).show();
                    return;
                }

                int currentRatio=idCurrentlimitingRatio.getProgress();
                int eabsStrength=idEABSStrength.getProgress();
                // Converts the start time to tenths and truncates, e.g. the default 2 becomes 20.
                int startTime =(int)(idStartUpTime.getProgressInFloat()*10);
                Byte mode=null;
                // Chooses the mode byte from the label; for example 省电版 gives 0x03 and 温和版 gives
                // 0x01.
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
                        byte [] result= CByte.PopData(characteristic.getValue());
                        // Success requires unpacked data that is non-null and begins with 0x5A;
                        // otherwise nothing is posted and the screen shows no message.
                        boolean success=result!=null && result[0]==0x5A;
                        if (success){
                            // Carrying the sent values in the event means modelSetEvent stores
                            // what was written, even if the sliders move meanwhile.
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
                // Each (byte) cast keeps the low eight bits only, e.g. a ratio of 90 goes out as
                // 0x5A and a start time of 20 as 0x14.
                bleController.setMildEdition(mode,(byte)currentRatio,(byte)eabsStrength,(byte)startTime);
                break;
        }
    }

    /**
     * The MAIN thread mode moves handling off the Bluetooth callback thread, because this method
     * shows a toast and pops the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modelSetEvent(ModelSetEvent event){
        if(event.success){
            // Saving this label as the mode makes the next onStart restore these values instead of
            // the defaults.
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
                        // Divides by ten again before saving, e.g. 20 is stored as "2.0", matching
                        // the Float.parseFloat in onStart.
                        controllerInfor.setStartTime(String.valueOf(entry.getValue()*0.1));
                        break;
                }
            }
            LogUtil.e("更新数据成功!");
            toast.setText(getString(R.string.action_success)).show();
            pop();
        }else {
            // The screen stays open after a failure, so the user can retry.
            toast.setText(getString(R.string.action_failed)).show();
        }
    }
}
