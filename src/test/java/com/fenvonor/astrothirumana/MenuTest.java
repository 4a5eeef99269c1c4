/*
 * Builds the launcher menu once per test and taps its buttons. The first three buttons must start
 * the input activities. Each month button places a fragment in the month container, whose
 * RecyclerView fills from the database once the main looper runs. The 1000dp-high screen gives the
 * list room to lay out the rows that are read back by position.
 */
package com.fenvonor.astrothirumana;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher menu opens every job, and shows a month's auspicious days from the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MenuTest {

    private final menudisplaypremium menu = Robolectric.buildActivity(menudisplaypremium.class).setup().get();

    private String opens(int button) {
        menu.findViewById(button).performClick();
        // Reads the short class name, e.g. ".inputdata", of the activity the tap started.
        return shadowOf(menu).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void menuOpensTheInputScreens() {
        assertEquals(".inputdata", opens(R.id.menu_porutham));
        assertEquals(".inputdatapremium", opens(R.id.menu_poruthampremium));
        assertEquals(".poruthumnatinput_pre", opens(R.id.menu_porunat));
    }

    private RecyclerView month(int button) {
        shown(button);
        // Lets the month's data arrive and the list lay out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return menu.findViewById(R.id.userlist);
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aprilListsItsDaysRowByRow() {
        RecyclerView april = month(R.id.menu_apr);
        assertEquals(4, april.getAdapter().getItemCount());
        assertEquals("06-04-2022  புதன்", row(april, 0, R.id.date));
        assertEquals("ரோகிணி", row(april, 0, R.id.star));
        assertEquals("காலை 7.30 - 9.00", row(april, 0, R.id.time));
        assertEquals("10-04-2022  ஞாயிறு", row(april, 1, R.id.date));
        assertEquals("மகம்", row(april, 1, R.id.star));
        assertEquals("15-04-2022  வெள்ளி", row(april, 2, R.id.date));
        assertEquals("27-04-2022  புதன்", row(april, 3, R.id.date));
    }

    private Fragment shown(int button) {
        menu.findViewById(button).performClick();
        // Runs the replace now, so the fragment in the container is the one just shown.
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu.getSupportFragmentManager().findFragmentById(R.id.month);
    }

    @Test
    public void aMonthLeftBeforeItsDaysArriveIsNoLongerUpdated() {
        sm_apr april = (sm_apr) shown(R.id.menu_apr);
        sm_aug august = (sm_aug) shown(R.id.menu_aug);
        sm_dec december = (sm_dec) shown(R.id.menu_dec);
        assertEquals(4, month(R.id.menu_apr).getAdapter().getItemCount());
        assertEquals(0, april.list.size());
        assertEquals(0, august.list.size());
        // Each month is replaced before the looper runs, so none of them receives its days;
        // showing April again gives a new fragment with all four.
        assertEquals(0, december.list.size());
    }

    @Test
    public void augustAndDecemberShowTheirOwnMonths() {
        // Characters 2 to 10 of "dd-MM-yyyy  day" are "-MM-yyyy", the month and year of the first
        // row.
        assertEquals("-08-2022", row(month(R.id.menu_aug), 0, R.id.date).substring(2, 10));
        assertEquals("-12-2022", row(month(R.id.menu_dec), 0, R.id.date).substring(2, 10));
    }
}
