/*
 * Tests PmManager on its own: how memo rotation picks the current and next memo when no slot, one
 * slot or several slots hold text, and how stored picture and board indices turn into drawable
 * resources, falling back to defaults when out of range.
 */
package com.ValleVio.PixieMemo.jv001;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PmManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void memoRotationWithNoneOneAndReloadedMemos() {
		PmManager manager = new PmManager(context);
		String init = context.getString(R.string.init_memo);
		assertEquals(init, manager.getNowMemo());
		// With every slot empty, both the current and the next memo fall back to the init_memo
		// string.
		assertEquals(init, manager.getNextMemo());

		manager.setMemo(14, "last");
		manager.updateMemo();
		assertEquals("last", manager.getNextMemo());
		// With only slot 14 filled, rotation keeps landing on that one memo.
		assertEquals("last", manager.getNowMemo());

		manager.setMemo(5, "first");
		manager.getNextMemo();
		manager.updateMemo();
		assertEquals("first", manager.getNowMemo());
		// After slot 5 is added, getNextMemo followed by updateMemo makes "first" current, and the
		// next memo wraps round to "last" in slot 14.
		assertEquals("last", manager.getNextMemo());
	}

	@Test
	public void storedPictureIndicesOutOfRangeFallBack() {
		PmManager manager = new PmManager(context);
		manager.setImgBody(2);
		manager.setImgHat(3);
		manager.setImgCloth(4);
		manager.setImgItem(5);
		assertEquals(R.drawable.pm_body_0200, manager.getImgBody());
		assertEquals(R.drawable.pm_hat_0203, manager.getImgHat());
		assertEquals(R.drawable.pm_cloth_0204, manager.getImgCloth());
		// Indices inside the valid range map to the matching resource, such as hat 3 to
		// pm_hat_0203.
		assertEquals(R.drawable.pm_item_0205, manager.getImgItem());

		manager.setImgBody(4);
		manager.setImgHat(-1);
		manager.setImgCloth(8);
		manager.setImgItem(9);
		manager.setImgDisp(8);
		assertEquals(R.drawable.pm_body_0000, manager.getImgBody());
		assertEquals(0, manager.getImgBodyIndex());
		assertEquals(R.drawable.pm_hat_0001, manager.getImgHat());
		assertEquals(1, manager.getImgHatIndex());
		assertEquals(R.drawable.pm_cloth_0001, manager.getImgCloth());
		assertEquals(1, manager.getImgClothIndex());
		assertEquals(R.drawable.pm_noimg, manager.getImgItem());
		assertEquals(0, manager.getImgItemIndex());
		assertEquals(R.drawable.brd_ptn00, manager.getImgDisp());
		assertEquals(0, manager.getImgDispIndex());
		// Out-of-range values fall back: body 4 to index 0, hat -1 and cloth 8 to index 1, item 9
		// to 0 (pm_noimg), and board 8 to 0, whose text colour is black.
		assertEquals(Color.BLACK, manager.getDispColor());
	}
}
