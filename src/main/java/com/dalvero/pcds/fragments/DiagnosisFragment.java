/*
 * Shows eight controller fault and protection flags as red "issue" or white "normal" text, and
 * refreshes them from the Bluetooth device on demand. On start it loads the stored ControllerInfor
 * and paints every row. A click on the refresh view puts a spinning gif on each row, subscribes to
 * notifications, asks the controller for status and starts a background runnable. The notification
 * callback writes the eight flags from one status byte into ControllerInfor. Every 700 ms the
 * runnable copies one flag into the shared synchronized map and posts it over EventBus, where the
 * main-thread subscriber hides that row's gif, paints the value and clears the map.
 */
package com.dalvero.pcds.fragments;

import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.cunoraz.gifview.library.GifView;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.messagevent.ReadStatusEvent;
import com.dalvero.pcds.messagevent.SendResultEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.CByte;
import com.dalvero.pcds.utils.ToByteUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagnosisFragment extends SupportFragment {
    /**
     * The eight status TextViews are filled in by the binding class when ButterKnife.bind runs in
     * onCreateView, so they are null before that call.
     */
    @BindView(R.id.id_controllerFailure)
    TextView idControllerFailure;
    @BindView(R.id.id_motorPhaseLoss)
    TextView idMotorPhaseLoss;
    @BindView(R.id.id_motorHallFailure)
    TextView idMotorHallFailure;
    @BindView(R.id.id_turnFault)
    TextView idTurnFault;
    @BindView(R.id.id_undervoltageProtection)
    TextView idUndervoltageProtection;
    @BindView(R.id.id_antiCoasterProtection)
    TextView idAntiCoasterProtection;
    @BindView(R.id.id_overcurrentProtection)
    TextView idOvercurrentProtection;
    @BindView(R.id.id_stallProtection)
    TextView idStallProtection;

    /**
     * Both are taken from the application object in onStart, so the refresh click depends on
     * onStart having run first.
     */
    private BleController bleController;
    private BleManager bleManager;
    /**
     * Re-read with Treasure on each onStart. The BLE callback writes the flags into this object,
     * and loadData and MutliThread read them from it, so it carries the device reply to the
     * screen.
     */
    private ControllerInfor controllerInfor;

    /**
     * These gif views are looked up again by showGifWait on every refresh and stay null until the
     * first refresh. sendSuccessEvent dereferences them, so it relies on showGifWait having run
     * before any SendResultEvent arrives.
     */
    private GifView id_controllerFailure_gif;
    private GifView id_motorPhaseLoss_gif;
    private GifView id_motorHallFailure_gif;
    private GifView id_turnFault_gif;
    private GifView id_undervoltageProtection_gif;
    private GifView id_antiCoasterProtection_gif;
    private GifView id_overcurrentProtection_gif;
    private GifView id_stallProtection_gif;
    SuperActivityToast toast;
    /**
     * Row texts for a set flag and a clear flag. They are loaded from string resources in
     * onCreateView, which runs before onStart paints the rows.
     */
    private String ISSUE = "";
    private String NOMAL = "";
    /** Filled by MutliThread and read and cleared on the main thread, each under its lock. */
    private Map<String, String> map = Collections.synchronizedMap(new HashMap<String, String>());

    public static DiagnosisFragment newInstance() {
        return new DiagnosisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnosis, container, false);
        //初始化toast
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        // One toast is built per view and reused by onClick, which sets a new text each time. It
        // is styled red and shown for 1500 ms.
        toast.setFrame(Style.FRAME_STANDARD)
                .setDuration(1500)
                .setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED))
                .setAnimations(Style.ANIMATIONS_POP);
        // Binding must come before onStart's loadData, which writes to every bound TextView.
        ButterKnife.bind(this, view);
        this.ISSUE = getString(R.string.issue);
        NOMAL = getString(R.string.nomal);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister in onStop. A SendResultEvent posted while
        // the fragment is stopped is therefore not delivered to it, and that row keeps its gif.
        EventBus.getDefault().register(this);
        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);
        PcdsApplication pcdsApplication = (PcdsApplication) getActivity().getApplicationContext();
        bleController = pcdsApplication.getBleController();
        bleManager = pcdsApplication.getBleManager();
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each row shows ISSUE in red (#FF0000) when its flag is true, and NOMAL in white (#FFFFFF)
     * otherwise. For example, isTurnFault() returning true gives the turn-fault row ISSUE in red.
     */
    private void loadData() {
        idControllerFailure.setText(controllerInfor.isControllerFailure() ? ISSUE : NOMAL);
        if (controllerInfor.isControllerFailure())
            idControllerFailure.setTextColor(Color.parseColor("#FF0000"));
        else idControllerFailure.setTextColor(Color.parseColor("#FFFFFF"));
        idMotorPhaseLoss.setText(controllerInfor.isMotorPhaseLoss() ? ISSUE : NOMAL);
        if (controllerInfor.isMotorPhaseLoss())
            idMotorPhaseLoss.setTextColor(Color.parseColor("#FF0000"));
        else idMotorPhaseLoss.setTextColor(Color.parseColor("#FFFFFF"));
        idMotorHallFailure.setText(controllerInfor.isMotorHallFailure() ? ISSUE : NOMAL);
        if (controllerInfor.isMotorHallFailure())
            idMotorHallFailure.setTextColor(Color.parseColor("#FF0000"));
        else idMotorHallFailure.setTextColor(Color.parseColor("#FFFFFF"));

        idTurnFault.setText(controllerInfor.isTurnFault() ? ISSUE : NOMAL);
        if (controllerInfor.isTurnFault())
            idTurnFault.setTextColor(Color.parseColor("#FF0000"));
        else idTurnFault.setTextColor(Color.parseColor("#FFFFFF"));
        idUndervoltageProtection.setText(controllerInfor.isUndervoltageProtection() ? ISSUE : NOMAL);
        if (controllerInfor.isUndervoltageProtection())
            idUndervoltageProtection.setTextColor(Color.parseColor("#FF0000"));
        else idUndervoltageProtection.setTextColor(Color.parseColor("#FFFFFF"));
        idAntiCoasterProtection.setText(controllerInfor.isAntiCoasterProtection() ? ISSUE : NOMAL);
        if (controllerInfor.isAntiCoasterProtection())
            idAntiCoasterProtection.setTextColor(Color.parseColor("#FF0000"));
        else idAntiCoasterProtection.setTextColor(Color.parseColor("#FFFFFF"));


        idOvercurrentProtection.setText(controllerInfor.isOvercurrentProtection() ? ISSUE : NOMAL);
        if (controllerInfor.isOvercurrentProtection())
            idOvercurrentProtection.setTextColor(Color.parseColor("#FF0000"));
        else idOvercurrentProtection.setTextColor(Color.parseColor("#FFFFFF"));
        idStallProtection.setText(controllerInfor.isStallProtection() ? ISSUE : NOMAL);
        if (controllerInfor.isStallProtection())
            idStallProtection.setTextColor(Color.parseColor("#FF0000"));
        else idStallProtection.setTextColor(Color.parseColor("#FFFFFF"));
    }


    /**
     * The order matters. Gifs come first so every gif field is set before events arrive. Next
     * comes the notification subscription so the reply can be caught, then the status request,
     * then the staggered repaint. The success toast appears at once, without waiting for any
     * reply.
     */
    @OnClick(R.id.reflash)
    public void onClick() {
        //发送读操作
        showGifWait();
        this.bleManager.notifyDevice(BleController.UUID_SERVICE, BleController.UUID_WRITE, this.readBleCharacterCallback);
        bleController.GetStatus1();
        rloadData();
        toast.setText(getString(R.string.check_success)).show();
    }

    /**
     * Runs MutliThread on a new thread on each call, which keeps its 5.6 s of sleeps off the main
     * thread.
     */
    private void rloadData() {
        MutliThread m1 = new MutliThread();
        Thread t1 = new Thread(m1);
        t1.start();
    }

    /**
     * 读取指令回调
     */
    private BleCharacterCallback readBleCharacterCallback = new BleCharacterCallback() {
        // Only a payload for which PopData returns non-null with a first byte of 0x4B is used. It
        // must hold at least 36 bytes, since byte 35 is read. That byte is split into eight
        // booleans, b[0] to b[7], each stored as one flag in controllerInfor, where MutliThread
        // later picks them up.
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            byte[] data = CByte.PopData(characteristic.getValue());
            if (data != null && data[0] == 0x4B) {
                Log.d("popdata", HexUtil.encodeHexStr(data));
                boolean[] b = ToByteUtils.getBooleanArray(data[35]); // Status1
                controllerInfor.setControllerFailure(b[0]); // 逆变器故障
                controllerInfor.setMotorPhaseLoss(b[1]); //  电机缺相
                controllerInfor.setMotorHallFailure(b[2]); //  电机霍尔器件故障
                controllerInfor.setTurnFault(b[3]); //  匝间故障
                controllerInfor.setUndervoltageProtection(b[4]); // 欠压保护
                controllerInfor.setAntiCoasterProtection(b[5]); // 防溜逆保护
                controllerInfor.setOvercurrentProtection(b[6]); //  过流保护
                controllerInfor.setStallProtection(b[7]); // 堵转保护

                EventBus.getDefault().post(new ReadStatusEvent(true, getString(R.string.control_reading_success)));
            }
        }

        // Failures are ignored. ControllerInfor keeps its earlier flags, and a running MutliThread
        // still repaints the rows from them.
        @Override
        public void onFailure(BleException exception) {

        }
    };

    /**
     * Runs on the main thread for each SendResultEvent, and only events with success true and a
     * non-empty map repaint anything. Each known key matches one row: its gif is hidden and the
     * entry's value picks ISSUE in red or NOMAL in white. Unknown keys fall to default and are
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendSuccessEvent(SendResultEvent event) {
        // Holds the map's own lock, which the synchronizedMap's put also takes. MutliThread's next
        // put therefore waits until this read and the clear below have finished.
        synchronized (map) {
            if (event.success && event.map.size() > 0) {
                for (Map.Entry<String, String> entry : event.map.entrySet()) {
                    switch (entry.getKey()) {
                        case "idControllerFailure":
                            id_controllerFailure_gif.setVisibility(View.INVISIBLE);
                            idControllerFailure.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idControllerFailure.setTextColor(Color.parseColor("#FF0000"));
                            else idControllerFailure.setTextColor(Color.parseColor("#FFFFFF"));

                            break;
                        case "idMotorPhaseLoss":
                            id_motorPhaseLoss_gif.setVisibility(View.INVISIBLE);
                            idMotorPhaseLoss.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idMotorPhaseLoss.setTextColor(Color.parseColor("#FF0000"));
                            else idMotorPhaseLoss.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case "idMotorHallFailure":
                            id_motorHallFailure_gif.setVisibility(View.INVISIBLE);
                            idMotorHallFailure.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idMotorHallFailure.setTextColor(Color.parseColor("#FF0000"));
                            else idMotorHallFailure.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case "idTurnFault":
                            id_turnFault_gif.setVisibility(View.INVISIBLE);
                            idTurnFault.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idTurnFault.setTextColor(Color.parseColor("#FF0000"));
                            else idTurnFault.setTextColor(Color.parseColor("#FFFFFF"));
                            break;

                        case "idUndervoltageProtection":
                            id_undervoltageProtection_gif.setVisibility(View.INVISIBLE);
                            idUndervoltageProtection.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idUndervoltageProtection.setTextColor(Color.parseColor("#FF0000"));
                            else idUndervoltageProtection.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case "idAntiCoasterProtection":
                            id_antiCoasterProtection_gif.setVisibility(View.INVISIBLE);
                            idAntiCoasterProtection.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idAntiCoasterProtection.setTextColor(Color.parseColor("#FF0000"));
                            else idAntiCoasterProtection.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case "idOvercurrentProtection":
                            id_overcurrentProtection_gif.setVisibility(View.INVISIBLE);
                            idOvercurrentProtection.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idOvercurrentProtection.setTextColor(Color.parseColor("#FF0000"));
                            else idOvercurrentProtection.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        case "idStallProtection":
                            id_stallProtection_gif.setVisibility(View.INVISIBLE);
                            idStallProtection.setText(String.valueOf(entry.getValue()) == "true" ? ISSUE : NOMAL);
                            if (String.valueOf(entry.getValue()) == "true")
                                idStallProtection.setTextColor(Color.parseColor("#FF0000"));
                            else idStallProtection.setTextColor(Color.parseColor("#FFFFFF"));
                            break;
                        default:
                            break;
                    }
                }
            }
            // Clears the map that MutliThread keeps filling, under the same hold of its lock as the
            // reading above, so no key is cleared before it was read.
            this.map.clear();
        }
    }

    /**
     * Runs eight steps. Each sleeps 700 ms, then writes one flag to map as "true" or "false" and
     * posts the map, so the rows fill one by one from about 0.7 s to 5.6 s after the click. Each
     * flag is read from controllerInfor at the moment of its put, so a row reflects the device
     * reply only if the callback stored it by then.
     */
    class MutliThread implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(700);
                map.put("idControllerFailure", controllerInfor.isControllerFailure() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idMotorPhaseLoss", controllerInfor.isMotorPhaseLoss() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idMotorHallFailure", controllerInfor.isMotorHallFailure() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idTurnFault", controllerInfor.isTurnFault() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));

                Thread.sleep(700);
                map.put("idUndervoltageProtection", controllerInfor.isUndervoltageProtection() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idAntiCoasterProtection", controllerInfor.isAntiCoasterProtection() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idOvercurrentProtection", controllerInfor.isOvercurrentProtection() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));
                Thread.sleep(700);
                map.put("idStallProtection", controllerInfor.isStallProtection() ? "true" : "false");
                EventBus.getDefault().post(new SendResultEvent(true, "", map));

            } catch (InterruptedException e) {
                // An interrupt ends the sequence early, and rows not yet reached keep their gif.
                e.printStackTrace();
            }
        }
    }

    /**
     * For each row, finds its gif view, shows it with the R.mipmap.timg animation and blanks the
     * row text. The row then reads as pending until sendSuccessEvent hides the gif. It calls
     * getView(), so it must run while the fragment's view exists.
     */
    private void showGifWait() {
        id_stallProtection_gif = getView().findViewById(R.id.id_stallProtection_gif);
        id_stallProtection_gif.setVisibility(View.VISIBLE);
        id_stallProtection_gif.setGifResource(R.mipmap.timg);
        id_stallProtection_gif.getGifResource();
        idStallProtection.setText("");

        id_overcurrentProtection_gif = getView().findViewById(R.id.id_overcurrentProtection_gif);
        id_overcurrentProtection_gif.setVisibility(View.VISIBLE);
        id_overcurrentProtection_gif.setGifResource(R.mipmap.timg);
        id_overcurrentProtection_gif.getGifResource();
        idOvercurrentProtection.setText("");

        id_antiCoasterProtection_gif = getView().findViewById(R.id.id_antiCoasterProtection_gif);
        id_antiCoasterProtection_gif.setVisibility(View.VISIBLE);
        id_antiCoasterProtection_gif.setGifResource(R.mipmap.timg);
        id_antiCoasterProtection_gif.getGifResource();
        idAntiCoasterProtection.setText("");

        id_undervoltageProtection_gif = getView().findViewById(R.id.id_undervoltageProtection_gif);
        id_undervoltageProtection_gif.setVisibility(View.VISIBLE);
        id_undervoltageProtection_gif.setGifResource(R.mipmap.timg);
        id_undervoltageProtection_gif.getGifResource();
        idUndervoltageProtection.setText("");

        id_turnFault_gif = getView().findViewById(R.id.id_turnFault_gif);
        id_turnFault_gif.setVisibility(View.VISIBLE);
        id_turnFault_gif.setGifResource(R.mipmap.timg);
        id_turnFault_gif.getGifResource();
        idTurnFault.setText("");

        id_motorHallFailure_gif = getView().findViewById(R.id.id_motorHallFailure_gif);
        id_motorHallFailure_gif.setVisibility(View.VISIBLE);
        id_motorHallFailure_gif.setGifResource(R.mipmap.timg);
        id_motorHallFailure_gif.getGifResource();
        idMotorHallFailure.setText("");

        id_motorPhaseLoss_gif = getView().findViewById(R.id.id_motorPhaseLoss_gif);
        id_motorPhaseLoss_gif.setVisibility(View.VISIBLE);
        id_motorPhaseLoss_gif.setGifResource(R.mipmap.timg);
        id_motorPhaseLoss_gif.getGifResource();
        idMotorPhaseLoss.setText("");

        id_controllerFailure_gif = getView().findViewById(R.id.id_controllerFailure_gif);
        id_controllerFailure_gif.setVisibility(View.VISIBLE);
        id_controllerFailure_gif.setGifResource(R.mipmap.timg);
        id_controllerFailure_gif.getGifResource();
        idControllerFailure.setText("");
    }
}
