/*
 * Holds the pair of values that splash loading produces; ResourceLoader leaves either one null
 * when it does not look it up.
 */
package app.splash;

import app.account.network.DbInfo;
import app.license.response.LicenseResult;

public class LoadResult {
    public final LicenseResult ecuInfo;
    public final DbInfo ecuConfig;


    public LoadResult(LicenseResult licenseResult, DbInfo dbInfo) {
        this.ecuInfo = licenseResult;
        this.ecuConfig = dbInfo;
    }
}
