package app.elm.response;

import app.media.export.ValueParseException;

import j.g.c.g0.d;
import j.g.c.q;
import j.g.c.r;
import j.g.c.s;
import j.g.c.t;
import j.g.c.y;

import java.io.IOException;
import java.io.StringReader;

public class ElmResponse {
    public final String raw;
    public final t json;
    public final ResultCode resultCode;

    public ElmResponse(String raw) throws ValueParseException {
        this.raw = raw;
        final StringReader reader = new StringReader(raw);
        final q jsonElement;
        try {
            // The reader is built over the whole raw string, and the value parsed from it is
            // checked against the end of the document below.
            final j.g.c.g0.a jsonReader = new j.g.c.g0.a(reader);
            jsonElement = j.g.a.e.a.N(jsonReader);
            // The whole document must be consumed by the parsed value
            if (!(jsonElement instanceof s) && jsonReader.P() != j.g.c.g0.b_2.END_DOCUMENT) {
                throw new y("Did not consume the entire document.");
            }
        } catch (d | NumberFormatException e) {
            throw new y(e);
        } catch (IOException e) {
            throw new r(e);
        }
        this.json = jsonElement.d();

        try {
            final int code = this.json
                    .f("code")
                    .e()
                    .g();
            final ResultCode foundCode = ResultCode.byCode.get(code);
            // A numeric code that is not in ResultCode becomes Unknown instead of failing.
            resultCode = foundCode == null ? ResultCode.Unknown : foundCode;
        } catch (Exception e) {
            throw new ValueParseException("Failed to get int(code) from json object", e);
        }
    }

    public String getString(String key)
            throws ValueParseException {
        try {
            return this.json
                    .f(key)
                    .e()
                    .l();
        } catch (Exception e) {
            throw new ValueParseException(
                    "Failed to get String(" + key + ") from json object", e
            );
        }
    }
}
