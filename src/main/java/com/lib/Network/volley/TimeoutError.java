package com.lib.Network.volley;

import com.android.volley.*;

/**
 * Indicates that the server did not respond to a request within the timeout.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {}
