/*
 * Carries page settings to the started activity as a Parcelable. The no-argument constructor fills
 * defaults. writeToParcel and the Parcel constructor must handle fields in exactly the same order,
 * which differs from the declaration order, and CREATOR links the two for Android when the extra
 * is read back.
 */
package app.router;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class NavigationParams implements Parcelable {
    public String label;
    public int kind;
    public int sortOrder;
    public int flags;
    public int priority;
    public int level;
    public String summary;
    public String extra;
    public String tag;
    public String title;
    public Bitmap icon;
    public String description;
    /**
     * Not set by the no-argument constructor, so it stays null until a caller assigns it.
     */
    public String message;
    public int version;

    public NavigationParams() {
        label = HexDecryptUtils.decrypt(new byte[]{}, 66);
        kind = 0;
        sortOrder = 1;
        flags = 0;
        priority = 1;
        level = 1;
        summary = HexDecryptUtils.decrypt(new byte[]{}, 74);
        extra = "";
        tag = "";
        title = null;
        icon = null;
        description = null;
        version = 1;
    }

    public NavigationParams(Parcel in) {
        label = in.readString();
        summary = in.readString();
        kind = in.readInt();
        sortOrder = in.readInt();
        flags = in.readInt();
        // level is read before priority, matching the write order; swapping one side would
        // silently exchange the two values.
        level = in.readInt();
        priority = in.readInt();
        extra = in.readString();
        tag = in.readString();
        title = in.readString();
        message = in.readString();
        description = in.readString();
        // The Bitmap class loader lets the icon be rebuilt; a null icon written by writeToParcel
        // comes back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(summary);
        dest.writeInt(kind);
        dest.writeInt(sortOrder);
        // this.flags is needed because the parameter named flags hides the field; without it the
        // write flags argument would be stored.
        dest.writeInt(this.flags);
        dest.writeInt(level);
        dest.writeInt(priority);
        dest.writeString(extra);
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(description);
        dest.writeParcelable(icon, 0);
        dest.writeInt(version);
    }

    public static final Creator<NavigationParams> CREATOR = new Creator<NavigationParams>() {
        @Override
        public NavigationParams createFromParcel(Parcel in) {
            return new NavigationParams(in);
        }

        @Override
        public NavigationParams[] newArray(int size) {
            return new NavigationParams[size];
        }
    };
}
