/*
 * Shows a radio group of four controller modes, each with a tip text, inside a Fragmentation
 * SupportFragment. Whenever the fragment becomes visible, it reads the stored ControllerInfor
 * through Treasure, checks the matching radio button and shows only that button's tip. Tapping a
 * mode button starts that mode's detail fragment for a result, passing the same mode string that
 * setDefault matches on.
 */
package com.dalvero.pcds.fragments;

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
import com.dalvero.pcds.R;
import com.dalvero.pcds.customer.MyRadioGroup;
import com.dalvero.pcds.fragments.modelsetting.DongLiFragment;
import com.dalvero.pcds.fragments.modelsetting.SengDianFragment;
import com.dalvero.pcds.fragments.modelsetting.WenHeFragment;
import com.dalvero.pcds.fragments.modelsetting.YunDongFragment;
import com.dalvero.pcds.model.ControllerInfor;

import me.yokeyword.fragmentation.SupportFragment;

public class ModelSettingFragment extends SupportFragment {
    /**
     * Filled by the generated ModelSettingFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and null before that.
     */
    @BindView(R.id.factory_setting)
    Button factorySetting;
    @BindView(R.id.last_set)
    Button lastSet;
    @BindView(R.id.id_model_1)
    RadioButton idModel1;
    @BindView(R.id.id_tips1)
    TextView idTips1;
    @BindView(R.id.id_model_2)
    RadioButton idModel2;
    @BindView(R.id.id_tips2)
    TextView idTips2;
    @BindView(R.id.id_model_3)
    RadioButton idModel3;
    @BindView(R.id.id_tips3)
    TextView idTips3;
    @BindView(R.id.id_model_4)
    RadioButton idModel4;
    @BindView(R.id.id_tips4)
    TextView idTips4;
    @BindView(R.id.MyRadioGroup)
    MyRadioGroup myRadioGroup;

    /**
     * Request codes for startForResult. onClick passes MODEL1 for all four buttons.
     */
    private static int MODEL1 = 1001;
    private static int MODEL2 = 1002;
    private static int MODEL3 = 1003;
    private static int MODEL4 = 1004;

    public static ModelSettingFragment newInstance() {
        return new ModelSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attach set to false, since the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_mode_setting, container, false);
        // bind creates the generated binding, which fills the view fields and installs the radio
        // click listeners. The Unbinder it returns is not kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * If the stored mode equals one of the four strings, that radio is checked through
     * setCheckWithoutNotif and only its tip is visible. Any other value leaves the radio and the
     * tips as they were. A null mode makes the String switch throw NullPointerException.
     */
    public void setDefault() {

        ControllerInfor infor = Treasure.get(getContext(), ControllerInfor.class);

        // INVISIBLE rather than GONE keeps each hidden tip's space, so the layout does not shift
        // when the selection changes.
        switch (infor.getControllerMode()) {
            case "温和版":
                myRadioGroup.setCheckWithoutNotif(R.id.id_model_1);
                idTips1.setVisibility(View.VISIBLE);
                idTips2.setVisibility(View.INVISIBLE);
                idTips3.setVisibility(View.INVISIBLE);
                idTips4.setVisibility(View.INVISIBLE);
                break;
            case "动力版":
                myRadioGroup.setCheckWithoutNotif(R.id.id_model_2);
                idTips1.setVisibility(View.INVISIBLE);
                idTips2.setVisibility(View.VISIBLE);
                idTips3.setVisibility(View.INVISIBLE);
                idTips4.setVisibility(View.INVISIBLE);
                break;
            case "省电版":
                myRadioGroup.setCheckWithoutNotif(R.id.id_model_3);
                idTips1.setVisibility(View.INVISIBLE);
                idTips2.setVisibility(View.INVISIBLE);
                idTips3.setVisibility(View.VISIBLE);
                idTips4.setVisibility(View.INVISIBLE);
                break;
            case "运动版":
                myRadioGroup.setCheckWithoutNotif(R.id.id_model_4);
                idTips1.setVisibility(View.INVISIBLE);
                idTips2.setVisibility(View.INVISIBLE);
                idTips3.setVisibility(View.INVISIBLE);
                idTips4.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        setDefault();
    }

    /**
     * Each button starts its mode fragment built with the same string setDefault matches on. Every
     * result comes back under request code MODEL1, which is 1001.
     */
    @OnClick({R.id.id_model_1, R.id.id_model_2, R.id.id_model_3, R.id.id_model_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_model_1:
                startForResult(WenHeFragment.newInstance("温和版"),MODEL1);
                break;
            case R.id.id_model_2:
                startForResult(DongLiFragment.newInstance("动力版"),MODEL1);
                break;
            case R.id.id_model_3:
                startForResult(SengDianFragment.newInstance("省电版"),MODEL1);
                break;
            case R.id.id_model_4:
                startForResult(YunDongFragment.newInstance("运动版"),MODEL1);
                break;
        }
    }
}
