/*
 * Adapts an Android Parcel to VersionedParcel's keyed-field format. On write, setOutputField
 * closes the open field by back-patching its size, records where the new field starts, and writes
 * a size placeholder and the key; values then go straight to the parcel. On read, readField walks
 * the [size, key] headers from startOffset up to endOffset until it finds the requested key.
 * createSubParcel starts a nested reader or writer at the current data position that shares the
 * three caches. A field's size is filled in only when closeField runs after it.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public final class VersionedParcelParcel extends VersionedParcel {
    /**
     * Exclusive limit of readField's scan.
     */
    public final int endOffset;
    /**
     * Parcel offset of the next field header to read.
     */
    public int currentPosition;
    public final int startOffset;
    /**
     * -1 means no field is open for writing, so closeField does nothing.
     */
    public int currentKey = -1;
    /**
     * Maps a key to the parcel offset of that field's size slot.
     */
    public final SparseIntArray positionMap;
    /**
     * Key from the last header read; -1 before any header.
     */
    public int nextKey = -1;
    public final Parcel parcel;
    /**
     * Grows by two spaces for each level of sub-parcel.
     */
    public final String prefix;
    @Override
    public final VersionedParcelParcel createSubParcel() {
        // If no header has been read yet, the child keeps this parcel's end; otherwise it ends
        // where the last read field ends. Example: after reading a field at 0 of size 40, the
        // child spans from the data position up to 40.
        return new VersionedParcelParcel(this.parcel, this.parcel.dataPosition(), this.currentPosition == this.startOffset ? this.endOffset : this.currentPosition, this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }
    public VersionedParcelParcel(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with new empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
    public VersionedParcelParcel(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positionMap = new SparseIntArray();
        this.parcel = parcel;
        this.startOffset = offset;
        this.endOffset = end;
        this.currentPosition = offset;
        this.prefix = prefix;
    }
    @Override
    public final boolean readBoolean() {
        // Any non-zero int reads as true.
        return this.parcel.readInt() != 0;
    }
    @Override
    public final byte[] readByteArray() {
        int length = this.parcel.readInt();
        byte[] result;
        // A length of -1 is how writeByteArray encodes a null array.
        if (length < 0) {
            result = null;
        } else {
            result = new byte[length];
            // Parcel.readByteArray reads the parcel's own length prefix and then the bytes, which
            // must fit the array just sized.
            this.parcel.readByteArray(result);
        }
        return result;
    }
    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }
    /**
     * Scans forward field by field until key fieldId is found, the end is reached, or a key that
     * sorts after fieldId turns up. On true the position sits just after its key, ready for the
     * payload.
     */
    @Override
    public final boolean readField(int fieldId) {
        while (true) {
            // Example: headers (size 12, key 1) at 0 and (size 16, key 2) at 12, with end 28.
            // readField(2) reads key 1, moves to 12, reads key 2, moves to 28, then returns true
            // here with the parcel positioned at 20.
            if (currentPosition >= endOffset) {
                return nextKey == fieldId;
            }
            if (nextKey == fieldId) {
                return true;
            }
            int target = nextKey;
            boolean stopEarly =
                    String.valueOf(target).compareTo(String.valueOf(fieldId)) > 0;
            if (stopEarly) {
                return false;
            }

            // Seek forward to next key
            int offset = currentPosition;
            parcel.setDataPosition(offset);
            // The parcel is left right after this header, at the payload of the field just
            // reached.
            int fieldSize = parcel.readInt();
            nextKey = parcel.readInt();
            // The size counts from the header start, including both header ints, which matches
            // what closeField writes.
            currentPosition = offset + fieldSize;
        }
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }
    @Override
    public final <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }
    @Override
    public final String readString() {
        return this.parcel.readString();
    }
    @Override
    public final void setOutputField(int fieldId) {
        // The previous field's size must be patched before a new header is written.
        this.closeField();
        this.currentKey = fieldId;
        this.positionMap.put(fieldId, this.parcel.dataPosition());
        // Zero placeholder for the size, patched later by closeField.
        this.writeInt(0);
        this.writeInt(fieldId);
    }
    @Override
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }
    @Override
    public final void writeByteArray(byte[] array) {
        if (array != null) {
            this.parcel.writeInt(array.length);
            this.parcel.writeByteArray(array);
        } else {
            this.parcel.writeInt(-1);
        }
    }
    @Override
    public final void writeCharSequence(CharSequence charSeq) {
        TextUtils.writeToParcel(charSeq, this.parcel, 0);
    }
    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }
    public final void closeField() {
        int currentKey = this.currentKey;
        // Example: a header at 100 and a write position of 132 store 32 at 100, covering the 8
        // header bytes and 24 payload bytes.
        if (currentKey >= 0) {
            int fieldStart = this.positionMap.get(currentKey);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(dataPosition - fieldStart);
            // Restores the write position so appending continues after the patch.
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public final void writeByteArray(byte[] array, int offset, int len) {
        if (array == null) {
            this.parcel.writeInt(-1);
        } else {
            // Together with Parcel.writeByteArray's own prefix, this matches the layout that
            // readByteArray expects.
            this.parcel.writeInt(array.length);
            this.parcel.writeByteArray(array, offset, len);
        }
    }
    @Override
    public final void writeLong(long value) {
        this.parcel.writeLong(value);
    }
    @Override
    public final void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }
    @Override
    public final void writeDouble(double value) {
        this.parcel.writeDouble(value);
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
        // Bundle contents load through this class's class loader.
        return this.parcel.readBundle(getClass().getClassLoader());
    }
}
