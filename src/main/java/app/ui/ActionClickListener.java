package app.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.emergency.ContactPickerFragment;

/**
 * One listener class for several controls; the id picks the action. 5 is the contacts screen's
 * button: it opens the contact picker, asking for READ_CONTACTS first (request code 2, answered in
 * ContactPickerFragment.onRequestPermissionsResult).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public ActionClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 5:
                ContactPickerFragment fragment = (ContactPickerFragment) this.target;
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), "android.permission.READ_CONTACTS") == 0) {
                    fragment.loadContacts();
                } else {
                    fragment.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 2);
                }
                return;
            default:
                return;
        }
    }
}
