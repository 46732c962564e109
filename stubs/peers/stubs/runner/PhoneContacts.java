package stubs.runner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's contacts app (the system's part of ReactHost): its provider (authority
 * com.android.contacts) holds the phone numbers put in through the ContentResolver (insert of
 * name and number at Phone.CONTENT_URI; a query of Phone.CONTENT_URI answers them all, of a row's
 * URI that row), and its phone-number picker (Picker) answers ACTION_PICK
 * of the phone_v2 type: it lists the numbers, and the one tapped is its result, RESULT_OK with that
 * row's content URI.
 */
public class PhoneContacts extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();

    /** Installs the app on the phone; answers its provider, to put contacts in with add. */
    static PhoneContacts install(Context app) {
        ComponentName picker = new ComponentName("com.android.contacts", Picker.class.getName());
        IntentFilter pick = IntentFilter.create(Intent.ACTION_PICK, Phone.CONTENT_TYPE);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pick);
        return Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** Puts a contact's phone number in, as the phone's user did. */
    PhoneContacts add(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        getContext().getContentResolver().insert(Phone.CONTENT_URI, values);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new Object[]{rows.size() + 1, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
        return ContentUris.withAppendedId(Phone.CONTENT_URI, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
        // data/phones lists every number, data/phones/<id> one row
        long id = uri.getPathSegments().size() > 2 ? ContentUris.parseId(uri) : 0;
        for (Object[] row : rows) {
            if (id == 0 || (Integer) row[0] == id) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The phone-number picker: a list of name and number; a tap answers that row. */
    public static class Picker extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ListView list = new ListView(this);
            list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                    getContentResolver().query(Phone.CONTENT_URI, null, null, null, null),
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
            list.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, id)));
                finish();
            });
            setContentView(list);
        }
    }
}
