/*
 * Builds a themed dialog from one inflated layout. The builder collects a title, an introduction
 * text, an optional content view, button labels with listeners and a flag for a details toggle,
 * and create() applies them to the layout's views before setting it as the dialog's content.
 * Button clicks pass the dialog and one of the constants below to the caller's listener and do not
 * dismiss the dialog themselves. When the details toggle is enabled, its clicks swap the content
 * and buttons for the introduction text and back, animating the arrow drawable's level.
 */
package com.dalvero.pcds.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvero.pcds.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * These are passed as the which argument to the button listeners, so compare against them
     * rather than DialogInterface's constants, whose positive and negative values are the other
     * way round; create() never passes BUTTON_DETAIL.
     */
    public static final int BUTTON_NEGATIVE = -1;
    public static final int BUTTON_POSITIVE = -2;
    public static final int BUTTON_DETAIL = -3;





    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private String tittle;
        private String introduce;
        private boolean showDetailBtn;
        /**
         * Mutated copy of the arrow, kept so animateArrow() can change its level; it is set only
         * when the details toggle is shown.
         */
        private Drawable arrowDrawable;
        /**
         * Set by create() and returned by getDialogView(), so getDialogView() gives null until
         * create() has run; each create() call inflates a new layout and overwrites it.
         */
        private View layout;
        private View customView;
        private Button negativeButton;
        private Button positiveButton;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the content fields in one call and returns this builder for chaining; a null
         * customView leaves the layout's own content children in place.
         */
        public Builder Builder(View customView, String tittle, String introduce, boolean showDetailBtn) {
            this.tittle = tittle;
            this.customView = customView;
            this.introduce = introduce;
            this.showDetailBtn = showDetailBtn;
            return this;
        }


        /**
         * Both the label and the listener are needed: create() applies the label and wires the
         * button only when the listener is non-null, so a label given with a null listener is
         * never applied. The negative button follows the same rule.
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before its views so the click listeners below can capture it
            // and hand it to the caller's listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated with a null parent, so the layout's root layout params are not applied
            // until setContentView; a supplied customView then replaces every child of the content
            // group and fills it.
            layout = inflater.inflate(R.layout.dialog_layout, null);
            //set tittle
            ((TextView) layout.findViewById(R.id.tittle)).setText(tittle);
            // set introduce
            ((TextView) layout.findViewById(R.id.introduce)).setText(introduce);
            // set custom view
            if (customView != null) {
                ((ViewGroup) layout.findViewById(R.id.content)).removeAllViews();
                ((ViewGroup) layout.findViewById(R.id.content)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }

            // set the buttons
            negativeButton = layout.findViewById(R.id.negativeButton);
            positiveButton = layout.findViewById(R.id.positiveButton);

            // The listener only forwards the click with BUTTON_NEGATIVE; closing the dialog is
            // left to the caller, for example by calling dismiss() on the dialog it receives.
            if (negativeButtonClickListener != null) {
                negativeButton.setText(negativeButtonText);
                negativeButton.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.negativeButton)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        CustomDialog.BUTTON_NEGATIVE);

                            }
                        });
            }
            if (positiveButtonClickListener != null) {
                positiveButton.setText(positiveButtonText);
                layout.findViewById(R.id.positiveButton).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.positiveButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        CustomDialog.BUTTON_POSITIVE);
                            }
                        });
            }


            // 设置显示详情 按钮显示
            final TextView detailBtn = layout.findViewById(R.id.detail_btn);
            detailBtn.setText(context.getString(R.string.details));
            // Without the flag the details text is removed from the layout, so the content and
            // buttons keep whatever visibility the layout gives them.
            if (!showDetailBtn) {
                detailBtn.setVisibility(View.GONE);
            } else {
                // mutate() gives this drawable its own state, so the red tint and the level
                // changes do not reach other users of the same arrow resource.
                arrowDrawable =context.getResources().getDrawable(R.drawable.ms__arrow).mutate() ;
                arrowDrawable.setColorFilter(context.getResources().getColor(R.color.colorRed), PorterDuff.Mode.SRC_IN);
                detailBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);


                final ViewGroup content = layout.findViewById(R.id.content);
                final TextView introduce = layout.findViewById(R.id.introduce);
                final ViewGroup buttons = layout.findViewById(R.id.bottom_btns);
                detailBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The content group's visibility holds the toggle's state: VISIBLE means
                        // the normal view is showing and the click switches to the introduction,
                        // GONE switches back; any other visibility matches neither case and the
                        // click does nothing.
                        switch (content.getVisibility()) {
                            case View.VISIBLE:
                                content.setVisibility(View.GONE);
                                buttons.setVisibility(View.INVISIBLE);
                                introduce.setVisibility(View.VISIBLE);
                                animateArrow(true);
                                detailBtn.setText(context.getString(R.string.btn_back));
                                break;
                            case View.GONE:
                                content.setVisibility(View.VISIBLE);
                                buttons.setVisibility(View.VISIBLE);
                                introduce.setVisibility(View.GONE);
                                animateArrow(false);
                                detailBtn.setText(context.getString(R.string.details));
                                break;
                        }
                    }});
            }

            dialog.setContentView(layout);
            return dialog;
        }
        private void animateArrow(boolean shouldRotateUp) {
            // Animates the drawable's level across the full 0 to 10000 range of Drawable levels,
            // upward when entering details and back down when leaving; what this looks like
            // depends on how the arrow resource reacts to its level.
            final int start = shouldRotateUp ? 0 : 10000;
            final int end = shouldRotateUp ? 10000 : 0;
            ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable,
                    "level", start, end);
            animator.start();
        }

        public View getDialogView() {
            return layout;
        }
    }
}
