// Stand-in for the extractor's Localization: the language (and country) pages are asked in.
package org.schabi.newpipe.extractor.localization;

public class Localization {
    public final String language;
    public final String country;

    public Localization(String language, String country) {
        this.language = language;
        this.country = country;
    }

    /** The language tag, e.g. "en-GB". */
    public String tag() {
        return country == null || country.isEmpty() ? language : language + "-" + country;
    }
}
