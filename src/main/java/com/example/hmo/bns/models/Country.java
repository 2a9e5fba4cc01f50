/*
 * Serializable country with ISO code, localized name, dialing code and flag link. The static
 * search builds the full country list from a compact built-in table on every call. It keeps the
 * countries that match the text against the name in the app's language or against the dialing
 * code.
 */
package com.example.hmo.bns.models;

import android.app.Activity;

import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Country implements Serializable {
    private String name;
    private String shortName;
    private int dialCode;
    private String flagUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getDialCode() {
        return dialCode;
    }

    public void setDialCode(int dialCode) {
        this.dialCode = dialCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    /**
     * ISO code followed by the dialing code, for every country offered.
     */
    private static final String DIALS = "AF93 AL355 DZ213 AS1684 AD376 AO244 AI1264 AG1268 AR54 AM374 AW297 AU61 AT43 AZ994 "
            + "BS1242 BH973 BD880 BB1246 BY375 BE32 BZ501 BJ229 BM1441 BT975 BO591 BA387 BW267 BR55 BN673 BG359 BF226 BI257 "
            + "KH855 CM237 CA1 CV238 KY1345 CF236 TD235 CL56 CN86 CO57 KM269 CG242 CD243 CK682 CR506 CI225 HR385 CU53 CY357 "
            + "CZ420 DK45 DJ253 DM1767 DO1809 EC593 EG20 SV503 GQ240 ER291 EE372 ET251 FO298 FJ679 FI358 FR33 GF594 PF689 "
            + "GA241 GM220 GE995 DE49 GH233 GI350 GR30 GL299 GD1473 GP590 GU1671 GT502 GN224 GW245 GY592 HT509 HN504 HK852 "
            + "HU36 IS354 IN91 ID62 IR98 IQ964 IE353 IL972 IT39 JM1876 JP81 JO962 KZ7 KE254 KI686 KP850 KR82 KW965 KG996 "
            + "LA856 LV371 LB961 LS266 LR231 LY218 LI423 LT370 LU352 MO853 MK389 MG261 MW265 MY60 MV960 ML223 MT356 MH692 "
            + "MQ596 MR222 MU230 YT262 MX52 FM691 MD373 MC377 MN976 ME382 MS1664 MA212 MZ258 MM95 NA264 NR674 NP977 NL31 "
            + "NC687 NZ64 NI505 NE227 NG234 NU683 MP1670 NO47 OM968 PK92 PW680 PS970 PA507 PG675 PY595 PE51 PH63 PL48 PT351 "
            + "PR1787 QA974 RE262 RO40 RU7 RW250 KN1869 LC1758 VC1784 WS685 SM378 ST239 SA966 SN221 RS381 SC248 SL232 SG65 "
            + "SK421 SI386 SB677 SO252 ZA27 SS211 ES34 LK94 SD249 SR597 SZ268 SE46 CH41 SY963 TW886 TJ992 TZ255 TH66 TL670 "
            + "TG228 TO676 TT1868 TN216 TR90 TM993 TC1649 TV688 UG256 UA380 AE971 GB44 US1 UY598 UZ998 VU678 VE58 VN84 "
            + "VG1284 VI1340 YE967 ZM260 ZW263";

    /**
     * Countries whose name (in the app's language) contains the search text, or whose dialing
     * code starts with it ("+" ignored). An empty search gives every country.
     */
    public static ArrayList<Country> getCountriesWithDial(Activity activity, String search) {
        // A new list and new Country objects are built on each call; nothing is cached.
        ArrayList<Country> list = new ArrayList<>();
        // The same locale is used to localize names and to lowercase both the names and the search
        // text, so matching is not affected by case.
        Locale locale = activity.getResources().getConfiguration().locale;
        String s = search == null ? "" : search.trim().toLowerCase(locale);
        // Entries are separated by single spaces. An empty entry would make substring throw.
        for (String entry : DIALS.split(" ")) {
            Country country = new Country();
            // For example, "AF93" gives shortName "AF" and dialCode 93: the first two characters
            // are the code, and the rest is parsed as an int.
            country.setShortName(entry.substring(0, 2));
            country.setDialCode(Integer.parseInt(entry.substring(2)));
            country.setName(new Locale("", country.getShortName()).getDisplayCountry(locale));
            // The flag link is built by Tools.countryFlagLink from the two-letter code.
            country.setFlagUrl(Tools.countryFlagLink(country.getShortName()));
            // Search "+33" fails the name test unless a name contains "+33", then passes on the
            // code, because "33".startsWith("33"). Both an empty search and a bare "+" match every
            // country.
            if (country.getName().toLowerCase(locale).contains(s) || ("" + country.getDialCode()).startsWith(s.replace("+", ""))) {
                list.add(country);
            }
        }
        // The result follows the table's order; it is not sorted by localized name.
        return list;
    }
}
