/*
 * Holds the widget's look and its memo rotation on top of PmUtil's key-value files. Each getter
 * reads a saved index and passes it through inRange, so a missing or corrupt value falls back to
 * its PmConst default. It then maps that index to a drawable or color from the fixed tables.
 * Cloth, hat and item tables are two-dimensional: the saved body index picks the row and the
 * part's own saved index picks the column, so changing the body changes which variant of each part
 * is drawn. Memos are cached in memo_list when the object is built and are reread only by
 * updateMemo, while now_index walks that cache.
 */
package com.ValleVio.PixieMemo.jv001;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class PmManager {

	/**
	 * Text colors paired by index with imgtbl_disp; both hold eight entries, so one saved display
	 * index picks both the frame and the text color drawn on it.
	 */
	private int[] disp_col = {
			Color.BLACK,
			Color.WHITE, 
			Color.WHITE, 			
			Color.BLACK, 
			Color.BLACK, 			
			Color.BLACK, 
			Color.WHITE, 
			Color.WHITE
	};

	private int[] imgtbl_disp = {
			R.drawable.brd_ptn00,
			R.drawable.brd_ptn01, 
			R.drawable.brd_ptn02,
			R.drawable.brd_ptn03, 
			R.drawable.brd_ptn04,
			R.drawable.brd_ptn05,
			R.drawable.brd_ptn06,
			R.drawable.brd_ptn07
	};

	/**
	 * One entry per body; its four entries match the four rows of the cloth, hat and item tables,
	 * whose row is chosen by the same saved body index.
	 */
	private int[] imgtbl_body = {
			R.drawable.pm_body_0000,
			R.drawable.pm_body_0100,
			R.drawable.pm_body_0200,
			R.drawable.pm_body_0300	
	};

	/**
	 * Column 0 of every row is the shared pm_noimg resource, whereas imgtbl_cloth has a
	 * body-specific drawable in column 0.
	 */
	private int[][] imgtbl_hat = {
			{
				R.drawable.pm_noimg,
				R.drawable.pm_hat_0001,
				R.drawable.pm_hat_0002,
				R.drawable.pm_hat_0003,
				R.drawable.pm_hat_0004,
				R.drawable.pm_hat_0005,
				R.drawable.pm_hat_0006,
				R.drawable.pm_hat_0007,
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_hat_0101,
				R.drawable.pm_hat_0102,
				R.drawable.pm_hat_0103,
				R.drawable.pm_hat_0104,
				R.drawable.pm_hat_0105,
				R.drawable.pm_hat_0106,					
				R.drawable.pm_hat_0107					
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_hat_0201,
				R.drawable.pm_hat_0202,
				R.drawable.pm_hat_0203,
				R.drawable.pm_hat_0204,
				R.drawable.pm_hat_0205,
				R.drawable.pm_hat_0206,
				R.drawable.pm_hat_0207
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_hat_0301,
				R.drawable.pm_hat_0302,
				R.drawable.pm_hat_0303,
				R.drawable.pm_hat_0304,
				R.drawable.pm_hat_0305,
				R.drawable.pm_hat_0306,
				R.drawable.pm_hat_0307
			}
	};

	private int[][] imgtbl_cloth = {
			{
				R.drawable.pm_cloth_0000,
				R.drawable.pm_cloth_0001, 
				R.drawable.pm_cloth_0002, 
				R.drawable.pm_cloth_0003, 
				R.drawable.pm_cloth_0004, 
				R.drawable.pm_cloth_0005,
				R.drawable.pm_cloth_0006,
				R.drawable.pm_cloth_0007
			},
			{
				R.drawable.pm_cloth_0100,
				R.drawable.pm_cloth_0101, 
				R.drawable.pm_cloth_0102, 
				R.drawable.pm_cloth_0103, 
				R.drawable.pm_cloth_0104, 
				R.drawable.pm_cloth_0105,
				R.drawable.pm_cloth_0106,				
				R.drawable.pm_cloth_0107				
			},
			{
				R.drawable.pm_cloth_0200,
				R.drawable.pm_cloth_0201, 
				R.drawable.pm_cloth_0202, 
				R.drawable.pm_cloth_0203, 
				R.drawable.pm_cloth_0204, 
				R.drawable.pm_cloth_0205, 
				R.drawable.pm_cloth_0206,
				R.drawable.pm_cloth_0207
			},
			{
				R.drawable.pm_cloth_0300,
				R.drawable.pm_cloth_0301, 
				R.drawable.pm_cloth_0302, 
				R.drawable.pm_cloth_0303, 
				R.drawable.pm_cloth_0304, 
				R.drawable.pm_cloth_0305, 
				R.drawable.pm_cloth_0306,
				R.drawable.pm_cloth_0307
			},
	};

	private int[][] imgtbl_item = {
			{
				R.drawable.pm_noimg,
				R.drawable.pm_item_0001, 
				R.drawable.pm_item_0002, 
				R.drawable.pm_item_0003, 
				R.drawable.pm_item_0004, 
				R.drawable.pm_item_0005, 
				R.drawable.pm_item_0006, 
				R.drawable.pm_item_0007
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_item_0101, 
				R.drawable.pm_item_0102, 
				R.drawable.pm_item_0103, 
				R.drawable.pm_item_0104, 
				R.drawable.pm_item_0105, 
				R.drawable.pm_item_0106, 
				R.drawable.pm_item_0107			
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_item_0201, 
				R.drawable.pm_item_0202, 
				R.drawable.pm_item_0203, 
				R.drawable.pm_item_0204, 
				R.drawable.pm_item_0205, 
				R.drawable.pm_item_0206, 
				R.drawable.pm_item_0207
			},
			{
				R.drawable.pm_noimg,
				R.drawable.pm_item_0301, 
				R.drawable.pm_item_0302, 
				R.drawable.pm_item_0303, 
				R.drawable.pm_item_0304, 
				R.drawable.pm_item_0305, 
				R.drawable.pm_item_0306, 
				R.drawable.pm_item_0307
			},
	};

	private Context context = null;

	/**
	 * Non-empty memos in slot order, filled by initMemoList; now_index points into it and is only
	 * used while the list is non-empty.
	 */
	private ArrayList<String> memo_list = null;

	private int now_index = 0;

	public PmManager(Context _context){

		context = _context;

		memo_list = new ArrayList<String>();
		initMemoList();

	}

	public int getImgBody(){
		int index = PmUtil.getIntKey(context, PmConst.IMG_BODY, PmConst.IMG_BODY_DF);
		index = inRange(index, imgtbl_body.length, PmConst.IMG_BODY_DF);
		return imgtbl_body[index];
	}
	
	/**
	 * Takes a raw index with no range check, so values outside 0..3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getImgBody(int index){		
		return imgtbl_body[index];
	}

	public void setImgBody(int index){	
		PmUtil.setIntKey(context, PmConst.IMG_BODY, index);
	}

	public int getImgBodyIndex(){	
		return inRange(PmUtil.getIntKey(context, PmConst.IMG_BODY, PmConst.IMG_BODY_DF), imgtbl_body.length, PmConst.IMG_BODY_DF);
	}
	
	/**
	 * Example: a saved body 2 and cloth 5 return imgtbl_cloth[2][5]; a saved body of 9 fails
	 * inRange and the row becomes IMG_BODY_DF.
	 */
	public int getImgCloth(){	
		int index = PmUtil.getIntKey(context, PmConst.IMG_BODY, PmConst.IMG_BODY_DF);
		int ptn = PmUtil.getIntKey(context, PmConst.IMG_CLOTH, PmConst.IMG_CLOTH_DF);
		index = inRange(index, imgtbl_cloth.length, PmConst.IMG_BODY_DF);
		ptn = inRange(ptn, imgtbl_cloth[index].length, PmConst.IMG_CLOTH_DF);
		return imgtbl_cloth[index][ptn];
	}

	/**
	 * Always reads row 0, whatever body is saved, and does not range-check ptn.
	 */
	public int getImgCloth(int ptn){	
		int index = 0;
		return imgtbl_cloth[index][ptn];
	}

	public void setImgCloth(int index){	
		PmUtil.setIntKey(context, PmConst.IMG_CLOTH, index);
	}

	public int getImgClothIndex(){	
		// Checked against row 0's length; all four rows have eight entries, so the bound matches
		// whichever row getImgCloth uses.
		return inRange(PmUtil.getIntKey(context, PmConst.IMG_CLOTH, PmConst.IMG_CLOTH_DF), imgtbl_cloth[0].length, PmConst.IMG_CLOTH_DF);
	}


	public int getImgHat(){	
		int index = PmUtil.getIntKey(context, PmConst.IMG_BODY, PmConst.IMG_BODY_DF);
		int ptn = PmUtil.getIntKey(context, PmConst.IMG_HAT, PmConst.IMG_HAT_DF);
		index = inRange(index, imgtbl_hat.length, PmConst.IMG_BODY_DF);
		ptn = inRange(ptn, imgtbl_hat[index].length, PmConst.IMG_HAT_DF);
		return imgtbl_hat[index][ptn];
	}

	public int getImgHat(int ptn){	
		int index = 0;
		return imgtbl_hat[index][ptn];
	}

	public void setImgHat(int index){	
		PmUtil.setIntKey(context, PmConst.IMG_HAT, index);
	}

	public int getImgHatIndex(){	
		return inRange(PmUtil.getIntKey(context, PmConst.IMG_HAT, PmConst.IMG_HAT_DF), imgtbl_hat[0].length, PmConst.IMG_HAT_DF);
	}

	public int getImgItem(){	
		int index = PmUtil.getIntKey(context, PmConst.IMG_BODY, PmConst.IMG_BODY_DF);
		int ptn = PmUtil.getIntKey(context, PmConst.IMG_ITEM, PmConst.IMG_ITEM_DF);
		index = inRange(index, imgtbl_item.length, PmConst.IMG_BODY_DF);
		ptn = inRange(ptn, imgtbl_item[index].length, PmConst.IMG_ITEM_DF);
		return imgtbl_item[index][ptn];
	}

	public int getImgItem(int ptn){	
		int index = 0;
		return imgtbl_item[index][ptn];
	}

	public void setImgItem(int index){	
		PmUtil.setIntKey(context, PmConst.IMG_ITEM, index);
	}

	public int getImgItemIndex(){	
		return inRange(PmUtil.getIntKey(context, PmConst.IMG_ITEM, PmConst.IMG_ITEM_DF), imgtbl_item[0].length, PmConst.IMG_ITEM_DF);
	}

	public int getImgDisp(){	
		int index = PmUtil.getIntKey(context, PmConst.IMG_DISP, PmConst.IMG_DISP_DF);
		index = inRange(index, imgtbl_disp.length, PmConst.IMG_DISP_DF);
		return imgtbl_disp[index];
	}

	public int getImgDisp(int index){	
		return imgtbl_disp[index];
	}

	public void setImgDisp(int index){	
		PmUtil.setIntKey(context, PmConst.IMG_DISP, index);
	}

	/**
	 * Reads the same key as getImgDisp, so the text color always follows the chosen frame.
	 */
	public int getDispColor(){	
		int index = PmUtil.getIntKey(context, PmConst.IMG_DISP, PmConst.IMG_DISP_DF);
		index = inRange(index, disp_col.length, PmConst.IMG_DISP_DF);
		return disp_col[index];
	}

	public int getImgDispIndex(){	
		return inRange(PmUtil.getIntKey(context, PmConst.IMG_DISP, PmConst.IMG_DISP_DF), imgtbl_disp.length, PmConst.IMG_DISP_DF);
	}

	public void setMemo(long sId, String memo){		
		// The key is KEY_MEMO with the slot number appended, so slot 3 becomes KEY_MEMO followed
		// by "3"; PmSDDialog copies files with these same names.
		PmUtil.setStringKey(context, PmConst.KEY_MEMO + sId, memo);
	}

	public String getMemo(long sId){		
		return PmUtil.getStringKey(context, PmConst.KEY_MEMO + sId, "");
	}

	/**
	 * Advances before reading, so the first call after initMemoList returns the second memo.
	 * Example with three memos: now_index 2 wraps to 0. With no memos it returns the init_memo
	 * string and leaves now_index unchanged.
	 */
	public String getNextMemo(){

		String memo = "";

		if(memo_list.size() == 0){
			memo = context.getString(R.string.init_memo);
		}else{

			// advance to the next memo, wrapping around at the end
			if(now_index == memo_list.size() - 1){
				now_index = 0;
			}else{
				now_index += 1;	
			}

			memo = memo_list.get(now_index);
		}

		return memo;
	}

	/**
	 * Reads without advancing, for redraws that must keep showing the current memo.
	 */
	public String getNowMemo(){

		String memo = "";

		if(memo_list.size() == 0){
			memo = context.getString(R.string.init_memo);
		}else{
			memo = memo_list.get(now_index);
		}

		return memo;
	}

	/**
	 * Needed after memos are edited, because memo text is cached only here and in the constructor;
	 * rotation restarts at the first memo.
	 */
	public void updateMemo(){
		initMemoList();
	}

	/**
	 * Empty values, including slots never written, are skipped, so list positions can differ from
	 * slot numbers.
	 */
	private void initMemoList(){

		memo_list.clear();

		for(int i = 0; i < PmConst.MAXNUM_MEMO; i++){
			String memo = getMemo(i);

			if(0 != memo.length()){
				memo_list.add(memo);
			}
		}

		now_index = 0;	
	}

	public int getAutoChange(){	
		return PmUtil.getIntKey(context, PmConst.AUTO_CHG, PmConst.AUTO_CHG_OFF);
	}

	public void setAutoChange(int data){
		PmUtil.setIntKey(context, PmConst.AUTO_CHG, data);
	}

	public int getTextSize(){	
		return PmUtil.getIntKey(context, PmConst.TEXT_SIZE, PmConst.TXTSZ_MIDDLE);
	}

	public void setTextSize(int data){
		PmUtil.setIntKey(context, PmConst.TEXT_SIZE, data);
	}

	/**
	 * Example: inRange(4, 4, 0) returns 0, since valid indexes are 0..length-1; negative values
	 * also fall back to def.
	 */
	private static int inRange(int value, int length, int def){
		return (value >= 0 && value < length) ? value : def;
	}
}
