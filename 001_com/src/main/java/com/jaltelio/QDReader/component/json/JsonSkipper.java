/*
 * Both helpers call each other for nested containers and do nothing unless the parser already sits
 * on the matching start token. The caller's next nextToken then reads whatever follows the skipped
 * value.
 */
package com.jaltelio.QDReader.component.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

// Advances the parser past the current array or object, including nested values.
public class JsonSkipper {

    /**
     * Example: for [1,[2],{"a":3}], the loop reads 1, hands [2] to a nested skipArray and the
     * object to skipObject, then stops on the outer END_ARRAY.
     */
    public static void skipArray(JsonParser jp) throws JsonParseException, IOException{
        AppMethodBeat.i(137893);
        if (jp.currentToken() == JsonToken.START_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY){

                JsonToken token = jp.currentToken();
                if (token == JsonToken.START_OBJECT) {
                    skipObject(jp);
                } else if (token == JsonToken.START_ARRAY) {
                    skipArray(jp);
                }
            }
        }
        AppMethodBeat.o(137893);
    }

    public static void skipObject(JsonParser jp) throws JsonParseException, IOException{
        AppMethodBeat.i(137894);
        if (jp.currentToken() == JsonToken.START_OBJECT) {
            // The loop condition consumes each FIELD_NAME, and the body's nextToken consumes its
            // value, so only container values need a recursive skip.
            while (jp.nextToken() != JsonToken.END_OBJECT){
                JsonToken token = jp.nextToken();
                if (token == JsonToken.START_OBJECT) {
                    skipObject(jp);
                } else if (token == JsonToken.START_ARRAY) {
                    skipArray(jp);
                }
            }
        }
        AppMethodBeat.o(137894);
    }

}
