/*
 * Gson adapter that stores an AtomicLong as its plain number: read wraps the delegate's Number in
 * a new AtomicLong, and write passes the current long to the delegate.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.TypeAdapter;

public final class AtomicLongTypeAdapter extends TypeAdapter<Object> {
   public final TypeAdapter delegate;

   public AtomicLongTypeAdapter(TypeAdapter delegate) {
      this.delegate = delegate;
   }

   @Override public final Object read(JsonReader in) throws IOException {
      Number num = (Number) delegate.read(in);
      return new AtomicLong(num.longValue());
   }

   @Override public final void write(JsonWriter out, Object value) throws IOException {
      // get() takes one snapshot, so an update made after this call is not written.
      delegate.write(out, ((AtomicLong) value).get());
   }
}
