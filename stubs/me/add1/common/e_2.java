// Stand-in for the Parcel helper that the app's IM messages call by an obfuscated name: writes
// and reads strings and nullable integers in order (an int flag marks a present integer).
package me.add1.common;

import android.os.Parcel;

public class e_2 {
    public static void a(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void a(Parcel dest, Integer value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeInt(value);
        }
    }

    public static String f(Parcel in) {
        return in.readString();
    }

    public static Integer d(Parcel in) {
        return in.readInt() == 1 ? in.readInt() : null;
    }
}
