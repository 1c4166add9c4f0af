// Stand-in for the extractor's Page: the address of the next page of a list.
package i.e.a.a;

public final class l {
    public final String url;

    public l(String url) {
        this.url = url;
    }
}
