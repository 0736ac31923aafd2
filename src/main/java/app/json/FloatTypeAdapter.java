package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.json.h_2;
import app.json.w_2;

public final class FloatTypeAdapter extends w_2 {

   @Override public final Object a(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      // Read as a double and narrowed. Values beyond float range become infinity, and 0.1 becomes
      // the nearest float.
      Float number = (float) in.nextDouble();
      return number;
   }

   @Override public final void b(JsonWriter out, Object o) throws IOException {
      Number value = (Number) o;
      if (value == null) {
         out.nullValue();
      } else {
         float floatValue = value.floatValue();
         h_2.a(floatValue);
         // Non-Float numbers are converted first, so the written text has float precision: a
         // Double 0.1 writes as 0.1.
         out.value(!(value instanceof Float) ? Float.valueOf(floatValue) : value);
      }
   }
}
