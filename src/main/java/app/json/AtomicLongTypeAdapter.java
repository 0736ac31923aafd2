package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import app.json.w_2;

public final class AtomicLongTypeAdapter extends w_2 {
   public final w_2 delegate;

   public AtomicLongTypeAdapter(w_2 delegate) {
      this.delegate = delegate;
   }

   @Override public final Object a(JsonReader in) throws IOException {
      // Fractions are truncated: 2.9 becomes 2. A null from the delegate fails at longValue().
      Number num = (Number) delegate.a(in);
      return new AtomicLong(num.longValue());
   }

   @Override public final void b(JsonWriter out, Object value) throws IOException {
      // Requires a non-null AtomicLong.
      Long number = ((AtomicLong) value).get();
      delegate.b(out, number);
   }
}
