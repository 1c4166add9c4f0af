// Stand-in for the extractor's ContentCountry.
package i.e.a.a.t;

public class a_2 {
    public final String country;

    public a_2(String country) {
        this.country = country;
    }
}
