/*
 * Checks that ColorList gives nothing before 40 frames, the per-value mean of the middle twenty
 * sorted values at the 40th frame, and the same result after extra frames, with input in shuffled
 * order.
 */
package com.selrorix.galtenex.lib.camera.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.model.ColorArrayModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The strip value is a per-value trimmed mean over the 40 kept frames. */
public class ColorListTest extends AppTest {

    /**
     * Values 0 and 2 give k = 10..29 once ten are trimmed from each end. Value 1 holds ten 0s,
     * twenty 50s and ten 1000s, so only 50s remain. Shuffling with a fixed seed shows order
     * doesn't matter while staying repeatable.
     */
    private static List<int[]> frames() {
        List<int[]> frames = new ArrayList<>();
        for (int k = 0; k < 40; k++) {
            int second = k >= 15 && k < 25 ? 1000 : k >= 25 && k < 35 ? 0 : 50;
            frames.add(new int[]{10000 + k, second, k});
        }
        Collections.shuffle(frames, new Random(7));
        return frames;
    }

    @Test
    public void fortyFramesGiveTheIntegerMeanOfEachValuesMiddleTwenty() {
        ColorList list = new ColorList(3);
        List<int[]> frames = frames();
        for (int i = 0; i < 39; i++) list.add(new ColorArrayModel(frames.get(i)));
        ColorList short39 = new ColorList(3);
        for (int i = 0; i < 39; i++) short39.add(new ColorArrayModel(frames.get(i)));
        // Thirty-nine frames are one short, so no result exists yet.
        assertNull(short39.getFinalArray());

        list.add(new ColorArrayModel(frames.get(39)));
        // An extreme 41st frame, which would shift every mean if it were counted.
        list.add(new ColorArrayModel(new int[]{-5000, 9999, -9999}));
        int[] result = list.getFinalArray();
        // Value 0 averages 10010..10029 to 10019.5, kept as 10019, and value 2 averages 10..29 to
        // 19.5, kept as 19.
        assertArrayEquals(new int[]{10019, 50, 19}, result);

        list.add(new ColorArrayModel(new int[]{90000, 90000, 90000}));
        assertArrayEquals(result, list.getFinalArray());
    }
}
