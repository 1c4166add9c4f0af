// Stand-in for Fast Android Networking's ANResponse: the parsed result or the error.
package c.c.c;

public class b_2 {
    private final Object result;
    final c.c.e.a_2 error;

    b_2(Object result, c.c.e.a_2 error) {
        this.result = result;
        this.error = error;
    }

    /** getResult(): a JSONArray, JSONObject or String, as the request asked. */
    public Object d() {
        return result;
    }

    /** isSuccess(). */
    public boolean e() {
        return error == null;
    }
}
