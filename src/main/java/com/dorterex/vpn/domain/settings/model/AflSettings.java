/*
 * Holds settings that Gson fills from JSON, with short dotted keys mapped to fields through
 * SerializedName. Equality covers all eleven fields: equals compares each one null-safely, and
 * hashCode combines the same fields, so instances that are equal under equals also hash the same.
 * toString prints every field for logging.
 */
package com.dorterex.vpn.domain.settings.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AflSettings {

    /**
     * The private fields have no accessors in this class; toString, equals and hashCode are the
     * only code here that reads them.
     */
    @SerializedName("r.e")
    private String rE;

    @SerializedName("u.e")
    private String uE;

    @SerializedName("e.v")
    private String eV;

    /**
     * Public fields are set by Gson and read directly; a key absent from the JSON leaves its field
     * null.
     */
    @SerializedName("s.l.b")
    public String showLaterButton;

    @SerializedName("s.s.s")
    public String showSignInScreen;

    @SerializedName("_adwf")
    private List<String> adwf;

    @SerializedName("_adi")
    private List<String> adi;

    @SerializedName("t.p.e")
    public String tPE;

    @SerializedName("t.p.c")
    public String tPC;

    @SerializedName("t.s.k")
    private String tSK;

    @SerializedName("m.p.l")
    public String mpl;

    @Override
    public final String toString() {
        return "AFLSettings(adi=" + adi + ", adwf=" + adwf + ", eV=" + eV + ", rE=" + rE
                + ", tPC=" + tPC + ", tPE=" + tPE + ", tSK=" + tSK + ", uE="
                + uE + ", mpl=" + mpl + ", showLaterButton=" + showLaterButton + ", showSignInScreen=" + showSignInScreen + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut avoids comparing fields of the same instance.
        if (this == obj)
            return true;

        // instanceof is false for null, so equals(null) returns false; the class is final, so no
        // subclass can break symmetry.
        if (obj instanceof AflSettings) {
            AflSettings afl = (AflSettings) obj;

            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
            // lists compare element by element through List.equals.
            return kotlin.jvm.internal.Intrinsics.areEqual(adi, afl.adi) && kotlin.jvm.internal.Intrinsics.areEqual(adwf, afl.adwf)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) eV, (Object) afl.eV) && kotlin.jvm.internal.Intrinsics.areEqual((Object) rE, (Object) afl.rE)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) tPC, (Object) afl.tPC) && kotlin.jvm.internal.Intrinsics.areEqual((Object) tPE, (Object) afl.tPE)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) tSK, (Object) afl.tSK) && kotlin.jvm.internal.Intrinsics.areEqual((Object) uE, (Object) afl.uE)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) mpl, (Object) afl.mpl)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) showLaterButton, (Object) afl.showLaterButton)
                    && kotlin.jvm.internal.Intrinsics.areEqual((Object) showSignInScreen, (Object) afl.showSignInScreen);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Null fields add 0 and each step multiplies by 31, so an instance with every field null
        // hashes to 0; any field compared in equals must stay in this sum for equal objects to
        // keep equal hashes.
        int result = adi != null ? adi.hashCode() : 0;
        result = 31 * result + (adwf != null ? adwf.hashCode() : 0);
        result = 31 * result + (eV != null ? eV.hashCode() : 0);
        result = 31 * result + (rE != null ? rE.hashCode() : 0);
        result = 31 * result + (tPC != null ? tPC.hashCode() : 0);
        result = 31 * result + (tPE != null ? tPE.hashCode() : 0);
        result = 31 * result + (tSK != null ? tSK.hashCode() : 0);
        result = 31 * result + (uE != null ? uE.hashCode() : 0);
        result = 31 * result + (mpl != null ? mpl.hashCode() : 0);
        result = 31 * result + (showLaterButton != null ? showLaterButton.hashCode() : 0);
        result = 31 * result + (showSignInScreen != null ? showSignInScreen.hashCode() : 0);
        return result;
    }
}
