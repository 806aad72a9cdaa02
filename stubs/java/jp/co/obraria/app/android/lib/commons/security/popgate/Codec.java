// Replacement for the maker's codec library, which can't be had here: Base64 of the UTF-8 bytes.
package jp.co.obraria.app.android.lib.commons.security.popgate;

import android.util.Base64;

import java.nio.charset.Charset;

public class Codec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), UTF8);
    }
}
