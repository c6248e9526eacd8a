package com.belnolin.keyboard_for_a_Lone_Wolf;

/**
 * The e-mail layout by layout mode 0-4, used while alternateLayout is set: shifted for
 * rebuildKeyboard, plain for rebuildKeyboardWithMode, caps lock for refreshKeyboard.
 */
public class AlternateLayouts {

	public static final int[] altLayoutsRebuild = {R.xml.caps_email_querty, R.xml.caps_email_querty,
			R.xml.caps_email_querty, R.xml.caps_email_querty, R.xml.caps_email_querty};

	public static final int[] altLayoutsRebuildMode = {R.xml.email_querty, R.xml.email_querty,
			R.xml.email_querty, R.xml.email_querty, R.xml.email_querty};

	public static final int[] altLayoutsDefault = {R.xml.capson_email_querty, R.xml.capson_email_querty,
			R.xml.capson_email_querty, R.xml.capson_email_querty, R.xml.capson_email_querty};
}
