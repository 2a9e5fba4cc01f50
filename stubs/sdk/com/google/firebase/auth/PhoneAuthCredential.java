// Stand-in for Firebase Authentication: a phone (SMS code) credential.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
}
