/*
 * Maps the bottom navigation's selected item to a newly built fragment and swaps it into
 * MainActivity's fragment_container through the activity's fragmentManager.
 */
package navigation;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sytara.guvendesin.MainActivity;
import com.sytara.guvendesin.R;

import app.emergency.ContactPickerFragment;
import app.emergency.EmergencyFragment;

/**
 * The bottom navigation's listener: shows the chosen tab's fragment in the main screen's container.
 */
public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Any item other than navigation_emergency gets a ContactPickerFragment, and every
        // selection builds a new instance, so no state from the previous tab's fragment carries
        // over.
        Fragment fragment = item.getItemId() == R.id.navigation_emergency ? new EmergencyFragment() : new ContactPickerFragment();
        this.activity.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // Returning true tells the navigation view to show the item as selected.
        return true;
    }
}
