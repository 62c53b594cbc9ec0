/*
 * Carries download info for the database and its language database: either an error message with
 * success false, zero sizes and empty names, or sizes and names read from a server response.
 */
package app.account.network;

import com.google.gson.JsonObject;

import java.io.Serializable;

import app.account.CoroutineUtils;
import app.elm.response.ElmResponse;
import app.media.export.ValueParseException;

public class DbInfo implements Serializable {
    public final String db;
    public final long dbSize;
    public final String error;
    public final String langDb;
    public final long langDbSize;
    public final boolean success;

    public DbInfo(String str) {
        this.success = false;
        this.error = str;
        this.dbSize = 0;
        this.langDbSize = 0;
        this.db = "";
        this.langDb = "";
    }

    public DbInfo(ElmResponse elmResponse) throws ValueParseException {
        this.success = true;
        this.error = "";
        JsonObject json = elmResponse.json;
        // Sizes come from the raw JSON and names through getString; a parse failure ends the
        // constructor with ValueParseException.
        this.dbSize = CoroutineUtils.getJsonLong(json, "db_size");
        this.langDbSize = CoroutineUtils.getJsonLong(json, "lang_db_size");
        this.db = elmResponse.getString("db");
        this.langDb = elmResponse.getString("lang_db");
    }
}
