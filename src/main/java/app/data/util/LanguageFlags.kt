/*
 * Builds in-memory lists of LanguageItem values, each made from a short language code, a flag
 * drawable, an English display name, a boolean, a language tag string and a second boolean. Both
 * functions sit on the companion object, so they are called without an instance and share no
 * state. Each call allocates a new ArrayList and fills it with add calls in a fixed order, so the
 * list order is exactly the source order. fillAllFlags returns the full catalogue.
 * getLanguagesAvailableLocales returns a shorter list whose entries repeat, argument for argument,
 * entries of the full one.
 */
package app.data.util

import com.zalrinex.text.speech.camera.translate.dictionary.R
import language.flag.LanguageItem

/**
 * The class has no members of its own; all behaviour lives in the companion object below.
 */
class LanguageFlags {

    /**
     * Holds only pure builder functions: they read no fields and keep nothing between calls.
     */
    companion object {


        /**
         * Returns a new list on every call, so a caller may sort, filter or remove entries without
         * affecting later calls or other callers. The cost is that every entry is rebuilt each
         * time, so callers that need the list often should keep their own copy.
         */
        fun fillAllFlags(): ArrayList<LanguageItem> {

            val flags = ArrayList<LanguageItem>()
            // Arguments are positional: code, drawable, display name, first boolean, tag string,
            // second boolean. Swapping the two strings or the two booleans still compiles, so keep
            // this order when adding rows.
            flags.add(LanguageItem("af", R.drawable.af, "Afrikaans", true, "af-ZA", true))
            flags.add(LanguageItem("am", R.drawable.am, "Amharic", false, "am-ET", true))
            flags.add(LanguageItem("ar", R.drawable.ar, "Arabic", false, "ar-SA", true))
            flags.add(LanguageItem("az", R.drawable.az, "Azerbaijan", true, "az-AZ", true))
            flags.add(LanguageItem("hy", R.drawable.hy, "Armenian", false, "hy-AM", true))
            // Across the entries from here to Yiddish, every row whose last argument is false
            // passes the bare code as its tag string (sq here). The reverse does not hold: bn, zh,
            // en and sw pass a bare tag with true.
            flags.add(LanguageItem("sq", R.drawable.sq, "Albanian", true, "sq", false))
            flags.add(LanguageItem("be", R.drawable.be, "Belarusian", false, "be", false))
            flags.add(LanguageItem("bg", R.drawable.bg, "Bulgarian", false, "bg-BG", true))
            flags.add(LanguageItem("bn", R.drawable.bn, "Bengali", false, "bn", true))
            flags.add(LanguageItem("bs", R.drawable.bs, "Bosnian", true, "bs", false))
            flags.add(LanguageItem("eu", R.drawable.eu, "Basque", true, "eu-ES", true))
            flags.add(LanguageItem("my", R.drawable.my, "Burmese", false, "my", false))
            flags.add(LanguageItem("ca", R.drawable.ca, "Catalan", true, "ca-ES", true))
            // The drawable name does not have to match the code: ceb uses R.drawable.ce.
            flags.add(LanguageItem("ceb", R.drawable.ce, "Cebuano", true, "ceb", false))

            flags.add(LanguageItem("cs", R.drawable.cs, "Czech", true, "cs", false))
            flags.add(LanguageItem("hr", R.drawable.hr, "Croatian", true, "hr-HR", true))
            flags.add(LanguageItem("zh", R.drawable.zh, "Chinese", false, "zh", true))

            flags.add(LanguageItem("da", R.drawable.da, "Danish", true, "da-DK", true))
            flags.add(LanguageItem("nl", R.drawable.nl, "Dutch", true, "nl-NL", true))

            flags.add(LanguageItem("eo", R.drawable.eo, "Esperanto", true, "eo", false))
            flags.add(LanguageItem("et", R.drawable.et, "Estonian", true, "et", false))
            // English is shown with R.drawable.us and the plain tag "en" rather than a
            // region-qualified one.
            flags.add(LanguageItem("en", R.drawable.us, "English", true, "en", true))
            flags.add(LanguageItem("fi", R.drawable.fi, "Finnish", true, "fi-FI", true))
            flags.add(LanguageItem("fr", R.drawable.fr, "French", true, "fr-FR", true))

            flags.add(LanguageItem("de", R.drawable.de, "German", true, "de-DE", true))
            flags.add(LanguageItem("el", R.drawable.el, "Greek", true, "el-GR", true))
            flags.add(LanguageItem("gl", R.drawable.gl, "Galician", true, "gl-ES", true))
            flags.add(LanguageItem("gu", R.drawable.gu, "Gujarati", false, "gu-IN", true))
            flags.add(LanguageItem("ka", R.drawable.ka, "Georgian", false, "ka-GE", true))

            flags.add(LanguageItem("he", R.drawable.he, "Hebrew", false, "he-IL", true))
            flags.add(LanguageItem("hi", R.drawable.hi, "Hindi", false, "hi-IN", true))
            flags.add(LanguageItem("ht", R.drawable.ht, "Haitian", true, "ht", false))
            flags.add(LanguageItem("hu", R.drawable.hu, "Hungarian", true, "hu-HU", true))
            flags.add(LanguageItem("ga", R.drawable.ga, "Irish", true, "ga", false))
            flags.add(LanguageItem("id", R.drawable.id, "Indonesian", true, "id-ID", true))
            flags.add(LanguageItem("it", R.drawable.it, "Italian", true, "it-IT", true))
            flags.add(LanguageItem("ja", R.drawable.ja, "Japanese", false, "ja-JP", true))
            flags.add(LanguageItem("jv", R.drawable.jv, "Javanese", true, "jv-iD", true))

            flags.add(LanguageItem("kk", R.drawable.kk, "Kazakh", false, "kk", false))
            flags.add(LanguageItem("km", R.drawable.km, "Khmer", false, "km-KH", true))
            flags.add(LanguageItem("kn", R.drawable.kn, "Kannada", false, "kn-IN", true))
            flags.add(LanguageItem("ko", R.drawable.ko, "Korean", false, "ko-KR", true))
            flags.add(LanguageItem("ky", R.drawable.ky, "Kyrgyz", false, "ky", false))

            flags.add(LanguageItem("la", R.drawable.la, "Latin", true, "la", false))
            flags.add(LanguageItem("lb", R.drawable.lb, "Luxembourgish", true, "lb", false))
            flags.add(LanguageItem("lo", R.drawable.lo, "Laotian", false, "lo-LA", true))
            flags.add(LanguageItem("lt", R.drawable.lt, "Lithuanian", true, "lt-LT", true))
            flags.add(LanguageItem("lv", R.drawable.lv, "Latvian", true, "lv-LV", true))

            flags.add(LanguageItem("mg", R.drawable.mg, "Malagasy", true, "mg", false))
            flags.add(LanguageItem("mi", R.drawable.mi, "Maori", true, "mi", false))
            flags.add(LanguageItem("mk", R.drawable.mk, "Macedonian", false, "mk", false))
            flags.add(LanguageItem("ml", R.drawable.ml, "Malayalam", false, "ml-IN", true))
            flags.add(LanguageItem("mn", R.drawable.mn, "Mongolian", false, "mn", false))

            flags.add(LanguageItem("mr", R.drawable.mr, "Marathi", false, "mr-IN", true))
            flags.add(LanguageItem("ms", R.drawable.ms, "Malay", true, "ms-MY", true))
            flags.add(LanguageItem("mt", R.drawable.mt, "Maltese", true, "mt", false))

            flags.add(LanguageItem("ne", R.drawable.ne, "Nepali", false, "ne-NP", true))
            // The code and the tag's language can differ: code "no" is paired with tag "nb-NO".
            flags.add(LanguageItem("no", R.drawable.no, "Norwegian", true, "nb-NO", true))

            flags.add(LanguageItem("fa", R.drawable.fa, "Persian", false, "fa-IR", true))
            flags.add(LanguageItem("pl", R.drawable.pl, "Polish", true, "pl-PL", true))
            flags.add(LanguageItem("pt", R.drawable.pt, "Portuguese", true, "pt-PT", true))
            flags.add(LanguageItem("pa", R.drawable.pa, "Punjabi", false, "pa", false))

            flags.add(LanguageItem("ro", R.drawable.ro, "Romanian", true, "ro-RO", true))
            flags.add(LanguageItem("ru", R.drawable.ru, "Russian", false, "ru-RU", true))

            flags.add(LanguageItem("es", R.drawable.es, "Spanish", true, "es-ES", true))
            flags.add(LanguageItem("si", R.drawable.si, "Sinhalese", false, "si-SI", true))
            flags.add(LanguageItem("sk", R.drawable.sk, "Slovak", true, "sk-SK", true))
            flags.add(LanguageItem("sl", R.drawable.sl, "Slovenian", true, "sl", false))
            flags.add(LanguageItem("sr", R.drawable.sr, "Serbian", false, "sr", false))
            flags.add(LanguageItem("su", R.drawable.su, "Sundanese", true, "su-ID", true))
            flags.add(LanguageItem("sv", R.drawable.sv, "Swedish", true, "sv-SE", true))
            flags.add(LanguageItem("sw", R.drawable.sw, "Swahili", true, "sw", true))

            flags.add(LanguageItem("te", R.drawable.te, "Telugu", false, "te-IN", true))
            flags.add(LanguageItem("ta", R.drawable.ta, "Tamil", false, "ta-IN", true))
            flags.add(LanguageItem("tg", R.drawable.tg, "Tajik", false, "tg", false))
            flags.add(LanguageItem("th", R.drawable.th, "Thai", false, "th-TH", true))
            flags.add(LanguageItem("tl", R.drawable.tl, "Tagalog", true, "tl", false))
            flags.add(LanguageItem("tr", R.drawable.tr, "Turkish", true, "tr-TR", true))
            flags.add(LanguageItem("tt", R.drawable.tt, "Tatar", false, "tt", false))

            flags.add(LanguageItem("ud", R.drawable.ud, "Udmurt", true, "ud", false))
            flags.add(LanguageItem("uk", R.drawable.uk, "Ukrainian", false, "uk-UA", true))
            flags.add(LanguageItem("ur", R.drawable.ur, "Urdu", false, "ur-PK", true))
            flags.add(LanguageItem("uz", R.drawable.uz, "Uzbek", true, "uz", false))

            flags.add(LanguageItem("vi", R.drawable.vi, "Vietnamese", true, "vi-VN", true))

            flags.add(LanguageItem("cy", R.drawable.cy, "Welsh", true, "cy", false))
            flags.add(LanguageItem("xh", R.drawable.xh, "Xhosa", true, "xh", false))
            flags.add(LanguageItem("yi", R.drawable.yi, "Yiddish", false, "yi", false))

            // From here to the end, every entry passes true for both booleans and repeats its code
            // as the tag string. This block adds a second row for codes that already appear above
            // (az, id, my, si), with different names or tags, so the list holds both rows.
            // Anything that searches by code in list order reaches the earlier row first.
            flags.add(LanguageItem("az", R.drawable.az, "Azerbaijani", true, "az", true))
            flags.add(LanguageItem("co", R.drawable.corsica, "Corsican", true, "co", true))
            // Drawables are shared between languages. de also serves Frisian, nigeria serves
            // Hausa, Igbo and Yoruba, and zh serves Chinese, Chinese (Traditional), Hmong and
            // Uyghur. A drawable therefore does not identify a language; use the code for that.
            flags.add(LanguageItem("fy", R.drawable.de, "Frisian", true, "fy", true))
            flags.add(LanguageItem("ha", R.drawable.nigeria, "Hausa", true, "ha", true))

            // The only code here with a hyphenated region part. Its tag string is the same value,
            // zh-TW.
            flags.add(LanguageItem("zh-TW", R.drawable.zh, "Chinese (Traditional)", true, "zh-TW", true))
            flags.add(LanguageItem("haw", R.drawable.hawaii, "Hawaiian", true, "haw", true))
            flags.add(LanguageItem("hmn", R.drawable.zh, "Hmong", true, "hmn", true))
            // The display name is lowercase here, unlike the other rows, so any sort or comparison
            // by name that is case-sensitive will place it apart from the rest.
            flags.add(LanguageItem("is", R.drawable.iceland, "icelandic", true, "is", true))
            flags.add(LanguageItem("ig", R.drawable.nigeria, "Igbo", true, "ig", true))
            // Same code and drawable as the earlier Indonesian row, but the tag string is "id"
            // rather than "id-ID".
            flags.add(LanguageItem("id", R.drawable.id, "Indonesian", true, "id", true))
            flags.add(LanguageItem("rw", R.drawable.rwanda, "Kinyarwanda", true, "rw", true))
            flags.add(LanguageItem("ku", R.drawable.iraq, "Kurdish", true, "ku", true))

            flags.add(LanguageItem("my", R.drawable.my, "Myanmar", true, "my", true))
            flags.add(LanguageItem("ny", R.drawable.malawi, "Nyanja", true, "ny", true))
            flags.add(LanguageItem("or", R.drawable.india, "Odia", true, "or", true))
            flags.add(LanguageItem("ps", R.drawable.af, "Pashto", true, "ps", true))
            flags.add(LanguageItem("sm", R.drawable.samoa, "Samoan", true, "sm", true))
            flags.add(LanguageItem("gd", R.drawable.scotland, "Scots Gaelic", true, "gd", true))
            flags.add(LanguageItem("st", R.drawable.lesotho, "Sesotho", true, "st", true))
            flags.add(LanguageItem("sn", R.drawable.zimbabwe, "Shona", true, "sn", true))
            flags.add(LanguageItem("sd", R.drawable.ur, "Sindhi", true, "sd", true))
            flags.add(LanguageItem("si", R.drawable.si, "Sinhala", true, "si", true))
            flags.add(LanguageItem("so", R.drawable.somalia, "Somali", true, "so", true))
            flags.add(LanguageItem("tk", R.drawable.turkmenistan, "Turkmen", true, "tk", true))
            flags.add(LanguageItem("ug", R.drawable.zh, "Uyghur", true, "ug", true))
            flags.add(LanguageItem("yo", R.drawable.nigeria, "Yoruba", true, "yo", true))
            flags.add(LanguageItem("zu", R.drawable.south_africa, "Zulu", true, "zu", true))

            // The caller receives the list itself; nothing here keeps a reference to it.
            return flags
        }

        /**
         * Builds 19 entries. Each one has the same arguments as the matching row in fillAllFlags,
         * so the values agree between the two lists. Changing a row in one function does not
         * change the other; both must be edited together.
         */
        fun getLanguagesAvailableLocales(): ArrayList<LanguageItem> {
            val all = ArrayList<LanguageItem>()
            // This list is not alphabetical: English comes first, followed by Danish, Dutch and
            // French, then the rest. A consumer that shows it as is, or takes index 0 as a
            // default, gets this order.
            all.add(LanguageItem("en", R.drawable.us, "English", true, "en", true))
            all.add(LanguageItem("da", R.drawable.da, "Danish", true, "da-DK", true))
            all.add(LanguageItem("nl", R.drawable.nl, "Dutch", true, "nl-NL", true))
            all.add(LanguageItem("fr", R.drawable.fr, "French", true, "fr-FR", true))
            all.add(LanguageItem("ar", R.drawable.ar, "Arabic", false, "ar-SA", true))
            all.add(LanguageItem("bg", R.drawable.bg, "Bulgarian", false, "bg-BG", true))
            all.add(LanguageItem("zh", R.drawable.zh, "Chinese", false, "zh", true))
            all.add(LanguageItem("de", R.drawable.de, "German", true, "de-DE", true))
            all.add(LanguageItem("el", R.drawable.el, "Greek", true, "el-GR", true))
            all.add(LanguageItem("he", R.drawable.he, "Hebrew", false, "he-IL", true))
            all.add(LanguageItem("ko", R.drawable.ko, "Korean", false, "ko-KR", true))
            // Serbian is the one row in this list whose tag is a bare code and whose last boolean
            // is false, the same as its row in the full list.
            all.add(LanguageItem("sr", R.drawable.sr, "Serbian", false, "sr", false))
            all.add(LanguageItem("sv", R.drawable.sv, "Swedish", true, "sv-SE", true))
            all.add(LanguageItem("hi", R.drawable.hi, "Hindi", false, "hi-IN", true))
            all.add(LanguageItem("hu", R.drawable.hu, "Hungarian", true, "hu-HU", true))
            all.add(LanguageItem("it", R.drawable.it, "Italian", true, "it-IT", true))
            all.add(LanguageItem("ja", R.drawable.ja, "Japanese", false, "ja-JP", true))
            all.add(LanguageItem("th", R.drawable.th, "Thai", false, "th-TH", true))
            all.add(LanguageItem("tr", R.drawable.tr, "Turkish", true, "tr-TR", true))

            // Like fillAllFlags, this returns a new list on every call.
            return all
        }
    }
}
