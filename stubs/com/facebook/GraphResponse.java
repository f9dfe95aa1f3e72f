// Stand-in for the Facebook SDK's Graph response (the answer itself is the JSONObject passed with it).
package com.facebook;

/**
 * Empty: no getJSONObject or getError as in the real response.
 */
public class GraphResponse {
    GraphResponse() {
    }
}
