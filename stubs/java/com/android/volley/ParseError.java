// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley;

/** The answer arrived but could not be turned into the request's result type. */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
