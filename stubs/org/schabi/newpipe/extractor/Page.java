// Stand-in for the extractor's Page: the address of the next page of a list.
package org.schabi.newpipe.extractor;

public final class Page {
    public final String url;

    public Page(String url) {
        this.url = url;
    }
}
