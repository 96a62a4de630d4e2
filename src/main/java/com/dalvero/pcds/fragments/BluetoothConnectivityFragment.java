/*
 * Runs the Bluetooth start screen. It marks the home page as active in the application, shows the
 * app name and version, and asks for location and storage permissions. Once location is granted,
 * next() creates the BleManager and a BleController, stores both in the application, and then
 * either asks the user to turn Bluetooth on or starts and binds BluetoothService, whose instance
 * and connection are also kept in the application. Connection and status events, received only
 * between onStart and onStop, update the status text and reveal the reconnect button; a successful
 * status read replaces this screen with BikeCategoryFragment.
 */
package com.dalvero.pcds.fragments;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.dalvero.pcds.Constant;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.ble.impl.BleController;
import com.dalvero.pcds.messagevent.ConnectEvent;
import com.dalvero.pcds.messagevent.ReadStatusEvent;
import com.dalvero.pcds.service.BluetoothService;
import com.dalvero.pcds.utils.AppUtil;
import com.dalvero.pcds.utils.LogUtil;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yanzhenjie.permission.AndPermission;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class BluetoothConnectivityFragment extends SupportFragment {

    public static BluetoothConnectivityFragment newInstance() {
        return new BluetoothConnectivityFragment();
    }

    @BindView(R.id.connecting)
    TextView connectingTxt;
    @BindView(R.id.id_reconnect)
    Button mReConnectBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    public static final String TAG = BluetoothConnectivityFragment.class.getSimpleName();
    private BleManager bleManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluetooth_connectivity, container, false);
        ButterKnife.bind(this, view);
        //更换回调控制（通过标志符进行识别）
        PcdsApplication.getInstance().isFlagHomePage = true;
        // The title reads as the system name followed by " V" and the installed version name.
        tvTitle.setText(getString(R.string.system_name) + " V" + AppUtil.getAppVersionName(getContext()));
        //动态申请权限
        askPermissions();
        return view;
    }

    private RxPermissions mRxPermissions;

    //动态申请权限
    private void askPermissions() {
        // Both requests start here and run independently: a storage denial only shows a toast and
        // does not stop the Bluetooth setup, which waits on location alone.
        mRxPermissions = new RxPermissions(getActivity());
        //申请定位权限
        this.requestLocation();
        //申请文件读写权限
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            Toast.makeText(getContext(), getString(R.string.storge_permissions_deny), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }


    private void requestLocation() {
        // requestEach reports the single permission with its grant and rationale state, giving
        // three outcomes. In the middle one, a denial the user may still reconsider, only a toast
        // is shown, and nothing asks again until the fragment's view is recreated.
        mRxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    //接下来初始化蓝牙配置
                    next();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Toast.makeText(getContext(), getString(R.string.location_deny), Toast.LENGTH_LONG).show();
                } else {
                    // Permanently denied: the settings screen is opened from this fragment, so its
                    // return reaches this fragment's onActivityResult, under LOCATION_REQUEST_CODE.
                    AndPermission.defaultSettingDialog(BluetoothConnectivityFragment.this, Constant.LOCATION_REQUEST_CODE).show();
                }
            }
        });
    }


    //打开蓝牙配置
    private void next() {
        // Each call initializes the manager again and replaces the application's BleController, so
        // the stored controller is always the one from the latest call.
        bleManager = BleManager.getInstance();
        bleManager.init(getActivity());
        PcdsApplication.getInstance().setBleManager(bleManager);
        PcdsApplication.getInstance().setBleController(new BleController(bleManager));



        if (bleManager.isSupportBle()) {
            if (!bleManager.isBlueEnable()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // REQUEST_ENABLE_BT is handled in onActivityResult; only RESULT_OK goes on to start
                // the service.
                startActivityForResult(intent, Constant.REQUEST_ENABLE_BT);
            } else {
                createService();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.device_bluetooth_error), Toast.LENGTH_LONG).show();
        }
    }

    private void createService() {

        Intent myServiceIntent = new Intent(getContext(), BluetoothService.class);
        getActivity().startService(myServiceIntent);
        // The binder is cast to BluetoothService.MyBinder, which works only for a service running
        // in this app's process. The stored service stays null until this callback runs, and
        // onServiceDisconnected leaves the stored reference in place.
        ServiceConnection mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BluetoothService.MyBinder binder = (BluetoothService.MyBinder) service;
                BluetoothService myService = binder.getMyService();
                PcdsApplication.getInstance().setBluetoothService(myService);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The connection is kept in the application, so SettingsActivity unbinds it when destroyed.
        PcdsApplication.getInstance().setServiceConnection(mServiceConnection);
        getActivity().bindService(myServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored. A refused Bluetooth request only shows a toast, so
        // setup stops there until the view is recreated and the permissions are asked again.
        switch (requestCode) {
            case Constant.REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "用户同意开启");
                    createService();
                } else {
                    Log.e(TAG, "用户拒绝开启");
                    Toast.makeText(getContext(), getString(R.string.ble_on_deny), Toast.LENGTH_LONG).show();
                }
                break;
            case Constant.LOCATION_REQUEST_CODE:
                boolean isPermissioned = AndPermission.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                if (isPermissioned) {
                    next();
                } else {
                    Toast.makeText(getContext(), getString(R.string.location_deny), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //连接信息显示 重连显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectEvent(ConnectEvent event) {
        // Both outcomes show the message. The reconnect button is revealed only when a failure's
        // text contains the blue_connect_again string, so the message sent with the event must
        // include that exact text.
        if (event.success) {
            connectingTxt.setText(event.connectInfo);
        } else {
            connectingTxt.setText(event.connectInfo);
            //是否需要重连
            if (event.connectInfo.contains(getString(R.string.blue_connect_again))) {
                mReConnectBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    //读取状态成功则进入车型选择页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStatusEvent(ReadStatusEvent event) {
        // A failed status read is ignored here. startWithPop removes this fragment from the stack
        // as BikeCategoryFragment starts, so back does not return to it.
        if (event.success) {
            connectingTxt.setText(event.info);
            startWithPop(BikeCategoryFragment.newInstance());
        }
    }

    //重新连接设备
    @OnClick(R.id.id_reconnect)
    public void onClick() {
        // INVISIBLE keeps the button's space. If the service has not connected yet, the click only
        // hides the button and reconnects nothing, and the button reappears only on a later
        // matching failure event.
        mReConnectBtn.setVisibility(View.INVISIBLE);
        if (PcdsApplication.getInstance().getBluetoothService() != null) {
            PcdsApplication.getInstance().getBluetoothService().connectDevice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);//注册事件总线
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//反注册事件总线
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView");
        // Undoes the true set in onCreateView(), so the flag is true only while this fragment's
        // view exists.
        PcdsApplication.getInstance().isFlagHomePage = false;
    }
}
