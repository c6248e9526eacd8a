/*
 * Inflates the pub_act_preview layout and shows it; this activity has no other logic besides the
 * public static instance field.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.os.Bundle;

public class Belnolin_PreviewActivity extends androidx.appcompat.app.AppCompatActivity
{

	public static Belnolin_PreviewActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_act_preview);
	}
}
