/*
 * Stored record of a bound BLE device, mapped to the xUtils table "localDevice" with uid, name,
 * address, nick, active and found columns. Parcelable lets it travel in an Intent or Bundle;
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.quanolin.masterkegel.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "localDevice")
public class LocalDevice implements Parcelable{

    public LocalDevice() {
    }

    /**
     * The key is not generated by the database, so every instance from the no-argument constructor
     * carries uid 1, and no setter changes it.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "uid")
    private int uid = 1;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Column(column = "active")
    private boolean active;
    @Column(column = "name")
    private String name;
    @Column(column = "address")
    private String address;

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    //found 表示这个设备是否搜索到
    @Column(column = "found")
    private boolean found;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    //用户给设备起的名字
    @Column(column = "nick")
    private String nick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: uid, name, address, nick, then active and found
        // as one byte each (1 for true, 0 for false).
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.nick);
        dest.writeByte((byte) (this.active ? 1 : 0));
        dest.writeByte((byte) (this.found  ?  1 : 0 ) );
    }

    /**
     * Reads in the exact write order; any nonzero byte becomes true.
     */
    protected LocalDevice(Parcel in) {
        this.uid = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.nick = in.readString();
        this.active = in.readByte() != 0;
        this.found = in.readByte() != 0;
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR; newArray only allocates, leaving null
     * slots.
     */
    public static final Creator<LocalDevice> CREATOR = new Creator<LocalDevice>() {
        @Override
        public LocalDevice createFromParcel(Parcel source) {
            return new LocalDevice(source);
        }

        @Override
        public LocalDevice[] newArray(int size) {
            return new LocalDevice[size];
        }
    };
}
