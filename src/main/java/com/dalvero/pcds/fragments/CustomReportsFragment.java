/*
 * Builds a read-only report screen from the controller settings that Treasure has stored. Each
 * time the fragment becomes visible, it reads one ControllerInfor and writes text into the
 * TextViews that ButterKnife bound in onCreateView. The drive mode becomes the title, the voltage
 * mode and battery type pick the voltage shown, and today's date is printed. Six feature rows each
 * show either a filled dot with a detail line, or a dash with no text. One of four mode rows is
 * marked and given a summary of power ratio, braking strength and start time.
 */
package com.dalvero.pcds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.treasure.Treasure;
import com.dalvero.pcds.Constant;
import com.dalvero.pcds.Enum.BikeStyle;
import com.dalvero.pcds.R;
import com.dalvero.pcds.model.ControllerInfor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public class CustomReportsFragment extends SupportFragment{

    /**
     * Bound fields are package-private because CustomReportsFragment_ViewBinding, in the same
     * package, assigns them directly, so they cannot be made private.
     */
    @BindView(R.id.kuanshititle)
    TextView kuanshititle;
    @BindView(R.id.dianya)
    TextView dianya;
    @BindView(R.id.riqi)
    TextView riqi;
    @BindView(R.id.zndhstatus)
    TextView zndhstatus;
    @BindView(R.id.zndhtext)
    TextView zndhtext;
    @BindView(R.id.sddlstatus)
    TextView sddlstatus;
    @BindView(R.id.sddltext)
    TextView sddltext;
    @BindView(R.id.yjccstatus)
    TextView yjccstatus;
    @BindView(R.id.yjcctext)
    TextView yjcctext;
    @BindView(R.id.aqtsstatus)
    TextView aqtsstatus;
    @BindView(R.id.aqtstext)
    TextView aqtstext;
    @BindView(R.id.tczlstatus)
    TextView tczlstatus;
    @BindView(R.id.tczltext)
    TextView tczltext;
    @BindView(R.id.jdmsstatus)
    TextView jdmsstatus;
    @BindView(R.id.jdmstext)
    TextView jdmstext;
    @BindView(R.id.mswhbstatus)
    TextView mswhbstatus;
    @BindView(R.id.mswhbtext)
    TextView mswhbtext;
    @BindView(R.id.mslcbstatus)
    TextView mslcbstatus;
    @BindView(R.id.mslcbtext)
    TextView mslcbtext;
    @BindView(R.id.msydbstatus)
    TextView msydbstatus;
    @BindView(R.id.msydbtext)
    TextView msydbtext;
    @BindView(R.id.msdlbstatus)
    TextView msdlbstatus;
    @BindView(R.id.msdlbtext)
    TextView msdlbtext;
    private Map<String,Object> data ;
    private TextView detail1;
    private TextView detail2;

    /**
     * Creates the fragment with no arguments Bundle; all displayed data comes from the stored
     * ControllerInfor instead.
     */
    public static CustomReportsFragment newInstance() {
        CustomReportsFragment fragment = new CustomReportsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_reports, container, false);
        // Fills the @BindView fields from the inflated view; each bound id must exist in
        // fragment_custom_reports as a TextView.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ControllerInfor controllerInfor = Treasure.get(getContext(), ControllerInfor.class);
        String  currentSelect = controllerInfor.getDriveMode();
        // Stays empty when the stored drive mode matches none of the six BikeStyle names, which
        // leaves the title blank.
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
        }else if(currentSelect.equals(BikeStyle.无类别.name())){
            driverMode = Constant.NONE_TYPE;
        }

        kuanshititle.setText(driverMode);
        // Worked example: a voltage mode of "36v48v60" splits into three parts, so battery type
        // "1" shows "36V" and any other type shows "48V". The string "48v" splits into one part
        // and shows "48V" whatever the battery type. The split is case-sensitive, so an uppercase
        // V does not separate parts.
        String[] arr= controllerInfor.getVoltageMode().split("v");
        
        if (arr.length==3&&controllerInfor.getBatteryType().equals("1")) {
            dianya.setText(arr[0]+"V");
        }else if(arr.length==3&&!controllerInfor.getBatteryType().equals("1")){
            dianya.setText(arr[1]+"V");
        }else{
            dianya.setText(arr[0]+"V");
        }
        // Shows the device's current date, not a date read from the controller, formatted with the
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        riqi.setText(format.format(new Date()));

        // A row shows the filled dot only when the feature is both enabled and switched on; every
        // other case sets the dash and clears the detail text, which matters because the same
        // views are rewritten on each visibility and would otherwise keep text from an earlier
        // state.
        if (controllerInfor.isIntelligentSteepSlowEnable() ) {
            if(controllerInfor.isIntelligentSteepSlowOpen()){
                zndhstatus.setText("●");
                zndhtext.setText(getString(R.string.safety_factor) +"："+ controllerInfor.getSteepSlowIntensity());
            }else{
                zndhstatus.setText("一");
                zndhtext.setText("");
            }
        }else{
            zndhstatus.setText("一");
            zndhtext.setText("");
        }
        if(controllerInfor.isDoubleSpeedEnable()){
            if(controllerInfor.isDoubleSpeed()){
                sddlstatus.setText("●");
                sddltext.setText(getString(R.string.lowspeed_setting)+controllerInfor.getLowSpeedRatio()+getString(R.string.highSpeedRatioSetting_blank2)+controllerInfor.getHighSpeedRatio());
            }else{
                sddlstatus.setText("一");
                sddltext.setText("");
            }
        }else {
            sddlstatus.setText("一");
            sddltext.setText("");
        }
        if(controllerInfor.isOverspeedEnabled()){
            if(controllerInfor.isOverspeedOn()){
                yjccstatus.setText("●");
                yjcctext.setText(getString(R.string.overspeed_rate)+controllerInfor.getOverspeedRatio()+"%");
            }else{
                yjccstatus.setText("一");
                yjcctext.setText("");
            }
        }else {
            yjccstatus.setText("一");
            yjcctext.setText("");
        }
        if(controllerInfor.isSafetyChildLockEnabled()) {
            if (controllerInfor.isSafeChildLockOpen()) {
                aqtsstatus.setText("●");
                aqtstext.setText(getString(R.string.lock_window_period)+controllerInfor.getChildlockDelayTime()+"s");
            }else{
                aqtsstatus.setText("一");
                aqtstext.setText("");
            }
        }else{
            aqtsstatus.setText("一");
            aqtstext.setText("");
        }
        if(controllerInfor.isTrolleyPowerBoost()) {
            if (controllerInfor.isTrolleyPowerOn()) {
                tczlstatus.setText("●");
                tczltext.setText(getString(R.string.sssistance_ratio) + controllerInfor.gettrolleyPower()+"%");
            }else{
                tczlstatus.setText("一");
                tczltext.setText("");
            }
        }else{
            tczlstatus.setText("一");
            tczltext.setText("");
        }
        if(controllerInfor.isSuperPowerSavingEnable()) {
            if (controllerInfor.isSuperEnergySavingOpen()) {
                jdmsstatus.setText("●");
                jdmstext.setText(getString(R.string.max_rn));
            }else{
                jdmsstatus.setText("一");
                jdmstext.setText("");
            }
        }else{
            jdmsstatus.setText("一");
            jdmstext.setText("");
        }

        // Collects three lines joined by newlines; the summary is built once and then placed only
        // in the row of the active controller mode.
        StringBuffer stringBuffer=new StringBuffer();
        //功率输出比例
            stringBuffer.append(getString(R.string.power_output_ratio)+controllerInfor.getCurrentRatio()+"%");
        //电子制动强度
            stringBuffer.append("\n" + getString(R.string.eabs_brake_strength) + controllerInfor.getEabsStrength() + "%");
        //启动时间
            if (controllerInfor.getStartTime().length() > 4) {
                // Start times longer than four characters are cut to their first four, for example
                // "1.2345" shows as "1.23"; shorter values go through the else branch unchanged.
                stringBuffer.append("\n" +getString(R.string.launch_time) + controllerInfor.getStartTime().substring(0,4) + getString(R.string.time_second));
            } else {
                stringBuffer.append("\n" +getString(R.string.launch_time) + controllerInfor.getStartTime() + getString(R.string.time_second));
            }

        // All four mode rows are reset first, so that afterwards exactly one is marked, or none
        // when the controller mode matches no case label.
        mswhbstatus.setText("一");
        mslcbstatus.setText("一");
        msydbstatus.setText("一");
        msdlbstatus.setText("一");
        mswhbtext.setText("");
        mslcbtext.setText("");
        msydbtext.setText("");
        msdlbtext.setText("");
        // Compares against the exact literal strings in the case labels; any other value matches
        // nothing, there is no default branch, and every row keeps the dash state set above.
        switch (controllerInfor.getControllerMode()) {

            case "温和版":
                mswhbstatus.setText("●");
                mswhbtext.setText(stringBuffer.toString());

                break;
            case "动力版":
                mslcbstatus.setText("●");
                mslcbtext.setText(stringBuffer.toString());

                break;
            case "省电版":
                msydbstatus.setText("●");
                msydbtext.setText(stringBuffer.toString());
                break;
            case "运动版":
                msdlbstatus.setText("●");
                msdlbtext.setText(stringBuffer.toString());
                break;
        }



    }


}
