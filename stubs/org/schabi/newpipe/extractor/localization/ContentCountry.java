// Stand-in for the extractor's ContentCountry.
package org.schabi.newpipe.extractor.localization;

public class ContentCountry {
    public final String country;

    public ContentCountry(String country) {
        this.country = country;
    }
}
