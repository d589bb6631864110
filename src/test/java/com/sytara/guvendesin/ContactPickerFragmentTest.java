/*
 * Tests the contacts tab. A fake contacts provider feeds ContactPickerFragment, the fragment's
 * button opens a dialog of checkboxes, and saving writes the choice to ContactStore and to the
 * activity's preferences and then refreshes the fragment's list. Each test first calls
 * Phone.setUp, which resets ContactStore, and then openContactsTab, which installs the provider
 * rows and switches to the contacts tab. The permission test covers a READ_CONTACTS answer that
 * denies and one that allows.
 */
package com.sytara.guvendesin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.emergency.ContactPickerFragment;
import app.emergency.ContactStore;

@RunWith(RobolectricTestRunner.class)
public class ContactPickerFragmentTest {
    private static final String CONTACTS = "android.permission.READ_CONTACTS";

    /** The device's contacts, already in name order: name and number in turn. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Set by openContactsTab before each test, because the provider is created by Robolectric
         * and cannot take constructor arguments.
         */
        static String[] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the query names and fills them with id, name and
            // number in that order, so the fragment's projection must list them in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i += 2) {
                // Rows are read in pairs. For example, six strings give three rows, with ids 0, 2
                // and 4.
                cursor.addRow(new Object[] {i, rows[i], rows[i + 1]});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity main;

    private ContactPickerFragment openContactsTab(String... contacts) {
        DeviceContacts.rows = contacts;
        // The provider is registered under the contacts authority before the activity starts, so
        // the fragment's contacts query reaches DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        main = Robolectric.setupActivity(MainActivity.class);
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_contacts);
        // Idling runs the fragment transaction started by the tab switch, so the container holds
        // ContactPickerFragment when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ContactPickerFragment) main.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    @Test
    public void pickedContactsAreSavedAndListed() {
        Phone.setUp("android.permission.ACCESS_FINE_LOCATION", CONTACTS);
        // A number saved before the dialog opens should show up checked.
        ContactStore.selectedPhones.add("5552222");
        // The first number matches the saved one once its space is removed, and the last two rows
        // share one number. So the dialog should show two boxes, the first checked and the second
        // not.
        ContactPickerFragment fragment = openContactsTab("Ali", "555 2222", "Ayse", "555 1111", "Ayse Cep", "5551111");
        // With READ_CONTACTS already granted, the click should open the selection dialog without
        // asking.
        fragment.backButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout boxes = dialog.findViewById(R.id.contact_select_checkbox_layout);
        assertEquals(2, boxes.getChildCount());
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked());
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.contact_select_dialog_save).performClick();

        // Saving keeps the checked entries in list order, with each name and its number at the
        // same index. Numbers are stored without spaces.
        assertEquals(Arrays.asList("Ali", "Ayse"), ContactStore.selectedNames);
        assertEquals(Arrays.asList("5552222", "5551111"), ContactStore.selectedPhones);
        // Preferences store the choice as string sets, so the comparison ignores order.
        assertEquals(new HashSet<>(Arrays.asList("5552222", "5551111")), main.getPreferences(0).getStringSet("contactListPhone", null));
        assertEquals(new HashSet<>(Arrays.asList("Ali", "Ayse")), main.getPreferences(0).getStringSet("contactListName", null));
        // The fragment's list adapter is refreshed to show the two saved names.
        assertEquals(2, fragment.contactList.getAdapter().getCount());
        assertEquals("Ayse", fragment.contactList.getAdapter().getItem(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDeviceWithoutContactsIsTold() {
        Phone.setUp("android.permission.ACCESS_FINE_LOCATION", CONTACTS);
        // With no device rows, the click should end in a warning toast instead of a dialog.
        openContactsTab().backButton.performClick();
        assertEquals(main.getString(R.string.warn_no_contact), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsPermissionIsAskedWithCode2() {
        // Only location is granted, so the click has to ask for READ_CONTACTS.
        Phone.setUp("android.permission.ACCESS_FINE_LOCATION");
        ContactPickerFragment fragment = openContactsTab("Ali", "5552222");
        fragment.backButton.performClick();
        // The answer here allows nothing. The mask keeps the low 16 bits of the activity's request
        // code, where the fragment's own code 2 should be, and the denial should show the
        // no-permission toast.
        assertEquals(2, Phone.answer(main).requestCode & 0xffff);
        assertEquals(main.getString(R.string.warn_no_permission_contact), ShadowToast.getTextOfLatestToast());

        // A second click asks again. This time the answer allows READ_CONTACTS, and the dialog
        // should open from the permission callback.
        fragment.backButton.performClick();
        Phone.answer(main, CONTACTS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) ((LinearLayout) dialog.findViewById(R.id.contact_select_checkbox_layout)).getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.contact_select_dialog_save).performClick();
        assertEquals(Arrays.asList("Ali"), ContactStore.selectedNames);
        // The same fragment stays in the container through the request and its answer.
        assertEquals(fragment, main.fragmentManager.findFragmentById(R.id.fragment_container));
    }
}
