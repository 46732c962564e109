package stubs.wallet;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for the Huawei Wallet app's provider for other apps (authority
 * com.huawei.wallet.thirdprovider), another program on the phone. Asked for the type of
 * getDeviceVersion/<pass type>, it answers this phone's "phone type/rom/wallet version"; other
 * questions have no type, and it holds no data. The runner registers it as the system does for an
 * installed wallet app.
 */
public class WalletProvider extends ContentProvider {

    public static final String AUTHORITY = "com.huawei.wallet.thirdprovider";
    /** The wallet app's version on this phone. */
    public static final String WALLET_VERSION = "9.0.1.300";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        boolean deviceVersion = uri.getPathSegments().size() == 2 && "getDeviceVersion".equals(uri.getPathSegments().get(0));
        return deviceVersion ? Build.MODEL + "/EmotionUI_" + Build.VERSION.RELEASE + "/" + WALLET_VERSION : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
}
