/*
 * Keeps RadioButtons exclusive wherever they sit below this layout, however deeply nested. It
 * searches the whole view tree instead of only the direct children. After inflation, every button
 * found gets the same listener, and checking one unchecks all the others. The checked id is found
 * by the same tree walk.
 */
package com.dalvero.pcds.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：与RadioGroup不同，其中的RadioButton可以嵌套在任意子布局里，始终只有一个被选中
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Unchecking the others calls this listener again with isChecked false, which does nothing, so
     * there is no loop.
     */
    private final CompoundButton.OnCheckedChangeListener uncheckOthers = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                for (RadioButton other : radioButtons(MyRadioGroup.this, new ArrayList<RadioButton>())) {
                    if (other != button) {
                        other.setChecked(false);
                    }
                }
            }
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation get the listener; buttons added later are not kept
        // exclusive.
        for (RadioButton button : radioButtons(this, new ArrayList<RadioButton>())) {
            button.setOnCheckedChangeListener(uncheckOthers);
        }
    }

    /**
     * 选中项的id，没有选中时为-1
     */
    public int getCheckedRadioButtonId() {
        // Returns the first checked button in depth-first order.
        for (RadioButton button : radioButtons(this, new ArrayList<RadioButton>())) {
            if (button.isChecked()) {
                return button.getId();
            }
        }
        return -1;
    }

    /**
     * 选中指定项（不经点击事件）
     */
    public void setCheckWithoutNotif(int id) {
        ((RadioButton) findViewById(id)).setChecked(true);
    }

    /**
     * Walks depth first and fills and returns the list passed in. Nested groups are searched; a
     * RadioButton is added and not looked into.
     */
    private static List<RadioButton> radioButtons(ViewGroup group, List<RadioButton> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                found.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                radioButtons((ViewGroup) child, found);
            }
        }
        return found;
    }
}
