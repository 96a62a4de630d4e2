/*
 * Runs the main screen: a drawer whose buttons switch among five fragments that share one
 * container, and a header showing connection status, battery type and drive mode. The header is
 * first filled from the application's isConnect flag. After that it changes only on ConnectEvent
 * and ReadStatusEvent posts, which arrive only between onStart and onStop. Reconnecting goes
 * through the application's Bluetooth service, both on every resume after the first and from the
 * reconnect button. The drive mode comes from ControllerInfor preferences loaded through Treasure,
 * mapped through BikeStyle names to labels in Constant.
 */
package com.dalvero.pcds.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.Constant;
import com.dalvero.pcds.Enum.BikeStyle;
import com.dalvero.pcds.R;
import com.dalvero.pcds.application.PcdsApplication;
import com.dalvero.pcds.fragments.CustomReportsFragment;
import com.dalvero.pcds.fragments.DiagnosisFragment;
import com.dalvero.pcds.fragments.FactorySettingFragment;
import com.dalvero.pcds.fragments.FunctionSettingsFragment;
import com.dalvero.pcds.fragments.ModelSettingFragment;
import com.dalvero.pcds.messagevent.ConnectEvent;
import com.dalvero.pcds.messagevent.ReadStatusEvent;
import com.dalvero.pcds.model.ControllerInfor;
import com.dalvero.pcds.utils.LogUtil;
import com.raldefen.hud.SimpleHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * 自定义Toolbar
     */
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    /**
     * 自定义DrawerLayout
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    /**
     * 左侧侧边栏
     */
    @BindView(R.id.nav_view)
    View mNavigationView;
    /**
     * 主界面toolBar的标题
     */
    @BindView(R.id.tittle)
    TextView mTittle;
    /**
     *连接信息
     */
    @BindView(R.id.connect_info)
    TextView mContectInfo;
    /**
     *连接信息标题
     */
    @BindView(R.id.id_text3)
    TextView mContectTitle;


    /**
     * 功能定制的radioButton
     */
    @BindView(R.id.id_radio_function_settings)
    RadioButton mFunctionSettingButton;
    /**
     * 驱动信息
     */
    @BindView(R.id.id_driveMode)
    TextView mDriveMode;
    /**
     * 电池电压;
     */
    @BindView(R.id.id_voltage)
    TextView mVoltage;

    /**
     * Reconnect button: made visible by a failed ConnectEvent, hidden by a successful connection
     * or status read.
     */
    @BindView(R.id.id_reconnect)
    TextView tvReconnect;



    /**
     * Cleared at the end of the first onResume, so the resume that follows onCreate never starts a
     * reconnect, while every later resume may.
     */
    private boolean           isFirst = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before init(), which uses the bound views; before binding they are null.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        // After the first resume, asks the Bluetooth service to connect only when the application
        // reports no connection and the service exists.
        if (!isFirst) {
            if (!PcdsApplication.getInstance().isConnect) {
                if (PcdsApplication.getInstance().getBluetoothService() != null) {
                    PcdsApplication.getInstance().getBluetoothService().connectDevice();
                }
            }
        }
        isFirst = false;
    }

    /**
     * 初始化
     */
    private void init() {
        //设置抽屉滑动过程中遮罩层的颜色
        mDrawer.setScrimColor(Color.TRANSPARENT);

        //设置Toolbar左侧的导航图标 （汉堡图标）
        mToolbar.setNavigationIcon(R.mipmap.ic_menu_white_24dp);
        //设置Navigation监听事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mDrawer.openDrawer(mNavigationView);
            }
        });

        // The drawer starts open, so the navigation is visible as soon as the screen appears.
        mDrawer.openDrawer(mNavigationView);

        // Adds all five fragments to fl_container at once; position 0, FunctionSettingsFragment,
        // is shown first, matching the radio button checked below.
        loadMultipleRootFragment(R.id.fl_container, 0, FunctionSettingsFragment.newInstance(),
                ModelSettingFragment.newInstance(), DiagnosisFragment.newInstance(), CustomReportsFragment.newInstance(),
                FactorySettingFragment.newInstance());

        mFunctionSettingButton.setChecked(true);
         mTittle.setText(getString(R.string.function_customization));

         setDefaultVal();
         // Hides any SimpleHUD progress dialog still on screen once the header has been filled.
         SimpleHUD.dismiss();
    }


    /**
     * Colors the connection title and info white with a success message or red with a failure
     * message, then fills in the battery type and the drive-mode label.
     */
    public void setDefaultVal(){

        if (PcdsApplication.getInstance().isConnect){
            mContectTitle.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setText(getString(R.string.connect_success));
        }else {
            mContectTitle.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorRed));
            mContectInfo.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorRed));
            mContectInfo.setText(getString(R.string.connect_failed));
        }
        // getStringExtra gives null when the launching intent has no batteryType extra, and
        // setText(null) leaves the voltage field empty.
        String batteryType = getIntent().getStringExtra("batteryType");
        // The stored drive mode must not be null, since equals is called on it below.
        ControllerInfor controllerInfor = Treasure.get(getApplicationContext(), ControllerInfor.class);
        mVoltage.setText(batteryType);
        String currentSelect = controllerInfor.getDriveMode();
        // Stays empty when the stored value matches no BikeStyle name. Example: a stored "载物类"
        // equals BikeStyle.载物类.name(), so the field shows Constant.LOADING_TYPE.
        String driverMode ="";

        if (currentSelect.equals(BikeStyle.动力类.name())) {
            driverMode = Constant.HIGH_POWER_TYPE;
        } else if (currentSelect.equals(BikeStyle.载物类.name())) {
            driverMode = Constant.LOADING_TYPE;
        } else if (currentSelect.equals(BikeStyle.里程类.name())) {
            driverMode = Constant.LONG_RANGE_TYPE;
        } else if (currentSelect.equals(BikeStyle.精工类.name())) {
            driverMode = Constant.FINE_WORKMANSHIP_TYPE;
        }else if(currentSelect.equals(BikeStyle.时尚类.name())){
            driverMode = Constant.FASHION_TYPE;
        }else if(currentSelect.equals(BikeStyle.无类别.name())){
            driverMode = Constant.NONE_TYPE;
        }
        mDriveMode.setText(driverMode);

    }







    /**
     * 侧边栏中的Navigation中relativeLayout的点击事件,切换相应Fragment
     */
    @OnClick({ R.id.id_radio_function_settings, R.id.id_radio_mode_setting, R.id.id_radio_diagnosis,
            R.id.id_radio_custom_reports, R.id.id_factorysetting,R.id.id_reconnect, 2131558557})
    void onClick(View view) {
        //判断是否弹出fragment
        popTo(CustomReportsFragment.class.getName(), false);
        // The popTo call above runs on every click, whatever the id; then the id picks the title
        // and the fragment to show.
        switch (view.getId()) {
            // Same guard as onResume: connects only when not connected and a Bluetooth service
            // exists.
            case R.id.id_reconnect:
                if (!isFirst) {
                    if (!PcdsApplication.getInstance().isConnect) {
                        if (PcdsApplication.getInstance().getBluetoothService() != null) {
                            PcdsApplication.getInstance().getBluetoothService().connectDevice();
                        }
                    }
                }
                break;
            case R.id.id_radio_function_settings:

                //功能定制点击
                mTittle.setText(getString(R.string.function_customization));

                // findFragment can return null; then the click changes only the title.
                FunctionSettingsFragment functionSettingsFragment = findFragment(FunctionSettingsFragment.class);

                if (functionSettingsFragment != null) {
                    LogUtil.e("tab切换执行了functionSettingsFragment");
                    // setDefaultValue runs on every switch to this tab, before showHideFragment
                    // makes the fragment visible.
                    functionSettingsFragment.setDefaultValue();
                    showHideFragment(functionSettingsFragment);
                }

                break;
            case R.id.id_radio_mode_setting:

                //模式设定

                mTittle.setText(getString(R.string.mode_setting));
                ModelSettingFragment modeSettingFragment = findFragment(ModelSettingFragment.class);
                if (modeSettingFragment != null) {
                    // Like the first tab, the fragment's values are reset before it is shown.
                    modeSettingFragment.setDefault();
                    showHideFragment(modeSettingFragment);
                }
                break;

            case R.id.id_radio_diagnosis:
                //  测试诊断

                mTittle.setText(getString(R.string.diagnosis));

                // Diagnosis, factory settings and custom reports are shown without any refresh
                // call.
                DiagnosisFragment diagnosisFragment = findFragment(DiagnosisFragment.class);

                if (diagnosisFragment != null) {
                    showHideFragment(diagnosisFragment);
                }

                break;


            case R.id.id_factorysetting:
                //出厂设置

                mTittle.setText(getString(R.string.factory_setting));
                FactorySettingFragment factorysettingFragment = findFragment(FactorySettingFragment.class);

                if (factorysettingFragment != null) {
                    showHideFragment(factorysettingFragment);
                }
                break;

            case R.id.id_radio_custom_reports:
                //自定义报表

                mTittle.setText(getString(R.string.custom_reports));
                CustomReportsFragment customReportsFragment = findFragment(CustomReportsFragment.class);

                if (customReportsFragment != null) {
                    showHideFragment(customReportsFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the activity is
        // stopped are not delivered here, and onResume does not rerun setDefaultVal.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. A failure turns the
     * status red and shows the reconnect button. A success changes the views only when the
     * application's isConnect flag is also set; otherwise nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectEvent(ConnectEvent event) {
        if (!event.success) {
            mContectTitle.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorRed));
            mContectInfo.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorRed));
            mContectInfo.setText(getString(R.string.connect_failed));
            tvReconnect.setVisibility(View.VISIBLE);
        }else if (PcdsApplication.getInstance().isConnect){
            mContectTitle.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setText(getString(R.string.connect_success));
            tvReconnect.setVisibility(View.GONE);
        }
    }


    /**
     * Only a successful status read is acted on: it marks the connection good and hides the
     * reconnect button without checking isConnect, while a failed read leaves the header as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStatusEvent(ReadStatusEvent event) {
        if (event.success) {
            tvReconnect.setVisibility(View.GONE);
            mContectTitle.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorWite));
            mContectInfo.setText(getString(R.string.connect_success));
        }
    }

}
