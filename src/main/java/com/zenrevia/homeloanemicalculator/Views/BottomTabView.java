/*
 * A single tab made of an icon above a 12sp label. Both take one colour, chosen by the selected
 * state and recomputed whenever either colour or the state changes.
 */
package com.zenrevia.homeloanemicalculator.Views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomTabView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvTitle;
    /**
     * Both colours are 0 until their setters run, and setting either one recolours the tab at once
     * using the current state.
     */
    private int selectedColor;
    private int unselectedColor;

    public BottomTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivIcon = new ImageView(context);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTitle.setGravity(Gravity.CENTER);
        addView(ivIcon);
        addView(tvTitle);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateColors();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        updateColors();
    }

    public void setTabIcon(int drawableRes) {
        ivIcon.setImageResource(drawableRes);
    }

    public void setTabTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Overridden so that selection driven by BottomBarLayout also recolours the tab. super runs
     * first so that isSelected() in updateColors reads the new state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColors();
    }

    private void updateColors() {
        int color = isSelected() ? selectedColor : unselectedColor;
        // The icon is tinted with the same colour as the label text.
        ivIcon.setColorFilter(color);
        tvTitle.setTextColor(color);
    }
}
