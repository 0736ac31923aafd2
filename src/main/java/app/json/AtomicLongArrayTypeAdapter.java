/*
 * Gson adapter that reads a JSON array of numbers into an AtomicLongArray and writes one back as a
 * JSON array, passing each element through the delegate adapter.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

import com.google.gson.TypeAdapter;

public final class AtomicLongArrayTypeAdapter extends TypeAdapter<Object> {
   public final TypeAdapter delegate;

   public AtomicLongArrayTypeAdapter(TypeAdapter delegate) {
      this.delegate = delegate;
   }

   /**
    * The length is not known until the closing bracket, so values are buffered in a list and then
    * copied into a fixed-size AtomicLongArray; an empty array [] gives length 0.
    */
   @Override public final Object read(JsonReader in) throws IOException {
      List<Long> longs = new ArrayList<>();
      in.beginArray();
      while (in.hasNext()) {
         Number num = (Number) delegate.read(in);
         longs.add(num.longValue());
      }
      in.endArray();
      int length = longs.size();
      AtomicLongArray array = new AtomicLongArray(length);
      for (int i = 0; i < length; ++i) {
         array.set(i, longs.get(i));
      }
      return array;
   }

   @Override public final void write(JsonWriter out, Object o) throws IOException {
      AtomicLongArray value = (AtomicLongArray) o;
      out.beginArray();
      for (int i = 0, length = value.length(); i < length; i++) {
         delegate.write(out, value.get(i));
      }
      out.endArray();
   }
}
