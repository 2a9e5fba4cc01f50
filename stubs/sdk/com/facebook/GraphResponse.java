// Stand-in for the Facebook Graph API: a response (nothing in it is read).
package com.facebook;

public class GraphResponse {
}
