// Stand-in for the Facebook Graph API: a response (never made).
package com.facebook;

public class GraphResponse {
}
