/*
 * Holds the SDK's settings and session as public static fields that any class reads and writes
 * directly, with no accessors. ApiClient.getRetrofit reads baseUrl on every request, and
 * UrlSigner.buildUrl joins the two key halves.
 */
package com.EldaLio.config;

/**
 * The SDK's state for the running game: what init and the settings give, the logged-in account and
 * the role that the game last reported.
 */
public class AppConfig {
    // Settings: the application's meta-data (ConfigStore) and Lgame.init.
    public static String baseUrl = "";
    public static String gameId = "";
    public static String gameVersion = "";
    public static String agent = "";
    public static String hid = "";
    /** The request key is signKeyPrefix + signKeySuffix, together the game key given to init. */
    public static String signKeyPrefix = "";
    /**
     * Only their concatenation is used, by UrlSigner.buildUrl; neither half is read alone here.
     */
    public static String signKeySuffix = "";

    // Paths of the rebate requests that are signed into a whole URL.
    public static String apiPath = "rebate/exchange";
    /**
     * Callers append these to the base URL and sign them into a query with buildUrl; ApiClient
     * then fetches them with GET.
     */
    public static String rebateAliAuthPath = "rebate/aliAuth";

    // Device identifiers sent with the device fields; empty when the device gives none.
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";
    public static boolean isSupportOaid = false;
    public static int oaidSdkInitCode = 0;

    // The logged-in account.
    public static String account = "";
    /**
     * Logout through SdkConfig.notifyCallback empties account and boundPhone and clears phoneBound
     * and realNameVerified; adult, needBindAccount and closeChangeAccount keep their values.
     */
    public static String boundPhone = "";
    public static boolean phoneBound = false;
    public static boolean realNameVerified = false;
    /** Of a verified account: 0 adult, 1 minor. */
    public static int adult = -1;
    public static boolean needBindAccount = false;
    /** Set by Lgame.closeChangeAccount: the user center hides its switch-account item. */
    public static boolean closeChangeAccount = false;

    // The role that the game reported.
    public static boolean hasEnteredServer = false;
    /**
     * On logout only hasEnteredServer is reset; these role and server fields keep the last
     * reported values.
     */
    public static String enterServerTip = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String roleLevel = "";
    public static String serverId = "";
    public static String serverName = "";

    // The red-bag balance and the total paid out to the role.
    public static String balance = "";
    public static String totalMoney = "";
}
