/*
 * Gson adapter for float values: it reads a JSON number as a double and narrows it to float, and
 * writes any Number as a float or as null.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.google.gson.TypeAdapter;

public final class FloatTypeAdapter extends TypeAdapter<Object> {

   @Override public final Object read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      return (float) in.nextDouble();
   }

   @Override public final void write(JsonWriter out, Object o) throws IOException {
      Number value = (Number) o;
      if (value == null) {
         out.nullValue();
      } else {
         float floatValue = value.floatValue();
         // The check runs after narrowing, so a finite double too large for float, such as 1e39,
         // becomes Infinity and is rejected.
         if (Double.isNaN(floatValue) || Double.isInfinite(floatValue)) throw new IllegalArgumentException(floatValue + " is not a valid double value as per JSON specification.");
         out.value(!(value instanceof Float) ? Float.valueOf(floatValue) : value);
      }
   }
}
