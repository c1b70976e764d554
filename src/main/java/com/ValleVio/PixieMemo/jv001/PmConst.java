/*
 * Shared constants: preference keys, broadcast actions, activity request codes, setting values and
 * the counts that size the memo list and the thumbnail grid.
 */
package com.ValleVio.PixieMemo.jv001;

public class PmConst {

	public static final String PM ="PixieMemo";

	/**
	 * Number of memo slots. PmActivity builds one spinner row per slot and pads numbers below 10
	 * with a zero.
	 */
	public static final int MAXNUM_MEMO = 15;

	public static final String KEY_MEMO="pm_memo";
	public static final String AUTO_CHG="pm_atchg";
	public static final String TEXT_SIZE="pm_txtsiz";

	public static final String PM_INI_UPDATE="com.ValleVio.PixieMemo.jv001.PM_WIDGET_UPDATE";
	public static final String PM_SET_FIN="com.ValleVio.PixieMemo.jv001.PM_SETTING_FIN";
	public static final String PM_IMG_TOUCH="com.ValleVio.PixieMemo.jv001.PM_IMAGE_TOUCH";

	/**
	 * Request codes passed to startActivityForResult and matched in PmActivity.onActivityResult.
	 */
	static final int PM_CLDIALOG=1;
	static final int PM_SDDIALOG=2;

	static final int AUTO_CHG_OFF=0;			//Auto Change Setting
	static final int AUTO_CHG_ON=1;

	static final int TXTSZ_SMALL=0;			//Text Size Setting
	static final int TXTSZ_MIDDLE=1;
	static final int TXTSZ_LARGE=2;

	public static final String IMG_HAT="pm00img";	//image index preferences key
	public static final String IMG_CLOTH="pm01img";
	public static final String IMG_BODY="pm02img";
	public static final String IMG_ITEM="pm03img";
	public static final String IMG_DISP="pm04img";

	static final int IMG_TYPE_DF=0;			//bitmap Default image

	static final int IMG_HAT_DF=1;			//Image Setting Default
	static final int IMG_CLOTH_DF=1;
	static final int IMG_ITEM_DF=0;
	static final int IMG_BODY_DF=0;
	static final int IMG_DISP_DF=0;

	static final int BODY_PTN_MAX=4;

	/**
	 * Category ids double as row indexes of PmActivity's thumbnail arrays, so they must stay
	 * between 0 and ITEMID_MAX-1.
	 */
	public static final int ITEMID_HAT=0;
	public static final int ITEMID_CLOTH=1;
	public static final int ITEMID_ITEM=2;
	public static final int ITEMID_DISP=3;
	public static final int ITEMID_MAX=4;

	/**
	 * Thumbnails per category. Each count must not exceed the eight view ids per row in
	 * PmActivity.
	 */
	public static final int MAXNUM_HAT=8;
	public static final int MAXNUM_CLOTH=8;
	public static final int MAXNUM_ITEM=8;
	public static final int MAXNUM_DISP=8;

	static final int IMG_COL_DF=0;			//Image Setting Default

}
