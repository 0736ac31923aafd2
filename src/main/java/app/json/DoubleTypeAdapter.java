/*
 * Gson adapter for double values: it reads a JSON number or null, and writes any Number as a
 * double or as null.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.google.gson.TypeAdapter;

public final class DoubleTypeAdapter extends TypeAdapter<Object> {

   @Override public final Object read(JsonReader in) throws IOException {
      // A JSON null is consumed and returned as null rather than passed to nextDouble.
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      return in.nextDouble();
   }

   @Override public final void write(JsonWriter out, Object o) throws IOException {
      Number value = (Number) o;
      if (value == null) {
         out.nullValue();
      } else {
         double doubleValue = value.doubleValue();
         // NaN and infinities have no JSON number form, so they raise IllegalArgumentException
         // instead of being written.
         if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) throw new IllegalArgumentException(doubleValue + " is not a valid double value as per JSON specification.");
         out.value(doubleValue);
      }
   }
}
