/*
 * Retrofit converter factory sharing one Gson instance. Request bodies are written with Retrofit's
 * standard Gson converter, and response bodies are read with GsonResponseBodyConverter.
 */
package net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GsonConverterFactory2 extends Converter.Factory {
  private final Gson gson;

  public static GsonConverterFactory2 createDefault() {
    return create(new Gson());
  }

  public static GsonConverterFactory2 create(Gson gson) {
    return new GsonConverterFactory2(gson);
  }

  private GsonConverterFactory2(Gson gson) {
    // Rejects null up front, so neither converter is ever built around a null Gson.
    if (gson == null) {
      throw new NullPointerException("gson == null");
    } else {
      this.gson = gson;
    }
  }

  @Override
  public Converter requestBodyConverter(
      Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // A new standard factory is created on every call, each wrapping the same Gson.
    return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }

  @Override
  public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    return new GsonResponseBodyConverter(this.gson, type);
  }
}
