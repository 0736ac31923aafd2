package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

/**
 * Each field is written as a size int, a key int, then the payload. The size counts from the
 * field's first byte, so it includes both header ints.
 */
public final class ParcelImpl extends VersionedParcel {
    public final int endOffset;
    public int currentPosition;
    public final int startOffset;
    public int currentKey = -1;
    public final SparseIntArray positionMap;
    public int nextKey = -1;
    public final Parcel parcel;
    public final String prefix;
    /**
     * A sub-parcel starts at the current position. It ends at this parcel's end if no field has
     * been read yet, otherwise at the end of the field just read. Its prefix gains two spaces.
     */
    @Override
    public final ParcelImpl createSubParcel() {
        return new ParcelImpl(this.parcel, this.parcel.dataPosition(), this.currentPosition == this.startOffset ? this.endOffset : this.currentPosition, this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }
    public ParcelImpl(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
    public ParcelImpl(Parcel p, int s, int e, String str, ArrayMap<String, Method> r, ArrayMap<String, Method> w, ArrayMap<String, Class> c) {
        super(r, w, c);
        this.positionMap = new SparseIntArray();
        this.parcel = p;
        this.startOffset = s;
        this.endOffset = e;
        this.currentPosition = s;
        this.prefix = str;
    }
    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }
    @Override
    public final byte[] readByteArray() {
        Parcel p = this.parcel;
        int n = p.readInt();
        byte[] result;
        // A negative length, as written for a null array, reads back as null; 0 gives an empty
        // array.
        if (n < 0) {
            result = null;
        } else {
            result = new byte[n];
            p.readByteArray(result);
        }
        return result;
    }
    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }
    /**
     * Scans forward field by field until key n is found, the end is reached, or a key that sorts
     * after n turns up. On true the position sits just after n's key, ready for the payload.
     */
    @Override
    public final boolean readField(int n) {
        while (true) {
            if (currentPosition >= endOffset) {
                return nextKey == n;
            }
            if (nextKey == n) {
                return true;
            }
            int target = nextKey;
            // Keys are compared as decimal strings, so 10 sorts before 9: "10".compareTo("9") is
            // negative and the scan keeps going.
            boolean stopEarly =
                    String.valueOf(target).compareTo(String.valueOf(n)) > 0;
            if (stopEarly) {
                return false;
            }

            // Seek forward to next key
            int offset = currentPosition;
            parcel.setDataPosition(offset);
            int fieldSize = parcel.readInt();
            nextKey = parcel.readInt();
            // Skips the whole field; a field at 100 with size 24 puts the next header at 124.
            currentPosition = offset + fieldSize;
        }
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }
    @Override
    public final <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelImpl.class.getClassLoader());
    }
    @Override
    public final String readString() {
        return this.parcel.readString();
    }
    @Override
    public final void setOutputField(int n) {
        // Patches the size of any field still open before the next one starts.
        this.closeField();
        this.currentKey = n;
        this.positionMap.put(n, this.parcel.dataPosition());
        // Placeholder size, overwritten by closeField once the payload length is known.
        this.writeInt(0);
        this.writeInt(n);
    }
    @Override
    public final void writeBoolean(boolean b) {
        this.parcel.writeInt(b ? 1 : 0);
    }
    @Override
    public final void writeByteArray(byte[] array) {
        Parcel p = this.parcel;
        if (array != null) {
            p.writeInt(array.length);
            this.parcel.writeByteArray(array);
        } else {
            p.writeInt(-1);
        }
    }
    @Override
    public final void writeCharSequence(CharSequence charSeq) {
        TextUtils.writeToParcel(charSeq, this.parcel, 0);
    }
    @Override
    public final void writeInt(int n) {
        this.parcel.writeInt(n);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String s) {
        this.parcel.writeString(s);
    }
    public final void closeField() {
        int currentKey = this.currentKey;
        // currentKey stays -1 until the first startField, so there is nothing to patch before
        // then.
        if (currentKey >= 0) {
            int size = this.positionMap.get(currentKey);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(size);
            // Size runs from the field start to here; start 100 and now 124 stores 24. The old
            // position is restored so writing continues at the end.
            this.parcel.writeInt(dataPosition - size);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public final void writeByteArray(byte[] array, int offset, int len) {
        if (array == null) {
            this.parcel.writeInt(-1);
        } else {
            this.parcel.writeInt(array.length);
            this.parcel.writeByteArray(array, offset, len);
        }
    }
    @Override
    public final void writeLong(long n) {
        this.parcel.writeLong(n);
    }
    @Override
    public final void writeFloat(float f) {
        this.parcel.writeFloat(f);
    }
    @Override
    public final void writeDouble(double d) {
        this.parcel.writeDouble(d);
    }
    @Override
    public final void writeStrongBinder(android.os.IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }
    @Override
    public final void writeStrongInterface(android.os.IInterface iface) {
        this.parcel.writeStrongInterface(iface);
    }
    @Override
    public final void writeBundle(android.os.Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }
    @Override
    public final long readLong() {
        return this.parcel.readLong();
    }
    @Override
    public final float readFloat() {
        return this.parcel.readFloat();
    }
    @Override
    public final double readDouble() {
        return this.parcel.readDouble();
    }
    @Override
    public final android.os.IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }
    @Override
    public final android.os.Bundle readBundle() {
        return this.parcel.readBundle(getClass().getClassLoader());
    }
}
