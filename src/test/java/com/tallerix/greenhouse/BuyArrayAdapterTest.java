/*
 * Builds a BuyArrayAdapter over three item names with a parallel list of "1"/"0" flags, then
 * renders each row and checks that its text equals getItem and its image is check_true for "1" and
 * check_false for "0". A last step checks row recycling: a row passed back as the convertView is
 * returned as the same object and rebound to the new position's text and mark.
 */
package com.tallerix.greenhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BuyArrayAdapterTest {

    @Test
    public void rowsShowItemAndBoughtMark() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ListView list = new ListView(activity);
        BuyArrayAdapter adapter = new BuyArrayAdapter(activity,
                new ArrayList<>(Arrays.asList("Минвата 50 мм", "Пена монтажная", "Стеклопакет")),
                new ArrayList<>(Arrays.asList("1", "0", "1")));
        // Expected drawables line up index by index with the flags "1", "0", "1" given to the
        // adapter.
        int[] marks = {R.drawable.check_true, R.drawable.check_false, R.drawable.check_true};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(adapter.getItem(i), ((TextView) row.findViewById(R.id.textBuyGoods)).getText().toString());
            assertEquals(marks[i], shadowOf(((ImageView) row.findViewById(R.id.imageBuyGoods)).getDrawable()).getCreatedFromResId());
        }
        // Passing a null convertView makes the adapter create a fresh row for position 0.
        View row = adapter.getView(0, null, list);
        // Handing that row back for position 1 must return the very same View, so the adapter
        // reuses convertView instead of inflating again.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Пена монтажная", ((TextView) row.findViewById(R.id.textBuyGoods)).getText().toString());
        assertEquals(R.drawable.check_false, shadowOf(((ImageView) row.findViewById(R.id.imageBuyGoods)).getDrawable()).getCreatedFromResId());
    }
}
