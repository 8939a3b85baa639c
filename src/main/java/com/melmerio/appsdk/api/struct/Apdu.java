/*
 * Moves all ten fields across the binder as a Parcelable, in one fixed order that writeToParcel
 * and readFromParcel share. CREATOR builds new instances through that same reader, and because
 * readFromParcel is public an existing instance can also be refilled.
 */
package com.melmerio.appsdk.api.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An APDU sent to a card through the terminal service, and the card's answer.
 */
public class Apdu implements Parcelable {
    public byte[] Command;
    public short Lc;
    public byte[] DataIn;
    public short Le;
    public byte EnableCancel;
    public byte readCardDataOk;
    public short lenOut;
    public byte[] dataOut;
    public byte sWA;
    public byte sWB;

    public Apdu() {
    }

    protected Apdu(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Apdu> CREATOR = new Creator<Apdu>() {
        @Override
        public Apdu createFromParcel(Parcel in) {
            return new Apdu(in);
        }

        @Override
        public Apdu[] newArray(int size) {
            return new Apdu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a null marker, and createByteArray turns it back into null.
        dest.writeByteArray(Command);
        // The short fields travel as ints and readFromParcel casts them back, so every short value
        // round-trips unchanged.
        dest.writeInt(Lc);
        dest.writeByteArray(DataIn);
        dest.writeInt(Le);
        dest.writeByte(EnableCancel);
        dest.writeByte(readCardDataOk);
        dest.writeInt(lenOut);
        dest.writeByteArray(dataOut);
        dest.writeByte(sWA);
        dest.writeByte(sWB);
    }

    public void readFromParcel(Parcel in) {
        // Must read in exactly the order writeToParcel writes; moving one line shifts every field
        // after it.
        Command = in.createByteArray();
        Lc = (short) in.readInt();
        DataIn = in.createByteArray();
        Le = (short) in.readInt();
        EnableCancel = in.readByte();
        readCardDataOk = in.readByte();
        lenOut = (short) in.readInt();
        dataOut = in.createByteArray();
        sWA = in.readByte();
        sWB = in.readByte();
    }
}
