/*
 * Parses a server reply into a JSON object and reads its integer "code" field into a ResultCode,
 * keeping the raw text for logging and messages. All parsing happens in the constructor, so a
 * built instance has json and resultCode set; getString then reads further string fields from the
 * same object.
 */
package app.elm.response;

import app.media.export.ValueParseException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;

public class ElmResponse {
    public final String raw;
    public final JsonObject json;
    public final ResultCode resultCode;

    public ElmResponse(String raw) throws ValueParseException {
        this.raw = raw;
        final StringReader reader = new StringReader(raw);
        final JsonElement jsonElement;
        try {
            final JsonReader jsonReader = new JsonReader(reader);
            jsonElement = JsonParser.parseReader(jsonReader);
            // The whole document must be consumed by the parsed value
            if (!(jsonElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException | NumberFormatException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        this.json = jsonElement.getAsJsonObject();

        try {
            final int code = this.json
                    .get("code")
                    .getAsJsonPrimitive()
                    .getAsInt();
            final ResultCode foundCode = ResultCode.byCode.get(code);
            // A code the enum does not list, for example 42, maps to Unknown instead of failing.
            resultCode = foundCode == null ? ResultCode.Unknown : foundCode;
        } catch (Exception e) {
            throw new ValueParseException("Failed to get int(code) from json object", e);
        }
    }

    /** The reply as received, for the error messages that quote it. */
    @Override
    public String toString() {
        return raw;
    }

    public String getString(String key)
            throws ValueParseException {
        try {
            return this.json
                    .get(key)
                    .getAsJsonPrimitive()
                    .getAsString();
        } catch (Exception e) {
            throw new ValueParseException(
                    "Failed to get String(" + key + ") from json object", e
            );
        }
    }
}
