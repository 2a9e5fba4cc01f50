// Stand-in for Firebase Authentication: a credential handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
}
