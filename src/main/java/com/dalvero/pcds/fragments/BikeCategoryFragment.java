/*
 * Lets the user pick one of five drive-mode labels and moves on to the next setup step. On view
 * creation the views are bound, and init() checks the radio button that matches the label in the
 * ControllerInfor loaded through Treasure. The next button maps the checked button to its label
 * and posts a DriveModeEvent. Because this fragment is registered on EventBus from onStart to
 * onStop, it receives that event itself on the main thread, writes the label into controllerInfor
 * and starts WildcardControllerFragment with the label as an argument.
 */
package com.dalvero.pcds.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.clj.fastble.BleManager;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.customer.MyRadioGroup;
import com.dalvero.pcds.messagevent.DriveModeEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.service.BluetoothService;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BikeCategoryFragment extends SupportFragment {

    @BindView(R.id.raido_1)
    RadioButton raido1;
    @BindView(R.id.raido_2)
    RadioButton raido2;
    @BindView(R.id.raido_3)
    RadioButton raido3;
    @BindView(R.id.raido_4)
    RadioButton raido4;
    @BindView(R.id.raido_5)
    RadioButton raido5;
    @BindView(R.id.MyRadioGroup)
    MyRadioGroup myRadioGroup;
    @BindView(R.id.next_btn)
    Button nextBtn;

    private BleManager bleManager;
    private ControllerInfor controllerInfor;
    private String currentSelect;

    private SuperActivityToast toast;

    public static BikeCategoryFragment newInstance() {
        return new BikeCategoryFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //返回键监听
    long exitTime = 0;
    @Override
    public boolean onBackPressedSupport() {
        // exitTime starts at 0, so the first press always shows the hint and records its time. Two
        // presses within 2000 ms exit: a press at t followed by one at t+1500 ms stops
        // BluetoothService, finishes the activity and ends the process, while a second press at
        // t+2500 ms only shows the hint again and restarts the window. Returning true keeps the
        // back press from going any further.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            try {
                Intent intent = new Intent(getContext(), BluetoothService.class);
                getActivity().stopService(intent);
            getActivity().finish();
            System.exit(0);
            } catch (Exception e) {


            }
        }
        return true;
    }
    private BleController bleController;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_category, container, false);
        ButterKnife.bind(BikeCategoryFragment.this, view);
        PcdsApplication pcdsApplication = (PcdsApplication) getActivity().getApplicationContext();
        //获取蓝牙控制对象
        bleController = pcdsApplication.getBleController();
        bleManager = pcdsApplication.getBleManager();
        toast = SuperActivityToast.create(getActivity(), new Style(), Style.TYPE_STANDARD);
        toast.setFrame(Style.FRAME_STANDARD)
                .setDuration(1500)
                .setColor(PaletteUtils.getSolidColor(PaletteUtils.MATERIAL_RED))
                .setAnimations(Style.ANIMATIONS_POP);
        init();
        return view;
    }


    //按已保存的行车模式选中对应选项
    public void init() {

        controllerInfor = Treasure.get(getContext(), ControllerInfor.class);

        // The labels here must match the ones onClick() assigns, character for character; a stored
        // label that matches none of them leaves the group as the layout sets it.
        switch (controllerInfor.getDriveMode()) {
            case "动力类":
                raido1.setChecked(true);
                break;

            case "载物类":
                raido2.setChecked(true);
                break;
            case "里程类":

                raido3.setChecked(true);
                break;
            case "精工类":

                raido4.setChecked(true);
                break;
            case "时尚类":

                raido5.setChecked(true);
                break;
        }
    }
    //行车模式选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DriveModeEvent(DriveModeEvent event) {
        // Only a successful event moves on. currentSelect is set by onClick() just before it
        // posts, so this relies on the click having run first; if no radio button was checked,
        // currentSelect keeps its previous value, which is null before any selection.
        if (event.success) {
            //行车模式的写入
            controllerInfor.setDriveMode(currentSelect);
            //保存选择内容
            Bundle bundle = new Bundle();
            bundle.putString("行车模式选择", currentSelect);
            WildcardControllerFragment wildcardControllerFragment= WildcardControllerFragment.newInstance();
            wildcardControllerFragment.setArguments(bundle);


            //跳转到下一个fragment
            start(wildcardControllerFragment);



        }
    }


    //点击下一步
    @OnClick(R.id.next_btn)
    public void onClick() {

        // Maps the checked button id to its label; with nothing checked no case matches and
        // currentSelect is left unchanged, yet the event below is still posted.
        switch (myRadioGroup.getCheckedRadioButtonId()) {
            case R.id.raido_1:
                currentSelect = "动力类";

                break;

            case R.id.raido_2:
                currentSelect = "载物类";

                break;
            case R.id.raido_3:

                currentSelect = "里程类";

                break;
            case R.id.raido_4:

                currentSelect = "精工类";

                break;
            case R.id.raido_5:
                currentSelect = "时尚类";
                break;
        }


        //以事件总线通知已完成选择
        EventBus.getDefault().post(new DriveModeEvent(true));



    }


}
