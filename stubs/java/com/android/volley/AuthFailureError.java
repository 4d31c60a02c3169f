// Replacement for Volley (com.android.volley, with the ext fork's members the app uses): own code, written from the app's calls.
package com.android.volley;

/** Thrown by getHeaders/getParams/getBody when credentials are missing; answers 401 and 403. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
