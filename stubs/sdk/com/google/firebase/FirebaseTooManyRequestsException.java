// Stand-in for the Firebase SDK: the quota error (the stand-ins never raise it).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
