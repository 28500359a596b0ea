package util;

import android.content.Context;

import vn.galsario.lichvannien.R;

/** Addresses of the law content server. The base address is the law_server_url setting. */
public abstract class LawServer {

    /** Address of the JSON that lists the server's files (result, root_url, law_db, data_list). */
    public static String configUrl;

    /** Address the law DB and content files are fetched from; the config replaces it. */
    public static String rootUrl;

    /** The DB is looked for before the config is read, so its name is fixed here and matches law_db. */
    public static String lawDb = "law.db";

    /** Takes the addresses from the setting unless they are set already. */
    public static void init(Context context) {
        // configUrl acts as the set-once flag, so later calls keep any rootUrl the config has put
        // in.
        if (configUrl == null) {
            rootUrl = context.getString(R.string.law_server_url);
            // law_server_url must end with a slash, because config.json is appended to it
            // directly.
            configUrl = rootUrl + "config.json";
        }
    }
}
