/*
 * Fills the screen from the default preferences in onCreate and writes everything back in onPause,
 * so any exit from the screen, going to the background included, saves its current state. Three
 * parallel arrays drive the check boxes, and the same loop shape reads and writes them. The weight
 * is kept as an int and the unit as two separate booleans.
 */
package com.pelbetor.dailylegworkoutpaid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * The settings screen. It shows the settings that Exercise_Activity reads, under the same keys and
 * defaults, and saves them when the user leaves; Exercise_Activity applies them on return.
 */
public class Settings_Activity extends Activity
{
	/**
	 * The three arrays must keep the same length and order, since index i of each describes one
	 * check box.
	 */
	private static final int[] CHECKBOX_IDS = { R.id.soundCheckBox, R.id.startAudioCheckBox, R.id.instructionsCheckBox, R.id.applauseCheckBox, R.id.calorieCheckBox, R.id.remindersCheckBox, R.id.syncFitCheckBox };
	private static final String[] CHECKBOX_KEYS = { "soundsettingkey", "startAudioSettingKey", "instructionsSettingKey", "completionAudioWithApplauseKey", "calorieSettingKey", "remindersSettingKey", "userwantstosyncfitkey" };
	private static final boolean[] CHECKBOX_DEFAULTS = { true, true, false, false, false, true, true };

	private SharedPreferences preferences;
	private EditText weightEditText;
	private RadioButton poundsRadioButton;
	private RadioButton kilogramsRadioButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// A key never saved shows its default: for example, the sound box starts checked and the
		// calorie box unchecked.
		for (int i = 0; i < CHECKBOX_IDS.length; i++) {
			((CheckBox) findViewById(CHECKBOX_IDS[i])).setChecked(preferences.getBoolean(CHECKBOX_KEYS[i], CHECKBOX_DEFAULTS[i]));
		}

		weightEditText = (EditText) findViewById(R.id.weightEditText);
		int weight = preferences.getInt("weightSettingKey", 0);
		// 0 means no weight, so the field is left empty rather than showing 0.
		if (weight != 0) {
			weightEditText.setText(String.valueOf(weight));
		}

		poundsRadioButton = (RadioButton) findViewById(R.id.poundsRadioButton);
		kilogramsRadioButton = (RadioButton) findViewById(R.id.kilogramsRadioButton);
		// If neither unit key was ever saved, both buttons start unchecked; nothing here picks a
		// unit by default.
		poundsRadioButton.setChecked(preferences.getBoolean("weightUnitPoundsKey", false));
		kilogramsRadioButton.setChecked(preferences.getBoolean("weightUnitKilogramsKey", false));
	}

	/**
	 * Saves every setting. The weight is stored as an int, as Exercise_Activity reads it; an empty
	 * or unreadable entry is 0, meaning no weight.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences.Editor preferencesEditor = preferences.edit();
		for (int i = 0; i < CHECKBOX_IDS.length; i++) {
			preferencesEditor.putBoolean(CHECKBOX_KEYS[i], ((CheckBox) findViewById(CHECKBOX_IDS[i])).isChecked());
		}

		// " 180 " trims to 180; "" or "12.5" throws, and weight stays 0.
		int weight = 0;
		try {
			weight = Integer.parseInt(weightEditText.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		preferencesEditor.putInt("weightSettingKey", weight);
		// Each unit is saved from its own button's state, so both false is stored when neither is
		// checked.
		preferencesEditor.putBoolean("weightUnitPoundsKey", poundsRadioButton.isChecked());
		preferencesEditor.putBoolean("weightUnitKilogramsKey", kilogramsRadioButton.isChecked());
		preferencesEditor.commit();
	}
}
