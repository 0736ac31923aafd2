package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import app.json.h_2;
import app.json.w_2;

public final class DoubleTypeAdapter extends w_2 {

   @Override public final Object a(JsonReader in) throws IOException {
      // JSON null reads back as a null Double, not 0.
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      }
      Double number = in.nextDouble();
      return number;
   }

   @Override public final void b(JsonWriter out, Object o) throws IOException {
      Number value = (Number) o;
      // A null value writes JSON null.
      if (value == null) {
         out.nullValue();
      } else {
         double doubleValue = value.doubleValue();
         h_2.a(doubleValue);
         out.value(doubleValue);
      }
   }
}
