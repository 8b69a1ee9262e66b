/*
 * Reads and writes app settings and user state in one private SharedPreferences file named
 * StarkVpn, with one static getter and setter per key. Every setter uses commit(), which writes to
 * disk synchronously on the calling thread. Most methods treat a null Context as a no-op, and
 * their getters then return the same default used when the key is absent. A few methods use the
 * context directly and require it to be non-null.
 */
package com.dorterex.vpn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class PreferenceUtils {
    /**
     * Holds no data; every method is static, so this single instance exists only to be returned by
     * getInstance().
     */
    private static PreferenceUtils instance;

    static {
        PreferenceUtils.instance = new PreferenceUtils();
    }

    private PreferenceUtils() {
    }


    public static PreferenceUtils getInstance() {
        return PreferenceUtils.instance;
    }


    /**
     * Only ever writes true to loyality_availed; no method in this class reads that key or resets
     * it.
     */
    public static void setLoyaltyAvailed(Context context) {
        if (context == null) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE. commit() blocks until the write finishes, and its
        // boolean result is ignored, so a failed write goes unnoticed.
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("loyality_availed", true);
        e.commit();
    }


    /**
     * Writes is_loyal, which is a different key from the loyality_availed flag set by
     * setLoyaltyAvailed, so calling this does not undo that flag.
     */
    public static void clearLoyalty(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("is_loyal", false);
        e.commit();
    }


    /**
     * An absent key and a null context both read as not loyal.
     */
    public static boolean isLoyal(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getBoolean("is_loyal", false);
    }


    /**
     * Returns 0 both when end_time was never stored and when context is null, so a 0 cannot tell
     * the two cases apart.
     */
    public static long getEndTime(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getLong("end_time", 0);
    }


    /**
     * Stores obj unchanged under Connected_object; getConnectedObject returns an empty string
     * until something is stored.
     */
    public static void setConnectedObject(Context context, String obj) {
        if (context == null) {
            return;
        }
        Log.i("VPN_Util", "save_current_object");
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("Connected_object", obj);
        e.commit();
    }


    public static String getConnectedObject(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("Connected_object", "");
    }


    public static void setOptimalSelected(Context context, boolean selected) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("Optimal_Selected", selected);
        e.commit();
    }


    /**
     * Defaults to true, unlike the other boolean flags here, so with no saved choice the optimal
     * selection counts as on.
     */
    public static boolean isOptimalSelected(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getBoolean("Optimal_Selected", true);
    }


    /**
     * Kept under a separate key from Optimal_Selected; setting one does not change the other.
     */
    public static void setOptimalInCountrySelected(Context context, boolean selected) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("Optimal_In_Country_Selected", selected);
        e.commit();
    }


    /**
     * Uses context without a null guard, so the context must be non-null; an absent key reads as
     * false.
     */
    public static boolean isOptimalInCountrySelected(Context context) {

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getBoolean("Optimal_In_Country_Selected", false);
    }

    /**
     * Only records the value the caller passes; it does not query the VPN state itself.
     */
    public static void setVpnConnection(Context context, boolean connected) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("vpnconnection", connected);
        e.commit();
    }


    public static boolean isVpnConnection(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getBoolean("vpnconnection", false);
    }


    /**
     * Stores count as given, with no bounds check; getFreeConnectCount returns 0 for an unset key
     * and for a null context.
     */
    public static void setFreeConnectCount(Context context, int count) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putInt("freeConnectCount", count);
        e.commit();
    }


    public static int getFreeConnectCount(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        int count = pref.getInt("freeConnectCount", 0);
        return count;
    }


    /**
     * The premium flag and the premium plan use separate keys; setting one does not change the
     * other.
     */
    public static void setUserPremium(Context context, boolean premium) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putBoolean("user_premium", premium);
        e.commit();
    }


    public static boolean isUserPremium(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getBoolean("user_premium", false);
    }


    /**
     * No null guard, so context must be non-null; getUserPremiumPlan returns an empty string when
     * no plan has been saved.
     */
    public static void setUserPremiumPlan(Context context, String premiumType) {

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("user_premium_plan", premiumType);
        e.commit();
    }


    public static String getUserPremiumPlan(Context context) {

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("user_premium_plan", "");
    }


    public static void setLocalAddress(Context context, String address) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        // The key spelling must stay exactly as it is; changing it would hide addresses already
        // saved on devices.
        e.putString("localaddresss", address);
        e.commit();
    }


    /**
     * Returns null for a null context but an empty string when nothing is stored, so callers must
     * handle both results.
     */
    public static String getLocalAddress(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("localaddresss", "");
    }


    public static void setLocalCountryCode(Context context, String countryCode) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("LocalCountryCode", countryCode);
        e.commit();
    }


    /**
     * Falls back to US both for a null context and when no code has been saved.
     */
    public static String getLocalCountryCode(Context context) {
        if (context == null) {
            return "US";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("LocalCountryCode", "US");
    }


    /**
     * Stores the value as given; passing null removes the key in SharedPreferences, so the getter
     * then returns null.
     */
    public static void setUserInstallationId(Context context, String installationId) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("userInstallationID", installationId);
        e.commit();
    }


    /**
     * Unlike most string getters here, the default is null, so an unset installation ID reads as
     * null rather than as an empty string.
     */
    public static String getUserInstallationId(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("userInstallationID", null);
    }


    /**
     * Stores count as given; getAppLaunchCount returns 0 when unset, so a caller that adds one to
     * the read value starts the count at 1.
     */
    public static void setAppLaunchCount(Context context, int count) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putInt("app_launch", count);
        e.commit();

    }

    public static int getAppLaunchCount(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        int count = pref.getInt("app_launch", 0);
        return count;
    }


    /**
     * Stores the raw JSON text without validating it; getCountryMapJson returns an empty string
     * when nothing is set.
     */
    public static void setCountryMapJson(Context context, String json) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("CountryMapJson", json);
        e.commit();
    }


    public static String getCountryMapJson(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("CountryMapJson", "");
    }


    /**
     * Point and map values are stored as strings and parsed by callers; PointLeft and PointTop
     * default to an empty string.
     */
    public static void setPointLeft(Context context, String pointLeft) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("PointLeft", pointLeft);
        e.commit();
    }


    public static String getPointLeft(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("PointLeft", "");
    }

    public static void setPointTop(Context context, String pointTop) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("PointTop", pointTop);
        e.commit();
    }


    public static String getPointTop(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("PointTop", "");
    }


    /**
     * Map width and height default to the string "0.0", which parses to zero, unlike the
     * empty-string defaults of the point values.
     */
    public static void setMapWidth(Context context, String mapWidth) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("MapWidth", mapWidth);
        e.commit();
    }


    public static String getMapWidth(Context context) {
        if (context == null) {
            return "0.0";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("MapWidth", "0.0");
    }


    public static void setMapHeight(Context context, String mapHeight) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("MapHeight", mapHeight);
        e.commit();
    }


    public static String getMapHeight(Context context) {
        if (context == null) {
            return "0.0";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("MapHeight", "0.0");
    }

    /**
     * No null guard here or in setEmailParse, so both need a non-null context; their getters
     * return an empty string when the context is null or nothing is stored.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("UserId", userId);
        e.commit();
    }


    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("UserId", "");
    }

    public static void setEmailParse(Context context, String email) {
        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        SharedPreferences.Editor e = pref.edit();
        e.putString("emailparse", email);
        e.commit();
    }


    public static String getEmailParse(Context context) {
        if (context == null) {
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("StarkVpn", 0);
        return pref.getString("emailparse", "");
    }
}
