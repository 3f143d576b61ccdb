/*
 * A single-method contract that turns a JSON string into a T and is allowed to throw.
 */
package com.jaltelio.QDReader.component.json;

public interface JsonConverter<T> {

    T convert(String jsonString) throws Exception;
}
