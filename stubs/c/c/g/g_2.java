// Stand-in for Fast Android Networking's JSONObjectRequestListener.
package c.c.g;

import org.json.JSONObject;

public interface g_2 {
    /** onError(error). */
    void a(c.c.e.a_2 error);

    /** onResponse(response). */
    void b(JSONObject response);
}
