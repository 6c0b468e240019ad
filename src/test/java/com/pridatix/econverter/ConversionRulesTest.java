package com.pridatix.econverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatix.econverter.conversions.Conversion;
import com.pridatix.econverter.conversions.ConversionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {

	@Test
	public void eachBcmIsItsCubicMetreTimesTenToTheNine() {
		List<Conversion> m3 = new ArrayList<Conversion>(), bcm = new ArrayList<Conversion>();
		for (ConversionGroup group : Screens.app().energyConversions.getConversions()) {
			for (Conversion c : group.conversions) {
				if (c.toUnit == Consts.UNIT_BCM) bcm.add(c);
				else if (c.toUnit == Consts.UNIT_M3 && c.fromUnit == Consts.UNIT_MJ) m3.add(c);
			}
		}
		assertEquals(5, bcm.size());
		for (int i = 0; i < bcm.size(); i++) {
			BigDecimal perM3 = Conversions.GetFactor(m3.get(i), Consts.ENERGY);
			BigDecimal perBcm = Conversions.GetFactor(bcm.get(i), Consts.ENERGY);
			assertTrue(bcm.get(i).longName, perBcm.movePointRight(9).subtract(perM3).abs().compareTo(new BigDecimal("1e-90")) < 0);
		}
	}
}
