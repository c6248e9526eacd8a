/*
 * Color picker callback for the keyboard settings screen: a chosen color goes into the activity's
 * selectedColor and is applied through applyColor after a confirmation toast, while cancelling
 * changes nothing.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.widget.Toast;

import com.belnolin.keyboard_for_a_Lone_Wolf.colorPicker.ColorPickerDialog;

class TextColorListener implements ColorPickerDialog.ColorPickerListener {
    final Belnolin_KeyboardIMESettingActivity activity;
    /**
     * Fixed at construction and passed unchanged to applyColor on every selection.
     */
    final boolean applyFlag;

    TextColorListener(Belnolin_KeyboardIMESettingActivity activity, boolean applyFlag) {
        this.activity = activity;
        this.applyFlag = applyFlag;
    }

    @Override
    public void onColorSelected(ColorPickerDialog colorPickerDialog, int color) {
        Toast.makeText(this.activity.getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
        this.activity.selectedColor = color;
        this.activity.applyColor(this.applyFlag);
    }

    @Override
    public void onCancel(ColorPickerDialog colorPickerDialog) {
    }
}
