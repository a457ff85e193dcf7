/*
 * Checks getColorPartPosition, which returns one position per requested pad. For paper ids 0, 1, 2
 * and 7, pad i sits at (4.5 + 6.2i)/65.5; for id 3 it sits at (5 + 7i)/65.5. For example, id 0,
 * pad 1 gives 10.7/65.5 ≈ 0.163.
 */
package com.selrorix.galtenex.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Where the pads of a strip sit, as fractions of the strip length. */
public class ColorModelTest {

    @Test
    public void padPositionsUseTheYouLiTeSpacingOnlyForPaperThree() {
        for (int id : new int[]{0, 1, 2, 7}) {
            float[] positions = ColorModel.getColorPartPosition(id, 11);
            assertEquals(11, positions.length);
            for (int i = 0; i < 11; i++) assertEquals((4.5f + 6.2f * i) / 65.5f, positions[i], 1e-6f);
        }
        float[] youLiTe = ColorModel.getColorPartPosition(3, 9);
        assertEquals(9, youLiTe.length);
        for (int i = 0; i < 9; i++) assertEquals((5f + 7f * i) / 65.5f, youLiTe[i], 1e-6f);
    }
}
